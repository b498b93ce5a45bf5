/*
 * Immutable value object for one address-book contact, handed to the picker as a ContactElement.
 * Every field is set once in the constructor and is only read afterwards, through the getters.
 */
package com.evdabex.shared.contacts_picker.contacts_support.contact;

import com.evdabex.shared.contacts_picker.contacts_support.ContactElement;

/**
 * One contact from the phone's address book, with its first phone number and the description
 * line the picker shows under the name.
 */
public class Contact implements ContactElement {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String displayName;
    private final String phone;
    private final String description;
    private final String photoUri;

    public Contact(long id, String displayName, String phone, String description, String photoUri) {
        this.id = id;
        // Null name, phone and description are stored as empty strings, so their getters never
        // return null. The photo URI alone is kept exactly as passed and may be null.
        this.displayName = displayName == null ? "" : displayName;
        this.phone = phone == null ? "" : phone;
        this.description = description == null ? "" : description;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
