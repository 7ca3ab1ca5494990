// Stand-in for the LinkedME deep-link SDK: an error with its message.
package com.microquation.linkedme.android.f;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String a() {
        return message;
    }
}
