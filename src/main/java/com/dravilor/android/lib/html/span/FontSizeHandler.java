/*
 * Applies an element's px font-size as a FontSizeSpan over the text written inside it. Each start
 * places a FontSizeHolder marker, sized or not, and each end takes the last marker and either
 * turns it into a span (when sized) or removes it.
 */
package com.dravilor.android.lib.html.span;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class FontSizeHandler implements TagHandler {

    private static Pattern fontSizePattern;

    static {
        fontSizePattern = Pattern.compile(CssParser.PREFIX_REGEX + "font-size" + CssParser.VALUE_REGEX);
    }

    @Override
    public void handleStart(Editable output, Attributes attributes, String styleString) {
        Integer fontSize = CssParser.matchPixels(styleString, fontSizePattern);
        // The holder goes in with sized false even when there is no font-size, so that markers
        // stay in step with the ends of nested elements.
        FontSizeHolder holder = new FontSizeHolder(fontSize != null ? fontSize : 0);
        holder.sized = fontSize != null;
        SpanManager.appendSpan(output, holder);
    }

    @Override
    public void handleEnd(Editable output) {
        FontSizeHolder sizeHolder = SpanManager.findLastSpan(output, FontSizeHolder.class);
        if (sizeHolder != null) {
            if (sizeHolder.sized) {
                SpanManager.reapplySpans(output, sizeHolder, new FontSizeSpan(sizeHolder.size));
            } else {
                output.removeSpan(sizeHolder);
            }
        }
    }

    public static class FontSizeHolder {

        int size;

        boolean sized = true;

        public FontSizeHolder(Integer size) {
            this.size = size;
        }
    }

    /**
     * Sets the pixel size for both drawing and measuring, so line layout follows the new size.
     */
    public static class FontSizeSpan extends MetricAffectingSpan {

        private int size;

        public FontSizeSpan(int size) {
            this.size = size;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTextSize(size);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTextSize(size);
        }
    }
}
