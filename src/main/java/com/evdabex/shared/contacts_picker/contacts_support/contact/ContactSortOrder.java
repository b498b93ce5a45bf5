/*
 * Names the single ordering the picker's contact list supports.
 */
package com.evdabex.shared.contacts_picker.contacts_support.contact;

/**
 * Order of the picker's contact list. AUTOMATIC follows the address book's own sort key.
 */
public enum ContactSortOrder {
    AUTOMATIC
}
