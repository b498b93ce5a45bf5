// Backend stand-in: the accounts service's calls (users, sign-up, PINs, security questions, PIN
// resets) and the crash reports the app posts to the groups service.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.ACCOUNTS;
import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountsApi {
    /** What a sign-up may say about the user, besides the phone number, PIN and names. */
    static final List<String> SIGNUP_DETAILS = List.of("other_names", "national_id_number", "passport_number",
            "gender", "date_of_birth", "email", "image_url", "subcounty_id", "country_id", "occupation",
            "name_of_employer", "employment_status", "employer_office_address", "employee_number", "language_id",
            "monthly_income_range", "device_id", "created_by");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void seed(Store store) {
        for (String q : List.of("What is your favourite colour?", "What was the name of your first school?",
                "In which town were you born?", "What is your mother's maiden name?"))
            store.insert("security_questions", new Row().with("question", q));
    }

    static void register(Backend b) {
        Store store = b.store;
        b.on(ACCOUNTS, "GET", "userschecker", req -> {
            Store.Row user = store.first("users", u -> u.s("phone_number").equals(req.get("phone_number")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("exists", user != null);
            data.put("user", user == null ? null : profile(user));
            return ok(user != null ? "There exists a user with this account" : "No user has this phone number", data);
        });

        // Sign-up: a user with a PIN (signing in is POST login, in HomeApi).
        b.on(ACCOUNTS, "POST", "signup", req -> {
            String phone = req.get("phone_number", "").trim(), pin = req.get("pin", "");
            if (phone.isEmpty()) return fail("The phone number is required.");
            if (byPhone(store, phone) != null) return fail("A user with the phone number " + phone + " already exists.");
            if (req.get("given_name", "").isBlank() || req.get("surname", "").isBlank())
                return fail("The given name and surname are required.");
            if (!pin.matches("\\d{4}")) return fail("The PIN must be 4 digits.");
            if (!pin.equals(req.get("pin_confirmation"))) return fail("The PIN confirmation does not match.");
            Row user = Core.newUser(store, phone, pin, req.get("given_name").trim(), req.get("surname").trim());
            for (String key : SIGNUP_DETAILS) if (req.get(key) != null) user.put(key, req.get(key));
            return ok("Your account has been created.", profile(user));
        });

        // Security questions: the list, setting my answer, and the question a user has answered.
        b.on(ACCOUNTS, "GET", "security-questions", req -> ok("Security questions", questions(store)));
        b.on(ACCOUNTS, "POST", "security-questions/{qid}/answers", req -> {
            if (req.user == null || !req.user.s("id").equals(req.get("user_id"))) return fail("Unauthenticated.");
            Row question = store.byId("security_questions", req.get("qid"));
            if (question == null) return fail("No such security question.");
            String answer = req.get("answer", "").trim();
            if (answer.isEmpty()) return fail("The answer is required.");
            req.user.put("security_question_id", question.s("id"));
            req.user.put("security_answer", answer);
            return ok("Your security answer has been saved.", answered(store, req.user));
        });
        b.on(ACCOUNTS, "GET", "security-questions/users/{uid}/answers", req -> {
            Row user = store.byId("users", req.get("uid"));
            if (user == null) return fail("No such user.");
            if (user.get("security_answer") == null) return fail("No security question has been answered.");
            return ok("Security question", answered(store, user));
        });

        // Forgotten PIN: the right answer gets a 6-digit reset code, which then sets a new PIN.
        b.on(ACCOUNTS, "POST", "pinreset", req -> {
            Row user = byPhone(store, req.get("username", ""));
            if (user == null) return fail("No user has this phone number.");
            if (user.get("security_answer") == null) return fail("No security question has been answered.");
            if (!user.s("security_answer").equalsIgnoreCase(req.get("answer", "").trim()))
                return fail("The answer to the security question is wrong.");
            user.put("reset_code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            return ok("Enter the reset code to set a new PIN.", Map.of("reset_code", user.s("reset_code")));
        });
        b.on(ACCOUNTS, "POST", "pinreset/{code}", req -> {
            Row user = byPhone(store, req.get("username", ""));
            if (user == null || user.get("reset_code") == null || !user.s("reset_code").equals(req.get("code")))
                return fail("The reset code is wrong or has expired.");
            String pin = req.get("pin", "");
            if (!pin.matches("\\d{4}")) return fail("The PIN must be 4 digits.");
            if (pin.equals(user.s("pin"))) return fail("Your new pin cannot be the same as the current pin.");
            user.put("pin", pin);
            user.remove("reset_code");
            return ok("Your PIN has been changed. Sign in with the new PIN.", null);
        });

        // Crash reports the app kept after an uncaught exception.
        b.on(GROUPS, "POST", "appcrashes", req -> {
            if (req.body.size() == 0) return fail("The crash report is empty.");
            Row report = new Row();
            for (String key : req.body.keySet()) report.put(key, req.get(key));
            return ok("Crash report received.", store.insert("appcrashes", report));
        });
    }

    static Row byPhone(Store store, String phone) {
        return store.first("users", u -> phone.equals(u.s("phone_number")));
    }

    static List<Map<String, Object>> questions(Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row q : store.all("security_questions")) out.add(Map.of("id", q.s("id"), "question", q.s("question")));
        return out;
    }

    /** The question the user answered (not the answer). */
    static Map<String, Object> answered(Store store, Row user) {
        Row question = store.byId("security_questions", user.get("security_question_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", user.id());
        out.put("question_id", user.s("security_question_id"));
        out.put("question", question == null ? null : question.s("question"));
        return out;
    }

    /** A user as the app's Profile reads it: the stored row without its secrets. */
    static Map<String, Object> profile(Store.Row user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.keySet().removeAll(java.util.List.of("pin", "token", "security_answer", "reset_code"));
        out.put("user_id", user.id());
        return out;
    }
}
