/*
 * Gives the project tests a champion with an empty wallet and a profile with a country, a project
 * with fixed dates from 2030-01-10 to 2030-06-30, and a lookup of a project's account.
 */
package com.evdabex.projects;

import com.evdabex.backend.Core;
import com.evdabex.backend.ProjectsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.savings.SavingsTestBase;

/** Amina, champion of Umoja (her profile carries her country, as sign-in gives it), and the group's projects. */
public abstract class ProjectsTestBase extends SavingsTestBase {
    /**
     * Tab positions on the group home screen.
     */
    static final int PROJECTS_TAB = 8, CHAT_TAB = 9;

    protected void champion() {
        championWithWallet(0);
        profileWithCountry();
    }

    protected Row project(Row creator, String name) {
        return ProjectsApi.newProject(store, group, creator, name, "2030-01-10", "2030-06-30");
    }

    protected Row projectAccount(Row project) {
        // Finds the account of type "project" whose project_id is the project's id.
        return Core.account(store, "project", "project_id", project.id());
    }
}
