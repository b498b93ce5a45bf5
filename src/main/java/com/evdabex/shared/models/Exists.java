package com.evdabex.shared.models;

import com.google.gson.annotations.SerializedName;

/**
 * This model shows that an item exists
 */
public class Exists {
    /**
     * Gson fills this from the "exists" key; when the key is absent it stays false.
     */
    @SerializedName("exists") boolean exists;

    public Exists() {
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
