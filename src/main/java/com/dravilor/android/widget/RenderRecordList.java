/*
 * A static, mutable list of RenderRecord rows shared across the process.
 */
package com.dravilor.android.widget;

import java.util.ArrayList;
import java.util.List;

public class RenderRecordList {
    public static List<RenderRecord> records = new ArrayList<>();
}
