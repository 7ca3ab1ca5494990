/*
 * Declares string constants and four int constants. Apart from media, each string value is the
 * field name in upper snake_case, for example actionConnectMedia becoming "ACTION_CONNECT_MEDIA".
 */
package com.billy.android.keys;

public interface MediaKeys {
    String media = "media";

    String actionAddFloatingButton = "ACTION_ADD_FLOATING_BUTTON";
    String actionUpdateFloatingButton = "ACTION_UPDATE_FLOATING_BUTTON";
    String actionRemoveFloatingButton = "ACTION_REMOVE_FLOATING_BUTTON";
    String actionGoToVideoActivity = "ACTION_GO_TO_VIDEO_ACTIVITY";
    String actionGoToAudioActivity = "ACTION_GO_TO_AUDIO_ACTIVITY";
    String actionConnectMedia = "ACTION_CONNECT_MEDIA";
    String actionDisconnectMedia = "ACTION_DISCONNECT_MEDIA";

    String keyIsShowBanner = "KEY_IS_SHOW_BANNER";
    String keyFloatingButton = "KEY_FLOATING_BUTTON";
    String keyFloatingButtonView = "KEY_FLOATING_BUTTON_VIEW";
    String keyMediaListString = "KEY_MEDIA_LIST_STRING";
    String keyIsReplay = "KEY_IS_REPLAY";
    String keyConnect = "KEY_CONNECT";
    String keyOpenType = "KEY_OPEN_TYPE";

    /**
     * The four values run from 1 to 4 with no gaps or repeats, so one int selects exactly one of
     * them and 0 matches none. A new type needs an unused number to stay distinct.
     */
    int openTypeVideo = 1;
    int openTypeAudio = 2;
    int openTypeLive = 3;
    int openTypeReplay = 4;
}
