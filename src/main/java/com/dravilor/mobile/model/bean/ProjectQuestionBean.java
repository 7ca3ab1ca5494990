/*
 * Serializable read-only question entry: an id, the question text and the answer text, each a
 * string with no setter.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectQuestionBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String questionCotent;

    public String getQuestionCotent() {
        return questionCotent;
    }
    private String answerCotent;

    public String getAnswerCotent() {
        return answerCotent;
    }
}
