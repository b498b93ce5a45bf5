/*
 * Names the one picture shape the picker's rows support.
 */
package com.evdabex.shared.contacts_picker.contacts_support.picture;

/**
 * Shape of the contact picture in the picker's rows. ROUND shows it cut to a circle.
 */
public enum ContactPictureType {
    ROUND
}
