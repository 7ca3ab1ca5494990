// Stand-in for the Udesk customer-service SDK (not rebuilt): keeps the settings the app gives and opens a plain chat screen.
package cn.udesk.model;

public class MsgNotice {
    private final String content;

    public MsgNotice(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
