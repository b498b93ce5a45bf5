/*
 * Read-only Gson model of a group member. It holds identity and personal details, employment,
 * income band, role and status in the group, and audit fields, mostly as strings. Setters exist
 * only for id, userId and givenName, so code can build a minimal member by hand while the rest
 * comes from JSON.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a member of a group: the user's details plus the role and status in the group.
 */
public class Member {

    @SerializedName("id")
    private String id;
    /**
     * An Integer, unlike the String id, so it is null when the key is missing, and unboxing that
     * null throws.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("given_name")
    private String givenName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("other_names")
    private String otherNames;
    @SerializedName("gender")
    private String gender;
    /**
     * A raw date string; nothing here parses or validates it.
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
    /**
     * Stored as the JSON gives it; no range is parsed out of it.
     */
    @SerializedName("monthly_income_range")
    private String monthlyIncomeRange;
    /**
     * Role name and role id are separate strings, and nothing here keeps them consistent.
     */
    @SerializedName("role_name")
    private String role;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("status")
    private String status;
    @SerializedName("avatar_url")
    private String avatar_url;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public Integer getUserId() {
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

    public String getRole() {
        return role;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }
}
