/*
 * A plain value holder: the three values are set once in the constructor and only read after that,
 * with no JSON mapping.
 */
package com.evdabex.groups.models;

/**
 * A dashboard tile built in the app: an icon resource, a title and a value.
 */
public class Dashboard {

    private int icon;
    private String title;
    private String value;

    public Dashboard(int icon, String title, String value) {
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
