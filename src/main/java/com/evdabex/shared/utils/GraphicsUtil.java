/*
 * Static view and display helpers: screen-coordinate hit tests and bounds, dp and text-size
 * scaling from system display metrics, animation cancelling, and a theme switch driven by a
 * private static field.
 */
package com.evdabex.shared.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.evdabex.R;

public class GraphicsUtil {
    public static final int THEME_WHITE = 1;
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_BLUE = 2;
    public static void enableVectorFromResource() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Offsets the view's drawing rect by its on-screen position. Rect.contains excludes the right
     * and bottom edges, so a 50x40 view at (100,200) contains (149,239) but not (150,200).
     */
    public static boolean isViewInBounds(View view, int posX, int posY){
        Rect screen = new Rect(); // Rect in screen coordinates
        int []absViewCoords = new int[2]; //used to store the view's absolute coordinates
        view.getDrawingRect(screen);
        view.getLocationOnScreen(absViewCoords);
        screen.offset(absViewCoords[0],absViewCoords[1]);
        if(screen.contains(posX, posY)){
            return true;
        }
        return false;
    }

    /**
     * Width and height are 0 before layout, which gives an empty rect at the view's position.
     */
    public static Rect locateView(View view){
        int []absViewCoords = new int[2]; //used to store the view's absolute coordinates
        view.getLocationOnScreen(absViewCoords);
        Rect rect = new Rect();
        rect.left = absViewCoords[0];
        rect.top = absViewCoords[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    public static Point getPosition(View view) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        return new Point(coordinates[0], coordinates[1]);
    }

    public static int dpToPixels(float dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // E.g. 16 dp at 480 dpi gives 16 × 3 = 48 pixels; the metrics come from system resources,
        // not from a specific activity.
        return Math.round(dp * (displayMetrics.densityDpi / 160f)); // 1 dp = dpi/160 pixels
    }

    public static float getTextSize(float size){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Not rounded: 14 at density 2.0 gives 28.0.
        return size * displayMetrics.density;
    }

    public static void cancelAllAnimations(View view){
        // Clearing the listener first keeps cancel() from calling back into the old listener.
        view.animate().setListener(null);
        view.animate().cancel();
        view.setAnimation(null);
    }

    public static void setBackground(@NonNull View view , @DrawableRes int id) {
        view.setBackgroundResource(id);
    }

    public static void setTheme(Activity activity){
        // sTheme is private and set only by its initializer, so here only the default branch
        // applies AppTheme. The WHITE and BLUE cases leave the theme as it is.
        switch (sTheme){
            case THEME_WHITE:
                break;
            case THEME_BLUE:
                break;
            default:
                activity.setTheme(R.style.AppTheme);
        }
    }

    private static int sTheme = THEME_DEFAULT;
}
