// Backend stand-in: group savings, targets and savings cycles, and the accounts and transactions
// lists that every money screen reads.
//
// Money: a member's savings live on the group's "group" account; each transaction there carries the
// member's user_id, and memberSavings(...) adds them up (cycle money, which carries a round_id, and
// loan money are not a member's savings). Saving moves money from the wallet ("user" account) or
// comes in by mobile money; withdrawing moves it back out, less the group's withdrawal fee
// (groups.withdrawal_fee_percentage, a fraction; it goes to the group's "group-revenue" account)
// and within the group's max_percentage_of_savings_to_withdraw setting.
//
// Mobile money: a deposit or payout is a request ("mobile_money" rows: code, gateway, kind, amount,
// group_id, user_id, receiver_id, round_id, phone_number, status). The answer carries the request's
// code; a moment later the gateway's callback completes it (complete(...)): the money moves with a
// transaction of that code, which the app's payment-processing pages poll for (GET transactions?code=).
// A payout holds its amount on the group's account until then.
//
// Tables: "targets" (group_id, user_id, amount, type daily|weekly|biweekly|monthly); "cycles" (the
// keys of the app's CycleModel); "rounds" (cycle_id, rank, member_id, member_user_id, member_name,
// due_date, paid_out; the rest is computed by round(...)).
package com.evdabex.backend;

import static com.evdabex.backend.Backend.ACCOUNTS;
import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SavingsApi {
    static final List<String> FREQUENCIES = List.of("daily", "weekly", "biweekly", "monthly");
    static final int[] FREQUENCY_DAYS = {1, 7, 14, 30};

    static void register(Backend b) {
        Store store = b.store;

        // ---- Accounts and transactions (every money screen) ----

        b.on(GROUPS, "GET", "accounts", req -> {
            List<Row> list = store.where("accounts", a -> req.matches(a, "id") && req.matches(a, "group_id")
                    && req.matches(a, "user_id") && req.matches(a, "project_id") && req.matches(a, "type"));
            if (list.isEmpty()) return fail("No accounts found.");
            List<Row> out = new ArrayList<>();
            for (Row a : list) {
                Row copy = new Row();
                copy.putAll(a);
                copy.putIfAbsent("target", 0.0);
                out.add(copy);
            }
            return ok("Accounts", out);
        });
        b.on(GROUPS, "POST", "accounts", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            String type = req.get("type", "");
            for (String owner : List.of("group_id", "project_id", "user_id")) {
                if (req.get(owner) == null) continue;
                Row account = Core.account(store, type, owner, req.get(owner));
                if (req.get("currency_code") != null) account.put("currency_code", req.get("currency_code"));
                return ok("Account created.", account);
            }
            return fail("Name the group, project or user the account is for.");
        });
        // A group's target: its officials set it on the group's account, where the accounts list reads it.
        b.on(GROUPS, "PATCH", "accounts/{id}/target", req -> {
            Row account = store.byId("accounts", req.get("id"));
            if (account == null || account.get("group_id") == null) return fail("No such group account.");
            Row me = req.user == null ? null : Core.member(store, account.get("group_id"), req.user.id());
            if (me == null || !Core.isOfficial(me)) return fail("Only the group's officials may set its target.");
            double target = Core.amount(req.get("target"));
            if (target <= 0) return fail("Enter a target above 0.");
            account.put("target", target);
            return ok("Target set.", account);
        });
        // Newest first; "type" may list several types, comma-separated.
        b.on(GROUPS, "GET", "transactions", req -> {
            List<String> types = req.get("type") == null ? null : List.of(req.get("type").split(","));
            List<Row> list = store.where("transactions", t -> req.matches(t, "code") && req.matches(t, "account_id")
                    && req.matches(t, "group_id") && req.matches(t, "round_id") && req.matches(t, "project_id")
                    && req.matches(t, "user_id") && (types == null || types.contains(t.s("type"))));
            list.sort(Comparator.comparingInt(Row::id).reversed());
            int limit = Integer.parseInt(req.get("limit", "1000"));
            if (list.isEmpty()) return fail(req.get("code") != null ? "The transaction is not complete yet." : "No transactions found.");
            return ok("Transactions", list.subList(0, Math.min(limit, list.size())));
        });

        // ---- Group savings ----

        // Each member's savings in the group, and the group's balance.
        b.on(GROUPS, "GET", "groups/{gid}/membercontributions", req -> {
            Row group = store.byId("groups", req.get("gid"));
            if (group == null || req.user == null || Core.member(store, group.id(), req.user.id()) == null)
                return fail("You are not a member of this group.");
            Row account = Core.account(store, "group", "group_id", group.id());
            List<Row> out = new ArrayList<>();
            for (Row m : store.where("members", m -> m.s("group_id").equals(group.s("id")) && !"terminated".equals(m.s("status")))) {
                double deposits = 0;
                for (Row t : savingsTransactions(store, group.id(), m.get("user_id")))
                    if ("in".equals(t.s("direction"))) deposits += t.d("amount");
                out.add(new Row().with("user_id", m.s("user_id")).with("given_name", m.s("given_name"))
                        .with("surname", m.s("surname")).with("other_names", m.s("other_names"))
                        .with("group_net_balance", round2(Core.available(account)))
                        .with("total_user_balance", round2(memberSavings(store, group.id(), m.get("user_id"))))
                        .with("all_user_balances", round2(deposits)));
            }
            return ok("Savings summary", out);
        });

        // From my wallet into the group, for me or (into a cycle round) as my contribution.
        b.on(GROUPS, "POST", "savings/personal-to-group", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = Core.notActiveMember(store, req.user, group);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount"));
            if (amount <= 0) return fail("Enter an amount above 0.");
            Row round = null;
            if (req.get("round_id") != null) {
                round = store.byId("rounds", req.get("round_id"));
                Row cycle = round == null ? null : store.byId("cycles", round.get("cycle_id"));
                if (cycle == null || !cycle.s("group_id").equals(group.s("id"))) return fail("No such round in this group.");
                if (cycleMember(store, cycle, req.user) == null) return fail("You are not a member of this cycle.");
            }
            Row wallet = Core.account(store, "user", "user_id", req.user.id());
            if (Core.available(wallet) < amount)
                return fail("Your wallet balance (" + Core.money(Core.available(wallet)) + ") is too low.");
            String what = round == null ? "Savings to " + group.s("name") : "Contribution to " + store.byId("cycles", round.get("cycle_id")).s("title")
                    + " round " + round.s("rank");
            Core.post(store, wallet, -amount, "personal_to_group_account_transfer", what, req.user, "wallet");
            Row tx = Core.post(store, Core.account(store, "group", "group_id", group.id()), amount, "personal_to_group_account_transfer", what, req.user, "wallet");
            if (round != null) tx.put("round_id", round.id());
            return ok("You have saved " + Core.money(amount) + " into " + (round == null ? group.s("name") : "the cycle") + ".", tx);
        });

        // From my wallet into another member's savings.
        b.on(GROUPS, "POST", "savings/personal-to-someone-group-deposit", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = Core.notActiveMember(store, req.user, group);
            if (refused != null) return fail(refused);
            Row receiverMember = Core.member(store, group.id(), req.get("receiver_id"));
            if (receiverMember == null || !"active".equals(receiverMember.s("status"))) return fail("Choose an active member of the group to save for.");
            Row receiver = store.byId("users", receiverMember.get("user_id"));
            double amount = Core.amount(req.get("amount"));
            if (amount <= 0) return fail("Enter an amount above 0.");
            Row wallet = Core.account(store, "user", "user_id", req.user.id());
            if (Core.available(wallet) < amount)
                return fail("Your wallet balance (" + Core.money(Core.available(wallet)) + ") is too low.");
            String what = "Saved by " + Core.fullName(req.user) + " for " + Core.fullName(receiver);
            Core.post(store, wallet, -amount, "personal_to_group_account_transfer", what, req.user, "wallet");
            Row tx = Core.post(store, Core.account(store, "group", "group_id", group.id()), amount, "personal_to_group_account_transfer", what, receiver, "wallet");
            return ok("You have saved " + Core.money(amount) + " for " + Core.fullName(receiver) + ".", tx);
        });

        // Mobile-money deposits into the group (for me or for another member; into a round when named).
        for (String[] route : new String[][]{{"savings/mpesa/group/deposit", "M-PESA", "transaction_code"},
                {"savings/mpesa/group/deposit-for-someone", "M-PESA", "transaction_code"},
                {"mtnmomo/group/deposit", "MTN", "transactionCode"}, {"mtnmomo/group/deposit-for-someone", "MTN", "transactionCode"}}) {
            b.on(GROUPS, "POST", route[0], req -> {
                Row group = store.byId("groups", req.get("group_id"));
                String refused = Core.notActiveMember(store, req.user, group);
                if (refused != null) return fail(refused);
                double amount = Core.amount(req.get("amount"));
                if (amount <= 0) return fail("Enter an amount above 0.");
                Object receiverId = req.user.id();
                if (route[0].endsWith("for-someone")) {
                    Row receiverMember = Core.member(store, group.id(), req.get("receiver_user_id"));
                    if (receiverMember == null || !"active".equals(receiverMember.s("status")))
                        return fail("Choose an active member of the group to save for.");
                    receiverId = receiverMember.get("user_id");
                }
                if (req.get("round_id") != null) {
                    Row round = store.byId("rounds", req.get("round_id"));
                    Row cycle = round == null ? null : store.byId("cycles", round.get("cycle_id"));
                    if (cycle == null || !cycle.s("group_id").equals(group.s("id"))) return fail("No such round in this group.");
                    if (cycleMember(store, cycle, req.user) == null) return fail("You are not a member of this cycle.");
                }
                Row request = mobileMoney(store, route[1], "deposit", amount, group, req.user, receiverId, req.get("round_id"),
                        req.get("phone_number", req.user.s("phone_number")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put(route[2], request.s("code"));
                return ok("A " + route[1] + " request for " + Core.money(amount) + " has been sent to " + request.s("phone_number")
                        + ". Enter your PIN on your phone to complete it.", data);
            });
        }

        // Withdrawing my savings: to my wallet at once, or to mobile money through the gateway.
        b.on(GROUPS, "POST", "withdrawals/group-to-individual", req -> withdraw(store, req, null));
        b.on(GROUPS, "POST", "withdrawals/mpesa/groups", req -> req.get("round_id") != null ? payout(store, req) : withdraw(store, req, "M-PESA"));
        b.on(GROUPS, "POST", "mtnmomo/group/withdrawal", req -> withdraw(store, req, "MTN"));

        // The groups I belong to (the accounts service lists them for saving from the wallet).
        b.on(ACCOUNTS, "GET", "users/{id}/groups", req -> {
            if (req.user == null || !req.user.s("id").equals(req.get("id"))) return fail("Unauthenticated.");
            List<Row> out = new ArrayList<>();
            for (Row m : store.where("members", m -> m.s("user_id").equals(req.get("id")) && "active".equals(m.s("status")))) {
                Row group = store.byId("groups", m.get("group_id"));
                if (group == null) continue;
                Row copy = new Row();
                copy.putAll(group);
                copy.put("role_name", m.s("role_name"));
                out.add(copy);
            }
            return out.isEmpty() ? fail("You are not in any group yet.") : ok("Groups", out);
        });

        // ---- Targets ----

        // My targets, in every group.
        b.on(GROUPS, "GET", "grouptarget", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            List<Row> mine = store.where("targets", t -> t.s("user_id").equals(req.user.s("id")) && req.matches(t, "group_id"));
            return mine.isEmpty() ? fail("You have not set a savings target yet.") : ok("Targets", mine);
        });
        // Set or change my target in a group.
        b.on(GROUPS, "POST", "grouptarget", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = Core.notActiveMember(store, req.user, group);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount"));
            if (amount <= 0) return fail("Enter a target amount above 0.");
            String type = req.get("type", "");
            if (!FREQUENCIES.contains(type)) return fail("Choose how often you want to reach this target.");
            Row target = store.first("targets", t -> t.s("group_id").equals(group.s("id")) && t.s("user_id").equals(req.user.s("id")));
            boolean updating = target != null;
            if (target == null) target = store.insert("targets", new Row().with("group_id", group.id()).with("user_id", req.user.id()));
            target.put("amount", Core.money(amount));
            target.put("type", type);
            target.put("updated_at", Store.now());
            return ok("Your " + type + " target of " + Core.money(amount) + " has been " + (updating ? "updated." : "set."), target);
        });
        // The group's target (all members' targets together) and one member's, per period.
        b.on(GROUPS, "GET", "groups/{gid}/target", req -> {
            Row group = store.byId("groups", req.get("gid"));
            if (group == null) return fail("No such group.");
            double perDay = 0;
            for (Row t : store.where("targets", t -> t.s("group_id").equals(group.s("id")))) perDay += perDay(t);
            return ok("Group target", periods(perDay));
        });
        b.on(GROUPS, "GET", "groups/{gid}/target/{uid}", req -> {
            Row target = store.first("targets", t -> t.s("group_id").equals(req.get("gid")) && t.s("user_id").equals(req.get("uid")));
            Map<String, Object> data = periods(target == null ? 0 : perDay(target));
            data.put("amount", target == null ? "0" : target.s("amount"));
            data.put("type", target == null ? "0" : target.s("type"));
            return ok("Member target", data);
        });

        // ---- Cycles ----

        b.on(GROUPS, "GET", "groupcycles", req -> {
            List<Row> list = store.where("cycles", c -> req.matches(c, "group_id"));
            return list.isEmpty() ? fail("No cycles found.") : ok("Cycles", list);
        });
        b.on(GROUPS, "POST", "groupcycles", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = Core.notActiveMember(store, req.user, group);
            if (refused != null) return fail(refused);
            if (!Core.isOfficial(Core.member(store, group.id(), req.user.id())))
                return fail("Only group officials can create cycles.");
            String periodicity = req.get("periodicity", "").trim();
            if (periodicity.isEmpty()) return fail("Choose the cycle's periodicity.");
            int days, members;
            double target;
            LocalDate start;
            try {
                days = Integer.parseInt(req.get("period_duration_days", ""));
                members = Integer.parseInt(req.get("number_of_members", ""));
                target = Double.parseDouble(req.get("target_amount", ""));
            } catch (NumberFormatException e) {
                return fail("The period, number of members and target amount must be numbers.");
            }
            try {
                start = LocalDate.parse(req.get("start_date", ""));
            } catch (DateTimeParseException e) {
                return fail("Choose the cycle's start date.");
            }
            if (days < 1) return fail("A period lasts at least one day.");
            if (target <= 0) return fail("Enter a target amount above 0.");
            if (start.isBefore(LocalDate.now())) return fail("The start date cannot be in the past.");
            List<Row> active = store.where("members", m -> m.s("group_id").equals(group.s("id")) && "active".equals(m.s("status")));
            if (members < 2) return fail("A cycle needs at least 2 members.");
            if (members > active.size()) return fail("The group has only " + active.size() + " active members.");
            return ok("The cycle has been created with " + members + " rounds.",
                    newCycle(store, group, active.subList(0, members), periodicity, days, target, start));
        });
        // Deleting a cycle: officials only, and only before any money has come into it.
        b.on(GROUPS, "DELETE", "groupcycles/{id}", req -> {
            Row cycle = store.byId("cycles", req.get("id"));
            Row me = cycle == null || req.user == null ? null : Core.member(store, cycle.get("group_id"), req.user.id());
            if (me == null) return fail("No such cycle in your groups.");
            if (!Core.isOfficial(me)) return fail("Only group officials can delete cycles.");
            List<Row> rounds = store.where("rounds", r -> r.s("cycle_id").equals(cycle.s("id")));
            for (Row r : rounds)
                if (store.first("transactions", t -> r.s("id").equals(t.s("round_id"))) != null)
                    return fail("Members have contributed to this cycle, so it cannot be deleted.");
            store.remove("rounds", r -> r.s("cycle_id").equals(cycle.s("id")));
            store.remove("cycles", c -> c == cycle);
            return ok(cycle.s("title") + " has been deleted.", cycle);
        });
        // A cycle's rounds (one per member, in payout order); ?id= picks one round.
        b.on(GROUPS, "GET", "groupcycles/{cid}/members", req -> {
            Row cycle = store.byId("cycles", req.get("cid"));
            if (cycle == null) return fail("No such cycle.");
            String roundId = req.query.get("id");
            List<Row> out = new ArrayList<>();
            for (Row r : store.where("rounds", r -> r.s("cycle_id").equals(cycle.s("id")) && (roundId == null || roundId.equals(r.s("id")))))
                out.add(round(store, cycle, r, req.user));
            return out.isEmpty() ? fail("No rounds found.") : ok("Rounds", out);
        });
        // What each member of the cycle has paid into a round, and still owes.
        b.on(GROUPS, "GET", "groupcycles/{cid}/rounds/{rid}/contributions", req -> {
            Row cycle = store.byId("cycles", req.get("cid"));
            Row round = store.byId("rounds", req.get("rid"));
            if (cycle == null || round == null || !round.s("cycle_id").equals(cycle.s("id"))) return fail("No such round.");
            double share = cycle.d("target_amount") / cycle.d("number_of_members");
            List<Row> out = new ArrayList<>();
            for (Row r : store.where("rounds", r -> r.s("cycle_id").equals(cycle.s("id")))) {
                double paid = 0;
                for (Row t : store.where("transactions", t -> round.s("id").equals(t.s("round_id")) && "in".equals(t.s("direction"))
                        && r.s("member_user_id").equals(t.s("user_id")))) paid += t.d("amount");
                out.add(new Row().with("id", r.id()).with("member_id", r.s("member_id")).with("member_name", r.s("member_name"))
                        .with("total_member_contributions", Core.money(paid)).with("total_member_balance", Core.money(Math.max(0, share - paid))));
            }
            return ok("Contributions", out);
        });
    }

    // ---- Cycles ----

    /** A cycle of the group whose rounds go to the given members (members rows) in this order. */
    public static Row newCycle(Store store, Row group, List<Row> members, String periodicity, int days, double target, LocalDate start) {
        int number = store.where("cycles", c -> c.s("group_id").equals(group.s("id"))).size() + 1;
        Row cycle = store.insert("cycles", new Row().with("is_cycle", true).with("title", "Cycle " + number)
                .with("group_id", group.id()).with("group_name", group.s("name")).with("periodicity", periodicity)
                .with("period_duration_days", String.valueOf(days)).with("number_of_members", String.valueOf(members.size()))
                .with("start_date", start.toString()).with("end_date", start.plusDays((long) days * members.size()).toString())
                .with("target_currency_code", "KES").with("target_amount", Core.money(target)).with("auto_renew", "1")
                .with("status", "active").with("has_all_members", true).with("is_archived", "0"));
        for (int i = 0; i < members.size(); i++) {
            Row m = members.get(i);
            store.insert("rounds", new Row().with("cycle_id", cycle.id()).with("rank", String.valueOf(i + 1))
                    .with("member_id", m.id()).with("member_user_id", m.s("user_id"))
                    .with("member_name", (m.s("given_name") + " " + m.s("surname")).trim())
                    .with("due_date", start.plusDays((long) days * (i + 1)).toString()).with("paid_out", 0.0));
        }
        return cycle;
    }

    /** A round as the app's CycleRoundModel reads it, with its totals computed from the transactions. */
    static Row round(Store store, Row cycle, Row r, Row viewer) {
        double contributions = 0;
        for (Row t : store.where("transactions", t -> r.s("id").equals(t.s("round_id")) && "in".equals(t.s("direction"))))
            contributions += t.d("amount");
        LocalDate due = LocalDate.parse(r.s("due_date"));
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), due);
        Row next = store.first("rounds", o -> o.s("cycle_id").equals(cycle.s("id")) && o.i("rank") == r.i("rank") + 1);
        Row out = new Row();
        out.putAll(r);
        out.put("cycle_title", cycle.s("title"));
        out.put("cycle_target_amount", cycle.s("target_amount"));
        out.put("total_contributions", round2(contributions));
        out.put("total_balance", round2(Math.max(0, cycle.d("target_amount") - contributions)));
        out.put("total_withdrawable_amount", Core.money(contributions - r.d("paid_out")));
        out.put("days_to_due_date", String.valueOf(daysLeft));
        out.put("is_due", daysLeft <= 0);
        out.put("next_in_line", next == null ? null : next.s("member_name"));
        out.put("status", r.d("paid_out") > 0 ? "paid" : daysLeft <= 0 ? "due" : "pending");
        out.put("is_cycle_member", viewer != null && cycleMember(store, cycle, viewer) != null);
        return out;
    }

    static Row cycleMember(Store store, Row cycle, Row user) {
        return store.first("rounds", r -> r.s("cycle_id").equals(cycle.s("id")) && r.s("member_user_id").equals(user.s("id")));
    }

    // ---- Savings ----

    /** A member's transactions that count as their savings in the group. */
    static List<Row> savingsTransactions(Store store, Object groupId, Object userId) {
        Row account = Core.account(store, "group", "group_id", groupId);
        return store.where("transactions", t -> account.s("id").equals(t.s("account_id"))
                && String.valueOf(userId).equals(t.s("user_id")) && t.get("round_id") == null
                && !String.valueOf(t.s("type")).startsWith("loan"));
    }

    /** A member's savings in the group: what came in for them less what went out (withdrawals and fees). */
    public static double memberSavings(Store store, Object groupId, Object userId) {
        double total = 0;
        for (Row t : savingsTransactions(store, groupId, userId))
            total += "in".equals(t.s("direction")) ? t.d("amount") : -t.d("amount");
        return total;
    }

    /** Withdrawing my savings to the wallet (gateway null) or to mobile money. */
    private static Object withdraw(Store store, Backend.Req req, String gateway) {
        Row group = store.byId("groups", req.get("group_id"));
        String refused = Core.notActiveMember(store, req.user, group);
        if (refused != null) return fail(refused);
        double amount = Core.amount(req.get("amount"));
        if (amount <= 0) return fail("Enter an amount above 0.");
        if (gateway != null && amount < 10) return fail("Withdrawals via " + gateway + " are only allowed for 10 and above.");
        if (store.first("loans", l -> l.s("group_id").equals(group.s("id")) && l.s("user_id").equals(req.user.s("id"))
                && !String.valueOf(l.s("repayment_status")).matches("completed|forgiven")) != null)
            return fail("You have unpaid loans in this group. Clear them before withdrawing.");
        double savings = memberSavings(store, group.id(), req.user.id()) - pending(store, group, req.user);
        String limitSetting = GroupsApi.settingValue(store, group.id(), "max_percentage_of_savings_to_withdraw");
        double limit = (limitSetting == null ? 1 : Double.parseDouble(limitSetting)) * savings;
        if (amount > limit + 0.005) return fail("You can withdraw at most " + Core.money(Math.max(0, limit)) + " of your savings of " + Core.money(savings) + ".");
        double fee = round2(group.d("withdrawal_fee_percentage") * amount);
        if (amount + fee > savings + 0.005)
            return fail("The amount with the withdrawal fee of " + Core.money(fee) + " is more than your savings of " + Core.money(savings) + ".");
        Row account = Core.account(store, "group", "group_id", group.id());
        if (Core.available(account) < amount + fee)
            return fail("The group's account holds too little for this withdrawal now.");
        if (gateway == null) {
            Row tx = Core.post(store, account, -amount, "group_to_personal_account_transfer", "Savings withdrawal to wallet", req.user, "wallet");
            Core.post(store, Core.account(store, "user", "user_id", req.user.id()), amount, "group_to_personal_account_transfer",
                    "Savings withdrawal from " + group.s("name"), req.user, "wallet");
            chargeFee(store, group, fee, req.user);
            return ok("You have withdrawn " + Core.money(amount) + " to your wallet" + (fee > 0 ? " (fee " + Core.money(fee) + ")." : "."), tx);
        }
        Row request = mobileMoney(store, gateway, "withdrawal", amount, group, req.user, req.user.id(), null, phone(req));
        request.put("fee", fee);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_code", request.s("code"));
        return ok("Your withdrawal of " + Core.money(amount) + " to " + request.s("phone_number") + " is being processed.", data);
    }

    /** The winner of a due round takes what the round has collected, by mobile money. */
    private static Object payout(Store store, Backend.Req req) {
        Row group = store.byId("groups", req.get("group_id"));
        String refused = Core.notActiveMember(store, req.user, group);
        if (refused != null) return fail(refused);
        Row r = store.byId("rounds", req.get("round_id"));
        Row cycle = r == null ? null : store.byId("cycles", r.get("cycle_id"));
        if (cycle == null || !cycle.s("group_id").equals(group.s("id"))) return fail("No such round in this group.");
        Row round = round(store, cycle, r, req.user);
        if (!req.user.s("id").equals(r.s("member_user_id"))) return fail("Only the round's winner can withdraw its money.");
        if (!Boolean.TRUE.equals(round.get("is_due"))) return fail("This round is not due until " + r.s("due_date") + ".");
        double amount = Core.amount(req.get("amount")), pendingPayouts = 0;
        for (Row p : store.where("mobile_money", p -> "pending".equals(p.s("status")) && r.s("id").equals(p.s("round_id"))))
            pendingPayouts += p.d("amount");
        double withdrawable = Double.parseDouble(round.s("total_withdrawable_amount")) - pendingPayouts;
        if (amount <= 0 || amount > withdrawable + 0.005) return fail("You can withdraw up to " + Core.money(Math.max(0, withdrawable)) + " from this round.");
        Row request = mobileMoney(store, "M-PESA", "payout", amount, group, req.user, req.user.id(), r.s("id"), phone(req));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_code", request.s("code"));
        return ok("Your payout of " + Core.money(amount) + " to " + request.s("phone_number") + " is being processed.", data);
    }

    private static void chargeFee(Store store, Row group, double fee, Row user) {
        if (fee <= 0) return;
        Core.post(store, Core.account(store, "group", "group_id", group.id()), -fee, "withdrawal_fee", "Withdrawal fee", user, "wallet");
        Core.post(store, Core.account(store, "group-revenue", "group_id", group.id()), fee, "withdrawal_fee", "Withdrawal fee", user, "wallet");
    }

    /** What the member has asked to withdraw by mobile money and the gateway has not yet paid out. */
    private static double pending(Store store, Row group, Row user) {
        double sum = 0;
        for (Row p : store.where("mobile_money", p -> "pending".equals(p.s("status")) && "withdrawal".equals(p.s("kind"))
                && p.s("group_id").equals(group.s("id")) && p.s("user_id").equals(user.s("id"))))
            sum += p.d("amount") + p.d("fee");
        return sum;
    }

    // ---- Mobile money ----

    /** Records a mobile-money request; the gateway's callback completes it shortly after. */
    static Row mobileMoney(Store store, String gateway, String kind, double amount, Row group, Row user, Object receiverId,
                           String roundId, String phone) {
        return mobileMoney(store, gateway, kind, amount, group, user, receiverId, roundId, phone, null);
    }

    /** As above; a request naming a project (ProjectsApi) pays out of the project's account instead of the group's. */
    static Row mobileMoney(Store store, String gateway, String kind, double amount, Row group, Row user, Object receiverId,
                           String roundId, String phone, String projectId) {
        Row request = store.insert("mobile_money", new Row().with("gateway", gateway).with("kind", kind).with("amount", amount)
                .with("group_id", group.id()).with("user_id", user.id()).with("receiver_id", receiverId)
                .with("round_id", roundId).with("phone_number", phone).with("status", "pending").with("fee", 0.0)
                .with("project_id", projectId));
        request.put("code", (gateway.equals("MTN") ? "MTN" : "MP") + (700000 + request.id()));
        if (!kind.equals("deposit")) {
            Row account = moneyAccount(store, request);
            account.put("held_amount", account.d("held_amount") + amount);
        }
        Core.callBack(store, "mobile_money", request, r -> complete(store, r));
        return request;
    }

    /** The account a request's money moves on: its project's, when it names one, else its group's. */
    private static Row moneyAccount(Store store, Row request) {
        return request.get("project_id") != null ? Core.account(store, "project", "project_id", request.s("project_id"))
                : Core.account(store, "group", "group_id", request.get("group_id"));
    }

    /** The gateway's callback: the money moves, with a transaction carrying the request's code. */
    static void complete(Store store, Row request) {
        if (!"pending".equals(request.s("status"))) return;
        Row group = store.byId("groups", request.get("group_id"));
        Row account = moneyAccount(store, request);
        double amount = request.d("amount");
        Row tx;
        if (request.s("kind").equals("deposit")) {
            Row receiver = store.byId("users", request.get("receiver_id"));
            tx = Core.post(store, account, amount, "deposit_to_group_account", "Deposit by " + request.s("gateway")
                    + " from " + request.s("phone_number"), receiver, request.s("gateway"));
        } else {
            Row user = store.byId("users", request.get("user_id"));
            account.put("held_amount", account.d("held_amount") - amount);
            tx = request.get("project_id") != null
                    ? Core.post(store, account, -amount, "withdrawal_from_project_account", "Project withdrawal to " + request.s("phone_number"), user, request.s("gateway"))
                    : Core.post(store, account, -amount, "withdrawal_from_group_account", (request.s("kind").equals("payout")
                    ? "Round payout" : "Savings withdrawal") + " to " + request.s("phone_number"), user, request.s("gateway"));
            if (request.get("project_id") != null) tx.put("project_id", Integer.parseInt(request.s("project_id")));
            chargeFee(store, group, request.d("fee"), user);
            if (request.get("round_id") != null) {
                Row r = store.byId("rounds", request.get("round_id"));
                r.put("paid_out", r.d("paid_out") + amount);
            }
        }
        if (request.get("round_id") != null) tx.put("round_id", Integer.parseInt(request.s("round_id")));
        tx.put("code", request.s("code"));
        tx.put("gateway_code", request.s("code"));
        request.put("status", "completed");
    }

    // ---- Helpers ----

    private static String phone(Backend.Req req) {
        String phone = req.get("phone_number", req.user.s("phone_number"));
        return phone.startsWith("+") ? phone : "+" + phone;
    }

    private static double perDay(Row target) {
        return target.d("amount") / FREQUENCY_DAYS[FREQUENCIES.indexOf(target.s("type"))];
    }

    private static Map<String, Object> periods(double perDay) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < FREQUENCIES.size(); i++) out.put(FREQUENCIES.get(i), Core.money(perDay * FREQUENCY_DAYS[i]));
        return out;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
