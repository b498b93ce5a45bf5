/*
 * Address-book group exposed to the picker as a ContactElement. Its id and name are fixed at
 * construction, while its member list starts empty and grows only through addContact.
 */
package com.evdabex.shared.contacts_picker.contacts_support.group;

import com.evdabex.shared.contacts_picker.contacts_support.ContactElement;
import com.evdabex.shared.contacts_picker.contacts_support.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact group from the phone's address book with the contacts that belong to it.
 */
public class Group implements ContactElement {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String displayName;
    private final ArrayList<Contact> contacts = new ArrayList<>();

    public Group(long id, String displayName) {
        this.id = id;
        // A null name is stored as an empty string, so getDisplayName never returns null.
        this.displayName = displayName == null ? "" : displayName;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * A group has no number of its own.
     */
    @Override
    public String getPhone() {
        return "";
    }

    public List<Contact> getContacts() {
        // Returns the group's own list rather than a copy, so changes made by callers show up in
        // the group.
        return contacts;
    }

    public void addContact(Contact contact) {
        contacts.add(contact);
    }
}
