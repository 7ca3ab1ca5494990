/*
 * Declares what a story detail page must offer: choosing native mode, building and sizing its
 * content view, loading content, forwarding lifecycle, back and activity-result events, and
 * reporting load time and whether a child can scroll up.
 */
package com.dravilor.android.story.page;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

public interface StoryPage{
    String getType();

    void setNativeMode(int nativeMode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setProgressBar(ProgressBar progressBar);

    boolean isNativeMode();

    boolean canChildScrollUp(View target, float x, float y, boolean defaultValue);

    View createContentView();

    void setContentHeight(int contentHeight);

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    long getLoadDuration();

    boolean onBackPressed();

    void loadContent();
}
