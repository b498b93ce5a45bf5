// Backend stand-in: the personal wallet's mobile-money deposits and withdrawals.
//
// The wallet is the user's "user" account (Core): account_balance, and held_amount, the part held
// for withdrawals the gateway has not paid out yet (the app shows it as "Suspended"). Its lists
// (GET accounts, GET transactions) are SavingsApi's.
//
// A deposit or withdrawal is a request ("wallet_requests" rows: code, gateway M-PESA|MTN, kind
// deposit|withdrawal, amount, user_id, phone_number, status pending|completed|failed). The answer
// carries the request's code; a moment later the gateway calls back (complete(...)). On success the
// money moves with a transaction of that code (deposit_to_personal_account /
// withdrawal_from_personal_account), which the payment pages poll for (GET transactions?code=). The
// gateway declines an amount above its per-transaction limit: then no money moves, no transaction
// is recorded (the poll keeps answering "not complete", and the page ends on "Failure"), and a
// withdrawal's hold is released.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.util.LinkedHashMap;
import java.util.Map;

public class WalletApi {
    /** The most one mobile-money transaction may move; the gateway declines more. */
    public static final double GATEWAY_LIMIT = 150000;

    static void register(Backend b) {
        Store store = b.store;

        b.on(GROUPS, "POST", "savings/mpesa/user/deposit", req -> deposit(store, req, "M-PESA", "transaction_code"));
        b.on(GROUPS, "POST", "mtnmomo/user/deposit", req -> deposit(store, req, "MTN", "transactionCode"));
        b.on(GROUPS, "POST", "withdrawals/mpesa", req -> withdraw(store, req, "M-PESA",
                "Your withdrawal request has been received and is being processed."));
        b.on(GROUPS, "POST", "mtnmomo/user/withdrawal", req -> withdraw(store, req, "MTN",
                "Your transaction has been initiated, you will receive funds in your MTN account upon successful approval."));
    }

    private static Object deposit(Store store, Backend.Req req, String gateway, String codeKey) {
        if (req.user == null) return fail("Unauthenticated.");
        double amount = Core.amount(req.get("amount"));
        if (amount <= 0) return fail("Enter an amount above 0.");
        Row request = request(store, req, gateway, "deposit", amount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(codeKey, request.s("code"));
        return ok("A " + gateway + " request for " + Core.money(amount) + " has been sent to " + request.s("phone_number")
                + ". Enter your PIN on your phone to complete it.", data);
    }

    private static Object withdraw(Store store, Backend.Req req, String gateway, String message) {
        if (req.user == null) return fail("Unauthenticated.");
        double amount = Core.amount(req.get("amount"));
        if (amount <= 0) return fail("Enter an amount above 0.");
        Row wallet = Core.account(store, "user", "user_id", req.user.id());
        double available = Core.available(wallet);
        if (amount > available + 0.005) return fail("Your wallet balance (" + Core.money(available) + ") is too low.");
        wallet.put("held_amount", wallet.d("held_amount") + amount);
        Row request = request(store, req, gateway, "withdrawal", amount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_code", request.s("code"));
        return ok(message, data);
    }

    /** Records the request; the gateway calls back shortly after. */
    private static Row request(Store store, Backend.Req req, String gateway, String kind, double amount) {
        String phone = req.get("phone_number", req.user.s("phone_number"));
        Row request = store.insert("wallet_requests", new Row().with("gateway", gateway).with("kind", kind)
                .with("amount", amount).with("user_id", req.user.id()).with("phone_number", phone).with("status", "pending"));
        request.put("code", (gateway.equals("MTN") ? "MTNW" : "MPW") + (500000 + request.id()));
        Core.callBack(store, "wallet_requests", request, r -> complete(store, r));
        return request;
    }

    /** The gateway's callback: the money moves with a transaction of the request's code, or the request fails. */
    static void complete(Store store, Row request) {
        if (!"pending".equals(request.s("status"))) return;
        Row user = store.byId("users", request.get("user_id"));
        Row wallet = Core.account(store, "user", "user_id", user.id());
        double amount = request.d("amount");
        boolean deposit = request.s("kind").equals("deposit");
        if (!deposit) wallet.put("held_amount", wallet.d("held_amount") - amount);
        if (amount > GATEWAY_LIMIT) {
            request.put("status", "failed");
            return;
        }
        Row tx = deposit
                ? Core.post(store, wallet, amount, "deposit_to_personal_account", "Deposit by " + request.s("gateway")
                        + " from " + request.s("phone_number"), user, request.s("gateway"))
                : Core.post(store, wallet, -amount, "withdrawal_from_personal_account", "Withdrawal to "
                        + request.s("gateway") + " " + request.s("phone_number"), user, request.s("gateway"));
        tx.put("code", request.s("code"));
        tx.put("gateway_code", request.s("code"));
        request.put("status", "completed");
    }
}
