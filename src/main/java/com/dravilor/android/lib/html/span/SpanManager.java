/*
 * Singleton that runs each registered TagHandler for an element's start and end, and holds the
 * static marker helpers the handlers share. A handler places a zero-length marker with appendSpan
 * at start, finds it again with findLastSpan at end, and swaps it for real spans with
 * reapplySpans.
 */
package com.dravilor.android.lib.html.span;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SpanManager {

    private List<TagHandler> handlers;

    /**
     * The holder class loads on the first getInstance call, so class initialization creates the
     * instance and its two handlers once, lazily.
     */
    private static class InstanceHolder {
        private final static SpanManager INSTANCE = new SpanManager();
    }

    private SpanManager() {
        handlers = new ArrayList<>();
        registerHandlers();
    }

    public static SpanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void registerHandlers() {
        addHandler(new CssStyleHandler());
        addHandler(new FontSizeHandler());
    }

    private void addHandler(TagHandler handler) {
        handlers.add(handler);
    }

    public void dispatchStart(Editable output, Attributes attributes, String styleString) {
        // Elements without a style run no handler starts; dispatchEnd has no such check and calls
        // every handler's end.
        if (TextUtils.isEmpty(styleString)) {
            return;
        }
        for (TagHandler handler : handlers) {
            if (handler != null) {
                try {
                    // Each handler gets its own try, so an exception in one still lets the next
                    // one run.
                    handler.handleStart(output, attributes, styleString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void dispatchEnd(Editable output) {
        for (TagHandler handler : handlers) {
            if (handler != null) {
                try {
                    handler.handleEnd(output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把样式span转为对应功能span
     */
    public static void reapplySpans(Spannable spannable, Object sourceSpan, Object... targetSpans) {
        int start = spannable.getSpanStart(sourceSpan);
        spannable.removeSpan(sourceSpan);
        // The new spans run from the marker to the current end of the text; when start equals end
        // (no text inside the element), nothing is set.
        int end = spannable.length();
        if (start != end) {
            for (Object span : targetSpans) {
                // Exclusive on both sides, so text appended later falls outside the span.
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void appendSpan(Editable output, Object span) {
        int len = output.length();
        // A zero-length mark stays at this offset while text is appended after it, which records
        // where the element began.
        output.setSpan(span, len, len, Spannable.SPAN_MARK_MARK);
    }

    public static <T> T findLastSpan(Spanned text, Class<T> kind) {
        T[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }
}
