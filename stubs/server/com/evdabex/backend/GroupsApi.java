// Backend stand-in: the group calls (groups, members and roles, invitations, settings, places, membership fee).
//
// Tables: countries, counties, subcounties ({id, name, country_id / county_id}); settings (the
// global settings: name, description, category, number_format, global_value, child_constraint);
// group_settings ({group_id, setting_id, value}); settings_change_requests and
// settings_change_items (a group's requested setting changes, waiting for approval); rfas (a
// member's suspension, unsuspension, role change or termination, waiting for approval; keys as the
// app's RFAs model reads them, plus "action" and "target_role"); invitations.
// Requests are applied by applyMemberRequest / applySettingsChange once approved.
package com.evdabex.backend;

import static com.evdabex.backend.Backend.GROUPS;
import static com.evdabex.backend.Backend.fail;
import static com.evdabex.backend.Backend.ok;

import com.evdabex.backend.Store.Row;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupsApi {
    static void seed(Store store) {
        for (String country : List.of("Kenya", "Uganda", "Rwanda")) store.insert("countries", new Row().with("name", country));
        String[] counties = {"Baringo", "Bomet", "Bungoma", "Busia", "Elgeyo-Marakwet", "Embu", "Garissa", "Homa Bay",
                "Isiolo", "Kajiado", "Kakamega", "Kericho", "Kiambu", "Kilifi", "Kirinyaga", "Kisii", "Kisumu", "Kitui",
                "Kwale", "Laikipia", "Lamu", "Machakos", "Makueni", "Mandera", "Marsabit", "Meru", "Migori", "Mombasa",
                "Murang'a", "Nairobi", "Nakuru", "Nandi", "Narok", "Nyamira", "Nyandarua", "Nyeri", "Samburu", "Siaya",
                "Taita-Taveta", "Tana River", "Tharaka-Nithi", "Trans Nzoia", "Turkana", "Uasin Gishu", "Vihiga", "Wajir",
                "West Pokot"};
        for (String county : counties) store.insert("counties", new Row().with("name", county).with("country_id", 1));
        Map<String, List<String>> subCounties = Map.of(
                "Nairobi", List.of("Westlands", "Dagoretti North", "Langata", "Kibra", "Kasarani", "Embakasi East", "Starehe"),
                "Mombasa", List.of("Mvita", "Nyali", "Kisauni", "Likoni", "Changamwe", "Jomvu"),
                "Kisumu", List.of("Kisumu Central", "Kisumu East", "Kisumu West", "Seme", "Nyando"),
                "Kiambu", List.of("Thika Town", "Ruiru", "Juja", "Kiambu", "Limuru"));
        subCounties.forEach((county, names) -> {
            Row c = store.first("counties", r -> county.equals(r.s("name")));
            for (String name : names) store.insert("subcounties", new Row().with("name", name).with("county_id", c.id()));
        });

        setting(store, "membership", "max_number_of_members", "Maximum number of members", "number", "less_than", "100");
        setting(store, "membership", "min_months_of_membership_before_borrowing", "Minimum months of membership before borrowing", "number", "greater_than", "1");
        setting(store, "withdrawals", "max_percentage_of_savings_to_withdraw", "Maximum share of savings a member can withdraw", "percentage", "less_than", "0.5");
        setting(store, "withdrawals", "min_days_between_withdrawals", "Minimum days between withdrawals", "number", "greater_than", "7");
        setting(store, "loans", "max_loan_to_savings_ratio", "Maximum loan as a multiple of savings", "number", "less_than", "3");
        setting(store, "loans", "max_number_of_active_loans", "Maximum number of active loans per member", "number", "less_than", "2");
    }

    static void setting(Store store, String category, String name, String description, String format, String constraint, String globalValue) {
        store.insert("settings", new Row().with("type", "group").with("name", name).with("description", description)
                .with("category", category).with("number_format", format).with("global_value", globalValue)
                .with("child_constraint", constraint).with("updated_by", 1).with("is_archived", false).with("archived_at", ""));
    }

    static void register(Backend b) {
        Store store = b.store;

        // Places for a new group's location.
        b.on(GROUPS, "GET", "countries", req -> ok("Countries", store.all("countries")));
        b.on(GROUPS, "GET", "counties", req -> ok("Counties",
                store.where("counties", r -> r.s("country_id").equals(req.get("country_id", "")))));
        b.on(GROUPS, "GET", "subcounties", req -> ok("Sub-counties",
                store.where("subcounties", r -> r.s("county_id").equals(req.get("county_id", "")))));

        // Create a group: the caller becomes its champion.
        b.on(GROUPS, "POST", "groups", req -> {
            if (req.user == null) return fail("Unauthenticated.");
            String name = req.get("name", "").trim();
            if (name.isEmpty()) return fail("The name field is required.");
            if (store.first("groups", g -> name.equalsIgnoreCase(g.s("name"))) != null)
                return fail("A group named " + name + " already exists.");
            String fee = req.get("membership_fee", "0");
            try {
                if (Double.parseDouble(fee) < 0) return fail("The membership fee cannot be negative.");
            } catch (NumberFormatException e) {
                return fail("The membership fee must be a number.");
            }
            Row group = Core.newGroup(store, req.user, name);
            for (String key : List.of("description", "type", "country_id", "bank_name", "bank_branch", "bank_account_name",
                    "bank_account_no", "contact_email", "contact_address", "contact_phone_number", "physical_address"))
                if (req.get(key) != null) group.put(key, req.get(key));
            group.put("membership_fee", fee);
            return ok("Group created successfully.", group);
        });

        // A group's settings with its own values (the global ones: GET settings, in LoansApi).
        b.on(GROUPS, "GET", "groups/{id}/settings", req -> {
            Row group = store.byId("groups", req.get("id"));
            if (group == null) return fail("No such group.");
            return withMeta(ok("Group settings", categorySettings(store, req.get("category"), group)));
        });
        // Changed values become a settings-change request for the officials to approve.
        b.on(GROUPS, "PUT", "groups/{id}/settings", req -> {
            Row group = store.byId("groups", req.get("id"));
            Row me = req.user == null || group == null ? null : Core.member(store, group.id(), req.user.id());
            if (me == null) return fail("You are not a member of this group.");
            if (!Core.isOfficial(me)) return fail("Only group officials can change the group's settings.");
            List<Row> items = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : req.body.entrySet()) {
                if (!entry.getValue().isJsonObject()) continue;
                Row setting = store.byId("settings", entry.getValue().getAsJsonObject().get("setting_id").getAsString());
                if (setting == null) return fail("No such setting.");
                double value;
                try {
                    value = Double.parseDouble(entry.getValue().getAsJsonObject().get("value").getAsString());
                } catch (RuntimeException e) {
                    return fail(setting.s("description") + " must be a number.");
                }
                double global = setting.d("global_value");
                boolean percent = "percentage".equals(setting.s("number_format"));
                String bound = percent ? Math.round(global * 100) + "%" : setting.s("global_value");
                if ("greater_than".equals(setting.s("child_constraint")) && value < global)
                    return fail(setting.s("description") + " should be at least " + bound + ".");
                if ("less_than".equals(setting.s("child_constraint")) && value > global)
                    return fail(setting.s("description") + " should be at most " + bound + ".");
                items.removeIf(i -> i.s("setting_id").equals(setting.s("id")));
                items.add(settingChange(store, group, setting, String.valueOf(value)));
            }
            if (items.isEmpty()) return fail("No setting was changed.");
            return ok("Your settings changes have been submitted for approval.", settingsChangeRequest(store, group, req.user, items));
        });

        // A group's members; user_id narrows the list to one member.
        b.on(GROUPS, "GET", "groups/{id}/members", req -> {
            Row group = store.byId("groups", req.get("id"));
            if (group == null) return fail("No such group.");
            List<Row> members = store.where("members", m -> m.s("group_id").equals(group.s("id"))
                    && (req.get("user_id") == null || m.s("user_id").equals(req.get("user_id"))));
            if (members.isEmpty()) return fail("No members found.");
            return ok("Members", members);
        });

        // Managing a member: each action is a request, with its reason, for the officials to approve.
        for (String[] action : new String[][]{{"suspensions", "suspend", "suspension"}, {"unsuspensions", "unsuspend", "unsuspension"},
                {"delegations", "delegate", "role change"}, {"terminations", "terminate", "termination"},
                {"selfterminations", "exit", "exit from the group"}}) {
            b.on(GROUPS, "PATCH", "groups/{gid}/users/{uid}/" + action[0], req -> memberRequest(store, req, action[1], action[2]));
        }

        // Invitations to a group, and the list of a group's (or a phone number's) invitations.
        b.on(GROUPS, "POST", "invitations", req -> {
            // The same path with a code confirms an invitation by its code (InvitationDialogFragment).
            if (req.get("code") != null) return HomeApi.confirmCode(store, req);
            Row group = store.byId("groups", req.get("group_id"));
            Row me = req.user == null || group == null ? null : Core.member(store, group.id(), req.user.id());
            if (me == null) return fail("You are not a member of this group.");
            String name = req.get("invited_user_name", "").trim(), phone = req.get("invited_user_phone_number", "").trim();
            if (name.isEmpty() || phone.isEmpty()) return fail("The invitee's name and phone number are required.");
            if (!phone.matches("\\+\\d{11,12}")) return fail("The phone number " + phone + " is not valid.");
            Row user = store.first("users", u -> phone.equals(u.s("phone_number")));
            if (user != null && Core.member(store, group.id(), user.id()) != null) return fail(name + " is already a member of this group.");
            if (store.first("invitations", i -> i.s("group_id").equals(group.s("id")) && phone.equals(i.s("invited_user_phone_number"))
                    && "sent".equals(i.s("status"))) != null) return fail(name + " has already been invited to this group.");
            Row invitation = store.insert("invitations", new Row().with("group_id", group.id()).with("group_name", group.s("name"))
                    .with("invited_user_phone_number", phone).with("invited_user_name", name)
                    .with("inviter_name", Core.fullName(req.user)).with("invited_by", req.user.id())
                    .with("role_id", req.get("role_id", "4")).with("status", "sent"));
            invitation.put("code", String.valueOf(1000 + invitation.id())); // four characters, as the code entry has four boxes
            return ok("Invitation sent to " + name + ".", invitation);
        });
        b.on(GROUPS, "GET", "invitations", req -> {
            List<Row> list = store.where("invitations", i -> req.matches(i, "group_id") && req.matches(i, "invited_by")
                    && req.matches(i, "invited_user_phone_number") && req.matches(i, "status"));
            return list.isEmpty() ? fail("No invitations found.") : ok("Invitations", list);
        });

        // Membership fee from the wallet to the group's revenue account.
        b.on(GROUPS, "POST", "groupmembership/personal-to-group", req -> {
            Row group = store.byId("groups", req.get("group_id"));
            Row me = req.user == null || group == null ? null : Core.member(store, group.id(), req.user.id());
            if (me == null) return fail("You are not a member of this group.");
            if (Boolean.TRUE.equals(me.get("is_paid_membership_fee"))) return fail("You have already paid the membership fee.");
            double fee = group.d("membership_fee"), amount;
            try {
                amount = Double.parseDouble(req.get("amount", ""));
            } catch (NumberFormatException e) {
                return fail("The amount must be a number.");
            }
            if (amount != fee) return fail("The membership fee of " + group.s("name") + " is " + group.s("membership_fee") + ".");
            Row wallet = Core.account(store, "user", "user_id", req.user.id());
            if (!Core.transfer(store, wallet, Core.account(store, "group-revenue", "group_id", group.id()), amount,
                    "membership_fee", "Membership fee to " + group.s("name"), req.user))
                return fail("Your wallet balance is too low to pay the membership fee.");
            me.put("is_paid_membership_fee", true);
            return ok("Membership fee paid. Welcome to " + group.s("name") + ".", me);
        });
    }

    private static Map<String, Object> withMeta(Map<String, Object> answer) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("total", answer.get("data") instanceof List<?> list ? list.size() : 0);
        answer.put("meta", meta);
        return answer;
    }

    /**
     * The group settings of a category (all when null), with the group's own values. The global
     * settings table also holds other kinds (LoansApi's loan-product bounds, the app's latest
     * version): only those of type "group" are a group's settings.
     */
    private static List<Row> categorySettings(Store store, String category, Row group) {
        List<Row> out = new ArrayList<>();
        for (Row s : store.where("settings", s -> "group".equals(s.s("type")) && (category == null || category.equals(s.s("category"))))) {
            Row copy = new Row();
            copy.putAll(s);
            copy.put("group_value", groupValue(store, group.id(), s));
            out.add(copy);
        }
        return out;
    }

    /** A group's value of a setting: its own when set, else the global one. */
    public static String groupValue(Store store, Object groupId, Row setting) {
        Row own = store.first("group_settings", v -> v.s("group_id").equals(String.valueOf(groupId))
                && v.s("setting_id").equals(setting.s("id")));
        return own != null ? own.s("value") : setting.s("global_value");
    }

    /** A group's value of the setting with this name. */
    public static String settingValue(Store store, Object groupId, String name) {
        Row setting = store.first("settings", s -> name.equals(s.s("name")));
        return setting == null ? null : groupValue(store, groupId, setting);
    }

    /** One change of a settings-change request: the setting's new value, beside the group's value now. */
    static Row settingChange(Store store, Row group, Row setting, String value) {
        return new Row().with("setting_id", setting.id()).with("option_name", setting.s("name"))
                .with("option_description", setting.s("description"))
                .with("previous_value", groupValue(store, group.id(), setting)).with("value", value);
    }

    /** The user's request to make these changes (settingChange rows) to the group's settings, for the officials to approve. */
    static Row settingsChangeRequest(Store store, Row group, Row user, List<Row> changes) {
        Row request = store.insert("settings_change_requests", new Row().with("group_id", group.id())
                .with("user_id", user.id()).with("user_name", Core.fullName(user)).with("is_approved", false)
                .with("status", "pending").with("number_of_settings", changes.size()).with("number_of_approvals", 0)
                .with("number_of_declinations", 0).with("approvals", new ArrayList<>()).with("declinations", new ArrayList<>()));
        for (Row change : changes) store.insert("settings_change_items", change.with("request_id", request.id()));
        return request;
    }

    /** Applies an approved settings-change request: the group's values become the requested ones. */
    public static void applySettingsChange(Store store, Row request) {
        for (Row item : store.where("settings_change_items", i -> i.s("request_id").equals(request.s("id")))) {
            store.remove("group_settings", v -> v.s("group_id").equals(request.s("group_id")) && v.s("setting_id").equals(item.s("setting_id")));
            store.insert("group_settings", new Row().with("group_id", request.get("group_id"))
                    .with("setting_id", item.get("setting_id")).with("value", item.s("value")));
        }
        request.put("is_approved", true);
        request.put("status", "approved");
    }

    private static Object memberRequest(Store store, Backend.Req req, String action, String actionName) {
        Row group = store.byId("groups", req.get("gid"));
        Row me = req.user == null || group == null ? null : Core.member(store, group.id(), req.user.id());
        Row member = group == null ? null : Core.member(store, group.id(), req.get("uid"));
        if (me == null || member == null) return fail("No such member in this group.");
        String reason = req.get("reason", "").trim();
        if (reason.isEmpty()) return fail("Kindly give a reason.");
        boolean self = me == member;
        if (action.equals("exit") != self) return fail(self ? "You cannot do this to yourself." : "Only the member can exit the group.");
        if (!self && !Core.isOfficial(me)) return fail("Only group officials can manage members.");
        if (member.s("status").contains("terminated")) return fail("This member is no longer in the group.");
        String targetRole = action.equals("delegate") ? req.get("target_role") : null;
        if (action.equals("delegate")) {
            if (targetRole == null || !Core.ROLES.contains(targetRole.replace('_', ' ')))
                return fail("Unknown role " + targetRole + ".");
            targetRole = targetRole.replace('_', ' ');
            if (targetRole.equals(member.s("role_name"))) return fail(Core.fullName(rowOfUser(store, member)) + " is already a " + targetRole + ".");
            actionName = (Core.ROLES.indexOf(targetRole) < Core.ROLES.indexOf(member.s("role_name")) ? "promotion to " : "demotion to ") + targetRole;
        }
        if (action.equals("suspend") && !member.s("status").equals("active")) return fail("Only an active member can be suspended.");
        if (action.equals("unsuspend") && !member.s("status").equals("suspended")) return fail("This member is not suspended.");
        Row user = rowOfUser(store, member);
        Row rfa = ApprovalsApi.memberRequest(store, group, req.user, user, action, actionName, targetRole, reason);
        return ok("The " + actionName + " request for " + Core.fullName(user) + " has been sent for approval.", rfa);
    }

    private static Row rowOfUser(Store store, Row member) {
        return store.byId("users", member.get("user_id"));
    }

    /** Applies an approved member request (rfas row): the member's status or role changes. */
    public static void applyMemberRequest(Store store, Row rfa) {
        Row member = store.byId("members", rfa.get("group_user_id"));
        switch (rfa.s("action")) {
            case "suspend": member.put("status", "suspended"); break;
            case "unsuspend": member.put("status", "active"); break;
            case "terminate": case "exit": member.put("status", "terminated"); break;
            case "delegate":
                if (rfa.s("target_role").equals("group champion")) {
                    // The group has one champion: the current one becomes a member.
                    for (Row m : store.where("members", m -> m.s("group_id").equals(member.s("group_id"))
                            && "group champion".equals(m.s("role_name")))) setRole(m, "group member");
                }
                setRole(member, rfa.s("target_role"));
                break;
            default: throw new IllegalArgumentException("Unknown request " + rfa.s("action"));
        }
        rfa.put("is_approved", true);
        rfa.put("status", "approved");
    }

    private static void setRole(Row member, String role) {
        member.put("role_name", role);
        member.put("role_id", Core.ROLES.indexOf(role) + 1);
    }
}
