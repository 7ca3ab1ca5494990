/*
 * String constants equal to their field names. observerComponentName and observerActionName share
 * their values with the same-named LoginKeys constants.
 */
package com.billy.android.keys;

public interface ObserverKeys {
    String addObserver = "addObserver";
    String delObserver = "delObserver";
    String notifyObservers = "notifyObservers";

    String observerComponentName = "observerComponentName";
    String observerActionName = "observerActionName";
    String observedData = "observedData";
}
