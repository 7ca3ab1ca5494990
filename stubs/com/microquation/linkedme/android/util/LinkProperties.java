// Stand-in for the LinkedME deep-link SDK: properties of a link (title, channel, feature, stage, tags
// and control parameters); parcelable so it travels in an Intent.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String title;
    /**
     * Nothing here sets it, so it is parcelled as null, unlike the SDK, which offers setChannel.
     */
    private String channel;
    private String feature;
    private String stage;
    private String tag;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public LinkProperties setTitle(String title) {
        this.title = title;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addTag(String tag) {
        // Each call replaces the previous tag, unlike the SDK, which collects tags in a list.
        this.tag = tag;
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(channel);
        dest.writeString(feature);
        dest.writeString(stage);
        dest.writeString(tag);
        dest.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    protected LinkProperties(Parcel in) {
        title = in.readString();
        channel = in.readString();
        feature = in.readString();
        stage = in.readString();
        tag = in.readString();
        HashMap<String, String> map = (HashMap<String, String>) in.readSerializable();
        if (map != null) controlParams.putAll(map);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
