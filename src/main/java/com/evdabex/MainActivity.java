package com.evdabex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppController;

/**
 * The home screen.
 */
public class MainActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppController.mainActivityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.mainActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.mainActivityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppController.mainActivityStopped();
    }
}
