/*
 * Holds one user's details as Gson reads them from the server's snake_case keys; every field is
 * read-only after parsing, and a key missing from the reply leaves its field null.
 */
package com.evdabex.shared.connection;

import com.google.gson.annotations.SerializedName;

public class DataSpecificUser {

    @SerializedName("given_name")
    private String givenName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("other_names")
    private String otherNames;
    @SerializedName("gender")
    private String gender;
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * The JSON key is national_id_number; the Java field and its getter use the shorter name.
     */
    @SerializedName("national_id_number")
    private String nationalId;
    @SerializedName("occupation")
    private String occupation;
    @SerializedName("image_url")
    private String imageUrl;

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public String getOtherNames() {
        return otherNames;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
