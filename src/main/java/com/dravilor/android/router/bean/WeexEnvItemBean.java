/*
 * Holds one entry in the Weex debug environment list. It mirrors EnvItemBean, but keeps host and
 * port together in one envHost string.
 */
package com.dravilor.android.router.bean;

/*
 *<p>des:weex客户端Debug 中 刷新的环境列表数据
 *<p>
 */
public class WeexEnvItemBean {

    // 服务器 = 域名 + 端口号
    private String envHost;
    // 当前环境的说明
    private String envName;
    // 是否是当前环境 (true 当前环境 false 其他环境)
    private boolean isCurrentEnv;

    /**
     * isCurrentEnv starts as false until setCurrentEnv marks this entry as the active one.
     */
    public WeexEnvItemBean(String host, String envName) {
        this.envHost = host;
        this.envName = envName;
    }

    public String getEnvHost() {
        return envHost;
    }

    public void setEnvHost(String envHost) {
        this.envHost = envHost;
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
