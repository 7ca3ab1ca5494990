// Stand-in for the LinkedME deep-link SDK: callback for a created link (url, or an error).
package com.microquation.linkedme.android.c;

public interface b_2 {
    void a(String url, com.microquation.linkedme.android.f.a_2 error);
}
