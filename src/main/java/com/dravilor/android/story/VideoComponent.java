/*
 * Exposes a video player as a CC component named "video", so other modules can create and drive a
 * JZVideoPlayerStandardFresco through action names instead of direct calls. onCall dispatches each
 * action to a handler. createVideoView builds the player and returns it in the result under
 * "videoView", and the other actions take that view back as a parameter to set the thumbnail or
 * the source URL, or to start playback. Each handler sends exactly one result through
 * CC.sendCCResult before returning.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravilor.JZVideoPlayerStandardFresco;
import com.dravilor.common.util.AppUtils;

public class VideoComponent implements IComponent {
    @Override
    public String getName() {
        return "video";
    }
    @Override
    public boolean onCall(CC cc) {
        String input = cc.getActionName();
        switch (input){
            case "createVideoView":
                return handleCreateVideoView(cc);
            case "setPlaceHolder":
                return handlePlaceHolder(cc);
            case "setSrc":
                return handleSetSrc(cc);
            case "setAutoPlay":
                return handleAutoPlay(cc);
            default:
                CC.sendCCResult(cc.getCallId(),CCResult.errorUnsupportedActionName());
        }
        return false;
    }

    private boolean handleAutoPlay(CC cc) {
        // Fails with "no video view" when the caller does not pass back the view from
        // createVideoView.
        JZVideoPlayerStandardFresco videoView = cc.getParamItem("videoView");
        if(videoView == null){
            CC.sendCCResult(cc.getCallId(),CCResult.error("no video view"));
            return false;
        }
        // autoPlay defaults to false, so a missing parameter reports success without starting
        // playback.
        Boolean autoPlay = cc.getParamItem("autoPlay",false);
        if(autoPlay){
            videoView.startVideo();
        }
        CC.sendCCResult(cc.getCallId(),CCResult.success());
        return false;
    }

    private boolean handleSetSrc(CC cc) {
        String src = cc.getParamItem("src");
        JZVideoPlayerStandardFresco videoView = cc.getParamItem("videoView");
        if(videoView == null){
            CC.sendCCResult(cc.getCallId(),CCResult.error("no video view"));
            return false;
        }
        // An empty or missing src is reported as "no url" and leaves the player's current source
        // unchanged.
        if(!TextUtils.isEmpty(src)){
            videoView.setUp(src, "", 0);
            CC.sendCCResult(cc.getCallId(),CCResult.success());
        } else{
            CC.sendCCResult(cc.getCallId(),CCResult.error("no url"));
        }
        return false;
    }

    private boolean handlePlaceHolder(CC cc){
        Object placeHolder = cc.getParamItem("placeHolder");
        JZVideoPlayerStandardFresco videoView = cc.getParamItem("videoView");
        if(videoView == null){
            CC.sendCCResult(cc.getCallId(),CCResult.error("no video view"));
            return false;
        }
        applyPlaceHolder(cc, placeHolder, videoView);
        CC.sendCCResult(cc.getCallId(),CCResult.success());
        return false;
    }

    /**
     * A null or empty-string placeholder clears the thumbnail; a String (such as a URL) or an
     * Integer (such as a drawable resource id) goes to Glide's matching typed load, and any other
     * object goes to its generic load, all into the player's thumbImageView.
     */
    private void applyPlaceHolder(CC cc, Object placeHolder, JZVideoPlayerStandardFresco videoView) {
        ImageView thumbImage = videoView.thumbImageView;
        if(placeHolder!=null&& !"".equals(placeHolder)){
            RequestManager requestManager = Glide.with(cc.getContext());
            if(placeHolder instanceof String){
                requestManager.load((String)placeHolder).into(thumbImage);
            }else if(placeHolder instanceof  Integer){
                requestManager.load((Integer)placeHolder).into(thumbImage);
            }else {
                requestManager.load(placeHolder).into(thumbImage);
            }
        }else{
            thumbImage.setImageDrawable(null);
        }
    }
    private boolean handleCreateVideoView(CC cc) {
        Context context = cc.getContext();
        // Requires a context that resolves to an activity; otherwise no player is created.
        if(AppUtils.getActivity(context) == null){
            CC.sendCCResult(cc.getCallId(),CCResult.error("context is not activity"));
            return false;
        }
        JZVideoPlayerStandardFresco videoView = new JZVideoPlayerStandardFresco(context);
        Object placeHolder = cc.getParamItem("placeHolder");
        // An absent placeholder leaves the new player's thumbnail as it was constructed.
        if(placeHolder!=null){
            applyPlaceHolder(cc, placeHolder, videoView);
        }
        String src = cc.getParamItem("src");
        // autoPlay is honoured only when a non-empty src has been set up, because otherwise there
        // is nothing to start.
        if(!TextUtils.isEmpty(src)){
            videoView.setUp(src, "", 0);
            Boolean autoPlay = cc.getParamItem("autoPlay",false);
            if(autoPlay){
                videoView.startVideo();
            }
        }
        // The created view is handed back in the result; callers keep it and pass it to the later
        // actions.
        CC.sendCCResult(cc.getCallId(),CCResult.success("videoView",videoView));
        return false;
    }
}
