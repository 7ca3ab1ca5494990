/*
 * String constants whose values are their field names in all lowercase, so gotoMallCategory
 * becomes "gotomallcategory". Any match made with String.equals is case-sensitive.
 */
package com.billy.android.keys;

public interface MallCategoryKeys {
    String mallCategory = "mallcategory";
    String gotoMallCategory = "gotomallcategory";
    String gotoMallCategoryGoods = "gotomallcategorygoods";
    String gotoMallCategoryGuide = "gotomallcategoryguide";

    String title = "title";
    String digest = "digest";
    String logo = "logo";
    String id = "id";
    String categoryId = "categoryid";
}
