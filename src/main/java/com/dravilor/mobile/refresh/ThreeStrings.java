/*
 * Mutable holder bundling three public string fields, all null until assigned.
 */
package com.dravilor.mobile.refresh;

public final class ThreeStrings {
    public String value1;
    public String value2;
    public String value3;
}
