/*
 * Models one request to change several group settings at once, read by Gson: who asked, whether it
 * is approved, the approval and declination tallies, the officials behind them and the individual
 * setting changes. It reuses the reschedule approval and declination item types for its officials.
 * Only the settings list has a setter, so a caller can replace the parsed list.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SettingsChangesApprovalRequest {

    @SerializedName("id")
    private String id;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("is_approved")
    private boolean isApproved;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("number_of_settings")
    private int numberOfSettings;
    @SerializedName("number_of_approvals")
    private int numberOfApprovals;
    @SerializedName("number_of_declinations")
    private int numberOfDeclinations;
    /**
     * These fields have no initializer, unlike the revenue distribution requests, so this list and
     * the two below are null when the JSON omits them or sends null, and the getters return them
     * unchanged.
     */
    @SerializedName("approvals")
    private List<Reschedule_Approvals> approvals;
    @SerializedName("declinations")
    private List<Reschedule_Declinations> declinations;
    @SerializedName("settings_item_list")
    private List<SettingChangeApprovalItem> settingsItemList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getIsApproved() {
        return isApproved;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getNumberOfSettings() {
        return numberOfSettings;
    }

    public int getNumberOfApprovals() {
        return numberOfApprovals;
    }

    public int getNumberOfDeclinations() {
        return numberOfDeclinations;
    }

    public List<Reschedule_Approvals> getApprovals() {
        return approvals;
    }

    public List<Reschedule_Declinations> getDeclinations() {
        return declinations;
    }

    public List<SettingChangeApprovalItem> getSettingsItemList() {
        return settingsItemList;
    }

    public void setSettingsItemList(List<SettingChangeApprovalItem> settingsItemList) {
        this.settingsItemList = settingsItemList;
    }
}
