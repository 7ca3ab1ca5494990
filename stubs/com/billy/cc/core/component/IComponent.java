// Replacement for the CC component bus (billy.cc): a component answers the calls made to its name.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /**
     * Handles one call. Returns true when the result is sent later through CC.sendCCResult,
     * false when it was already sent during this method.
     */
    boolean onCall(CC cc);
}
