/*
 * Turns a promo's discount type and amount into a localized description, using a fixed table from
 * discount-type keys to string resources and otherwise falling back to the promo's own description
 * text. A null promo is described through a fresh PromoCode.
 */
package com.selrobex.riderapp.util;

import android.util.Pair;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.networking.model.Promo;
import com.selrobex.riderapp.networking.model.PromoCode;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class PromoDescriptionFormatter {
    /**
     * Each key appears once, so the first match found is the only match.
     */
    private static final List<Pair<String, Integer>> DISCOUNT_TYPE_LABELS = Arrays.asList(
            new Pair("percent_off", R.string.dicount_format_percentage),
            new Pair("dollars_off", R.string.dicount_format_dollars),
            new Pair("rides", R.string.dicount_format_free_rides),
            new Pair("credits", R.string.dicount_format_credits),
            new Pair("pass", R.string.dicount_format_free_days)
    );

    public String describePromo(Promo promo) {
        return describeCode(promo == null ? new PromoCode() : promo.code);
    }

    private String describeCode(PromoCode code) {
        String discountType = code.getDiscountType();
        // With no discount type, the code's description is returned exactly as stored.
        if (AppUtils.isBlank(discountType)) {
            return code.getDescription();
        }

        // Example: type "pass" with 7 discount days uses 7, while "dollars_off" with 5.99
        // truncates to 5.
        int value = isFreeDaysType(discountType) ? code.getDiscountDays() : (int) code.getDiscountValue();
        // Unknown discount types fall back to the plain description (resource id 0)
        Pair<String, Integer> descLabel = Observable.fromIterable(DISCOUNT_TYPE_LABELS)
            .filter(pair -> matchesDiscountType(discountType, pair))
            .switchIfEmpty(Observable.just(new Pair<>(code.getDescription(), 0)))
            .blockingFirst();

        if (descLabel.second == 0) {
            return descLabel.first;
        } else {
            // The chosen resource receives value as its single format argument.
            return ResourceUtils.getString(descLabel.second, value);
        }
    }

    /**
     * Only "pass" counts days instead of the discount value.
     */
    private boolean isFreeDaysType(String dicountType) {
        return dicountType.equals("pass");
    }

    private static boolean matchesDiscountType(String type, Pair<String, Integer> pair) throws Exception {
        return pair.first.equals(type);
    }
}
