/*
 * Static text checks and helpers: blank and empty tests, regex validators for phone numbers,
 * emails, ID numbers and letter-digit mixes, whitespace trimming, MD5 hex hashing and removal of
 * punctuation from names. isValidWeChat combines isBlank, a Chinese-character check from
 * DeviceInfo, a space check and a length check. It shows a toast on the given activity when any
 * check fails.
 */
package com.dravilor.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    @SuppressLint("NewApi")
    public static boolean isBlank(String text) {
        if (text != null) {
            text = text.trim();
        }
        // trim removes characters up to and including space at both ends, so null, empty and
        // whitespace-only input all count as blank.
        return text == null || (text != null && text.isEmpty());
    }

    /**
     * Throws if the string is null or empty
     *
     * @param str IN
     */
    public static void requireNotEmpty(String str) {
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("The str is null or empty.");
        }
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Exactly 11 ASCII digits, because matches needs the whole string to fit.
        String phoneNumReg = "^\\d{11}$";
        Pattern p = Pattern.compile(phoneNumReg);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        boolean isValid = false;
        if (email != null) {
            if ("".equals(email)) {
                return false;
            }
            isValid = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
        }
        return isValid;
    }

    public static String trimSpaces(final String str) {
        // Removes leading and trailing whitespace only; null gives an empty string.
        return str != null ? Pattern.compile("^\\s*|\\s*$").matcher(str).replaceAll("") : "";
    }

    public static final String md5(String str) {
        final char[] hexDigits = {'0', '1', '2',
                '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            if (str == null)
                str = "";
            // getBytes uses the platform default charset, and null is hashed as an empty string.
            // The result is 32 lowercase hex digits; null is returned only if hashing throws.
            byte[] btInput = str.getBytes();
            // get MD5 Digest
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // input data
            mdInst.update(btInput);
            // get digest
            byte[] md = mdInst.digest();
            // convert to hex string
            int j = md.length;
            char[] strHex = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // The byte is sign-extended to int and the mask keeps only the shifted nibble:
                // 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA.
                strHex[k++] = hexDigits[b >>> 4 & 0xf]; // high 4
                strHex[k++] = hexDigits[b & 0xf]; // low 4
            }
            return new String(strHex).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for non-empty ASCII alphanumeric text with at least one digit and one letter. For
     * example, "a1" is true, while "111" and "a_1" are false. Non-ASCII letters set hasLetter but
     * then fail the final pattern.
     */
    public static boolean isLetterAndDigitMix(String str) {
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                hasDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {
                hasLetter = true;
            }
        }
        if (hasDigit && hasLetter && str.matches("^[a-zA-Z0-9]+$")) {
            return true;
        }
        return false;
    }

    public static boolean isIdCard(String idNo) {
        // 15 or 18 characters, all digits except the last, which may be a letter; 12345678901234X
        // matches.
        String idcardReg = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Pattern p = Pattern.compile(idcardReg);
        Matcher m = p.matcher(idNo);
        return m.matches();
    }

    /**
     * 对用户所输入的名称中特殊字符的处理
     *
     * @param name IN
     * @return name OUT
     */
    public static String removeSpecialChars(String name) throws PatternSyntaxException {
        // Every character in the class is removed wherever it appears, with - taken literally at
        // the end, and the result is trimmed; a!b c gives ab c.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\u00a5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.replaceAll("").trim();
    }

    public static boolean isValidWeChat(String text, Activity activity) {
        int wechatLength;
        // isBlank runs first, so a null text returns false before contains is reached; the length
        // check rejects fewer than six characters.
        wechatLength = text != null ? text.length() : 0;
        if (StringUtils.isBlank(text) || DeviceInfo.containsChinese(text)
                || text.contains(" ") || (wechatLength < 6)) {
            Toast.makeText(activity, "\u5fae\u4fe1\u53f7\u4e0d\u80fd\u8f93\u5165\u6c49\u5b57\u3001\u7a7a\u683c\u3001\u957f\u5ea6\u9650\u52366\uff5e20\u4e2a\u5b57\u7b26", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
