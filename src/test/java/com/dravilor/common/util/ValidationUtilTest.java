package com.dravilor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks the forms and requests rest on. */
public class ValidationUtilTest {

    @Test
    public void blankEmptyAndValid() {
        assertTrue(ValidationUtil.isBlank(null));
        assertTrue(ValidationUtil.isBlank(" \t"));
        assertFalse(ValidationUtil.isEmpty(" "));
        assertFalse(ValidationUtil.isValid("null"));
        assertTrue(ValidationUtil.isValid("12"));
    }

    @Test
    public void phoneEmailAndIdNumbers() {
        assertTrue(ValidationUtil.isPhoneNumber("13800000000"));
        assertFalse(ValidationUtil.isPhoneNumber("23800000000"));
        assertFalse(ValidationUtil.isPhoneNumber("1380000000"));
        assertTrue(ValidationUtil.isEmail("a.b@example.com"));
        assertFalse(ValidationUtil.isEmail("a.b@"));
        assertTrue(ValidationUtil.isIdCardNumber("11010519491231002X"));
        assertFalse(ValidationUtil.isIdCardNumber("1101051949123100"));
    }

    @Test
    public void whitespaceIsRemovedEverywhere() {
        assertEquals("ab", ValidationUtil.trimWhitespace(" a\u3000b\n"));
        assertEquals("", ValidationUtil.trimWhitespace(null));
    }
}
