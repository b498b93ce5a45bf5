// Backend stand-in: the data every area shares (users, groups and their members, accounts and the
// transactions that move money between them), kept in the Store with the JSON keys the app reads.
package com.evdabex.backend;

import com.evdabex.backend.Store.Row;

import java.util.List;
import java.util.UUID;

public class Core {
    /** Group roles by id: the champion creates the group, executives approve, members save. */
    public static final List<String> ROLES = List.of("champion", "member", "chairperson", "treasurer", "secretary");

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
        addMember(store, group, champion, "champion");
        account(store, "group", "group_id", group.id());
        account(store, "group-revenue", "group_id", group.id());
        return group;
    }

    public static Row addMember(Store store, Row group, Row user, String role) {
        return store.insert("members", new Row().with("group_id", group.id()).with("user_id", user.id())
                .with("given_name", user.s("given_name")).with("surname", user.s("surname"))
                .with("other_names", user.s("other_names")).with("role_name", role)
                .with("role_id", ROLES.indexOf(role) + 1).with("status", "active"));
    }

    public static Row member(Store store, Object groupId, Object userId) {
        return store.first("members", m -> m.s("group_id").equals(String.valueOf(groupId))
                && m.s("user_id").equals(String.valueOf(userId)));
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

    /** Adds money to (positive amount) or takes it from an account, with a transaction row for it. */
    public static Row post(Store store, Row account, double amount, String type, String description, Row byUser, String gateway) {
        account.put("account_balance", account.d("account_balance") + amount);
        Row tx = new Row().with("account_id", account.id()).with("amount", Math.abs(amount)).with("type", type)
                .with("direction", amount >= 0 ? "in" : "out").with("description", description)
                .with("status", "completed").with("payment_gateway", gateway)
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

    /** Moves money between two accounts; false when the source holds too little. */
    public static boolean transfer(Store store, Row from, Row to, double amount, String type, String description, Row byUser) {
        if (amount <= 0 || from.d("account_balance") - from.d("held_amount") < amount) return false;
        post(store, from, -amount, type, description, byUser, "wallet");
        post(store, to, amount, type, description, byUser, "wallet");
        return true;
    }
}
