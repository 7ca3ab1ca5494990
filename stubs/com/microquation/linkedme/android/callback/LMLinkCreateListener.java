// Stand-in for the LinkedME deep-link SDK: callback for a created link (url, or an error).
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMError error);
}
