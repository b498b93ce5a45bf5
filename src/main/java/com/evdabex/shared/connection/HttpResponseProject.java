/*
 * Gson binds the reply's "data" array to a list of ProjectModel; getProjects returns it unchanged,
 * or null when absent.
 */
package com.evdabex.shared.connection;

import com.evdabex.projects.models.ProjectModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HttpResponseProject extends HttpResponseBase {

    @SerializedName("data")
    private List<ProjectModel> projects;

    public List<ProjectModel> getProjects() {
        return projects;
    }
}
