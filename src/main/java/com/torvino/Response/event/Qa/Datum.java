package com.torvino.Response.event.Qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of an event's Q&A. likes is a count as text; qid is a numeric id given in the
 * order the questions were asked.
 */
public class Datum {

    @Expose
    @SerializedName("qid")
    private String qid;
    @Expose
    @SerializedName("question")
    private String question;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("likes")
    private String likes;

    /**
     * @return The qid
     */
    public String getQid() {
        return qid;
    }

    /**
     * @return The question
     */
    public String getQuestion() {
        return question;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return The likes
     */
    public String getLikes() {
        return likes;
    }
}
