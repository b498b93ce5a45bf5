package com.evdabex.shared.connection;

import com.evdabex.projects.models.ProjectModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseProject {

    @SerializedName("success")
    private Boolean success = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<ProjectModel> projects;

    public boolean isSuccessful() {
        return this.success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProjectModel> getProjects() {
        return projects;
    }
}
