package com.evdabex.projects;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.backend.Core;
import com.evdabex.backend.ProjectsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.savings.SavingsTestBase;
import com.evdabex.userslocations.models.Profile;
import com.google.gson.Gson;

/** Amina, champion of Umoja (her profile carries her country, as sign-in gives it), and the group's projects. */
public abstract class ProjectsTestBase extends SavingsTestBase {
    static final int PROJECTS_TAB = 8, CHAT_TAB = 9;

    protected void champion() {
        championWithWallet(0);
        me.put("country_name", "Kenya");
        session().saveProfile(new Gson().fromJson(new Gson().toJson(me), Profile.class));
    }

    protected Row project(Row creator, String name) {
        return ProjectsApi.newProject(store, group, creator, name, "2030-01-10", "2030-06-30");
    }

    protected Row projectAccount(Row project) {
        return Core.account(store, "project", "project_id", project.id());
    }

    /** The list row (the RecyclerView's child) that holds this text. */
    protected static View row(View root, String text) {
        View v = withText(root, text);
        assertNotNull("a row showing " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
