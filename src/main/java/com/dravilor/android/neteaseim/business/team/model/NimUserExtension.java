/*
 * Serializable holder for a user's extension data, a global-mute flag plus its reason, with plain
 * getters and setters; the flag defaults to false and the reason to null until set.
 */
package com.dravilor.android.neteaseim.business.team.model;

import java.io.Serializable;

/**
 * 云信用户资料扩展字段：是否被全局禁言及原因
 */
public class NimUserExtension implements Serializable {
    private boolean globalMute;
    private String reason;

    public boolean isGlobalMute() {
        return globalMute;
    }

    public void setGlobalMute(boolean globalMute) {
        this.globalMute = globalMute;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
