// Replacement for the CC component bus (billy.cc): lets a component ask for its actions to run on the main thread.
package com.billy.cc.core.component;

public interface IMainThread {
    /** true: run on the main thread, false: run on a worker thread, null: run where called. */
    Boolean shouldActionRunOnMainThread(String actionName, CC cc);
}
