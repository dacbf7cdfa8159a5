/*
 * Formats prices in a city's currency and appends a city_code query parameter to URLs.
 */
package com.selrobex.riderapp.util;

import com.selrobex.riderapp.networking.model.City;

import java.util.Locale;

public final class FormatUtils {

    public static String formatPrice(double price, City city, boolean hasMiddleValue) {
        try {
            // Falls back to 0.1 when the city has no positive multiplier
            double m = city.getCreditMultiplier() <= 0 ? 0.1 : city.getCreditMultiplier();
            price *= m;
            // Example: a multiplied price of 12.7 gives "12.70" when hasMiddleValue is true,
            // otherwise (int) truncates it to "12"; the default locale picks the decimal
            // separator.
            String p = hasMiddleValue ? String.format(Locale.getDefault(), "%.2f", price) : String.format(Locale.getDefault(), "%s", ((int) price));
            return city.getCurrencySymbol() + p;
        } catch (Exception e)
        {
            // A null city or any other failure is logged and yields an empty string.
            timber.log.Timber.e(e);
            return "";
        }
    }

    public static String appendCityCode(String url, String cityCode) {
        // Appends the code as is: "/rides" and "NYC" give "/rides?city_code=NYC".
        return url.concat("?city_code=").concat(cityCode);
    }
}
