/*
 * Serializable read-only tip with a score, content and an ext string; the score is text, not a
 * number.
 */
package com.dravilor.mobile.model.bean.training;

import java.io.Serializable;

public class TrainShowTips implements Serializable {

    private String score;

    public String getScore() {
        return score;
    }
    private String content;

    public String getContent() {
        return content;
    }
    private String ext;

    public String getExt() {
        return ext;
    }
}
