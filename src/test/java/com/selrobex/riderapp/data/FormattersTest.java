/*
 * Checks the app's formatters against fixed inputs. Prices are built from a City parsed with the
 * app's shared Gson, promo descriptions from parsed promo codes, and times under both the 12-hour
 * and 24-hour device settings. parse lets the test JSON use single quotes by swapping them for
 * double quotes before it is parsed.
 */
package com.selrobex.riderapp.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;
import com.selrobex.riderapp.dynamic.util.ContextSystemPreferences;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;
import com.selrobex.riderapp.networking.api_provider.BaseApiProvider;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.networking.model.Promo;
import com.selrobex.riderapp.networking.model.PromoCode;
import com.selrobex.riderapp.util.FormatUtils;
import com.selrobex.riderapp.util.PromoDescriptionFormatter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Prices, promo descriptions and times as the app writes them. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    private static <T> T parse(String json, Class<T> type) {
        // Every single quote is swapped, so no value in the test JSON can hold an apostrophe.
        return BaseApiProvider.gson.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void pricesTakeTheCitysSymbolAndCreditMultiplier() {
        City euros = parse("{'currency_symbol':'€','credit_multiplier':2}", City.class);
        // 12.5 times the multiplier 2 gives 25.00, with cents shown.
        assertEquals("€25.00", FormatUtils.formatPrice(12.5, euros, true));
        // Without cents, 12.9 times 2 is 25.8, shown as 25: the fraction is dropped, not rounded.
        assertEquals("€25", FormatUtils.formatPrice(12.9, euros, false));
        // no multiplier: a tenth; no symbol: dollars
        assertEquals("$3.00", FormatUtils.formatPrice(30, parse("{}", City.class), true));
        assertEquals("", FormatUtils.formatPrice(30, null, true));
    }

    private static String describe(String code) {
        return new PromoDescriptionFormatter().describePromo(new Promo(parse(code, PromoCode.class)));
    }

    @Test
    public void promosAreDescribedByTheirDiscountType() {
        // 12.5 percent shows as 12%, and the description is not used.
        assertEquals("12% off", describe("{'discount_type':'percent_off','discount_value':12.5,'description':'Spring sale'}"));
        // A pass is described by its discount days, not by its value.
        assertEquals("7 free days", describe("{'discount_type':'pass','discount_value':0,'discount_days':7}"));
        // bogo falls back to the promo's description.
        assertEquals("Half price on Fridays", describe("{'discount_type':'bogo','description':'Half price on Fridays'}"));
        // With no discount type, the description alone is used.
        assertEquals("Welcome gift", describe("{'description':'Welcome gift'}"));
    }

    @Test
    public void timesFollowTheDevicesClockSetting() {
        Application app = RuntimeEnvironment.getApplication();
        DateTime evening = new DateTime(2024, 3, 5, 17, 5);
        TimeFormatter2 times = new TimeFormatter2(app);
        ContextSystemPreferences clock = new ContextSystemPreferences(app);

        // The setting is changed under the same formatter objects, so they must read it on each
        // call rather than once.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // A custom slot carries the AM/PM marker, while formatTime leaves it off.
        assertEquals("5:05 PM", times.formatTimeSlot(new RideTimeOption.Custom(evening)));
        assertEquals("5:05", times.formatTime(evening));
        // Noon counts as PM and 11:59 as AM.
        assertEquals("PM", times.getAmPmLabel(evening.withTime(12, 0, 0, 0)));
        assertEquals("AM", times.getAmPmLabel(evening.withTime(11, 59, 0, 0)));
        assertEquals("h:mm a", clock.getTimeFormat(app.getResources()));
        assertEquals("Now", times.formatTimeSlot(RideTimeOption.Immediate.INSTANCE));

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("17:05", times.formatDateTime(evening));
        assertEquals("17:05", times.formatTime(evening));
        assertEquals("HH:mm", clock.getTimeFormat(app.getResources()));
    }
}
