/*
 * One security question as Gson reads it: an id and its question text, both as strings, with
 * getters only.
 */
package com.evdabex.userslocations.models;

import com.google.gson.annotations.SerializedName;

public class SecurityQuestions {

    @SerializedName("id")
    private String id;
    @SerializedName("question")
    private String question;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
