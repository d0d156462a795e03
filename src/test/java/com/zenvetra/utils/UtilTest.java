/*
 * Checks that Util.checkMobile accepts 11-digit numbers starting 13 or 19 and rejects a 12 prefix,
 * 10 or 12 digits, a letter and null.
 */
package com.zenvetra.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {
    @Test
    public void checkMobileTakesElevenDigitMainlandNumbersOnly() {
        assertTrue(Util.checkMobile("13812345678"));
        assertTrue(Util.checkMobile("19912345678"));
        // The right length but a second digit of 2 is refused.
        assertFalse(Util.checkMobile("12812345678"));
        assertFalse(Util.checkMobile("1381234567"));
        assertFalse(Util.checkMobile("138123456789"));
        assertFalse(Util.checkMobile("1381234567a"));
        assertFalse(Util.checkMobile(null));
    }
}
