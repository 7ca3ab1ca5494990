/*
 * String constants; openFrom, markerId and shareView map to all-lowercase values, while the rest
 * keep their field names as values.
 */
package com.billy.android.keys;

public interface StoryKeys {
    String storyMore = "storyMore";
    String openStoryMore = "openStoryMore";
    String preLoadWeexJsFile = "preLoadWeexJsFile";

    String flag = "flag";
    String storyId = "storyId";
    String openFrom = "openfrom";
    String level1 = "level1";
    String lever2 = "lever2";
    String markerId = "markerid";
    String storyBean = "storyBean";
    String shareView = "shareview";
}
