/*
 * Checks input formats with regular expressions and whitespace rules. The email and account checks
 * delegate to com.dravilor.common.widget.StringUtils, not to the class of the same name in this
 * package.
 */
package com.dravilor.common.util;

import android.app.Activity;

import com.dravilor.common.widget.StringUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidationUtil {

    /** null、空串或只有空白 */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** null 或空串（空白不算空） */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** 非空白且不是文本 "null" */
    public static boolean isValid(String text) {
        // isBlank runs first, so trim never sees null; " NULL " trims to NULL and is rejected.
        return !isBlank(text) && !"null".equalsIgnoreCase(text.trim());
    }

    /** 11位数字、以1开头的手机号 */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so a +86 prefix or any spaces make the check
        // fail.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isEmail(String email) {
        return StringUtils.isEmail(email);
    }

    /** 15位数字，或17位数字加一位数字/X */
    public static boolean isIdCardNumber(String idNumber) {
        return idNumber != null && Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", idNumber);
    }

    /** 去掉首尾空白字符（含全角空格），保留中间的空格，null 得 "" */
    public static String trimWhitespace(String text) {
        // \s does not match the ideographic space U+3000, so that character is listed on its own.
        // For example, U+3000 + "a b" + " " gives "a b".
        return text == null ? "" : text.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
    }

    /** 微信号：不含汉字和空格，6~20个字符；不合格时提示 */
    public static boolean validateWeChatAccount(String account, Activity activity) {
        return StringUtils.isValidWeChat(account, activity);
    }
}
