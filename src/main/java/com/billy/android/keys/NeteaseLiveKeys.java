/*
 * String constants that mix two spellings. Most values are the field name in lowercase, for
 * example liveSChannelId becoming "liveschannelid". liveRoadShowActivity,
 * liveRoadShowManagerActivity and the last five constants keep camelCase values, and
 * actionStartInit is the only snake_case value.
 */
package com.billy.android.keys;

public interface NeteaseLiveKeys {
    String neteaseLive = "neteaselive";
    String actionStartInit = "action_start_init";
    String liveStreamingActivity = "livestreamingactivity";
    String livePlayingActivity = "liveplayingactivity";
    String liveRoadShowActivity = "liveRoadShowActivity";
    String liveRoadShowManagerActivity = "liveRoadShowManagerActivity";
    String liveStreamingPid = "livestreamingpid";
    String liveSChannelId = "liveschannelid";
    String liveCurrentUserRole = "livecurrentuserrole";
    String liveStreamingUrl = "livestreamingurl";
    String liveStreamingRoomId = "livestreamingroomid";
    String liveStreamingPname = "livestreamingpname";
    String liveStreamingLivePic = "livestreaminglivepic";
    String liveInfoProjectPic = "liveinfoprojectpic";
    String liveStreamingLiveName = "livestreaminglivename";
    String liveStreamingLiveUserName = "livestreamingliveusername";
    String liveStreamingLiveUserPic = "livestreamingliveuserpic";
    String livePlayingUrl = "liveplayingurl";
    String decodeType = "decodeType";
    String mediaType = "mediaType";
    String liveInfoData = "liveInfoData";
    /**
     * userRole and liveCurrentUserRole hold different strings ("userRole" against
     * "livecurrentuserrole"), so one cannot stand in for the other.
     */
    String userRole = "userRole";
    String isPause = "isPause";
}
