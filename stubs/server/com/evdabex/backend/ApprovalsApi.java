// Backend stand-in: approval requests and their decisions.
//
// Each kind of request waits in its own table with its initiator, its "approvals" and
// "declinations" ({user_id, user_name, reason, created_at} each) and its state ("pending" until
// decided): rfas (membership and role changes, GroupsApi writes them), loan_applications,
// loan_products and loan_restructure_requests (LoansApi), settings_change_requests (GroupsApi) and
// withdrawal_requests (here: a member's withdrawal of group savings to the wallet; no screen of the
// app raises one, so they are seeded with withdrawalRequest).
// The group's officials (active members whose role is not "group member") vote; neither the
// initiator nor the member a request is about may. The group's approval rule is its
// "min_number_of_approvals" setting (category "approvals"): a request is approved once it holds
// that many approvals (at most as many as there are officials who may vote) and is then applied
// (the role or status changes, the loan is paid out, the withdrawal paid to the wallet, the product
// activated, the restructure or the settings applied); it is declined once so many officials
// declined that the rule can no longer be met.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ApprovalsApi {
    public static final String RULE = "min_number_of_approvals";

    static void seed(Store store) {
        GroupsApi.setting(store, "approvals", RULE, "Minimum number of officials' approvals a request needs", "number", "greater_than", "1");
    }

    /** A kind of request: its table, the key of its state, its state once approved, who raised it, whom it is about. */
    private record Kind(String table, String statusKey, String approvedStatus, String requesterKey, String subjectKey, Applier apply) {}

    /** Applies an approved request and tells what changed; throws Refused when it cannot be applied now. */
    private interface Applier { String apply(Store store, Row request); }

    private static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private static final Kind MEMBERSHIP = new Kind("rfas", "status", "approved", "initiated_by", "user_id", (store, rfa) -> {
        GroupsApi.applyMemberRequest(store, rfa);
        return "Approved: the " + rfa.s("action_name") + " of " + rfa.s("user_name") + " is done.";
    });
    private static final Kind LOAN = new Kind("loan_applications", "approval_status", "approved", "created_by", "user_id", (store, application) -> {
        if (LoansApi.disburse(store, application) == null) throw new Refused("The group's account holds too little to pay out this loan now.");
        return "Approved: the loan of " + Core.money(application.d("amount")) + " was paid out to " + application.s("group_member_name") + ".";
    });
    private static final Kind WITHDRAWAL = new Kind("withdrawal_requests", "status", "approved", "created_by", "user_id", (store, request) -> {
        Row user = store.byId("users", request.get("user_id"));
        double amount = request.d("amount");
        if (SavingsApi.memberSavings(store, request.get("group_id"), user.id()) < amount - 0.005)
            throw new Refused(request.s("user_name") + "'s savings are now below the amount asked for.");
        if (!Core.transfer(store, Core.account(store, "group", "group_id", request.get("group_id")), Core.account(store, "user", "user_id", user.id()),
                amount, "group_to_personal_account_transfer", "Savings withdrawal from " + request.s("group_name"), user))
            throw new Refused("The group's account holds too little for this withdrawal now.");
        return "Approved: " + Core.money(amount) + " was paid to " + request.s("user_name") + "'s wallet.";
    });
    private static final Kind PRODUCT = new Kind("loan_products", "status", "active", "created_by", null,
            (store, product) -> "Approved: the loan product " + product.s("name") + " is now active.");
    private static final Kind RESTRUCTURE = new Kind("loan_restructure_requests", "status", "approved", "created_by", "user_id", (store, request) -> {
        LoansApi.restructure(store, request);
        return "Approved: " + request.s("user_name") + "'s loan was extended by " + request.s("duration_in_days") + " days.";
    });
    private static final Kind SETTINGS = new Kind("settings_change_requests", "status", "approved", "user_id", null, (store, request) -> {
        GroupsApi.applySettingsChange(store, request);
        return "Approved: the group's settings were changed.";
    });

    static void register(Backend b) {
        Store store = b.store;

        // Membership and role-change requests of a group.
        b.on(GROUPS, "GET", "groups/{gid}/rfas", req -> list(store, req, MEMBERSHIP, req.get("gid"), "initiated_by"));
        b.on(GROUPS, "POST", "groups/{gid}/rfas/{id}/approvals", req -> vote(store, req, MEMBERSHIP, req.get("gid"), true));
        b.on(GROUPS, "POST", "groups/{gid}/rfas/{id}/declinations", req -> vote(store, req, MEMBERSHIP, req.get("gid"), false));

        // Loan applications (LoansApi takes them in).
        b.on(GROUPS, "GET", "groupsloansapplications", req -> list(store, req, LOAN, req.get("group_id"), "created_by"));
        b.on(GROUPS, "POST", "groupsloansapplications/{id}/approve", req -> vote(store, req, LOAN, null, true));
        b.on(GROUPS, "POST", "groupsloansapplications/{id}/decline", req -> vote(store, req, LOAN, null, false));

        // Withdrawals of group savings.
        b.on(GROUPS, "GET", "withdrawals/{gid}/rfas", req -> list(store, req, WITHDRAWAL, req.get("gid"), "created_by"));
        b.on(GROUPS, "POST", "withdrawals/{gid}/rfas/{id}/approvals", req -> vote(store, req, WITHDRAWAL, req.get("gid"), true));
        b.on(GROUPS, "POST", "withdrawals/{gid}/rfas/{id}/declinations", req -> vote(store, req, WITHDRAWAL, req.get("gid"), false));

        // New loan products (the list of pending ones: GET groupsloanproducts?status=pending, in LoansApi).
        b.on(GROUPS, "PATCH", "groupsloanproducts/{id}/approvals", req -> vote(store, req, PRODUCT, null, true));
        b.on(GROUPS, "PATCH", "groupsloanproducts/{id}/declinations", req -> vote(store, req, PRODUCT, null, false));

        // Loan restructure requests (LoansApi takes them in).
        b.on(GROUPS, "GET", "groups/{gid}/loanrestructurerfas", req -> list(store, req, RESTRUCTURE, req.get("gid"), "created_by"));
        b.on(GROUPS, "POST", "groups/{gid}/loanrestructurerfas/{id}/approvals", req -> vote(store, req, RESTRUCTURE, req.get("gid"), true));
        b.on(GROUPS, "POST", "groups/{gid}/loanrestructurerfas/{id}/declinations", req -> vote(store, req, RESTRUCTURE, req.get("gid"), false));

        // Settings-change requests (GroupsApi takes them in) and the changes one request holds.
        b.on(GROUPS, "GET", "groups/{gid}/settingsrfas", req -> list(store, req, SETTINGS, req.get("gid"), "user_id"));
        b.on(GROUPS, "GET", "groups/{gid}/settingsrfas/{id}", req -> {
            Row request = store.byId("settings_change_requests", req.get("id"));
            if (request == null || !request.s("group_id").equals(req.get("gid"))) return fail("No such request in this group.");
            return ok("Settings changes", store.where("settings_change_items", i -> i.s("request_id").equals(request.s("id"))));
        });
        b.on(GROUPS, "POST", "groups/{gid}/settingsrfas/{id}/approve", req -> vote(store, req, SETTINGS, req.get("gid"), true));
        b.on(GROUPS, "POST", "groups/{gid}/settingsrfas/{id}/decline", req -> vote(store, req, SETTINGS, req.get("gid"), false));
    }

    /** A group's requests of a kind, newest first; created_by narrows them to one initiator's. */
    private static Object list(Store store, Backend.Req req, Kind kind, String groupId, String initiatorKey) {
        if (req.user == null) return fail("Unauthenticated.");
        if (groupId == null || Core.member(store, groupId, req.user.id()) == null) return fail("You are not a member of this group.");
        List<Row> out = store.where(kind.table, r -> r.s("group_id").equals(groupId)
                && (req.get("created_by") == null || req.get("created_by").equals(r.s(initiatorKey))));
        out.sort(Comparator.comparingInt(Row::id).reversed());
        int limit = Integer.parseInt(req.get("limit", "1000"));
        return out.isEmpty() ? fail("No requests found.") : ok("Requests", out.subList(0, Math.min(limit, out.size())));
    }

    /** An official's approval (approve true) or declination of a request, with the decision it may complete. */
    @SuppressWarnings("unchecked")
    private static Object vote(Store store, Backend.Req req, Kind kind, String groupId, boolean approve) {
        if (req.user == null) return fail("Unauthenticated.");
        Row request = store.byId(kind.table, req.get("id"));
        if (request == null || (groupId != null && !request.s("group_id").equals(groupId))) return fail("No such request in this group.");
        Row me = Core.member(store, request.get("group_id"), req.user.id());
        if (me == null || !"active".equals(me.s("status"))) return fail("You are not an active member of this group.");
        if (!Core.isOfficial(me)) return fail("Only the group's officials can approve or decline requests.");
        String mine = req.user.s("id");
        if (mine.equals(request.s(kind.requesterKey))) return fail("You cannot approve or decline your own request.");
        if (kind.subjectKey != null && mine.equals(request.s(kind.subjectKey))) return fail("You cannot approve or decline a request about yourself.");
        if (!"pending".equals(request.s(kind.statusKey))) return fail("This request is no longer pending.");
        List<Object> approvals = (List<Object>) request.get("approvals"), declinations = (List<Object>) request.get("declinations");
        if (voted(approvals, mine) || voted(declinations, mine)) return fail("You have already acted on this request.");

        Row vote = new Row().with("user_id", req.user.id()).with("user_name", Core.fullName(req.user))
                .with("reason", req.get("reason", "")).with("created_at", Store.now());
        (approve ? approvals : declinations).add(vote);
        int eligible = voters(store, request.s("group_id"), request.s(kind.requesterKey),
                kind.subjectKey == null ? null : request.s(kind.subjectKey));
        int needed = needed(store, request.s("group_id"), eligible);
        String message;
        if (approve && approvals.size() >= needed) {
            try {
                message = kind.apply.apply(store, request);
            } catch (Refused refused) {
                approvals.remove(vote);
                return fail(refused.getMessage());
            }
            decide(request, kind, kind.approvedStatus);
        } else if (approve) {
            int more = needed - approvals.size();
            message = "Your approval was recorded. The request needs " + more + " more approval" + (more == 1 ? "." : "s.");
        } else if (cannotPass(eligible, needed, declinations.size())) {
            decide(request, kind, "declined");
            message = "Your declination was recorded. The request is declined.";
        } else {
            message = "Your declination was recorded.";
        }
        if (request.containsKey("number_of_approvals")) {
            request.put("number_of_approvals", approvals.size());
            request.put("number_of_declinations", declinations.size());
        }
        return ok(message, null);
    }

    private static void decide(Row request, Kind kind, String status) {
        request.put(kind.statusKey, status);
        if (request.containsKey("is_approved")) request.put("is_approved", kind.approvedStatus.equals(status));
        request.put("updated_at", Store.now());
    }

    private static boolean voted(List<Object> votes, String userId) {
        for (Object v : votes) if (userId.equals(((Row) v).s("user_id"))) return true;
        return false;
    }

    // ---- The approval rule (EarningsApi's distributions and reschedules follow it too) ----

    /**
     * How many of the group's officials may vote on a request: the active ones, neither its
     * initiator nor the member it is about (subjectId null: a request about no member).
     */
    static int voters(Store store, Object groupId, Object requesterId, Object subjectId) {
        return store.where("members", m -> m.s("group_id").equals(String.valueOf(groupId)) && "active".equals(m.s("status"))
                && Core.isOfficial(m) && !m.s("user_id").equals(String.valueOf(requesterId))
                && (subjectId == null || !m.s("user_id").equals(String.valueOf(subjectId)))).size();
    }

    /**
     * The approvals a request needs when this many officials may vote on it: the group's rule, but
     * no more than they are, and at least one (none when no official may vote).
     */
    static int needed(Store store, Object groupId, int voters) {
        return voters == 0 ? 0 : Math.max(1, Math.min(rule(store, groupId), voters));
    }

    /** Whether so many of the voters declined that the approvals needed can no longer come. */
    static boolean cannotPass(int voters, int needed, int declinations) {
        return declinations > voters - needed;
    }

    /** The group's approval rule: how many approvals a request needs. */
    public static int rule(Store store, Object groupId) {
        String value = GroupsApi.settingValue(store, groupId, RULE);
        return value == null ? 1 : (int) Double.parseDouble(value);
    }

    // ---- Requests as the app's screens raise them, for seeding ----

    /** A membership or role-change request, as GroupsApi's member actions raise it (action: suspend, delegate, ...). */
    public static Row memberRequest(Store store, Row group, Row initiator, Row user, String action, String actionName, String targetRole, String reason) {
        Row member = Core.member(store, group.id(), user.id());
        return store.insert("rfas", new Row().with("initiated_by", initiator.id()).with("initiated_by_name", Core.fullName(initiator))
                .with("group_user_id", member.id()).with("user_id", user.id()).with("user_name", Core.fullName(user))
                .with("group_id", group.id()).with("group_name", group.s("name")).with("action_name", actionName)
                .with("action", action).with("target_role", targetRole).with("reason", reason).with("status", "pending")
                .with("is_approved", false).with("number_of_approvals", 0).with("number_of_declinations", 0)
                .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
    }

    /** A member's request to withdraw group savings to the wallet. */
    public static Row withdrawalRequest(Store store, Row group, Row user, double amount) {
        Row request = store.insert("withdrawal_requests", new Row().with("group_id", group.id()).with("group_name", group.s("name"))
                .with("user_id", user.id()).with("created_by", user.id()).with("user_name", Core.fullName(user))
                .with("amount", Core.money(amount)).with("status", "pending").with("is_approved", false)
                .with("number_of_approvals", 0).with("number_of_declinations", 0)
                .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
        request.put("withdrawal_id", request.id());
        return request;
    }

    /** A loan application for the option's product, paid to the wallet once approved. */
    public static Row loanApplication(Store store, Row option, Row user, double amount) {
        return loanApplication(store, option, user, amount, "PERSONAL-WALLET", "");
    }

    /** A loan application, as LoansApi takes one in: paid to disburseTo (the wallet, or mobile money to the number) once approved. */
    static Row loanApplication(Store store, Row option, Row user, double amount, String disburseTo, String mobileNumber) {
        Row product = store.byId("loan_products", option.get("loan_product_id"));
        return store.insert("loan_applications", new Row().with("group_id", product.get("group_id"))
                .with("user_id", user.id()).with("created_by", user.id()).with("group_member_name", Core.fullName(user))
                .with("loan_product_id", product.id()).with("loan_product_option_id", option.id())
                .with("loan_product_name", product.s("name")).with("amount", amount).with("amount_canonical", Core.money(amount))
                .with("disburse_to", disburseTo).with("mobile_number", mobileNumber).with("approval_status", "pending")
                .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
    }

    /** The borrower's request to extend a loan by days, with the product's extension fee, as LoansApi takes one in. */
    public static Row restructureRequest(Store store, Row loan, int days, String reason) {
        Row user = store.byId("users", loan.get("user_id"));
        Row product = store.byId("loan_products", loan.get("loan_product_id"));
        return store.insert("loan_restructure_requests", new Row().with("group_id", loan.get("group_id"))
                .with("loan_id", loan.id()).with("user_id", user.id()).with("created_by", user.id())
                .with("user_name", Core.fullName(user)).with("outstanding_balance", Core.money(LoansApi.balance(loan)))
                .with("restructure_fee", Core.money(product == null ? 0 : product.d("extension_fee"))).with("duration_in_days", days)
                .with("reason", reason).with("status", "pending")
                .with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
    }

    /** A request to set one of the group's settings to value, as GroupsApi takes one in. */
    public static Row settingsChangeRequest(Store store, Row group, Row user, String settingName, String value) {
        Row setting = store.first("settings", s -> settingName.equals(s.s("name")));
        return GroupsApi.settingsChangeRequest(store, group, user, List.of(GroupsApi.settingChange(store, group, setting, value)));
    }
}
