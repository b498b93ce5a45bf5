// Backend stand-in: loan products with their options and approval state, the global loan-product
// settings, a member's loan limit, loan applications, loans with repayments, balances, due dates
// and lateness, restructure requests and forgiveness, and the money these calls move.
//
// Tables: "settings" (global settings: name, global_value, category), "loan_products" and their
// "loan_options" (loan_product_id), "loan_applications" (approval_status "pending" until the
// approvals decide; disburse(...) then makes the loan), "loans", "loan_restructure_requests"
// (status "pending" until the approvals decide; restructure(...) then applies it).
// Money: a loan is paid from the group's "group" account into the borrower's "loan" account and
// from there to the borrower's wallet or mobile money; repayments go into the group's account.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoansApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void seed(Store store) {
        // The global bounds of a loan product; interest settings are fractions (0.05 is 5 %).
        String[][] bounds = {
                {"min_principal_amount", "500"}, {"max_principal_amount", "100000"},
                {"min_interest_rate", "0.01"}, {"max_interest_rate", "0.2"},
                {"min_repayment_period", "7"}, {"max_repayment_period", "365"},
                {"min_grace_period_days", "0"}, {"max_grace_period_days", "30"},
                {"min_penalty_interest", "0.01"}, {"max_penalty_interest", "0.2"},
                {"min_extension_fee", "0"}, {"max_extension_fee", "5000"},
                {"min_mandatory_savings_requirements", "0"}, {"max_mandatory_savings_requirements", "100000"}};
        for (String[] b : bounds)
            store.insert("settings", new Row().with("type", "loan_product").with("name", b[0]).with("global_value", b[1])
                    .with("category", "loan_product"));
    }

    static void register(Backend b) {
        Store store = b.store;

        // Global settings, by category and/or name.
        b.on(GROUPS, "GET", "settings", req -> ok("Settings", store.where("settings", s ->
                (req.get("category") == null || req.get("category").equals(s.s("category")))
                        && (req.get("name") == null || req.get("name").equals(s.s("name"))))));

        b.on(GROUPS, "GET", "userloanlimit", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            Row group = store.byId("groups", req.get("group_id"));
            if (group == null || Core.member(store, group.id(), req.get("user_id", String.valueOf(req.user.id()))) == null)
                return fail("Not a member of this group.");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("loan_limit", Core.money(loanLimit(store, group.id(), req.get("user_id", String.valueOf(req.user.id())))));
            return ok("Loan limit", data);
        });

        b.on(GROUPS, "GET", "groupsloanproducts", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Row p : store.where("loan_products", p -> (req.get("group_id") == null || req.get("group_id").equals(p.s("group_id")))
                    && (req.get("status") == null || req.get("status").equals(p.s("status")))
                    && (req.get("created_by") == null || req.get("created_by").equals(p.s("created_by")))))
                out.add(productView(store, p));
            return out.isEmpty() ? fail("No loan products found.") : ok("Loan products", out);
        });

        b.on(GROUPS, "POST", "groupsloanproducts", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            Row group = store.byId("groups", req.get("group_id"));
            if (group == null || Core.member(store, group.id(), req.user.id()) == null) return fail("Not a member of this group.");
            if (blank(req.get("name")) || blank(req.get("description"))) return fail("Kindly give the product a name and a description.");
            JsonArray options = optionsOf(req);
            if (options.size() == 0) return fail("Kindly add at least one loan option.");
            try {
                double min = num(req.get("minimum_amount")), max = num(req.get("maximum_amount"));
                String wrong = outOfBounds(store, "principal_amount", min, 1, "Minimum amount");
                if (wrong == null) wrong = outOfBounds(store, "principal_amount", max, 1, "Maximum amount");
                if (wrong == null && max <= min) wrong = "Maximum value must be more than the minimum value";
                if (wrong == null) wrong = outOfBounds(store, "grace_period_days", num(req.get("grace_period_days")), 1, "Grace period");
                if (wrong == null) wrong = outOfBounds(store, "penalty_interest", num(req.get("penalty_interest")), 100, "Penalty interest");
                if (wrong == null) wrong = outOfBounds(store, "extension_fee", num(req.get("extension_fee")), 1, "Extension fee");
                for (JsonElement o : options) {
                    if (wrong != null) break;
                    wrong = outOfBounds(store, "interest_rate", num(o.getAsJsonObject().get("monthly_interest_rate").getAsString()), 100, "Interest rate");
                    if (wrong == null) wrong = outOfBounds(store, "repayment_period", num(o.getAsJsonObject().get("repayment_duration_in_days").getAsString()), 1, "Repayment period");
                }
                if (wrong != null) return fail(wrong);
                Row product = store.insert("loan_products", new Row().with("group_id", group.id()).with("name", req.get("name"))
                        .with("description", req.get("description")).with("status", "pending")
                        .with("minimum_amount", min).with("maximum_amount", max)
                        .with("grace_period_days", (int) num(req.get("grace_period_days")))
                        .with("penalty_interest", num(req.get("penalty_interest"))).with("extension_fee", num(req.get("extension_fee")))
                        .with("mandatory_savings_requirements", num(req.get("mandatory_savings_requirements", "0")))
                        .with("collection_mode", req.get("collection_mode", "collectable"))
                        .with("currency_code", req.get("currency_code", "KES")).with("created_by", req.user.id())
                        .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
                for (JsonElement o : options)
                    addOption(store, product, (int) num(o.getAsJsonObject().get("repayment_duration_in_days").getAsString()),
                            num(o.getAsJsonObject().get("monthly_interest_rate").getAsString()));
                return ok("Loan product created. It awaits the approval of the group's officials.", productView(store, product));
            } catch (RuntimeException notANumber) {
                return fail("Kindly fill in every amount, rate and period as a number.");
            }
        });

        b.on(GROUPS, "POST", "groups/{group_id}/loanproductoption/{option_id}/apply", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            Row group = store.byId("groups", req.get("group_id"));
            Row option = store.byId("loan_options", req.get("option_id"));
            Row product = option == null ? null : store.byId("loan_products", option.get("loan_product_id"));
            if (group == null || product == null || !product.s("group_id").equals(group.s("id")))
                return fail("No such loan product in this group.");
            if (Core.member(store, group.id(), req.user.id()) == null) return fail("Not a member of this group.");
            if (!"active".equals(product.s("status"))) return fail("This loan product is yet to be approved by the Group Officials.");
            double amount;
            try { amount = num(req.get("amount")); } catch (RuntimeException e) { return fail("Enter the amount to borrow."); }
            if (amount < product.d("minimum_amount") || amount > product.d("maximum_amount"))
                return fail("Enter amount between " + Core.money(product.d("minimum_amount")) + " - " + Core.money(product.d("maximum_amount")));
            double limit = loanLimit(store, group.id(), req.user.id());
            if (amount > limit) return fail("The amount is above your loan limit of " + Core.money(limit) + ".");
            String to = req.get("disburse_to", "");
            String number = to.contains("M-PESA") ? req.get("mpesa_number") : to.contains("MTN") ? req.get("mtn_number") : "";
            if (!to.equals("PERSONAL-WALLET") && blank(number)) return fail("Enter the mobile money number to pay the loan to.");
            Row application = ApprovalsApi.loanApplication(store, option, req.user, amount, to, number);
            return ok("Your loan application of " + Core.money(amount) + " was received and awaits approval.", application);
        });

        b.on(GROUPS, "GET", "groupsloans", req -> {
            List<String> statuses = req.get("repayment_status") == null ? null : Arrays.asList(req.get("repayment_status").split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Row loan : store.where("loans", l -> (req.get("group_id") == null || req.get("group_id").equals(l.s("group_id")))
                    && (req.get("user_id") == null || req.get("user_id").equals(l.s("user_id")))
                    && (statuses == null || statuses.contains(l.s("repayment_status")))))
                out.add(loanView(store, loan));
            out.sort(Comparator.comparing((Map<String, Object> l) -> (int) l.get("id")).reversed());
            int limit = Integer.parseInt(req.get("limit", "1000"));
            return out.isEmpty() ? fail("No loans found.") : ok("Loans", out.subList(0, Math.min(limit, out.size())));
        });

        b.on(GROUPS, "GET", "groups/{group_id}/member-loans-summary", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Row m : store.where("members", m -> m.s("group_id").equals(req.get("group_id")) && "active".equals(m.s("status")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : List.of("user_id", "given_name", "surname", "other_names")) row.put(k, m.get(k));
                List<Row> loans = store.where("loans", l -> l.s("group_id").equals(m.s("group_id")) && l.s("user_id").equals(m.s("user_id")));
                List<Map<String, Object>> portfolio = new ArrayList<>();
                if (!loans.isEmpty()) {
                    double value = 0, balance = 0;
                    for (Row l : loans) { value += l.d("repayable_amount"); balance += balance(l); }
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("total_value", Core.money(value));
                    p.put("total_balance", Core.money(balance));
                    portfolio.add(p);
                }
                row.put("user_loan_portfolio", portfolio);
                out.add(row);
            }
            return out.isEmpty() ? fail("No members found.") : ok("Members' loans", out);
        });

        b.on(GROUPS, "POST", "groupsloans/{id}/mpesa-repayment", req -> repay(store, req, "M-PESA"));
        b.on(GROUPS, "POST", "groupsloans/{id}/mtnmomo-repayment", req -> repay(store, req, "MTN"));

        // The money paid out on the loan and still held in the borrower's loan account goes to the wallet.
        b.on(GROUPS, "POST", "groupsloans/{id}/withdraw", req -> {
            Row loan = store.byId("loans", req.get("id"));
            if (req.user == null || loan == null || !loan.s("user_id").equals(String.valueOf(req.user.id()))) return fail("No such loan of yours.");
            double amount = loan.d("loan_account_balance");
            Row loanAccount = Core.account(store, "loan", "user_id", req.user.id());
            if (amount <= 0 || !Core.transfer(store, loanAccount, Core.account(store, "user", "user_id", req.user.id()), amount,
                    "withdrawal_from_loan_account_to_personal_account", "Loan " + loan.s("loan_number") + " to wallet", req.user))
                return fail("This loan has nothing left to withdraw.");
            loan.put("loan_account_balance", 0.0);
            return ok(Core.money(amount) + " was moved from the loan to your wallet.", loanView(store, loan));
        });

        // A champion writes off what a late borrower still owes.
        b.on(GROUPS, "POST", "groupsloans/{id}/forgive", req -> {
            Row loan = store.byId("loans", req.get("id"));
            if (req.user == null || loan == null) return fail("No such loan.");
            Row member = Core.member(store, loan.get("group_id"), req.user.id());
            if (member == null || !member.s("role_name").contains("champion")) return fail("Only the group's champion can forgive a loan.");
            if (!"true".equals(loanView(store, loan).get("is_late"))) return fail("Only a late loan can be forgiven.");
            double owed = balance(loan);
            loan.put("total_amount_repaid", loan.d("total_amount_repaid") + owed);
            loan.put("principal_balance", 0.0);
            loan.put("interest_balance", 0.0);
            loan.put("is_forgiven", "1");
            loan.put("repayment_status", "forgiven");
            Row tx = Core.post(store, Core.account(store, "group", "group_id", loan.get("group_id")), 0, "loan_forgiveness",
                    "Loan " + loan.s("loan_number") + " forgiven", store.byId("users", loan.get("user_id")), "wallet");
            tx.put("amount", owed);
            tx.put("direction", "out");
            return ok("The loan balance of " + Core.money(owed) + " was forgiven.", loanView(store, loan));
        });

        b.on(GROUPS, "POST", "groups/{group_id}/loanrestructurerfas", req -> {
            Row loan = store.byId("loans", req.get("loan_id"));
            if (req.user == null || loan == null || !loan.s("user_id").equals(String.valueOf(req.user.id()))
                    || !loan.s("group_id").equals(req.get("group_id"))) return fail("No such loan of yours in this group.");
            Map<String, Object> view = loanView(store, loan);
            if (!"true".equals(view.get("is_late")) || Boolean.TRUE.equals(loan.get("is_restructured")))
                return fail("Only a late loan that was not restructured before can be restructured.");
            if (store.first("loan_restructure_requests", r -> r.s("loan_id").equals(loan.s("id")) && "pending".equals(r.s("status"))) != null)
                return fail("A restructure of this loan already awaits approval.");
            int days;
            try { days = (int) num(req.get("duration_in_days")); } catch (RuntimeException e) { days = 0; }
            if (days <= 0) return fail("Enter the number of days to extend the loan by.");
            return ok("Your restructure request was sent to the group's officials.",
                    ApprovalsApi.restructureRequest(store, loan, days, req.get("reason", "")));
        });
    }

    // ---- Helpers that tests and the approvals use ----

    /** A loan product of the group with one option; status "active" or "pending". */
    public static Row newProduct(Store store, Row group, Row creator, String name, double min, double max, String status,
                                 int days, double monthlyRate) {
        Row product = store.insert("loan_products", new Row().with("group_id", group.id()).with("name", name)
                .with("description", name + " for members").with("status", status)
                .with("minimum_amount", min).with("maximum_amount", max).with("grace_period_days", 5)
                .with("penalty_interest", 10.0).with("extension_fee", 200.0).with("mandatory_savings_requirements", 0.0)
                .with("collection_mode", "collectable").with("currency_code", "KES").with("created_by", creator.id())
                .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
        addOption(store, product, days, monthlyRate);
        return product;
    }

    public static Row addOption(Store store, Row product, int days, double monthlyRate) {
        return store.insert("loan_options", new Row().with("loan_product_id", product.id())
                .with("repayment_duration_in_days", days).with("monthly_interest_rate", monthlyRate));
    }

    /** The first option of a product. */
    public static Row option(Store store, Row product) {
        return store.first("loan_options", o -> o.s("loan_product_id").equals(product.s("id")));
    }

    /**
     * A loan of the option's product paid out daysAgo days ago from the group's account into the
     * borrower's loan account; null when the group's account holds too little.
     */
    public static Row newLoan(Store store, Row option, Row borrower, double amount, int daysAgo) {
        Row product = store.byId("loan_products", option.get("loan_product_id"));
        Row group = store.byId("groups", product.get("group_id"));
        if (!Core.transfer(store, Core.account(store, "group", "group_id", group.id()), Core.account(store, "loan", "user_id", borrower.id()),
                amount, "loan_disbursement_group_to_user", "Loan of " + product.s("name"), borrower)) return null;
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusDays(daysAgo);
        double interest = Math.round(amount * option.d("monthly_interest_rate")) / 100.0;
        Row loan = store.insert("loans", new Row().with("group_id", group.id()).with("group_name", group.s("name"))
                .with("user_id", borrower.id()).with("group_member_name", Core.fullName(borrower))
                .with("loan_product_id", product.id()).with("loan_product_name", product.s("name"))
                .with("currency_code", product.s("currency_code")).with("amount", amount).with("repayable_amount", amount + interest)
                .with("principal_balance", amount).with("interest_balance", interest).with("total_amount_repaid", 0.0)
                .with("loan_account_balance", amount).with("repayment_status", "pending").with("status", "approved")
                .with("grace_period_days", product.i("grace_period_days")).with("penalty_interest", product.d("penalty_interest"))
                .with("extension_fee", product.d("extension_fee"))
                .with("due_date", start.plusDays(option.i("repayment_duration_in_days")).format(TIME))
                .with("is_restructured", false).with("restructure_duration_days", "0").with("restructure_due_date", "")
                .with("is_forgiven", "0").with("created_by", borrower.id()).with("created_at", start.format(TIME)));
        loan.put("loan_number", "LN" + (1000 + loan.id()));
        return loan;
    }

    /**
     * Pays out an approved application: the loan is made, then the money goes on to the wallet or
     * to the mobile money number the application names. Null when the group's account holds too little.
     */
    public static Row disburse(Store store, Row application) {
        Row borrower = store.byId("users", application.get("user_id"));
        Row loan = newLoan(store, store.byId("loan_options", application.get("loan_product_option_id")), borrower, application.d("amount"), 0);
        if (loan == null) return null;
        loan.put("group_loan_application_id", application.id());
        application.put("loan_id", loan.id());
        Row loanAccount = Core.account(store, "loan", "user_id", borrower.id());
        String to = application.s("disburse_to");
        if ("PERSONAL-WALLET".equals(to)) {
            Core.transfer(store, loanAccount, Core.account(store, "user", "user_id", borrower.id()), loan.d("amount"),
                    "withdrawal_from_loan_account_to_personal_account", "Loan " + loan.s("loan_number") + " to wallet", borrower);
        } else {
            Core.post(store, loanAccount, -loan.d("amount"), "withdrawal_from_loan_account",
                    "Loan " + loan.s("loan_number") + " to " + application.s("mobile_number"), borrower, to);
        }
        loan.put("loan_account_balance", 0.0);
        return loan;
    }

    /** Applies an approved restructure request: a new due date and the product's extension fee. */
    public static void restructure(Store store, Row request) {
        Row loan = store.byId("loans", request.get("loan_id"));
        loan.put("is_restructured", true);
        loan.put("restructure_duration_days", request.s("duration_in_days"));
        loan.put("restructure_due_date", LocalDateTime.now(ZoneOffset.UTC).plusDays(request.i("duration_in_days")).format(TIME));
        loan.put("interest_balance", loan.d("interest_balance") + num(request.s("restructure_fee")));
        loan.put("repayable_amount", loan.d("repayable_amount") + num(request.s("restructure_fee")));
    }

    /**
     * What the member may still borrow in the group: their savings times the group's
     * max_loan_to_savings_ratio setting (3 when unset), less what they still owe there.
     */
    public static double loanLimit(Store store, Object groupId, Object userId) {
        double owed = 0;
        for (Row l : store.where("loans", l -> l.s("group_id").equals(String.valueOf(groupId)) && l.s("user_id").equals(String.valueOf(userId))))
            owed += balance(l);
        String ratio = GroupsApi.settingValue(store, groupId, "max_loan_to_savings_ratio");
        return Math.max(0, (ratio == null ? 3 : num(ratio)) * SavingsApi.memberSavings(store, groupId, userId) - owed);
    }

    // ---- Internals ----

    static double balance(Row loan) {
        return loan.d("principal_balance") + loan.d("interest_balance");
    }

    private static Object repay(Store store, Backend.Req req, String gateway) {
        Row loan = store.byId("loans", req.get("id"));
        if (req.user == null || loan == null || !loan.s("user_id").equals(String.valueOf(req.user.id()))) return fail("No such loan of yours.");
        double amount;
        try { amount = num(req.get("amount")); } catch (RuntimeException e) { return fail("Enter the amount to repay."); }
        double owed = balance(loan);
        if (owed <= 0.005 || "1".equals(loan.s("is_forgiven"))) return fail("This loan is fully repaid.");
        if (amount <= 0 || amount > owed + 0.005) return fail("Enter an amount between 1 and " + Core.money(owed) + ".");
        Row tx = repayLoan(store, loan, amount, req.user, gateway);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_code", tx.s("code"));
        data.put("loan", loanView(store, loan));
        return ok("Your repayment of " + Core.money(amount) + " was received.", data);
    }

    /** A repayment paid in by mobile money into the group's account: interest is paid first, then principal. */
    public static Row repayLoan(Store store, Row loan, double amount, Row payer, String gateway) {
        Row tx = Core.post(store, Core.account(store, "group", "group_id", loan.get("group_id")), amount, "loan_repayment",
                "Repayment of loan " + loan.s("loan_number"), payer, gateway);
        double toInterest = Math.min(amount, loan.d("interest_balance"));
        loan.put("interest_balance", loan.d("interest_balance") - toInterest);
        loan.put("principal_balance", loan.d("principal_balance") - (amount - toInterest));
        loan.put("total_amount_repaid", loan.d("total_amount_repaid") + amount);
        loan.put("repayment_status", balance(loan) <= 0.005 ? "completed" : "ongoing");
        if (balance(loan) <= 0.005) loan.put("repayment_date", Store.now());
        return tx;
    }

    /** A product as the app's LoanProduct reads it, with its options and approval counts. */
    static Map<String, Object> productView(Store store, Row p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.put("number_of_approvals", ((List<?>) p.get("approvals")).size());
        out.put("number_of_declinations", ((List<?>) p.get("declinations")).size());
        out.put("loan_options", store.where("loan_options", o -> o.s("loan_product_id").equals(p.s("id"))));
        return out;
    }

    /** A loan as the app's Loan model reads it, with its balances and lateness as of now. */
    static Map<String, Object> loanView(Store store, Row loan) {
        Map<String, Object> out = new LinkedHashMap<>(loan);
        double owed = balance(loan);
        out.put("amount_canonical", Core.money(loan.d("amount")));
        out.put("amount_lexical", Core.money(loan.d("amount")));
        out.put("repayable_amount_canonical", Core.money(loan.d("repayable_amount")));
        out.put("repayable_amount_lexical", Core.money(loan.d("repayable_amount")));
        out.put("principal_value_balance", Core.money(loan.d("principal_balance")));
        out.put("interest_value_balance", Core.money(loan.d("interest_balance")));
        out.put("repayable_amount_balance", Core.money(owed));
        out.put("total_amount_repaid", Core.money(loan.d("total_amount_repaid")));
        out.put("loan_account_balance", Core.money(loan.d("loan_account_balance")));
        out.put("extension_fee", Core.money(loan.d("extension_fee")));
        LocalDateTime due = LocalDateTime.parse(loan.s("due_date"), TIME);
        LocalDateTime graceDue = due.plusDays(loan.i("grace_period_days"));
        LocalDateTime deadline = Boolean.TRUE.equals(loan.get("is_restructured")) ? LocalDateTime.parse(loan.s("restructure_due_date"), TIME) : graceDue;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        boolean open = owed > 0.005 && !"1".equals(loan.s("is_forgiven"));
        boolean late = open && now.isAfter(deadline);
        out.put("grace_period_days", String.valueOf(loan.i("grace_period_days")));
        out.put("grace_period_due_date", graceDue.format(TIME));
        out.put("is_late", String.valueOf(late));
        out.put("is_in_grace_period", open && now.isAfter(due) && !now.isAfter(graceDue));
        out.put("number_of_days_late", String.valueOf(late ? Duration.between(deadline, now).toDays() : 0));
        double penalty = late ? Math.round(owed * loan.d("penalty_interest")) / 100.0 : 0;
        out.put("penalty_value", Core.money(penalty));
        out.put("penalty_balance", Core.money(penalty));
        out.put("repayment_date", loan.get("repayment_date") == null ? "" : loan.get("repayment_date"));
        out.put("group_loan_application_id", loan.get("group_loan_application_id") == null ? "" : loan.s("group_loan_application_id"));
        return out;
    }

    /** The option list of a create call: a JSON array, or the same array sent as text. */
    private static JsonArray optionsOf(Backend.Req req) {
        JsonElement options = req.body == null ? null : req.body.get("loan_options");
        if (options != null && options.isJsonPrimitive()) options = JsonParser.parseString(options.getAsString());
        return options != null && options.isJsonArray() ? options.getAsJsonArray() : new JsonArray();
    }

    /** Null when value (in the app's units: global value × scale) is within the global min/max of the setting. */
    private static String outOfBounds(Store store, String setting, double value, double scale, String label) {
        Row min = store.first("settings", s -> ("min_" + setting).equals(s.s("name")));
        Row max = store.first("settings", s -> ("max_" + setting).equals(s.s("name")));
        if (min != null && value < num(min.s("global_value")) * scale) return label + " must be at least " + num(min.s("global_value")) * scale;
        if (max != null && value > num(max.s("global_value")) * scale) return label + " must be at most " + num(max.s("global_value")) * scale;
        return null;
    }

    /** A number the app sent, with its currency, percent sign, separators and spaces taken off. */
    static double num(String text) {
        return Double.parseDouble(text.replaceAll("[A-Za-z%,\\s]", ""));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
