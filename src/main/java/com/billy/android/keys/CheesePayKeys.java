/*
 * Seven string constants, each value spelled exactly like its field name, in two groups.
 */
package com.billy.android.keys;

public interface CheesePayKeys {
    String cheesePay = "cheesePay";
    String coursePay = "coursePay";

    String orderNo = "orderNo";
    String image = "image";
    String name = "name";
    String amount = "amount";
    String courseId = "courseId";
}
