package com.jalvivio.client.android.app.ixletra.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.api.model.ODAddress;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ordering helpers: price texts and the order flow's preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderingHelperTest {

    @Test
    public void pricesHaveTwoDecimals() {
        assertEquals("12.50", Utils.convertToTwoDecimal(12.5));
        assertEquals("0.13", Utils.convertToTwoDecimal(0.125000001));
        assertEquals("$3.00", Utils.convertToTwoDecimalWithDollarSymbol(3));
        assertEquals("-$2.25", Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(2.25));
        assertEquals("-$2.25", Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(-2.25));
    }

    @Test
    public void deliveryAddressesAndBasketCountSurviveInPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAndroidApp.appContext = app;
        ODAddress address = new ODAddress();
        address.setId("AD1");
        address.setAddress("12 Harbor Street");
        address.setAddress_line_2("Springfield");
        address.setZip("62701");
        new PreferencesManager(app).setListValue("DeliveryAddress", Collections.singletonList(address));

        List<ODAddress> read = new PreferencesManager(app).getListValueOD("DeliveryAddress");
        assertEquals(1, read.size());
        assertEquals("12 Harbor Street", read.get(0).getAddress());
        assertEquals("62701", read.get(0).getZip());
        assertEquals(0, new PreferencesManager(app).getListValueOD("NoSuchList").size());

        Utils.saveBasketProductListCount(app, 3);
        assertEquals(3, Utils.getBasketProductListCount(app));
        Utils.clearBasketProductListCount(app);
        assertEquals(0, Utils.getBasketProductListCount(app));
    }
}
