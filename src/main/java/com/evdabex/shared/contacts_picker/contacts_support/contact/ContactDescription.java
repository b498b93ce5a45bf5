/*
 * Names the only kind of description line the picker can show under a contact's name.
 */
package com.evdabex.shared.contacts_picker.contacts_support.contact;

/**
 * What the picker shows under a contact's name. ADDRESS shows the postal address of the type
 * passed as EXTRA_CONTACT_DESCRIPTION_TYPE (any address when none of that type exists), or the
 * phone number when the contact has no address.
 */
public enum ContactDescription {
    ADDRESS
}
