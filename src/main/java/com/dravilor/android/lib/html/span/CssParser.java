/*
 * Reads single declarations out of an inline CSS style string with regular expressions and turns
 * px lengths into device pixels. Each property has a precompiled pattern made of PREFIX_REGEX, the
 * property name and VALUE_REGEX. matchValue returns the first captured value, toPixels scales it
 * by screenWidth / designWidth, and matchPixels chains the two. parseMargin and parsePadding build
 * a Rect from the shorthand and the four side properties, and the border methods split the border
 * value into its parts. The two widths are static and shared by every caller, so the setters
 * should run before any parsing that must use them.
 */
package com.dravilor.android.lib.html.span;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dravilor.android.lib.html.ColorParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssParser {

    /**
     * Captures the value after the colon as a run of word characters and '#', so it stops at the
     * first space, dot or semicolon: for "padding: 10px 20px" the group is "10px", which then
     * applies to all four sides.
     */
    public static final String VALUE_REGEX = "\\s*:\\s*([\\w#]*)\\b";
    /**
     * The property name must start the string or follow whitespace or ';', so "color" never
     * matches inside "background-color" and "height" never matches inside "line-height".
     */
    public static final String PREFIX_REGEX = "(?:\\s+|\\A|;)";

    private static final String UNIT_PX = "px";

    /**
     * Both widths start at 750, so until a setter runs the scale factor is 1 and a px value passes
     * through unchanged.
     */
    private static int designWidth = 750;
    private static int screenWidth = 750;
    private static Pattern borderPattern;
    private static Pattern paddingPattern;
    private static Pattern paddingLeftPattern;
    private static Pattern paddingTopPattern;
    private static Pattern paddingRightPattern;
    private static Pattern paddingBottomPattern;
    private static Pattern marginPattern;
    private static Pattern marginLeftPattern;
    private static Pattern marginTopPattern;
    private static Pattern marginRightPattern;
    private static Pattern marginBottomPattern;

    static {
        // border的值含空格,如 "1px solid #fff"
        borderPattern = Pattern.compile(PREFIX_REGEX + "border\\s*:\\s*([\\w #]*)\\b");
        paddingPattern = Pattern.compile(PREFIX_REGEX + "padding" + VALUE_REGEX);
        paddingLeftPattern = Pattern.compile(PREFIX_REGEX + "padding-left" + VALUE_REGEX);
        paddingTopPattern = Pattern.compile(PREFIX_REGEX + "padding-top" + VALUE_REGEX);
        paddingRightPattern = Pattern.compile(PREFIX_REGEX + "padding-right" + VALUE_REGEX);
        paddingBottomPattern = Pattern.compile(PREFIX_REGEX + "padding-bottom" + VALUE_REGEX);
        marginPattern = Pattern.compile(PREFIX_REGEX + "margin" + VALUE_REGEX);
        marginLeftPattern = Pattern.compile(PREFIX_REGEX + "margin-left" + VALUE_REGEX);
        marginTopPattern = Pattern.compile(PREFIX_REGEX + "margin-top" + VALUE_REGEX);
        marginRightPattern = Pattern.compile(PREFIX_REGEX + "margin-right" + VALUE_REGEX);
        marginBottomPattern = Pattern.compile(PREFIX_REGEX + "margin-bottom" + VALUE_REGEX);
    }

    /**
     * Zero and negative values are ignored, which keeps designWidth positive for the division in
     * toPixels.
     */
    public static void setDesignWidth(int widthPixels) {
        if (widthPixels > 0) {
            designWidth = widthPixels;
        }
    }

    public static void setScreenWidth(int screenWidthPixels) {
        if (screenWidthPixels > 0) {
            screenWidth = screenWidthPixels;
        }
    }

    /**
     * 检测border配置里的宽度
     */
    public static Integer parseBorderWidth(String styleString) {
        String valueText = matchValue(styleString, borderPattern);
        if (!TextUtils.isEmpty(valueText)) {
            String[] components = valueText.trim().split(" ");
            // Only a value of exactly three space-separated parts is used: "1px solid #fff" splits
            // into "1px", "solid" and "#fff", while a double space adds an empty part and the
            // value is rejected.
            if (components.length == 3) {
                for (String component : components) {
                    // The first part toPixels accepts wins: "solid" and "#fff" give null, and
                    // "1px" gives 1 at the default widths.
                    Integer pixels = toPixels(component);
                    if (pixels != null) {
                        return pixels;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检测border配置里的颜色
     */
    public static Integer parseBorderColor(String styleString) {
        String valueText = matchValue(styleString, borderPattern);
        if (!TextUtils.isEmpty(valueText)) {
            String[] components = valueText.trim().split(" ");
            // Same three-part rule; the first part ColorParser accepts is returned with a full
            // alpha byte added, as for background and text color.
            if (components.length == 3) {
                for (String component : components) {
                    int colorValue = ColorParser.parseColor(component);
                    if (colorValue != -1) {
                        return colorValue | 0xFF000000;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检测margin配置
     */
    public static Rect parseMargin(String styleString) {
        Rect result = null;
        // The shorthand fills all four sides first and each side property then overrides its own
        // side, wherever it appears in the string: "margin: 8px; margin-top: 2px" gives Rect(8, 2,
        // 8, 8).
        Integer margin = matchPixels(styleString, marginPattern);
        if (margin != null) {
            result = new Rect(margin, margin, margin, margin);
        }
        Integer leftMargin = matchPixels(styleString, marginLeftPattern);
        if (leftMargin != null) {
            result = ensureRect(result);
            result.left = leftMargin;
        }
        Integer topMargin = matchPixels(styleString, marginTopPattern);
        if (topMargin != null) {
            result = ensureRect(result);
            result.top = topMargin;
        }
        Integer rightMargin = matchPixels(styleString, marginRightPattern);
        if (rightMargin != null) {
            result = ensureRect(result);
            result.right = rightMargin;
        }
        Integer bottomMargin = matchPixels(styleString, marginBottomPattern);
        if (bottomMargin != null) {
            result = ensureRect(result);
            result.bottom = bottomMargin;
        }
        // Null when neither the shorthand nor any side matched, so callers can tell "no margin"
        // apart from zero.
        return result;
    }

    /**
     * Same steps as parseMargin, using the padding patterns.
     */
    public static Rect parsePadding(String styleString) {
        Rect result = null;
        Integer padding = matchPixels(styleString, paddingPattern);
        if (padding != null) {
            result = new Rect(padding, padding, padding, padding);
        }
        Integer leftPadding = matchPixels(styleString, paddingLeftPattern);
        if (leftPadding != null) {
            result = ensureRect(result);
            result.left = leftPadding;
        }
        Integer topPadding = matchPixels(styleString, paddingTopPattern);
        if (topPadding != null) {
            result = ensureRect(result);
            result.top = topPadding;
        }
        Integer rightPadding = matchPixels(styleString, paddingRightPattern);
        if (rightPadding != null) {
            result = ensureRect(result);
            result.right = rightPadding;
        }
        Integer bottomPadding = matchPixels(styleString, paddingBottomPattern);
        if (bottomPadding != null) {
            result = ensureRect(result);
            result.bottom = bottomPadding;
        }
        return result;
    }

    /**
     * Creates the Rect when only side properties are present; sides that are never set stay 0.
     */
    private static Rect ensureRect(Rect rect) {
        if (rect == null) {
            return new Rect();
        }
        return rect;
    }

    public static Integer matchPixels(String styleString, Pattern pattern) {
        return toPixels(matchValue(styleString, pattern));
    }

    /**
     * Only values ending in "px" are converted, so "2em" or a bare "0" gives null, as does
     * non-numeric text before "px". The multiplication comes before the division: with screenWidth
     * 1080 and designWidth 750, "24px" becomes 25920 / 750 = 34, and integer division drops the
     * fraction.
     */
    public static Integer toPixels(String valueText) {
        if (!TextUtils.isEmpty(valueText) && valueText.endsWith(UNIT_PX)) {
            String digitalText = valueText.replaceAll(UNIT_PX, "");
            try {
                return Integer.parseInt(digitalText) * screenWidth / designWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 取配置属性值
     */
    public static String matchValue(String styleString, Pattern pattern) {
        // Only the first match counts, so a property repeated in the string keeps its first value;
        // the group can be empty when nothing word-like follows the colon.
        Matcher matcher = pattern.matcher(styleString);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

}
