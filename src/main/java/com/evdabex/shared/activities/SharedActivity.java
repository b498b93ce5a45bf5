package com.evdabex.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.groups.models.Group;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.shared.utils.Constants;

/**
 * One activity for the app's many pages: open(...) names the page and the data it shows, and the
 * activity puts that page's fragment under a toolbar.
 */
public class SharedActivity extends BaseActivity {
    /** The SharedActivity on screen and its page; dialogs and holders of the page read them. */
    public static Context context;
    public static Constants.Page page;
    public static TextView toolBarCustomTitle;

    private static Group group;
    private static ProjectModel project;
    private static CycleRoundModel cycleRound;
    private static Boolean isSavingForMyself;
    private static String idOfMemberToSaveFor;
    private static Constants.Action action;
    private static String userId, userName;

    private Constants.Page myPage;
    private TextView myTitle;

    public static void open(Context ctx, Constants.Page page_) {
        page = page_;
        ctx.startActivity(new Intent(ctx, SharedActivity.class));
    }

    public static void open(Context ctx, Constants.Page page_, Group group_) {
        group = group_;
        open(ctx, page_);
    }

    public static void open(Context ctx, Constants.Page page_, ProjectModel project_) {
        project = project_;
        open(ctx, page_);
    }

    public static void open(Context ctx, Constants.Page page_, CycleRoundModel cycleRound_) {
        cycleRound = cycleRound_;
        open(ctx, page_);
    }

    public static void open(Context ctx, Constants.Page page_, Boolean isSavingForMyself_, String idOfMemberToSaveFor_) {
        isSavingForMyself = isSavingForMyself_;
        idOfMemberToSaveFor = idOfMemberToSaveFor_;
        open(ctx, page_);
    }

    public static void open(Context ctx, Constants.Page page_, Constants.Action action_, String userId_, String userName_) {
        action = action_;
        userId = userId_;
        userName = userName_;
        open(ctx, page_);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        myPage = page;
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolBarCustomTitle = myTitle = findViewById(R.id.toolbar_custom_title);

        Fragment fragment = null;
        String title = "";
        switch (myPage) {
            default:
                break;
        }
        if (fragment == null) {
            finish();
            return;
        }
        toolBarCustomTitle.setText(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a page opened on top, this one is the page on screen again.
        context = this;
        page = myPage;
        toolBarCustomTitle = myTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
