/*
 * Plain value holder built in code, with no JSON mapping: name, description and time are set once
 * and only read after that; time is a free-form string.
 */
package com.evdabex.groups.models;

public class Project {

    private String name;
    private String description;
    private String time;

    public Project(String name, String description, String time) {
        this.name = name;
        this.description = description;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }
}
