// Backend stand-in: the home screen's calls (dashboard summaries, my groups, my invitations, notifications, profiles).
//
// Tables read: users, groups, members, invitations (GroupsApi writes them), accounts and transactions
// (Core), loans (loan rows as the app's Loan reads them), settings. Table written: notifications
// ({user_id, type, title, message, intent, resource_id, status "unread"/"read"}; Core.notify adds one).
// Also here, as no other Api had them: the accounts service's user details, profile update and
// PIN sign-in, and the groups service's list of all groups.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.ACCOUNTS;
import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeApi {
    /** The fields of their own profile a user may change (DetailsFragment sends these). */
    static final List<String> EDITABLE = List.of("given_name", "phone_number", "surname", "other_names", "gender",
            "date_of_birth", "national_id_number", "passport_number", "occupation", "name_of_employer", "monthly_income_range");

    static void register(Backend b) {
        Store store = b.store;

        // My groups, each with my role, status and fee in it, its counts, and my savings in it.
        b.on(GROUPS, "GET", "groupmembers", req -> {
            String userId = req.get("user_id", req.user == null ? "" : req.user.s("id"));
            List<Row> out = new ArrayList<>();
            for (Row member : store.where("members", m -> m.s("user_id").equals(userId) && !"terminated".equals(m.s("status")))) {
                Row group = store.byId("groups", member.get("group_id"));
                if (group != null) out.add(myGroup(store, group, member));
            }
            return ok("Groups", out);
        });

        // Every group (the brief of a group one is invited to).
        b.on(GROUPS, "GET", "groups", req -> ok("Groups", limit(store.all("groups"), req)));

        // The home dashboard's totals.
        b.on(GROUPS, "GET", "mywalletsummary", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            double groups = 0;
            for (Row member : store.where("members", m -> m.s("user_id").equals(req.user.s("id"))))
                groups += SavingsApi.memberSavings(store, member.get("group_id"), req.user.id());
            Row wallet = Core.account(store, "user", "user_id", req.user.id());
            double projects = 0;
            for (Row t : store.where("transactions", t -> req.user.s("id").equals(t.s("user_id")))) {
                Row account = store.byId("accounts", t.get("account_id"));
                if (account != null && "project".equals(account.s("type")))
                    projects += "out".equals(t.s("direction")) ? -t.d("amount") : t.d("amount");
            }
            List<Row> loans = unpaidLoans(store, req.user.s("id"), null);
            List<Map<String, Object>> portfolio = new ArrayList<>();
            if (!loans.isEmpty()) {
                double balance = 0;
                for (Row loan : loans) balance += LoansApi.balance(loan);
                portfolio.add(new Row().with("number_of_loans", loans.size()).with("total_balance", num(balance)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_total_savings_in_groups", num(groups));
            data.put("user_wallet_balance", num(Core.available(wallet)));
            data.put("user_total_savings_in_projects", num(projects));
            data.put("user_loan_portfolio", portfolio);
            return ok("My wallet summary", data);
        });

        // Answering an invitation sent to my phone number.
        b.on(GROUPS, "PATCH", "invitations/{id}/acceptance", req -> {
            Row invitation = myInvitation(store, req);
            if (invitation == null) return fail("No such invitation to you.");
            return accept(store, invitation, req.user);
        });
        b.on(GROUPS, "PATCH", "invitations/{id}/rejection", req -> {
            Row invitation = myInvitation(store, req);
            if (invitation == null) return fail("No such invitation to you.");
            if (!"sent".equals(invitation.s("status"))) return fail("This invitation is already " + invitation.s("status") + ".");
            invitation.put("status", "rejected");
            invitation.put("updated_at", Store.now());
            return ok("You have declined the invitation to " + invitation.s("group_name") + ".", invitation);
        });
        // Resending or cancelling an invitation I sent.
        b.on(GROUPS, "PATCH", "invitations/{id}/resending", req -> {
            Row invitation = store.byId("invitations", req.get("id"));
            String refused = notOpenFromMe(invitation, req.user);
            if (refused != null) return fail(refused);
            invitation.put("updated_at", Store.now());
            invitation.put("times_sent", invitation.i("times_sent") + 1);
            Row invitee = store.first("users", u -> invitation.s("invited_user_phone_number").equals(u.s("phone_number")));
            if (invitee != null) Core.notify(store, invitee.id(), "invitation", "Group Invitation",
                    invitation.s("inviter_name") + " invited you to join " + invitation.s("group_name") + ".", "onGroupInvitation", invitation.id());
            return ok("Invitation resent to " + invitation.s("invited_user_name") + ".", invitation);
        });
        b.on(GROUPS, "DELETE", "invitations/{id}", req -> {
            Row invitation = store.byId("invitations", req.get("id"));
            String refused = notOpenFromMe(invitation, req.user);
            if (refused != null) return fail(refused);
            store.remove("invitations", i -> i == invitation);
            return ok("The invitation to " + invitation.s("invited_user_name") + " is cancelled.", null);
        });

        // My notifications, newest first, and marking one read.
        b.on(GROUPS, "GET", "notifications", req -> {
            String userId = req.get("user_id", req.user == null ? "" : req.user.s("id"));
            List<Row> mine = store.where("notifications", n -> n.s("user_id").equals(userId));
            Collections.reverse(mine);
            return ok("Notifications", limit(mine, req));
        });
        b.on(GROUPS, "PATCH", "notifications/{id}/read", req -> {
            Row notification = store.byId("notifications", req.get("id"));
            if (notification == null || req.user == null || !req.user.s("id").equals(notification.s("user_id")))
                return fail("No such notification.");
            notification.put("status", "read");
            notification.put("updated_at", Store.now());
            return ok("Notification read.", notification);
        });

        // A user's credit score, from what the store holds about them.
        b.on(GROUPS, "GET", "userscreditscores/{id}", req -> {
            Row user = store.byId("users", req.get("id"));
            if (user == null) return fail("No such user.");
            return ok("Credit score", creditScore(store, user));
        });

        // A user's details, changing my own, and signing in with the PIN (the re-login after a change).
        b.on(ACCOUNTS, "GET", "users/{id}", req -> {
            Row user = store.byId("users", req.get("id"));
            if (req.user == null) return fail("Unauthenticated.");
            return user == null ? fail("No such user.") : ok("User details", AccountsApi.profile(user));
        });
        b.on(ACCOUNTS, "PATCH", "users/{id}", req -> {
            if (req.user == null || !req.user.s("id").equals(req.get("id"))) return fail("You can only change your own profile.");
            Map<String, String> changes = new LinkedHashMap<>();
            for (String key : EDITABLE) if (req.body.has(key)) changes.put(key, req.get(key, "").trim());
            if (changes.isEmpty()) return fail("No changes made.");
            String phone = changes.get("phone_number");
            if (phone != null && store.first("users", u -> u != req.user && phone.equals(u.s("phone_number"))) != null)
                return fail("The phone number " + phone + " belongs to another user.");
            req.user.putAll(changes);
            req.user.put("updated_at", Store.now());
            return ok("Your profile has been updated.", AccountsApi.profile(req.user));
        });
        b.on(ACCOUNTS, "POST", "login", req -> {
            Row user = store.first("users", u -> u.s("phone_number").equals(req.get("phone_number")));
            if (user == null || !user.s("pin").equals(req.get("pin"))) return fail("Wrong phone number or PIN.");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", Core.signIn(user));
            data.put("user", AccountsApi.profile(user));
            return ok("Signed in.", data);
        });
    }

    /** Confirming an invitation by the code it was sent with (POST invitations with a code): joins the group. */
    static Object confirmCode(Store store, Backend.Req req) {
        if (req.user == null) return fail("Unauthenticated.");
        Row invitation = store.first("invitations", i -> req.get("code").equals(i.s("code"))
                && (req.get("group_id") == null || req.get("group_id").equals(i.s("group_id")))
                && req.user.s("phone_number").equals(i.s("invited_user_phone_number")));
        if (invitation == null) return fail("Invalid invitation code.");
        return accept(store, invitation, req.user);
    }

    private static Object accept(Store store, Row invitation, Row user) {
        if (!"sent".equals(invitation.s("status"))) return fail("This invitation is already " + invitation.s("status") + ".");
        Row group = store.byId("groups", invitation.get("group_id"));
        if (group == null) return fail("The group no longer exists.");
        if (Core.member(store, group.id(), user.id()) == null) {
            int roleId = invitation.get("role_id") == null ? Core.ROLES.size() : invitation.i("role_id");
            Core.addMember(store, group, user, Core.ROLES.get(Math.max(1, Math.min(roleId, Core.ROLES.size())) - 1));
        }
        invitation.put("status", "accepted");
        invitation.put("updated_at", Store.now());
        if (invitation.get("invited_by") != null) Core.notify(store, invitation.get("invited_by"), "invitation", "Invitation Accepted",
                Core.fullName(user) + " has joined " + group.s("name") + ".", "onGroupInvitationAccepted", group.id());
        return ok("Welcome to " + group.s("name") + ".", invitation);
    }

    /** Why the user may not resend or cancel the invitation (not theirs, or answered already), or null when they may. */
    private static String notOpenFromMe(Row invitation, Row user) {
        if (invitation == null || user == null || !user.s("id").equals(invitation.s("invited_by"))) return "No such invitation from you.";
        if (!"sent".equals(invitation.s("status"))) return "This invitation is already " + invitation.s("status") + ".";
        return null;
    }

    /** The invitation of the path's id when it was sent to the caller's phone number. */
    private static Row myInvitation(Store store, Backend.Req req) {
        Row invitation = store.byId("invitations", req.get("id"));
        if (invitation == null || req.user == null || !req.user.s("phone_number").equals(invitation.s("invited_user_phone_number")))
            return null;
        return invitation;
    }

    /** A group as the member's groups list shows it (keys as the app's Group reads them). */
    static Row myGroup(Store store, Row group, Row member) {
        List<Row> members = store.where("members", m -> m.s("group_id").equals(group.s("id")) && !"terminated".equals(m.s("status")));
        int executives = 0;
        for (Row m : members) if (m.s("role_name").contains("executive")) executives++;
        Row out = new Row();
        out.putAll(group);
        out.put("role_name", member.s("role_name"));
        out.put("user_status_in_group", member.s("status"));
        out.put("is_paid_membership_fee", Boolean.TRUE.equals(member.get("is_paid_membership_fee")));
        out.put("members", String.valueOf(members.size()));
        out.put("executives", String.valueOf(executives));
        out.put("is_operational", executives >= group.d("min_number_of_executives"));
        out.put("user_savings", num(SavingsApi.memberSavings(store, group.get("id"), member.get("user_id"))));
        return out;
    }

    /** A user's loans not yet repaid or forgiven, in one group or in all. */
    static List<Row> unpaidLoans(Store store, String userId, String groupId) {
        return store.where("loans", l -> userId.equals(l.s("user_id")) && (groupId == null || groupId.equals(l.s("group_id")))
                && LoansApi.balance(l) > 0.005 && !"1".equals(l.s("is_forgiven")));
    }

    /**
     * Four parts, each scored out of 100: group activity (savings deposits made into the user's groups,
     * 20 each), savings retention (what is still saved of what was deposited: the member's savings as
     * SavingsApi counts them, cycle and loan money apart), loan lateness (20 off per late
     * loan) and KYC (a quarter each for an ID or passport, date of birth, gender, occupation).
     */
    static Row creditScore(Store store, Row user) {
        double deposits = 0, saved = 0;
        int depositCount = 0;
        Set<String> groupIds = new LinkedHashSet<>();
        for (Row m : store.where("members", m -> user.s("id").equals(m.s("user_id")))) groupIds.add(m.s("group_id"));
        for (String groupId : groupIds) {
            for (Row t : SavingsApi.savingsTransactions(store, groupId, user.id()))
                if ("in".equals(t.s("direction"))) { deposits += t.d("amount"); depositCount++; }
            saved += SavingsApi.memberSavings(store, groupId, user.id());
        }
        int late = 0;
        for (Row loan : unpaidLoans(store, user.s("id"), null))
            if ("true".equals(LoansApi.loanView(store, loan).get("is_late"))) late++;
        int kyc = 0;
        if (filled(user, "national_id_number") || filled(user, "passport_number")) kyc++;
        for (String key : List.of("date_of_birth", "gender", "occupation")) if (filled(user, key)) kyc++;

        Row activity = part(Math.min(100, 20 * depositCount));
        Row retention = part(deposits == 0 ? 0 : 100 * saved / deposits);
        Row lateness = part(Math.max(0, 100 - 20 * late));
        Row kycPart = part(25 * kyc);
        double overall = (activity.d("average_score") + retention.d("average_score") + lateness.d("average_score") + kycPart.d("average_score")) / 4;
        Row breakdown = new Row().with("group_activity", activity).with("group_savings_retention", retention)
                .with("loan_lateness", lateness).with("kyc_and_suspicious_activity_flagging", kycPart);
        return new Row().with("user_id", user.s("id")).with("overall_assessment", part(overall)).with("breakdown", breakdown);
    }

    private static Row part(double score) {
        double rounded = Math.round(score * 100) / 100.0;
        String grade = rounded >= 80 ? "A" : rounded >= 60 ? "B" : rounded >= 40 ? "C" : rounded >= 20 ? "D" : "E";
        return new Row().with("base_score", 100.0).with("average_score", rounded).with("cumulative_credit_score", rounded).with("grade", grade);
    }

    private static boolean filled(Row row, String key) {
        return row.get(key) != null && !row.s(key).trim().isEmpty();
    }

    private static <T> List<T> limit(List<T> rows, Backend.Req req) {
        int limit = Integer.parseInt(req.get("limit", "100000"));
        return rows.size() > limit ? rows.subList(0, limit) : rows;
    }

    /** An amount as the app's models read it: "250" or "250.5". */
    static String num(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
