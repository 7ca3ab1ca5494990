/*
 * Plain holder for one selectable server environment: a host, a port, a display name and a flag
 * marking whether it is the active one.
 */
package com.dravilor.android.router.bean;

import android.support.annotation.IntRange;

/**
 * description: 环境切换 环境信息
 */
public class EnvItemBean {

    // 服务器地址或者域名
    private String apiHost;
    // 端口
    private int apiPort;
    // 当前环境的说明
    private String envName;
    // 是否是当前环境 (true 当前环境 false 其他环境)
    private boolean isCurrentEnv;

    public EnvItemBean(String apiHost, @IntRange(from = 0,to = 65535) int apiPort, String envName) {
        this.apiHost = apiHost;
        this.apiPort = apiPort;
        this.envName = envName;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public int getApiPort() {
        return apiPort;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public boolean isCurrentEnv() {
        return isCurrentEnv;
    }

    public void setCurrentEnv(boolean currentEnv) {
        isCurrentEnv = currentEnv;
    }
}
