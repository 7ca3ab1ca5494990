package com.zenbevio.secure.util;

import java.util.regex.Pattern;

/**
 * Checks of the pay request's fields.
 */
public class ValidateUtil {

    /** 15 digits, or 17 digits and a digit or X */
    public static boolean isValidIdNo(String idNo) {
        return idNo != null && Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", idNo);
    }
}
