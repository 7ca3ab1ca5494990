/*
 * Wraps a boolean flag that starts false and notifies every registered observer on each setFlag
 * call, even when the value is unchanged.
 */
package com.dravilor.common.listener;

import java.util.Observable;
import java.util.Observer;

public class ObservableFlag extends Observable {

    private boolean flag = false;

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        setChanged();
        notifyObservers();
    }


}
