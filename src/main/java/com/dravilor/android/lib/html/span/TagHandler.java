/*
 * Start and end callbacks that SpanManager invokes for each styled element.
 */
package com.dravilor.android.lib.html.span;

import android.text.Editable;

import org.xml.sax.Attributes;

public interface TagHandler {

    void handleStart(Editable output, Attributes attributes, String styleString);

    void handleEnd(Editable output);
}
