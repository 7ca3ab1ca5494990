// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk.messagemanager;

public class UdeskMessageManager {
    private static final UdeskMessageManager INSTANCE = new UdeskMessageManager();

    public static UdeskMessageManager getInstance() {
        return INSTANCE;
    }

    public final Event event_OnNewMsgNotice = new Event();

    /** No service sends messages here, so a bound receiver is never called. */
    public static class Event {
        public void bind(Object receiver, String methodName) {
        }
    }
}
