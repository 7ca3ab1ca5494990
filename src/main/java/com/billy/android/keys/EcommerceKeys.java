/*
 * String constants in three groups separated by blank lines, each value equal to its field name.
 * The values of init, url, title and userId also appear in other key interfaces.
 */
package com.billy.android.keys;

public interface EcommerceKeys {
    String ecommerce = "ecommerce";
    String init = "init";
    String logout = "logout";
    String toYouzanHolderActivity = "toYouzanHolderActivity";
    String toEcommerceHolderActivity = "toEcommerceHolderActivity";
    String getEcommerceFragment = "getEcommerceFragment";
    String ecommerceFragmentGoToTop = "ecommerceFragmentGoToTop";
    String youZanFragmentOnBackPressed = "youZanFragmentOnBackPressed";

    String fragment = "fragment";
    String backPress = "backPress";

    String url = "url";
    String title = "title";
    String userId = "userId";
}
