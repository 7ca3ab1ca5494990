/*
 * Shows an optional slogan image and loops a raw video resource, both identified by resource ids
 * in the fragment arguments, where 0 means none. initData reads the ids and the context, then
 * playVideo builds an android.resource URI for the video and starts it.
 */
package com.dravilor.android.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.common.media.ImageLoader2;

// 播放指定的视频
public class VideoFragment extends BaseV4Fragment {
    public static final String ARG_VIDEO_RES = "res_video";
    public static final String ARG_IMAGE_RES = "res_image";

    private VideoView videoView;
    private SimpleDraweeView sloganImage;

    private Context context;

    /**
     * 0 means no resource; Bundle.getInt also returns 0 when the key is missing.
     */
    private int videoResId = 0;
    private int imageResId = 0;

    @Override
    protected void initViews() {
        videoView = (VideoView) rootView.findViewById(R.id.splash_vv);
        sloganImage = (SimpleDraweeView) rootView.findViewById(R.id.slogan_iv);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle arguments) {
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            videoResId = args.getInt(ARG_VIDEO_RES);
            imageResId = args.getInt(ARG_IMAGE_RES);
        }
        if (imageResId != 0) {
            ImageLoader2.displayResourceImage(context, sloganImage, imageResId);
        }
        playVideo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_video;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void playVideo() {
        // Needs videoView from initViews and context from initData, and returns at once when there
        // is no video id.
        if (videoResId == 0) {
            return;
        }
        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + videoResId));
        videoView.start();
        // onPrepared starts playback and turns on looping so the clip repeats; the completion
        // handler also restarts it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }
}
