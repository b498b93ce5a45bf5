/*
 * Lets picker results be handled alike by name and phone; Serializable so they can be carried in
 * an Intent extra.
 */
package com.evdabex.shared.contacts_picker.contacts_support;

import java.io.Serializable;

/**
 * An entry the contact picker can return: a single contact or a contact group.
 */
public interface ContactElement extends Serializable {

    String getDisplayName();

    /**
     * The phone number to reach this entry on; empty when it has none.
     */
    String getPhone();
}
