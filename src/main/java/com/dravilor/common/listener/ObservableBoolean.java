/*
 * Holds a three-state Boolean (unset, true, false) and tells observers through
 * java.util.Observable when setValue changes it.
 */
package com.dravilor.common.listener;

import java.util.Observable;
import java.util.Observer;

public class ObservableBoolean extends Observable {

    private Boolean value = null;

    public boolean isSet() {
        return (value != null);
    }

    /**
     * isSet is checked first, so a null Boolean is never unboxed.
     */
    public boolean isTrue() {
        return (isSet() && value);
    }

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    public void setValue(boolean flag) {
        // The first set to true is stored without notifying. The first set to false, or any later
        // change, notifies, and setting the same value again does nothing.
        if (value == null && true == flag) {
            value = flag;
        } else if (value == null || value != flag) {
            value = flag;
            setChanged();
            notifyObservers();
        }
    }
}
