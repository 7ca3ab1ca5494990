/*
 * Holds an id and a banWords string, each read or replaced through a plain getter and setter.
 */
package com.dravilor.mobile.model.bean;

public class SingleChatBanStatus {

    private String id;
    private String banWords;

    public String getBanWords() {
        return banWords;
    }

    public void setBanWords(String banWords) {
        this.banWords = banWords;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
