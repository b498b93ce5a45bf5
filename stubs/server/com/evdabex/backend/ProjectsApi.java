// Backend stand-in: group projects and group chat.
//
// Projects ("projects": group_id, name, description, expected/actual start and end dates, status,
// created_by) each have a "project" account (project_id; its target is the account's "target").
// Officials (roles other than "group member") create projects, move group savings into them and pay
// them out by mobile money (a request that the gateway's callback completes, as in SavingsApi); the
// creator edits or deletes one. A project's members are its group's members.
//
// Chat ("messages": group_id, sender_id, message) is read and written by the group's members.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectsApi {
    static void register(Backend b) {
        Store store = b.store;

        // ---- Projects ----

        b.on(GROUPS, "GET", "projects", req -> {
            List<Row> list = store.where("projects", p -> req.get("group_id") == null || req.get("group_id").equals(p.s("group_id")));
            return list.isEmpty() ? fail("No projects found.") : ok("Projects", list);
        });
        b.on(GROUPS, "POST", "projects", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            String refused = official(store, req, group);
            if (refused != null) return fail(refused);
            String invalid = invalid(req);
            if (invalid != null) return fail(invalid);
            Row project = store.insert("projects", new Row().with("group_id", group.id()).with("status", "pending")
                    .with("actual_start_date", null).with("actual_end_date", null).with("created_by", req.user.id()));
            details(project, req);
            Core.account(store, "project", "project_id", project.id()).put("target", 0.0);
            return ok("The project " + project.s("name") + " has been created.", project);
        });
        b.on(GROUPS, "PATCH", "projects/{id}", req -> {
            Row project = store.byId("projects", req.get("id"));
            String refused = creator(req, project);
            if (refused != null) return fail(refused);
            String invalid = invalid(req);
            if (invalid != null) return fail(invalid);
            details(project, req);
            project.put("updated_at", Store.now());
            return ok("The project " + project.s("name") + " has been updated.", project);
        });
        b.on(GROUPS, "DELETE", "projects/{id}", req -> {
            Row project = store.byId("projects", req.get("id"));
            String refused = creator(req, project);
            if (refused != null) return fail(refused);
            Row account = Core.account(store, "project", "project_id", project.id());
            if (account.d("account_balance") > 0)
                return fail("The project holds " + Core.money(account.d("account_balance")) + ", so it cannot be deleted.");
            store.remove("projects", p -> p == project);
            return ok("The project " + project.s("name") + " has been deleted.", project);
        });
        // A project's members: the members of its group.
        b.on(GROUPS, "GET", "projects/{id}/members", req -> {
            Row project = store.byId("projects", req.get("id"));
            if (project == null) return fail("No such project.");
            List<Row> members = store.where("members", m -> m.s("group_id").equals(project.s("group_id")));
            return members.isEmpty() ? fail("No members found.") : ok("Members", members);
        });

        // From the group's savings into one of its projects.
        b.on(GROUPS, "POST", "savings/group-to-project", req -> {
            Row project = store.byId("projects", req.get("project_id"));
            if (project == null || !project.s("group_id").equals(req.get("group_id"))) return fail("No such project in this group.");
            Row group = store.byId("groups", project.get("group_id"));
            String refused = official(store, req, group);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount"));
            if (amount <= 0) return fail("Enter an amount above 0.");
            Row from = Core.account(store, "group", "group_id", group.id());
            double available = Core.available(from);
            if (available < amount) return fail("The group's savings (" + Core.money(available) + ") are too low.");
            String what = "Group savings to project " + project.s("name");
            Row out = Core.post(store, from, -amount, "group_to_project_transfer", what, null, "wallet");
            out.with("project_id", project.id()).with("created_by", req.user.id());
            Row in = Core.post(store, Core.account(store, "project", "project_id", project.id()), amount, "group_to_project_transfer", what, req.user, "wallet");
            in.put("project_id", project.id());
            return ok("You have moved " + Core.money(amount) + " from the group's savings into " + project.s("name") + ".", in);
        });

        // From a project to mobile money; the gateway's callback completes it.
        b.on(GROUPS, "POST", "withdrawals/mpesa/projects", req -> {
            Row project = store.byId("projects", req.get("project_id"));
            if (project == null) return fail("No such project.");
            Row group = store.byId("groups", project.get("group_id"));
            String refused = official(store, req, group);
            if (refused != null) return fail(refused);
            double amount = Core.amount(req.get("amount"));
            Row account = Core.account(store, "project", "project_id", project.id());
            double available = Core.available(account);
            if (amount <= 0 || amount > available + 0.005) return fail("You can withdraw up to " + Core.money(available) + " from this project.");
            String phone = req.get("phone_number", "");
            if (phone.isEmpty()) return fail("Enter the mobile number to withdraw to.");
            Row request = SavingsApi.mobileMoney(store, "M-PESA", "project", amount, group, req.user, req.user.id(), null,
                    phone.startsWith("+") ? phone : "+" + phone, project.s("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("transaction_code", request.s("code"));
            return ok("Your withdrawal of " + Core.money(amount) + " to " + request.s("phone_number") + " is being processed.", data);
        });

        // ---- Chat ----

        // The group's messages, oldest first, with their senders' names.
        b.on(GROUPS, "GET", "messages", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            if (req.user == null || group == null || Core.member(store, group.id(), req.user.id()) == null)
                return fail("You are not a member of this group.");
            List<Row> out = new ArrayList<>();
            for (Row m : store.where("messages", m -> m.s("group_id").equals(group.s("id")))) {
                Row sender = store.byId("users", m.get("sender_id"));
                Row copy = new Row();
                copy.putAll(m);
                copy.with("is_message", true).with("sender_given_name", sender.s("given_name"))
                        .with("sender_surname", sender.s("surname")).with("sender_other_names", sender.s("other_names"));
                out.add(copy);
            }
            return out.isEmpty() ? fail("No messages yet.") : ok("Messages", out);
        });
        b.on(GROUPS, "POST", "messages", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            Row me = group == null || req.user == null ? null : Core.member(store, group.id(), req.user.id());
            if (me == null || "terminated".equals(me.s("status"))) return fail("You are not a member of this group.");
            String message = req.get("message", "").trim();
            if (message.isEmpty()) return fail("Write a message.");
            return ok("Message sent.", newMessage(store, group, req.user, message));
        });
    }

    /** A project of the group, as an official creates it. */
    public static Row newProject(Store store, Row group, Row creator, String name, String start, String end) {
        Row project = store.insert("projects", new Row().with("group_id", group.id()).with("name", name)
                .with("description", "About " + name).with("expected_start_date", start).with("expected_end_date", end)
                .with("actual_start_date", null).with("actual_end_date", null).with("status", "pending")
                .with("created_by", creator.id()));
        Core.account(store, "project", "project_id", project.id()).put("target", 0.0);
        return project;
    }

    /** A message the user sends to the group's chat. */
    public static Row newMessage(Store store, Row group, Row sender, String message) {
        return store.insert("messages", new Row().with("group_id", group.id()).with("sender_id", sender.id())
                .with("message", message).with("created_by", sender.id()).with("updated_by", sender.id()));
    }

    /** Why the signed-in user may not manage the group's projects, or null when they may. */
    private static String official(Store store, Backend.Req req, Row group) {
        if (req.user == null) return "Unauthenticated.";
        Row me = group == null ? null : Core.member(store, group.id(), req.user.id());
        if (me == null || !"active".equals(me.s("status"))) return "You are not an active member of this group.";
        if (!Core.isOfficial(me)) return "Only group officials can manage projects.";
        return null;
    }

    private static String creator(Backend.Req req, Row project) {
        if (req.user == null) return "Unauthenticated.";
        if (project == null) return "No such project.";
        return project.s("created_by").equals(req.user.s("id")) ? null : "Only the project's creator can change it.";
    }

    /** What is wrong with the project's details in the request, or null. */
    private static String invalid(Backend.Req req) {
        if (req.get("name", "").trim().isEmpty()) return "Enter the project's name.";
        try {
            LocalDate start = LocalDate.parse(req.get("expected_start_date", ""));
            LocalDate end = LocalDate.parse(req.get("expected_end_date", ""));
            if (end.isBefore(start)) return "The end date cannot be before the start date.";
        } catch (DateTimeParseException e) {
            return "Choose the project's start and end dates.";
        }
        return null;
    }

    private static void details(Row project, Backend.Req req) {
        for (String key : List.of("name", "description", "expected_start_date", "expected_end_date"))
            project.put(key, req.get(key, "").trim());
    }
}
