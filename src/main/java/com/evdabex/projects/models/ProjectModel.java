/*
 * Holds one project as Gson reads it from the server, with each field named by its JSON key. All
 * dates stay strings as sent; AddProjectActivity keeps the expected start and end in yyyy-MM-dd
 * form and sends them back that way. Every field has only a getter except status, which can be
 * changed after parsing.
 */
package com.evdabex.projects.models;

import com.google.gson.annotations.SerializedName;

public class ProjectModel {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("expected_start_date")
    private String expected_start_date;
    @SerializedName("expected_end_date")
    private String expected_end_date;
    /**
     * Separate from the expected dates; the project form reads and sends only the expected ones.
     */
    @SerializedName("actual_start_date")
    private String actual_start_date;
    @SerializedName("actual_end_date")
    private String actual_end_date;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("created_by")
    private String createdBy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getExpected_start_date() {
        return expected_start_date;
    }

    public String getExpected_end_date() {
        return expected_end_date;
    }

    public String getActual_start_date() {
        return actual_start_date;
    }

    public String getActual_end_date() {
        return actual_end_date;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
