/*
 * Drives the group projects tab and AddProjectActivity as champion and as a member. The first test
 * creates a project from the empty list, after the name check and the date-order check fail. The
 * second test edits a project and then deletes it. The third test shows who gets the create and
 * edit buttons, and that a project holding money cannot be deleted. After each change the test
 * checks both the backend store rows and the list, which reloads when the home activity is paused
 * and resumed.
 */
package com.evdabex.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdabex.R;
import com.evdabex.backend.Store.Row;
import com.evdabex.projects.activities.AddProjectActivity;
import com.evdabex.projects.fragments.GroupProjectsFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.time.LocalDate;

/** The group's projects: list, create, edit and delete (the creator's). */
public class GroupProjectsTest extends ProjectsTestBase {

    @Test
    public void createsTheFirstProjectFromTheEmptyList() {
        champion();
        View tab = page(openGroupTab("group champion", PROJECTS_TAB), GroupProjectsFragment.class);
        waitFor(tab, "No projects found.");
        // The button text includes its padding spaces, so it is matched exactly.
        clickText(tab, "   Create New Project  ");

        AddProjectActivity add = nextActivity(AddProjectActivity.class);
        // Pressing next with no name puts the error on the name field and creates nothing.
        click(add, R.id.nextBtn);
        assertEquals("Project name required", String.valueOf(((TextInputLayout) add.findViewById(R.id.nameTIL)).getError()));
        type(add, R.id.nameET, "Poultry house");
        type(add, R.id.descriptionET, "Build a poultry house");
        // The start date is two days ahead and the end date three months after it. They are first
        // entered into the wrong fields, so the end date comes before the start date.
        LocalDate start = LocalDate.now().plusDays(2), end = start.plusMonths(3);
        pickDate(add, R.id.endDateET, start);
        pickDate(add, R.id.startDateET, end);
        click(add, R.id.nextBtn);
        sweetAlert("The end date cannot be before the start date.", true);
        pickDate(add, R.id.endDateET, end);
        pickDate(add, R.id.startDateET, start);
        click(add, R.id.nextBtn);
        sweetAlert("The project Poultry house has been created.", true);
        assertTrue(add.isFinishing());
        // This is the only project, so the first row is the one just created.
        Row project = store.first("projects", p -> true);
        assertEquals(start.toString(), project.s("expected_start_date"));
        assertEquals(me.s("id"), project.s("created_by"));
        // A new project gets its own account with a balance of 0.
        assertEquals(0.0, projectAccount(project).d("account_balance"), 0);

        // Pausing and resuming the home activity makes the tab reload its list.
        homeController.pause().resume();
        waitFor(tab, "Poultry house");
        assertTrue(shows(tab, "Description: Build a poultry house"));
        assertTrue(shows(tab, "Edit Project"));
        assertTrue(shows(tab, "Create Project"));
        assertNull("no approval buttons on a project", withText(tab, "Approve"));
    }

    @Test
    public void theCreatorEditsThenDeletesAProject() {
        champion();
        project(me, "Water tank");
        View tab = page(openGroupTab("group champion", PROJECTS_TAB), GroupProjectsFragment.class);
        waitFor(tab, "Water tank");
        // project() sets the start date to 2030-01-10, shown here as 10-Jan-2030.
        assertTrue(shows(tab, "Expected Start Date: 10-Jan-2030"));

        clickText(tab, "Edit Project");
        sweetAlert("What would you like to do?", true);
        AddProjectActivity edit = nextActivity(AddProjectActivity.class);
        assertEquals("Water tank", ((android.widget.EditText) edit.findViewById(R.id.nameET)).getText().toString());
        type(edit, R.id.nameET, "Big water tank");
        click(edit, R.id.nextBtn);
        sweetAlert("The project Big water tank has been updated.", true);
        assertEquals("Big water tank", store.first("projects", p -> true).s("name"));
        // Only the name was changed; the end date is still the 2030-06-30 set by project().
        assertEquals("2030-06-30", store.first("projects", p -> true).s("expected_end_date"));

        homeController.pause().resume();
        waitFor(tab, "Big water tank");
        clickText(tab, "Edit Project");
        // Declining the first choice leads to the delete confirmation.
        sweetAlert("What would you like to do?", false);
        sweetAlert("Are you sure you want to delete this project?", true);
        sweetAlert("The project Big water tank has been deleted.", true);
        idleUntil("the row to go", () -> !shows(tab, "Big water tank"));
        assertTrue(store.all("projects").isEmpty());
    }

    @Test
    public void onlyOfficialsCreateOnlyTheCreatorEditsAndAFundedProjectStays() {
        champion();
        Row brian = member("+254712000002", "Brian", "Kamau");
        project(brian, "Brian's shop");
        Row funded = project(me, "Maize store");
        // The balance is put straight on the project's account row to make the project funded.
        projectAccount(funded).put("account_balance", 500.0);

        // A member sees the projects, neither a create button nor an edit button on others' projects.
        View tab = page(openGroupTab("group member", PROJECTS_TAB), GroupProjectsFragment.class);
        waitFor(tab, "Brian's shop");
        // A member sees no edit button on a project someone else created.
        assertNull(withText(row(tab, "Brian's shop"), "Edit Project"));
        assertFalse(shows(tab, "Create Project"));

        // The creator cannot delete a project that holds money.
        View mine = row(tab, "Maize store");
        // detailsBtn on the creator's own row opens the same choice as Edit Project.
        mine.findViewById(R.id.detailsBtn).performClick();
        idle();
        sweetAlert("What would you like to do?", false);
        sweetAlert("Are you sure you want to delete this project?", true);
        // The 500.0 balance is shown with two decimals, and both projects remain.
        sweetAlert("The project holds 500.00, so it cannot be deleted.", true);
        assertEquals(2, store.all("projects").size());
        assertTrue(shows(tab, "Maize store"));
    }
}
