/*
 * The first three values are snake_case, while toMallSearchActivity keeps its camelCase field name
 * as its value.
 */
package com.billy.android.keys;

public interface MallHomeKeys {
    String mallHomeComponent = "mall_home_component";
    String getMallHomeFragment = "get_mall_home_fragment";
    String mallHomeFragment = "mall_home_fragment";
    String toMallSearchActivity = "toMallSearchActivity";
}
