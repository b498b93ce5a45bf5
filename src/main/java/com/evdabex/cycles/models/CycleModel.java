/*
 * Holds one cycle as Gson reads it from the server's JSON. Each field is tied by @SerializedName
 * to a key of the same spelling and has a plain getter and setter. GroupCylesFragment receives a
 * list of these in its response and passes it to CyclesAdapter. Counts, amounts and dates are kept
 * as strings, so a caller that needs arithmetic or date handling has to parse them itself.
 */
package com.evdabex.cycles.models;

import com.google.gson.annotations.SerializedName;

public class CycleModel {

    /**
     * Primitive boolean: when the key is absent from the JSON it stays false, while absent string
     * fields stay null.
     */
    @SerializedName("is_cycle")
    private boolean is_cycle;

    /**
     * Kept as a string even when the server sends a number, because Gson turns a JSON number into
     * its text; for example, 7 becomes "7".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;
    @SerializedName("group_id")
    private String group_id;
    @SerializedName("group_name")
    private String group_name;

    /**
     * periodicity and period_duration_days are stored independently; this class does not relate
     * one to the other.
     */
    @SerializedName("periodicity")
    private String periodicity;
    @SerializedName("period_duration_days")
    private String period_duration_days;
    @SerializedName("number_of_members")
    private String number_of_members;

    @SerializedName("start_date")
    private String start_date;
    @SerializedName("end_date")
    private String end_date;
    /**
     * Currency code and target amount are separate strings, and this class does no formatting or
     * conversion of either.
     */
    @SerializedName("target_currency_code")
    private String target_currency_code;
    @SerializedName("target_amount")
    private String target_amount;

    /**
     * auto_renew and is_archived are strings, not booleans, so a "true" value is whatever text the
     * server sends, and callers compare text rather than test a flag.
     */
    @SerializedName("auto_renew")
    private String auto_renew;
    @SerializedName("status")
    private String status;

    /**
     * Like is_cycle, this defaults to false when the key is missing.
     */
    @SerializedName("has_all_members")
    private boolean has_all_members;
    /**
     * Timestamps are stored as the server's text and are never parsed in this class.
     */
    @SerializedName("created_at")
    private String created_at;

    @SerializedName("updated_at")
    private String updated_at;

    @SerializedName("updated_by")
    private String updated_by;

    @SerializedName("is_archived")
    private String is_archived;

    @SerializedName("archived_by")
    private String archived_by;

    @SerializedName("archived_at")
    private String archived_at;

    /**
     * Getters return fields unchanged, so a key absent from the JSON reads back as null for
     * strings and false for the two booleans.
     */
    public boolean getIs_cycle() {
        return is_cycle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public String getPeriod_duration_days() {
        return period_duration_days;
    }

    public String getNumber_of_members() {
        return number_of_members;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getTarget_currency_code() {
        return target_currency_code;
    }

    public String getTarget_amount() {
        return target_amount;
    }

    public String getAuto_renew() {
        return auto_renew;
    }

    public String getStatus() {
        return status;
    }

    public boolean getHas_all_members() {
        return has_all_members;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getIs_archived() {
        return is_archived;
    }

    public String getArchived_by() {
        return archived_by;
    }

    public String getArchived_at() {
        return archived_at;
    }

    /**
     * Setters overwrite one field with no checks. Gson fills the annotated fields directly, so
     * these matter only for code that builds or edits a model by hand.
     */
    public void setIs_cycle(boolean is_cycle) {
        this.is_cycle = is_cycle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public void setPeriod_duration_days(String period_duration_days) {
        this.period_duration_days = period_duration_days;
    }

    public void setNumber_of_members(String number_of_members) {
        this.number_of_members = number_of_members;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setTarget_currency_code(String target_currency_code) {
        this.target_currency_code = target_currency_code;
    }

    public void setTarget_amount(String target_amount) {
        this.target_amount = target_amount;
    }

    public void setAuto_renew(String auto_renew) {
        this.auto_renew = auto_renew;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHas_all_members(boolean has_all_members) {
        this.has_all_members = has_all_members;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setIs_archived(String is_archived) {
        this.is_archived = is_archived;
    }

    public void setArchived_by(String archived_by) {
        this.archived_by = archived_by;
    }

    public void setArchived_at(String archived_at) {
        this.archived_at = archived_at;
    }
}
