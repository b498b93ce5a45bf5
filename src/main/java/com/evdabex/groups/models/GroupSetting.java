/*
 * Gson model of one group setting. Every value is held as a string. Only the transient
 * shownAsPercent flag is not part of the JSON, because Gson skips transient fields by default.
 * Fields without a setter, such as id, type, number_format and constraint, are filled only when
 * Gson parses a response.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one group setting; the key for constraint is "child_constraint", as the app
 * sends it back.
 */
public class GroupSetting {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("category")
    private String category;
    @SerializedName("type")
    private String type;
    /**
     * The Java field keeps the snake_case key as its name, and getNumber_format mirrors it.
     */
    @SerializedName("number_format")
    private String number_format;
    /**
     * The bound that a group value is checked against, for example "Group value should be less
     * than or equal to the global value of 100".
     */
    @SerializedName("global_value")
    private String globalValue;
    @SerializedName("group_value")
    private String groupValue;
    /**
     * Sent back with a change as its previous value, so the change can be shown as old value
     * against new.
     */
    @SerializedName("previous_value")
    private String previousValue;
    @SerializedName("child_constraint")
    private String constraint;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_by")
    private String createdBy;
    /** Set once a row has shown this percentage setting; its values are then held ×100. */
    private transient boolean shownAsPercent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getNumber_format() {
        return number_format;
    }

    public String getGlobalValue() {
        return globalValue;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getConstraint() {
        return constraint;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGlobalValue(String globalValue) {
        this.globalValue = globalValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }

    /**
     * False for a freshly parsed setting, so its values are still in the stored scale.
     */
    public boolean isShownAsPercent() {
        return shownAsPercent;
    }

    /**
     * Changes only the flag. Whoever sets it scales the values by 100 itself, and must check the
     * flag first, or a second pass would turn 0.5 into 5000 instead of 50.
     */
    public void setShownAsPercent(boolean shownAsPercent) {
        this.shownAsPercent = shownAsPercent;
    }
}
