/*
 * Turns an element's inline style into a TagSpan when the style has both a parseable background
 * color and a px border radius. handleStart parses the style with CssParser and drops a
 * zero-length StyleInfo marker at the current end of the output. handleEnd finds the last marker
 * and replaces it with a TagSpan covering the text written since then. The markerAdded stack
 * records for each element whether a marker was placed, so that starts and ends pair up in nested
 * order.
 */
package com.dravilor.android.lib.html.span;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;

import com.dravilor.android.lib.html.ColorParser;
import com.dravilor.android.lib.html.TagSpan;

import java.util.ArrayDeque;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class CssStyleHandler implements TagHandler {

    private static Pattern fontSizePattern;
    private static Pattern borderRadiusPattern;
    private static Pattern heightPattern;
    private static Pattern colorPattern;
    private static Pattern backgroundPattern;

    /**
     * Holds one entry per handled start, pushed and popped at the tail; false entries let an
     * element without a marker end without consuming an outer element's marker.
     */
    private final ArrayDeque<Boolean> markerAdded = new ArrayDeque<>();

    static {
        fontSizePattern = Pattern.compile(CssParser.PREFIX_REGEX + "font-size" + CssParser.VALUE_REGEX);
        borderRadiusPattern = Pattern.compile(CssParser.PREFIX_REGEX + "border-radius" + CssParser.VALUE_REGEX);
        heightPattern = Pattern.compile(CssParser.PREFIX_REGEX + "height" + CssParser.VALUE_REGEX);
        colorPattern = Pattern.compile(CssParser.PREFIX_REGEX + "color" + CssParser.VALUE_REGEX);
        // Matches both "background" and "background-color".
        backgroundPattern = Pattern.compile(CssParser.PREFIX_REGEX + "background(?:-color)?" + CssParser.VALUE_REGEX);
    }

    @Override
    public void handleStart(Editable output, Attributes attributes, String styleString) {
        StyleInfo styleInfo = parseStyle(styleString);
        markerAdded.addLast(styleInfo != null);
        if (styleInfo != null) {
            SpanManager.appendSpan(output, styleInfo);
        }
    }

    @Override
    public void handleEnd(Editable output) {
        // Converts whichever StyleInfo marker is last in the text, but only when this element's
        // own start added one.
        if (Boolean.FALSE.equals(markerAdded.pollLast())) {
            return;
        }
        // Takes the last StyleInfo in the array that getSpans returns; when none is found,
        // toStyleConfig gives null and nothing is applied.
        StyleInfo styleConfigSpan = SpanManager.findLastSpan(output, StyleInfo.class);
        TagSpan tagSpan = toStyleConfig(styleConfigSpan);
        if (tagSpan != null) {
            SpanManager.reapplySpans(output, styleConfigSpan, tagSpan);
        }
    }

    private StyleInfo parseStyle(String styleString) {
        // 当元素同时具有背景颜色和边框弧度时才会被解析
        String valueText = CssParser.matchValue(styleString, backgroundPattern);
        Integer backgroundColor = null;
        if (!TextUtils.isEmpty(valueText)) {
            int colorValue = ColorParser.parseColor(valueText);
            if (colorValue != -1) {
                // ORs a full alpha byte onto the parsed color, so the top byte is 0xFF whatever
                // ColorParser put there.
                backgroundColor = 0xFF << 24 | colorValue;
            }
        }
        // A radius without "px", such as "50%" (captured as "50"), gives null and so rejects the
        // whole style.
        Integer borderRadius = CssParser.toPixels(CssParser.matchValue(styleString, borderRadiusPattern));
        if (borderRadius == null || backgroundColor == null) {
            return null;
        }
        // The remaining properties are optional; each one stays null in StyleInfo when it is
        // absent or can't be parsed.
        Rect padding = CssParser.parsePadding(styleString);
        Rect margin = CssParser.parseMargin(styleString);
        Integer borderColor = CssParser.parseBorderColor(styleString);
        Integer borderWidth = CssParser.parseBorderWidth(styleString);
        Integer textColor = null;
        String colorValueText = CssParser.matchValue(styleString, colorPattern);
        if (!TextUtils.isEmpty(colorValueText)) {
            int colorValue = ColorParser.parseColor(colorValueText);
            if (colorValue != -1) {
                textColor = 0xFF << 24 | colorValue;
            }
        }
        Integer height = CssParser.matchPixels(styleString, heightPattern);
        // FontSizeHandler reads font-size as well, and SpanManager runs it for the same element,
        // so a styled element with a px font-size gets both this text size in the TagSpan and a
        // FontSizeSpan.
        Integer fontSize = CssParser.matchPixels(styleString, fontSizePattern);
        StyleInfo styleInfo = new StyleInfo();
        styleInfo.backgroundColor = backgroundColor;
        styleInfo.borderRadius = borderRadius;
        styleInfo.padding = padding;
        styleInfo.margin = margin;
        styleInfo.borderColor = borderColor;
        styleInfo.borderWidth = borderWidth;
        styleInfo.textColor = textColor;
        styleInfo.height = height;
        styleInfo.fontSize = fontSize;
        return styleInfo;
    }

    private TagSpan toStyleConfig(StyleInfo styleInfo) {
        TagSpan result = null;
        if (styleInfo != null) {
            result = TagSpan.builder()
                    .setBackgroundColor(styleInfo.backgroundColor)
                    .setCornerRadius(styleInfo.borderRadius)
                    .setPadding(styleInfo.padding)
                    .setMargin(styleInfo.margin)
                    .setStrokeColor(styleInfo.borderColor)
                    .setStrokeWidth(styleInfo.borderWidth)
                    .setTextColor(styleInfo.textColor)
                    .setHeight(styleInfo.height)
                    .setTextSize(styleInfo.fontSize)
                    .build();
        }
        return result;
    }

    /**
     * Zero-length marker carrying the parsed values from an element's start to its end; fields
     * left null were missing from the style.
     */
    public static class StyleInfo {

        Rect padding;
        Integer backgroundColor;
        Integer borderRadius;
        Rect margin;
        Integer borderColor;
        Integer borderWidth;
        Integer textColor;
        Integer height;
        Integer fontSize;

    }

}
