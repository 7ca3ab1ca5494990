// Stand-in for the LinkedME deep-link SDK: the shared content of a link. There is no link server, so
// creating a short link answers with an error.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.util.LinkProperties;

public class LMUniversalObject implements Parcelable {
    private String imageUrl;

    public LMUniversalObject() {
    }

    public LMUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /** No link service here, reported as an error. */
    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener callback) {
        if (callback != null) {
            callback.onLinkCreate(null, new com.microquation.linkedme.android.referral.LMError("deep link service not available"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }

    protected LMUniversalObject(Parcel in) {
        imageUrl = in.readString();
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject(in);
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
