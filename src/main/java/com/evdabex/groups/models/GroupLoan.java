/*
 * Read-only Gson model of one loan row with group name, a person's names, loan details and dates.
 * No setters exist, so every value comes from JSON, and a key the JSON lacks leaves its field
 * null.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class GroupLoan {

    @SerializedName("group_name")
    private String groupName;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("loan_name")
    private String loanName;
    @SerializedName("description")
    private String description;
    /**
     * Due and created dates are raw strings; callers parse or display them as they are.
     */
    @SerializedName("due_date")
    private String dueDate;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The amount is a string, so any sum or comparison needs a parse first.
     */
    @SerializedName("total_amount")
    private String totalAmount;

    public String getGroupName() {
        return groupName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
