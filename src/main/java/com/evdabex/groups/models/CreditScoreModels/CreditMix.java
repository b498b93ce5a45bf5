/*
 * Gson model for one scored credit category whose three scores are whole numbers and whose grade
 * is passed through a shared helper on the way out.
 */
package com.evdabex.groups.models.CreditScoreModels;

import com.evdabex.shared.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditMix {

    /**
     * These are Integer rather than Double, so Gson can read these keys only when the JSON numbers
     * have no fractional part; a value such as 72.5 fails parsing.
     */
    @SerializedName("base_score")
    @Expose
    private Integer baseScore;
    @SerializedName("average_score")
    @Expose
    private Integer averageScore;
    @SerializedName("cumulative_credit_score")
    @Expose
    private Integer cumulativeCreditScore;
    @SerializedName("grade")
    @Expose
    private String grade;

    public Integer getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(Integer baseScore) {
        this.baseScore = baseScore;
    }

    public Integer getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Integer averageScore) {
        this.averageScore = averageScore;
    }

    public Integer getCumulativeCreditScore() {
        return cumulativeCreditScore;
    }

    public void setCumulativeCreditScore(Integer cumulativeCreditScore) {
        this.cumulativeCreditScore = cumulativeCreditScore;
    }

    /**
     * Returns the stored grade through Utils.getCapitalisedString, not the field itself, while
     * setGrade stores its argument unchanged.
     */
    public String getGrade() {
        return Utils.getCapitalisedString(grade);
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

}
