/*
 * Shows one group's sections as swipeable tabs. open stores the group in a static field and writes
 * its id, name and lowercased role to the session before starting the activity. onCreate closes if
 * no group was stored. Otherwise it builds every section fragment once into two parallel lists. A
 * FragmentPagerAdapter serves those fragments by position, with the matching titles shown by the
 * TabLayout.
 */
package com.evdabex.groups.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdabex.R;
import com.evdabex.cycles.fragements.GroupCylesFragment;
import com.evdabex.groups.fragments.EarningsFragment;
import com.evdabex.groups.fragments.GroupApprovalsMenuPageFragment;
import com.evdabex.groups.fragments.GroupInvitationsFragment;
import com.evdabex.groups.fragments.GroupLoanProductsFragment;
import com.evdabex.groups.fragments.GroupLoansMainFragment;
import com.evdabex.groups.fragments.GroupSavingsMainFragment;
import com.evdabex.groups.fragments.MembersFragment;
import com.evdabex.messaging.ChatsBOXFragment;
import com.evdabex.projects.fragments.GroupProjectsFragment;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.utils.Constants;
import com.evdabex.userslocations.models.Profile;
import com.evdabex.shared.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's home: the group's sections as tabs.
 */
public class GroupHomeActivity extends BaseActivity {
    /**
     * Written by open and read in onCreate. It is also passed to the loan products and projects
     * sections.
     */
    public static Group selectedGroup;

    /**
     * Each section sits at the same index in tabs and titles. addTab keeps the two lists aligned,
     * and insertion order is tab order.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public static void open(Context context, Group group) {
        selectedGroup = group;
        SessionManager session = SessionManager.session();
        // The session values are written before the activity starts, so anything that reads the
        // group being viewed from the session sees this group.
        session.setGroupCurrentlyBeingViewed_ID(group.getId());
        session.setGroupCurrentlyBeingViewed_NAME(group.getName());
        // A role of "Admin" is stored as "admin". With no role name, the session keeps whatever
        // role it held before.
        if (group.getRoleName() != null) session.setCurrentGroupMember_Role(group.getRoleName().toLowerCase());
        context.startActivity(new Intent(context, GroupHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedGroup == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_group_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just set as the action bar, which is why getSupportActionBar is called
        // here without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(selectedGroup.getName());

        addTab("Savings", GroupSavingsMainFragment.getInstance());
        addTab("Loans", GroupLoansMainFragment.getInstance());
        addTab("Loan products", GroupLoanProductsFragment.getInstance(selectedGroup));
        addTab("Earnings", EarningsFragment.getInstance());
        addTab("Members", MembersFragment.getInstance());
        addTab("Approvals", GroupApprovalsMenuPageFragment.getInstance());
        addTab("Invitations", GroupInvitationsFragment.getInstance());
        addTab("Cycles", GroupCylesFragment.getInstance());
        addTab("Projects", GroupProjectsFragment.getInstance(selectedGroup));
        addTab("Chat", ChatsBOXFragment.getInstance());

        ViewPager pager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
        // Neighbouring pages the pager keeps are held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instance made in onCreate. The adapter asks for it only when the
                // fragment manager has no fragment for that position yet.
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Creates one tab per page from getPageTitle and keeps tab and page selection in step.
        tabLayout.setupWithViewPager(pager);
    }

    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        tabs.add(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the group screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.exit_group) {
            // My own profile in the group, which offers to exit once I hold no savings and owe no loans.
            Profile me = SessionManager.session().getProfile();
            SharedActivity.open(this, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.SELF_TERMINATION,
                    String.valueOf(me.getUserId()), me.getGivenName() + " " + me.getSurname());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
