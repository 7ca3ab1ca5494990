/*
 * Measures Weex text nodes for flex layout. The measure function lays out the "text" attribute
 * with a StaticLayout at the offered width, applying the node's font size, letter spacing and line
 * height, and reports that height plus vertical padding. When a "lines" limit is smaller than the
 * laid-out line count, the last allowed line is cut to fit with an ellipsis and the text is laid
 * out again. The untruncated line count is kept on the node for getLineCount() and carried over by
 * clone().
 */
package com.dravilor.android.component.weex.component;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXLineHeightSpan;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.dom.flex.CSSConstants;
import com.taobao.weex.dom.flex.CSSNode;
import com.taobao.weex.dom.flex.MeasureOutput;
import com.taobao.weex.utils.StaticLayoutProxy;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class TextDomObject extends WXDomObject {

    private static final String ellipsis = "\u2026";

    private static final CSSNode.MeasureFunction measureFunction = new CSSNode.MeasureFunction() {
        @Override
        public void measure(final CSSNode node, float width, @NonNull MeasureOutput measureOutput) {

            TextDomObject domObject = (TextDomObject) node;

            if (CSSConstants.isUndefined(width)) {
                width = node.cssstyle.maxWidth;
            }

            measureOutput.width = width;
            // Height starts at zero and adds top padding, bottom padding and the text layout
            // height, each only when defined.
            measureOutput.height = 0;

            int viewPortWidth = domObject.getViewPortWidth();
            WXStyle styles = domObject.getStyles();
            /* add padding for measure */
            float padding = styles.getPaddingTop(viewPortWidth);
            if (!WXUtils.isUndefined(padding)) {
                measureOutput.height += padding;
            }

            padding = styles.getPaddingBottom(viewPortWidth);
            if (!WXUtils.isUndefined(padding)) {
                measureOutput.height += padding;
            }

            String text = (String) domObject.getAttrs().get("text");
            // With no "text" attribute, the node measures as its padding alone.
            if (text != null) {
                TextPaint paint = new TextPaint();
                if (styles.containsKey("fontSize")) {
                    int fontSize = WXStyle.getFontSize(styles, viewPortWidth);
                    paint.setTextSize(fontSize);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // setLetterSpacing takes ems, so the converted spacing is divided by the
                        // font size: 2 at a 20 font gives 0.1. fontSize > 0 guards the division,
                        // and levels below Lollipop skip letter spacing entirely.
                        if (styles.containsKey("letterSpacing") && fontSize > 0) {
                            Float letterSpacing = WXUtils.getFloat(styles.get("letterSpacing"), null);
                            if (letterSpacing != null && letterSpacing != 0) {
                                paint.setLetterSpacing(WXViewUtils.getRealPxByWidth(letterSpacing, viewPortWidth) / (float) fontSize);
                            }
                        }
                    }
                }

                Spannable spannable = RichText.parse(text);
                if (styles.containsKey("lineHeight")) {
                    int lineHeight = WXStyle.getLineHeight(styles, viewPortWidth);
                    WXLineHeightSpan lineHeightSpan = new WXLineHeightSpan(lineHeight);
                    // A single span over the whole text gives every line the same line height.
                    spannable.setSpan(lineHeightSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // The width is rounded up, so a fractional width never wraps text that would just
                // fit.
                StaticLayout layout = StaticLayoutProxy.create(spannable, paint, (int) Math.ceil(width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, false);

                // The count is stored before any truncation, so it reports every laid-out line
                // even when "lines" limits what is shown.
                domObject.lineCount = layout.getLineCount();
                Integer lines = resolveLines(domObject);
                if (lines != null
                        && lines != -1
                        && lines > 0
                        && lines < layout.getLineCount()) {

                    int start = layout.getLineStart(lines - 1);
                    int end = layout.getLineEnd(lines - 1);
                    // An empty last line skips truncation and keeps the full layout.
                    if (start < end) {
                        SpannableStringBuilder sb;
                        if (start > 0) {
                            sb = new SpannableStringBuilder(spannable.subSequence(0, start));
                        } else {
                            sb = new SpannableStringBuilder();
                        }
                        TextUtils.TruncateAt truncateAt = WXStyle.getTextOverflow(styles);
                        // The last allowed line is truncated on its own copy, and truncateText
                        // edits that builder in place.
                        Spanned lastLineText = truncateText(new SpannableStringBuilder(spannable.subSequence(start, end)), paint, (int) Math.ceil(width), truncateAt);
                        sb.append(lastLineText);

                        // Spans that covered the whole parsed text, such as the line-height span,
                        // are reset to span all of the rebuilt text.
                        copySpans(spannable, sb);

                        layout = new StaticLayout(sb, paint, (int) Math.ceil(width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                    }
                }
                measureOutput.height += layout.getHeight();
            }
        }

        // The "lines" attribute wins only when it is an Integer. Otherwise the style's lines value
        // is used, and null means no limit.
        private Integer resolveLines(TextDomObject domObject) {
            Object linesObj = domObject.getAttrs().get("lines");
            if (linesObj != null && linesObj instanceof Integer) {
                return (Integer) linesObj;
            } else {
                WXStyle styles = domObject.getStyles();
                if (styles.containsKey("lines")) {
                    return WXStyle.getLines(styles);
                }
            }
            return null;
        }
    };

    /**
     * Holds -1 until the node has been measured with text.
     */
    private int lineCount = -1;

    public TextDomObject() {
        super();
        setMeasureFunction(measureFunction);
    }

    /**
     * Clones this object together with its measured line count.
     *
     * @return a non-null cloned {@link TextDomObject}
     */
    @Override
    public WXDomObject clone() {
        TextDomObject dom = (TextDomObject) super.clone();
        dom.lineCount = lineCount;
        return dom;
    }

    @NonNull
    private static Spanned truncateText(@Nullable Editable text, @NonNull TextPaint paint, int width, @Nullable TextUtils.TruncateAt overflow) {
        // Empty input returns an empty Spanned without touching the paint or layout.
        SpannedString result = new SpannedString("");
        if (TextUtils.isEmpty(text) || text.length() <= 0) {
            return result;
        }
        // append ellipsis
        if (overflow != null) {
            text.append(ellipsis);
            Object[] spans = text.getSpans(0, text.length(), Object.class);
            for (Object span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                // After the ellipsis is appended, the old full length is length - 1. Spans that
                // covered the whole line are therefore widened so the ellipsis keeps their
                // styling.
                if (spanStart == 0 && spanEnd == (text.length() - 1)) {
                    text.removeSpan(span);
                    text.setSpan(span, 0, text.length(), text.getSpanFlags(span));
                }
            }
        }
        // Removes one character at a time, the one just before the ellipsis when there is one,
        // until the text fits on one line. For example, "abcdef…" tries "abcde…", then "abcd…".
        while (text.length() > 1) {
            int index = text.length() - 1;
            if (overflow != null) {
                index -= 1;
            }
            text.delete(index, index + 1);
            StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            if (staticLayout.getLineCount() <= 1) {
                return text;
            }
        }
        // If nothing fits on one line before the loop stops at a single character, an empty result
        // is returned.
        return result;
    }

    /**
     * Only spans running from 0 to the source's full length are moved, and each keeps its original
     * flags.
     */
    private static void copySpans(@NonNull Spanned text, @NonNull Spannable target) {
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart == 0 && spanEnd == text.length()) {
                target.removeSpan(span);
                target.setSpan(span, 0, target.length(), text.getSpanFlags(span));
            }
        }
    }

    /**
     * Returns -1 before the first measure; afterwards it is the untruncated line count.
     */
    public int getLineCount() {
        return this.lineCount;
    }
}
