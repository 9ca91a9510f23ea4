/*
 * Checks the price text helpers: two decimals with rounding, a dollar-sign form, and a discount
 * form with a minus before the dollar sign whether the amount is given positive or negative.
 */
package com.jalvivio.client.android.app.ixletra.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ordering helpers' price texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderingHelperTest {

    @Test
    public void pricesHaveTwoDecimals() {
        assertEquals("12.50", Utils.convertToTwoDecimal(12.5));
        // 0.125000001 lies just above the half cent, so it rounds up to 0.13.
        assertEquals("0.13", Utils.convertToTwoDecimal(0.125000001));
        assertEquals("$3.00", Utils.convertToTwoDecimalWithDollarSymbol(3));
        assertEquals("-$2.25", Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(2.25));
        assertEquals("-$2.25", Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(-2.25));
    }
}
