// Stand-in for the Udesk customer-service SDK (not rebuilt): keeps the settings the app gives and opens a plain chat screen.
package cn.udesk.messagemanager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UdeskMessageManager {
    private static final UdeskMessageManager INSTANCE = new UdeskMessageManager();

    public static UdeskMessageManager getInstance() {
        return INSTANCE;
    }

    public final Event event_OnNewMsgNotice = new Event();

    /** Calls the named one-argument method on every bound receiver. */
    public static class Event {
        private final List<Object[]> bindings = new ArrayList<>();

        public void bind(Object receiver, String methodName) {
            bindings.add(new Object[]{receiver, methodName});
        }

        public void unBind(Object receiver) {
            for (int i = bindings.size() - 1; i >= 0; i--) {
                if (bindings.get(i)[0] == receiver) bindings.remove(i);
            }
        }

        public void invoke(Object arg) {
            for (Object[] b : new ArrayList<>(bindings)) {
                for (Method m : b[0].getClass().getMethods()) {
                    if (m.getName().equals(b[1]) && m.getParameterTypes().length == 1) {
                        try {
                            m.invoke(b[0], arg);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }
}
