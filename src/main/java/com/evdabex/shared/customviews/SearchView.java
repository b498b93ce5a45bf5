/*
 * Thin subclass that adds no behaviour. Each constructor passes its arguments straight to the
 * AppCompat widget, so inflation from XML works with or without a style attribute.
 */
package com.evdabex.shared.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box placed above the app's lists (id searchView). It is the AppCompat search
 * widget, declared in the project's own package so layouts can refer to it by this name.
 */
public class SearchView extends androidx.appcompat.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
