/*
 * Contract for a named list item whose checked flag can be read and set.
 */
package com.evdabex.shared.interfaces;

/**
 * An item with a name that can be checked in a list.
 */
public interface Checkable {

    boolean isChecked();

    String getName();

    void setChecked(boolean checked);
}
