/*
 * Hosts a story's detail page as a Weex fragment obtained from the "weex" CC component,
 * implementing StoryPage with most lifecycle hooks left empty. loadContent asks the component for
 * a fragment and places it in the activity's story_more_content container. onExpandChanged sends
 * an "onFixedTop" event to that fragment, so it relies on loadContent having run first.
 */
package com.dravilor.android.story.page;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.story.StoryMoreActivity;
import com.dravilor.android.story.StoryMoreLayout;

import java.util.HashMap;
import java.util.Map;

public class WeexStoryPage implements StoryMoreLayout.ExpandListener, StoryPage{
    private StoryMoreActivity activity;
    private Fragment fragment;
    public WeexStoryPage(StoryMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setNativeMode(int  nativeMode){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {

    }

    /**
     * Always reports native mode, and setNativeMode ignores its argument.
     */
    @Override
    public boolean isNativeMode() {
        return true;
    }

    @Override
    public View createContentView() {
        // Returns null; this page supplies its content through the fragment added in loadContent.
        return null;
    }

    @Override
    public void loadContent() {
        // initData is a JSON string with the story id and tag, using tag 0 when the story is
        // missing; for example, storyId "42" with tag 64 gives {"id": "42","tag": "64"}.
        String initData = "{\"id\": \"" + activity.storyId +"\",\"tag\": \""+(activity.story != null? activity.story.tag:0)+"\"}";
        // The call runs synchronously and the fragment is read from its result under "fragment";
        // it may be null, in which case nothing is shown.
        fragment = (Fragment) CC.obtainBuilder("weex")
                .setActionName("createNewWeexFragment")
                .addParam("alias","weexProjectDetail")
                .addParam("initData", initData)
                .build()
                .call()
                .getDataItem("fragment");
        if(fragment != null){
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, where a plain commit would throw.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.story_more_content,fragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void setContentHeight(int contentHeight) {

    }

    @Override
    public boolean canChildScrollUp(View target, float x, float y, boolean defaultValue) {
        // Any positive y counts as scrollable; otherwise only a RecyclerView that is the target's
        // first child is checked, and canScrollVertically(-1) is true when it is not at its top.
        // Empty groups and targets that are not groups give false.
        if(y>0){
            return true;
        }
        if ((target instanceof ViewGroup)) {
            ViewGroup group = (ViewGroup)target;
            if (group.getChildCount() == 0) {
                return false;
            }
            View view = group.getChildAt(0);
            if ((view instanceof RecyclerView)) {
                RecyclerView recyclerView = (RecyclerView)view;
                return recyclerView.canScrollVertically(-1);
            }
            return false;
        }
        return false;
    }

    @Override
    public String getType(){
        return "Weex";
    }
    @Override
    public void onExpandChanged(boolean isExpand) {
        Map<String,Object> map = new HashMap<>();
        // isTop is sent as the string "1" or "0" inside a map, with the fragment naming which page
        // receives the event.
        map.put("isTop",isExpand?"1":"0");
        CC.obtainBuilder("weex")
                .setActionName("fireWeexEvent")
                .addParam("fragment",fragment)
                .addParam("eventName","onFixedTop")
                .addParam("params",map)
                .build()
                .call();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public long getLoadDuration() {
        // No load time is measured for this page.
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
