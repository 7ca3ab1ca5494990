/*
 * Carries a boolean evaluationResult, read through isEvaluationResult and false until set, plus a
 * warning String; the two are stored separately, and neither is derived from the other.
 */
package com.dravilor.mobile.model.response;

/**
 * 项目评估结果
 */
public class UserEvaluateResponse extends BaseResponse{
    private boolean evaluationResult;
    private String warning;

    public boolean isEvaluationResult() {
        return evaluationResult;
    }

    public void setEvaluationResult(boolean evaluationResult) {
        this.evaluationResult = evaluationResult;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
