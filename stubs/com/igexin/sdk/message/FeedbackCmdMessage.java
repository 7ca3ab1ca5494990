// Stand-in for the Getui push SDK: receipt of a feedback (message acknowledged).
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String taskId;
    private final String actionId;
    private final long timeStamp = System.currentTimeMillis();

    public FeedbackCmdMessage(String taskId, String actionId) {
        super(10006);
        this.taskId = taskId;
        this.actionId = actionId;
    }

    /**
     * Always empty here, like getClientId, whereas the SDK fills in the real app and client ids.
     */
    public String getAppid() {
        return "";
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return "0";
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return "";
    }
}
