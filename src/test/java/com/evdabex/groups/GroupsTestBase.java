/*
 * Gives group-screen tests a signed-in champion, optionally with a new group set as the one being
 * viewed, plus extra members and a Group model of that group.
 */
package com.evdabex.groups;

import com.evdabex.AppTestBase;
import com.evdabex.backend.Core;
import com.evdabex.backend.Store;
import com.evdabex.groups.models.Group;
import com.google.gson.Gson;

/** Helpers for the group screens: a champion with a group, and the group's members. */
public abstract class GroupsTestBase extends AppTestBase {

    /** Signs in a Kenyan user (the profile carries the country) who champions a group of this name (none when null). */
    protected void championOf(String groupName) {
        me = signedInUser("+254712345678", "1234", "Amina", "Otieno");
        profileWithCountry();
        // With null, group is left as it was and the session is not pointed at any group.
        if (groupName != null) {
            group = Core.newGroup(store, me, groupName);
            session().setGroupCurrentlyBeingViewed_ID(group.s("id"));
            session().setGroupCurrentlyBeingViewed_NAME(groupName);
        }
    }

    protected Store.Row newMember(String phone, String givenName, String role) {
        // Only phone, given name and role differ between members made here.
        Store.Row user = Core.newUser(store, phone, "1111", givenName, "Wanjiru");
        Core.addMember(store, group, user, role);
        return user;
    }

    protected Group groupModel() {
        // Copies the store row through JSON, so Group gets the fields whose names match; the rest
        // stay at their defaults.
        return new Gson().fromJson(new Gson().toJson(group), Group.class);
    }
}
