// Backend stand-in: the data every area shares (users, groups and their members, accounts and the
// transactions that move money between them), kept in the Store with the JSON keys the app reads.
package com.evdabex.backend;

import com.evdabex.backend.Store.Row;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class Core {
    /**
     * Group roles by id, as the app numbers and names them (invitations send role_id 2 for an
     * executive and 4 for a member; MembersFragment counts role ids 1 and 2 as executives;
     * MembersAdapter matches "group champion", "group executive", "group member"): the champion
     * creates the group, executives approve, members save. Id 3 is named by no app code.
     */
    public static final List<String> ROLES = List.of("group champion", "group executive", "group secretary", "group member");

    static void seed(Store store) {
        for (String role : ROLES) store.insert("roles", new Row().with("name", role).with("role_name", role));
    }

    public static Row newUser(Store store, String phone, String pin, String givenName, String surname) {
        Row user = store.insert("users", new Row().with("phone_number", phone).with("pin", pin)
                .with("given_name", givenName).with("surname", surname).with("other_names", ""));
        user.put("user_id", user.id());
        account(store, "user", "user_id", user.id());
        return user;
    }

    /** Signs the user in: a new token, which the app then sends as "Bearer <token>". */
    public static String signIn(Row user) {
        String token = UUID.randomUUID().toString();
        user.put("token", token);
        return token;
    }

    public static String fullName(Row user) {
        return (user.s("given_name") + " " + user.s("surname")).trim();
    }

    public static Row newGroup(Store store, Row champion, String name) {
        Row group = store.insert("groups", new Row().with("name", name).with("description", "")
                .with("type", "merry_go_round").with("status", "active").with("membership_fee", "0")
                .with("min_number_of_executives", "0").with("created_by", champion.id()));
        group.put("group_code", "G" + (1000 + group.id()));
        // Revenue sharing (EarningsApi): monthly; the first period runs from the start to the end of this month.
        group.put("revenue_distribution_frequency", "monthly");
        group.put("next_revenue_disbursement_start_date", group.s("created_at"));
        group.put("next_revenue_disbursement_date", java.time.YearMonth.now().atEndOfMonth().toString());
        addMember(store, group, champion, "champion").put("is_paid_membership_fee", true);
        account(store, "group", "group_id", group.id());
        account(store, "group-revenue", "group_id", group.id());
        return group;
    }

    /** Adds the user to the group with a role of ROLES ("member" stands for "group member"). */
    public static Row addMember(Store store, Row group, Row user, String role) {
        if (!ROLES.contains(role)) role = "group " + role;
        return store.insert("members", new Row().with("group_id", group.id()).with("user_id", user.id())
                .with("given_name", user.s("given_name")).with("surname", user.s("surname"))
                .with("other_names", user.s("other_names")).with("role_name", role)
                .with("role_id", ROLES.indexOf(role) + 1).with("status", "active").with("is_paid_membership_fee", false));
    }

    public static Row member(Store store, Object groupId, Object userId) {
        return store.first("members", m -> m.s("group_id").equals(String.valueOf(groupId))
                && m.s("user_id").equals(String.valueOf(userId)));
    }

    /** An official of the group: any role but "group member" (champions, executives, secretaries). */
    static boolean isOfficial(Row member) {
        return !member.s("role_name").contains("member");
    }

    /** Why the user may not act in the group (signed out, not a member, suspended), or null when they may. */
    static String notActiveMember(Store store, Row user, Row group) {
        if (user == null) return "Unauthenticated.";
        Row me = group == null ? null : member(store, group.id(), user.id());
        if (me == null || "terminated".equals(me.s("status"))) return "You are not a member of this group.";
        if (!"active".equals(me.s("status"))) return "You are suspended from " + group.s("name") + ".";
        return null;
    }

    /** The account of the given type that the owner key (user_id, group_id, ...) points at, made when missing. */
    public static Row account(Store store, String type, String ownerKey, Object ownerId) {
        Row account = store.first("accounts", a -> type.equals(a.s("type")) && String.valueOf(ownerId).equals(a.s(ownerKey)));
        if (account == null) {
            account = store.insert("accounts", new Row().with("type", type).with(ownerKey, ownerId)
                    .with("account_balance", 0.0).with("held_amount", 0.0));
        }
        return account;
    }

    /**
     * Adds money to (positive amount) or takes it from an account, with a transaction row for it;
     * its status is "success", the app's word for a completed transaction (TransactionsHolder).
     */
    public static Row post(Store store, Row account, double amount, String type, String description, Row byUser, String gateway) {
        account.put("account_balance", account.d("account_balance") + amount);
        Row tx = new Row().with("account_id", account.id()).with("amount", Math.abs(amount)).with("type", type)
                .with("direction", amount >= 0 ? "in" : "out").with("description", description)
                .with("status", "success").with("payment_gateway", gateway)
                .with("account_balance", account.d("account_balance"))
                .with("group_id", account.get("group_id"));
        if (byUser != null) {
            tx.with("user_id", byUser.id()).with("given_name", byUser.s("given_name"))
                    .with("surname", byUser.s("surname")).with("other_names", byUser.s("other_names"))
                    .with("created_by", byUser.id()).with("account_holder_name", fullName(byUser));
        }
        Row group = store.byId("groups", account.get("group_id"));
        if (group != null) tx.put("group_name", group.s("name"));
        store.insert("transactions", tx);
        tx.put("code", "TX" + (100000 + tx.id()));
        return tx;
    }

    /** What an account holds less what it holds back for payouts not yet made. */
    static double available(Row account) {
        return account.d("account_balance") - account.d("held_amount");
    }

    /** Moves money between two accounts; false when the source holds too little. */
    public static boolean transfer(Store store, Row from, Row to, double amount, String type, String description, Row byUser) {
        if (amount <= 0 || available(from) < amount) return false;
        post(store, from, -amount, type, description, byUser, "wallet");
        post(store, to, amount, type, description, byUser, "wallet");
        return true;
    }

    /**
     * An unread notification for the user, as the app's notifications list reads it; intent names the
     * page a tap opens (UserNotificationsAdapter: onGroupInvitation, onGroupDepositSuccessful, ...) and
     * resource_id the group it is about.
     */
    public static Row notify(Store store, Object userId, String type, String title, String message, String intent, Object resourceId) {
        return store.insert("notifications", new Row().with("user_id", userId).with("type", type).with("title", title)
                .with("message", message).with("intent", intent).with("resource_id", resourceId == null ? null : String.valueOf(resourceId))
                .with("status", "unread"));
    }

    // ---- Amounts ----

    /** An amount as the services write it in their messages and text fields: "250.00". */
    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** An amount the app sent, thousands separators allowed; 0 when it is missing or not a number. */
    static double amount(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- Mobile-money gateways ----

    /** How long a mobile-money gateway takes to call back, in milliseconds. */
    static final long CALLBACK_DELAY_MS = 300;

    private static final ScheduledExecutorService GATEWAY = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mobile-money-gateway");
        t.setDaemon(true);
        return t;
    });

    /**
     * The gateway's callback for a request (a row of the table): complete runs with it a moment
     * later, unless the store has been emptied since (a request of an earlier test is not called back).
     */
    static void callBack(Store store, String table, Row request, Consumer<Row> complete) {
        GATEWAY.schedule(() -> {
            synchronized (store) {
                if (store.all(table).stream().anyMatch(r -> r == request)) complete.accept(request);
            }
        }, CALLBACK_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
