/*
 * Pins the string checks in Utility. isNull treats null and empty as null but not whitespace, and
 * isNotNull gives the opposite on these inputs; the field checks are tried on good and bad emails,
 * names and numbers.
 */
package com.ff.predictionpundit.app.commons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void nullAndEmptyAreNullButBlankIsNot() {
        assertTrue(Utility.isNull(null));
        assertTrue(Utility.isNull(""));
        assertFalse(Utility.isNull(" "));
        assertFalse(Utility.isNotNull(null));
        assertFalse(Utility.isNotNull(""));
        assertTrue(Utility.isNotNull("0"));
    }

    @Test
    public void fieldChecksAcceptGoodInputAndRejectBadInput() {
        assertTrue(Utility.checkEmail("pundit@example.com"));
        assertFalse(Utility.checkEmail("pundit@"));
        assertFalse(Utility.checkEmail("pundit.example.com"));
        assertFalse(Utility.checkEmail(null));

        assertTrue(Utility.checkName("Abc"));
        // A name needs at least three characters, and only letters, so digits and inner spaces
        // fail.
        assertFalse(Utility.checkName("Ab"));
        assertFalse(Utility.checkName("Abc1"));
        assertFalse(Utility.checkName("Ab c"));

        assertTrue(Utility.checkNumber("9876543210"));
        // Spaces around the number are accepted, but nine or eleven digits, or any letters, are
        // not.
        assertTrue(Utility.checkNumber(" 9876543210 "));
        assertFalse(Utility.checkNumber("987654321"));
        assertFalse(Utility.checkNumber("98765432101"));
        assertFalse(Utility.checkNumber("98765abc10"));
    }
}
