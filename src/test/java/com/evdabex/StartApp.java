/*
 * Launches the app's first screen under Robolectric with native graphics, prints the test
 * backend's two base URLs, the screen's class and its visible texts, then renders the root view
 * into a PNG under target. The measure and layout step runs only when the root has never been laid
 * out, so the bitmap gets a real width.
 */
package com.evdabex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the backend stand-in, launches the launcher activity under
 * Robolectric, prints the first screen's visible texts and writes it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + backend.baseUrl("accounts") + " and " + backend.baseUrl("groups"));
        Activity screen = launchApp();
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        View root = root(screen);
        for (String text : visibleTexts(root)) System.out.println("  " + text);

        // An unlaid root reports width 0, and Bitmap.createBitmap throws for a zero size, so the
        // root is first measured at exactly 1080 by 1920 and laid out from the origin.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }
}
