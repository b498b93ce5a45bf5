/*
 * Mirrors the user record field by field. Gson writes and reads the fields directly through their
 * SerializedName keys and ignores the getters and setters. The test base builds a Profile by
 * turning a store row into JSON and reading it back. The setters only assign, with no checks. A
 * key missing from the JSON leaves its String field null and userId 0.
 */
package com.evdabex.userslocations.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the signed-in user; the session stores it whole as JSON, so it keeps a no-arg
 * constructor. Keys match the ones the app sends on signup (date_of_birth, national_id_number).
 */
public class Profile {

    /**
     * Holds whatever Gson can read as an int from user_id. An absent key leaves 0, which getUserId
     * returns like any other id.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("given_name")
    private String givenName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("other_names")
    private String otherNames;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("gender")
    private String gender;
    /**
     * The Java name differs from the key. Renaming the field is harmless, but changing the
     * SerializedName makes profiles already stored as JSON read back with dob null.
     */
    @SerializedName("date_of_birth")
    private String dob;
    @SerializedName("national_id_number")
    private String nationalId;
    @SerializedName("passport_number")
    private String passportNumber;
    @SerializedName("occupation")
    private String occupation;
    @SerializedName("name_of_employer")
    private String nameOfEmployer;
    @SerializedName("employment_status")
    private String employmentStatus;
    /**
     * Kept as the server's text; no range is parsed or checked here.
     */
    @SerializedName("monthly_income_range")
    private String monthlyIncomeRange;
    @SerializedName("language_id")
    private String languageId;
    @SerializedName("password")
    private String password;
    /**
     * Filled only from the JSON key country_name, since the class has no setter for it. That is
     * why the test base puts that key on the row before saving the profile again.
     */
    @SerializedName("country_name")
    private String countryName;

    public Profile() {
    }

    public int getUserId() {
        return userId;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public String getOtherNames() {
        return otherNames;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getNameOfEmployer() {
        return nameOfEmployer;
    }

    public String getMonthlyIncomeRange() {
        return monthlyIncomeRange;
    }

    public String getPassword() {
        return password;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Each setter assigns its value as given, with no checks, and changes only this object.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setOtherNames(String otherNames) {
        this.otherNames = otherNames;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setNameOfEmployer(String nameOfEmployer) {
        this.nameOfEmployer = nameOfEmployer;
    }

    public void setEmploymentStatus(String employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    public void setMonthlyIncomeRange(String monthlyIncomeRange) {
        this.monthlyIncomeRange = monthlyIncomeRange;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }
}
