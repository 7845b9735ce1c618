/*
 * Checks Constant's formatting and parsing, its operator translation and its square root under
 * Robolectric. The default locale is kept at construction and restored after each test, because
 * one test switches to Germany, where the decimal point is a comma and grouping uses dots.
 */
package cc.inc.calculator.voice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The formatting and parsing rules that the display, the CSV files and the states rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void displayTextRoundTripsInTheLocaleFormat() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("-1.234.567,891", Constant.changeFormat("-1234567.891"));
        assertEquals(new BigDecimal("-1234567.891"), Constant.changeBigDecimalTrim("-1.234.567,891"));
        assertEquals("1.234,50", Constant.changeFormatgetStack("1234!50"));
        // A trailing point stays visible: the stack's "!" becomes the locale's separator even with
        // no digits after it.
        assertEquals("-12,", Constant.changeFormatgetStack("-12!"));
        // Nothing follows the comma, so 12, parses to 12 at scale 0, and equals here is
        // scale-sensitive.
        assertEquals(new BigDecimal("12"), Constant.changeBigDecimalTrim("12,"));
    }

    @Test
    public void textWithoutANumberIsZero() {
        assertEquals(0, Constant.changeBigDecimalTrim("").signum());
        // ERROR begins with no digits, so the parse gives null and the method returns zero.
        assertEquals(0, Constant.changeBigDecimalTrim(Constant.ERROR_MESSAGE).signum());
        assertEquals(0, Constant.changeBigDecimalgetStack("!").signum());
        assertEquals(new BigDecimal("-12.34"), Constant.changeBigDecimalgetStack("-12!34"));
        assertEquals(new BigDecimal("12"), Constant.changeBigDecimalgetStack("12!"));
    }

    @Test
    public void operatorsRoundTripBetweenDisplayAndCsv() {
        String shown = "12" + Constant.PLUS + "3" + Constant.MINUS + "4" + Constant.TIMES + "5" + Constant.DIVIDE + "6";
        assertEquals("12+3-4*5/6", Constant.operatorFromEmToHalfSize(shown));
        assertEquals(shown, Constant.operatorFromHalfSizeToEm("12+3-4*5/6"));
    }

    @Test
    public void squareRootRoundsOrRefusesANegative() {
        assertEquals(new BigDecimal("1.7320508076"), Constant.sqrt(new BigDecimal("3"), 10));
        // Rounding half up at two places turns 1.7320... into 1.73.
        assertEquals(new BigDecimal("1.73"), Constant.sqrt(new BigDecimal("3"), 2));
        // stripTrailingZeros turns 12.0000000000 into 12, so the plain string has no fraction.
        assertEquals("12", Constant.sqrt(new BigDecimal("144"), 10).toPlainString());
        assertEquals(0, Constant.sqrt(Constant.DECIMAL_ZERO, 10).signum());
        try {
            Constant.sqrt(new BigDecimal("-4"), 10);
            fail("no error for a negative number");
        } catch (NumberFormatException expected) {
            // the states show the error
        }
    }
}
