/*
 * Mutable holder for one contact's name, number and numeric id, filled through setters.
 */
package com.evdabex.shared.sharing_to_contacts.contacts;

/**
 * A phone contact read from the device.
 */
public class ContactDTO {

    /**
     * Name and number stay null until their setters are called.
     */
    private String name;
    private String number;
    private int contactID;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setContactID(int contactID) {
        this.contactID = contactID;
    }
}
