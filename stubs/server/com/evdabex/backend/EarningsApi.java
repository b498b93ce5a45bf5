// Backend stand-in: group earnings and revenue distributions.
//
// A group's earnings live on its "group-revenue" account (Core.newGroup makes it; membership and
// withdrawal fees go there). Its revenue-sharing schedule is on the group's row, as the app's Group
// reads it: revenue_distribution_frequency (daily, monthly or annually),
// next_revenue_disbursement_start_date (the current period's first moment, yyyy-MM-dd HH:mm:ss) and
// next_revenue_disbursement_date (its last day, yyyy-MM-dd, from which the earnings may be shared).
//
// A member's share of an amount is the amount times their part of all members' savings deposits
// into the group (SavingsApi.savingsTransactions, money in) over the period asked.
//
// The app previews the shares over the group's current period (period(...)): it names the months of
// the period for a group that shares monthly, and no period (zeros) for a daily or annual one. The
// shares saved with a distribution are counted over that same period.
//
// Tables: "distributions" (group_id, user_id, user_name, amount_to_share, reason, shares
// [{user_id, name, share_value_amount}] over the group's current period) and "reschedules"
// (group_id, user_id, user_name, suggested_disbursement_date, reason); both with status
// pending|approved|declined, is_approved, number_of_approvals, number_of_declinations, approvals
// and declinations [{user_id, user_name}].
// Approvals: the group's other officials (roles other than "group member") vote, and the group's
// approval rule decides, as for every other request (ApprovalsApi: its min_number_of_approvals
// setting); with no other official, a request is approved as it is made. An approved
// distribution pays each share from the revenue account into the member's wallet and starts the
// next period; an approved reschedule moves the group's sharing date.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EarningsApi {
    static final String TRANSFER = "group_revenue_to_savings_transfer", SHARE = "revenue_distribution";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        Store store = b.store;

        // Earnings into the group's savings.
        b.on(GROUPS, "POST", "groups/{gid}/revenue-to-savings-transfer", req -> {
            Row group = store.byId("groups", req.get("gid"));
            String refused = member(store, req, group, false);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount"));
            if (amount <= 0) return fail("Enter an amount above 0.");
            Row revenue = Core.account(store, "group-revenue", "group_id", group.id());
            if (amount > Core.available(revenue))
                return fail("The group's earnings (" + Core.money(Core.available(revenue)) + ") are less than " + Core.money(amount) + ".");
            // Group money: the transactions carry the name of who moved it but no user_id, so they count as no one's savings.
            String what = "Earnings of " + group.s("name") + " moved into its savings";
            for (Row tx : List.of(Core.post(store, revenue, -amount, TRANSFER, what, null, "wallet"),
                    Core.post(store, Core.account(store, "group", "group_id", group.id()), amount, TRANSFER, what, null, "wallet")))
                tx.with("created_by", req.user.id()).with("given_name", req.user.s("given_name"))
                        .with("surname", req.user.s("surname")).with("other_names", req.user.s("other_names"));
            return ok(Core.money(amount) + " of the group's earnings has been moved into the group's savings.", null);
        });

        // Each member's share of an amount over a period: mode daily (year, month, start_day,
        // end_day), annually (year) or monthly (year, start_month, end_month).
        b.on(GROUPS, "GET", "grouprevenuedistribution/{gid}/contribution", req -> {
            Row group = store.byId("groups", req.get("gid"));
            String refused = member(store, req, group, false);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount_to_share"));
            if (amount <= 0) return fail("Enter an amount to share above 0.");
            LocalDate[] period = period(group);
            LocalDate from = period[0], to = period[1];
            try {
                int year = Integer.parseInt(req.get("year", "0"));
                switch (req.get("mode", "monthly")) {
                    case "daily":
                        int month = Integer.parseInt(req.get("month", "0"));
                        if (month == 0) break;
                        from = LocalDate.of(year, month, Integer.parseInt(req.get("start_day", "0")));
                        to = LocalDate.of(year, month, Integer.parseInt(req.get("end_day", "0")));
                        break;
                    case "annually":
                        if (year == 0) break;
                        from = LocalDate.of(year, 1, 1);
                        to = LocalDate.of(year, 12, 31);
                        break;
                    default:
                        int start = Integer.parseInt(req.get("start_month", "0")), end = Integer.parseInt(req.get("end_month", "0"));
                        from = LocalDate.of(start > end ? year - 1 : year, start, 1);
                        to = YearMonth.of(year, end).atEndOfMonth();
                }
            } catch (RuntimeException e) {
                return fail("Choose the period to share the earnings for.");
            }
            return ok("Shares from " + from + " to " + to, shares(store, group, amount, from, to));
        });

        // Revenue distributions: ask to share, list, one, and the officials' votes.
        b.on(GROUPS, "POST", "grouprevenuedistribution", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = member(store, req, group, true);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount_to_share"));
            if (amount <= 0) return fail("Enter an amount to share above 0.");
            String reason = req.get("reason", "").trim();
            if (reason.isEmpty()) return fail("Kindly give a reason.");
            Row revenue = Core.account(store, "group-revenue", "group_id", group.id());
            if (amount > Core.available(revenue))
                return fail("The group's earnings (" + Core.money(Core.available(revenue)) + ") are less than " + Core.money(amount) + ".");
            LocalDate date = LocalDate.parse(group.s("next_revenue_disbursement_date"));
            if (LocalDate.now().isBefore(date)) return fail("The group's earnings can be shared from " + date + ".");
            if (store.first("distributions", d -> d.s("group_id").equals(group.s("id")) && "pending".equals(d.s("status"))) != null)
                return fail("A revenue distribution of this group is already waiting for approval.");
            Row distribution = newDistribution(store, group, req.user, amount, reason);
            boolean anyShare = false;
            for (Row share : rows(distribution, "shares")) anyShare |= share.d("share_value_amount") > 0;
            if (!anyShare) {
                store.remove("distributions", d -> d == distribution);
                return fail("No member saved into the group this period, so there is nothing to share by.");
            }
            return ok(settle(store, distribution, "distributions") ? "The earnings have been shared among the members."
                    : "Your revenue distribution request has been sent to the group's officials for approval.", distribution);
        });
        b.on(GROUPS, "GET", "grouprevenuedistribution", req -> list(store, req, "distributions", "No revenue distributions found."));
        b.on(GROUPS, "GET", "grouprevenuedistribution/{id}", req -> one(store, req, "distributions"));
        b.on(GROUPS, "POST", "grouprevenuedistribution/{id}/approve", req -> vote(store, req, "distributions", true));
        b.on(GROUPS, "POST", "grouprevenuedistribution/{id}/decline", req -> vote(store, req, "distributions", false));

        // Requests to move the sharing date.
        b.on(GROUPS, "POST", "distributionschedule", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = member(store, req, group, true);
            if (refused != null) return fail(refused);
            String reason = req.get("reason", "").trim();
            if (reason.isEmpty()) return fail("Kindly give a reason.");
            LocalDate date;
            try {
                date = LocalDate.parse(req.get("suggested_disbursement_date", ""), DateTimeFormatter.ofPattern("yyyy-M-d"));
            } catch (RuntimeException e) {
                return fail("Choose the new sharing date.");
            }
            if (date.isBefore(LocalDate.now())) return fail("The new sharing date cannot be in the past.");
            Row reschedule = newReschedule(store, group, req.user, date, reason);
            return ok(settle(store, reschedule, "reschedules") ? "The group's earnings will now be shared on " + date + "."
                    : "Your request to share the earnings on " + date + " has been sent to the group's officials for approval.", reschedule);
        });
        b.on(GROUPS, "GET", "distributionschedule", req -> list(store, req, "reschedules", "No reschedule requests found."));
        b.on(GROUPS, "GET", "distributionschedule/{id}", req -> one(store, req, "reschedules"));
        b.on(GROUPS, "POST", "distributionschedule/{id}/approve", req -> vote(store, req, "reschedules", true));
        b.on(GROUPS, "POST", "distributionschedule/{id}/decline", req -> vote(store, req, "reschedules", false));
    }

    /** A pending request to share the amount, with each member's share over the group's current period. */
    public static Row newDistribution(Store store, Row group, Row user, double amount, String reason) {
        LocalDate[] period = period(group);
        return store.insert("distributions", request(group, user).with("amount_to_share", Core.money(amount))
                .with("reason", reason).with("shares", shares(store, group, amount, period[0], period[1])));
    }

    /** The group's current period as the app previews it: whole months for a group that shares monthly, else its days. */
    static LocalDate[] period(Row group) {
        LocalDate from = LocalDateTime.parse(group.s("next_revenue_disbursement_start_date"), TIME).toLocalDate();
        LocalDate to = LocalDate.parse(group.s("next_revenue_disbursement_date"));
        if ("monthly".equals(group.s("revenue_distribution_frequency")))
            return new LocalDate[]{from.withDayOfMonth(1), YearMonth.from(to).atEndOfMonth()};
        return new LocalDate[]{from, to};
    }

    /** A pending request to share the group's earnings on the date instead. */
    public static Row newReschedule(Store store, Row group, Row user, LocalDate date, String reason) {
        return store.insert("reschedules", request(group, user).with("suggested_disbursement_date", date.toString()).with("reason", reason));
    }

    private static Row request(Row group, Row user) {
        return new Row().with("group_id", group.id()).with("user_id", user.id()).with("user_name", Core.fullName(user))
                .with("status", "pending").with("is_approved", false).with("number_of_approvals", 0).with("number_of_declinations", 0)
                .with("approvals", new ArrayList<Row>()).with("declinations", new ArrayList<Row>());
    }

    /** Each member's share of the amount, by their savings deposits from one day to another (both whole). */
    static List<Row> shares(Store store, Row group, double amount, LocalDate from, LocalDate to) {
        List<Row> out = new ArrayList<>();
        double total = 0;
        for (Row m : store.where("members", m -> m.s("group_id").equals(group.s("id")) && !"terminated".equals(m.s("status")))) {
            double saved = 0;
            for (Row t : SavingsApi.savingsTransactions(store, group.id(), m.get("user_id"))) {
                LocalDate day = LocalDateTime.parse(t.s("created_at"), TIME).toLocalDate();
                if ("in".equals(t.s("direction")) && !day.isBefore(from) && !day.isAfter(to)) saved += t.d("amount");
            }
            total += saved;
            out.add(new Row().with("id", m.s("user_id")).with("user_id", m.s("user_id"))
                    .with("name", (m.s("given_name") + " " + m.s("surname")).trim()).with("total_contribution", saved));
        }
        for (Row share : out)
            share.put("share_value_amount", total == 0 ? 0.0 : SavingsApi.round2(amount * share.d("total_contribution") / total));
        return out;
    }

    /** Why the signed-in user may not act in the group (as an official, when asked), or null. */
    private static String member(Store store, Backend.Req req, Row group, boolean official) {
        String refused = Core.notActiveMember(store, req.user, group);
        if (refused == null && official && !Core.isOfficial(Core.member(store, group.id(), req.user.id())))
            return "Only the group's officials can do this.";
        return refused;
    }

    private static Object list(Store store, Backend.Req req, String table, String none) {
        Row group = store.byId("groups", req.get("group_id"));
        String refused = member(store, req, group, false);
        if (refused != null) return fail(refused);
        List<Row> list = store.where(table, r -> r.s("group_id").equals(group.s("id")));
        list.sort(Comparator.comparingInt(Row::id).reversed());
        return list.isEmpty() ? fail(none) : ok("Requests", list);
    }

    private static Object one(Store store, Backend.Req req, String table) {
        Row request = store.byId(table, req.get("id"));
        String refused = request == null ? "No such request." : member(store, req, store.byId("groups", request.get("group_id")), false);
        return refused != null ? fail(refused) : ok("Request", request);
    }

    /** The signed-in official approves or declines the request; the group's approval rule decides it. */
    private static Object vote(Store store, Backend.Req req, String table, boolean approve) {
        Row request = store.byId(table, req.get("id"));
        Row group = request == null ? null : store.byId("groups", request.get("group_id"));
        if (group == null) return fail("No such request.");
        String refused = member(store, req, group, true);
        if (refused != null) return fail(refused);
        if (!"pending".equals(request.s("status"))) return fail("This request has already been " + request.s("status") + ".");
        if (request.s("user_id").equals(req.user.s("id"))) return fail("You cannot approve or decline your own request.");
        for (String key : List.of("approvals", "declinations"))
            for (Row v : rows(request, key)) if (v.s("user_id").equals(req.user.s("id"))) return fail("You have already acted on this request.");
        List<Row> votes = rows(request, approve ? "approvals" : "declinations");
        votes.add(new Row().with("user_id", req.user.id()).with("user_name", Core.fullName(req.user)));
        if (approve && table.equals("distributions") && votes.size() >= needed(store, request)) {
            Row revenue = Core.account(store, "group-revenue", "group_id", group.id());
            if (request.d("amount_to_share") > Core.available(revenue)) {
                votes.remove(votes.size() - 1);
                return fail("The group's earnings (" + Core.money(Core.available(revenue)) + ") are now less than the amount to share.");
            }
        }
        request.put("number_of_approvals", rows(request, "approvals").size());
        request.put("number_of_declinations", rows(request, "declinations").size());
        request.put("updated_at", Store.now());
        boolean done = settle(store, request, table);
        String what = table.equals("distributions") ? "revenue distribution" : "reschedule request";
        return ok(!approve ? ("declined".equals(request.s("status")) ? "The " + what + " has been declined." : "You have declined the " + what + ".")
                : done ? "The " + what + " has been approved." : "You have approved the " + what + ".", request);
    }

    /** The officials who may vote on the request: those of its group other than its maker (ApprovalsApi's rule). */
    private static int voters(Store store, Row request) {
        return ApprovalsApi.voters(store, request.s("group_id"), request.s("user_id"), null);
    }

    /** Approvals the request needs, by the group's approval rule (none when no other official may vote). */
    private static int needed(Store store, Row request) {
        return ApprovalsApi.needed(store, request.s("group_id"), voters(store, request));
    }

    /** Applies the request once its votes decide it; true when it is (now) approved. */
    private static boolean settle(Store store, Row request, String table) {
        int voters = voters(store, request), needed = ApprovalsApi.needed(store, request.s("group_id"), voters);
        if (rows(request, "approvals").size() < needed) {
            if (ApprovalsApi.cannotPass(voters, needed, rows(request, "declinations").size())) request.put("status", "declined");
            return false;
        }
        Row group = store.byId("groups", request.get("group_id"));
        if (table.equals("reschedules")) {
            group.put("next_revenue_disbursement_date", request.s("suggested_disbursement_date"));
        } else {
            Row revenue = Core.account(store, "group-revenue", "group_id", group.id());
            for (Row share : rows(request, "shares")) {
                if (share.d("share_value_amount") <= 0) continue;
                Row user = store.byId("users", share.get("user_id"));
                Core.transfer(store, revenue, Core.account(store, "user", "user_id", user.id()), share.d("share_value_amount"), SHARE,
                        "Share of " + group.s("name") + "'s earnings: " + request.s("reason"), user);
            }
            // The next period starts the day after this one's sharing date.
            LocalDate start = LocalDate.parse(group.s("next_revenue_disbursement_date")).plusDays(1);
            String frequency = group.s("revenue_distribution_frequency");
            group.put("next_revenue_disbursement_start_date", start.atStartOfDay().format(TIME));
            group.put("next_revenue_disbursement_date", ("daily".equals(frequency) ? start
                    : "annually".equals(frequency) ? LocalDate.of(start.getYear(), 12, 31) : YearMonth.from(start).atEndOfMonth()).toString());
        }
        request.put("status", "approved");
        request.put("is_approved", true);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static List<Row> rows(Row row, String key) {
        return (List<Row>) row.get(key);
    }
}
