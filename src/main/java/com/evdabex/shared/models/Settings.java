/*
 * Holds a named settings entry whose checked flag starts false and is read and changed only
 * through the Checkable interface methods.
 */
package com.evdabex.shared.models;

import com.evdabex.shared.interfaces.Checkable;

/**
 * This models represents settings
 */

public class Settings implements Checkable {
    String name;
    boolean isChecked = false;

    public Settings(String name){
        this.name = name;
    }
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setChecked(boolean b) {
        isChecked = b;
    }
}
