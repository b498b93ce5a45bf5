/*
 * A chat entry that Gson fills from the server's snake_case keys, and that can also be built by
 * hand through its setters. It implements DisplayableItem, so it can sit in one list with other
 * chat items. Getters exist only for the creation time, the sender's given name and surname, the
 * message text and the sender id.
 */
package com.evdabex.messaging;

import com.evdabex.shared.models.DisplayableItem;
import com.google.gson.annotations.SerializedName;

public class Group_Chat_Model implements DisplayableItem {

    @SerializedName("id")
    private String id;
    @SerializedName("created_at")
    private String created_at;
    /**
     * A primitive boolean, so it reads false whenever the key is absent from the JSON.
     */
    @SerializedName("is_message")
    private boolean is_message;
    @SerializedName("sender_given_name")
    private String sender_given_name;
    @SerializedName("sender_surname")
    private String sender_surname;
    @SerializedName("sender_other_names")
    private String sender_other_names;
    @SerializedName("message")
    private String message;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("sender_id")
    private String sender_id;
    @SerializedName("updated_by")
    private String updated_by;
    @SerializedName("created_by")
    private String created_by;

    /**
     * Times stay as the server's strings; nothing in this class parses them.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getSender_given_name() {
        return sender_given_name;
    }

    public String getSender_surname() {
        return sender_surname;
    }

    public String getMessage() {
        return message;
    }

    public String getSender_id() {
        return sender_id;
    }

    /**
     * The setters let a message be built locally in the same shape as one parsed from the server.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_message(boolean is_message) {
        this.is_message = is_message;
    }

    public void setSender_given_name(String sender_given_name) {
        this.sender_given_name = sender_given_name;
    }

    public void setSender_surname(String sender_surname) {
        this.sender_surname = sender_surname;
    }

    public void setSender_other_names(String sender_other_names) {
        this.sender_other_names = sender_other_names;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }
}
