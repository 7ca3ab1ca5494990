/*
 * Five string constants, each value spelled exactly like its field name.
 */
package com.billy.android.keys;

public interface CheesePlayerKeys {
    String cheesePlayer = "cheesePlayer";
    String playCourse = "playCourse";
    String pause = "pause";
    String play = "play";
    String getInfo = "getInfo";
}
