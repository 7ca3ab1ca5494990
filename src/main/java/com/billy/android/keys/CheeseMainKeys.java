/*
 * Two string constants whose values start with a capital letter, unlike their field names.
 */
package com.billy.android.keys;

public interface CheeseMainKeys {
    String cheeseMain = "CheeseMain";
    String mainActivity = "MainActivity";
}
