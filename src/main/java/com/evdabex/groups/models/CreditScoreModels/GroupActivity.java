/*
 * Gson model for the group activity category of a score breakdown, holding its base, average and
 * cumulative scores with a text grade.
 */
package com.evdabex.groups.models.CreditScoreModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupActivity {

    /**
     * Double wrappers are used, not primitives, so a missing or null JSON value leaves the field
     * null, and a caller that unboxes it into a double gets a NullPointerException.
     */
    @SerializedName("base_score")
    @Expose
    private Double baseScore;
    @SerializedName("average_score")
    @Expose
    private Double averageScore;
    @SerializedName("cumulative_credit_score")
    @Expose
    private Double cumulativeCreditScore;
    /**
     * Kept as read, unlike CreditMix, whose getter reformats the grade.
     */
    @SerializedName("grade")
    @Expose
    private String grade;

    public Double getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(Double baseScore) {
        this.baseScore = baseScore;
    }

    public Double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Double averageScore) {
        this.averageScore = averageScore;
    }

    public Double getCumulativeCreditScore() {
        return cumulativeCreditScore;
    }

    public void setCumulativeCreditScore(Double cumulativeCreditScore) {
        this.cumulativeCreditScore = cumulativeCreditScore;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

}
