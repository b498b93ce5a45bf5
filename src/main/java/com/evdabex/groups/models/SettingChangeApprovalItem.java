/*
 * Describes one setting whose change awaits approval: its name, description, the value before the
 * change and the proposed value, all kept as strings that Gson fills from the server's keys.
 */
package com.evdabex.groups.models;

import com.google.gson.annotations.SerializedName;

public class SettingChangeApprovalItem {

    @SerializedName("option_name")
    private String optionName;
    @SerializedName("option_description")
    private String optionDescription;
    @SerializedName("previous_value")
    private String previousValue;
    @SerializedName("value")
    private String value;

    public String getOptionName() {
        return optionName;
    }

    public String getOptionDescription() {
        return optionDescription;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getValue() {
        return value;
    }
}
