/*
 * Maps SmsVerificationResponse.Code ordinals to switch case numbers: VERIFICATION_CODE_SENT is 1,
 * INVALID is 2 and ALREADY_IN_USE is 3. The array is sized from values().length when the class
 * loads, so any other code maps to 0 and falls outside these three cases.
 */
package com.selrobex.riderapp.dynamic.signup.phone;

import com.selrobex.riderapp.networking.response.SmsVerificationResponse;

// Ordinal lookup table used when switching over SmsVerificationResponse.Code
public final class SmsVerificationResponseCodeSwitchMap {
    public static final int[] $SwitchMap$com$chariot$riderapp$networking$response$SmsVerificationResponse$Code = new int[SmsVerificationResponse.Code.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$networking$response$SmsVerificationResponse$Code[SmsVerificationResponse.Code.VERIFICATION_CODE_SENT.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$networking$response$SmsVerificationResponse$Code[SmsVerificationResponse.Code.INVALID.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$networking$response$SmsVerificationResponse$Code[SmsVerificationResponse.Code.ALREADY_IN_USE.ordinal()] = 3;
    }
}
