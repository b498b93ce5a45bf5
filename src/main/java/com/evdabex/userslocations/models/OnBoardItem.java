/*
 * Read-only data for one onboarding page, where drawable is an int resource id. The class has only
 * getters, so an instance made with new keeps drawable 0 and null texts.
 */
package com.evdabex.userslocations.models;

/**
 * One onboarding page: an image resource with its title and description.
 */
public class OnBoardItem {

    private int drawable;
    private String title;
    private String description;

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
