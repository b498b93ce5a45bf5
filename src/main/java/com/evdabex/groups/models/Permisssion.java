/*
 * Adds no state or behaviour; the constructor passes the name straight to Settings.
 */
package com.evdabex.groups.models;

import com.evdabex.shared.models.Settings;

/**
 * A checkable group permission; it is a Settings item under the name the group pages use.
 */
public class Permisssion extends Settings {

    public Permisssion(String name) {
        super(name);
    }
}
