/*
 * Gives every typed reply its success flag and message, which Gson fills from the JSON.
 * isSuccessful gives a primitive for conditions, getSuccess the boxed value, and the setters let
 * code build or change a reply itself.
 */
package com.evdabex.shared.connection;

import com.google.gson.annotations.SerializedName;

/**
 * What every reply of the server carries: the success flag (false when absent) and the message.
 * Each HttpResponse... class adds only its own "data".
 */
public class HttpResponseBase {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;

    /**
     * Unboxes success, so it throws if the reply carried "success": null.
     */
    public boolean isSuccessful() {
        return this.success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
