/*
 * Maps PhoneValidationResult ordinals to case numbers 1 to 5 for switch lookups, in the order
 * INCORRECT_LENGTH, PHONE_NUMBER_ALREADY_IN_USE, INVALID_PHONE_NUMBER, VERIFICATION_CODE_SENT and
 * INTERNAL_VALIDATION_PASSED. The array length follows values().length, so a constant not listed
 * here keeps 0. For example, a result added to the enum without an entry here looks up as 0 and
 * matches none of these cases.
 */
package com.selrobex.riderapp.dynamic.signup.phone;

// Ordinal lookup table used when switching over PhoneValidationResult
public final class PhoneSignupErrorSwitchMap {
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult = new int[PhoneValidationResult.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult[PhoneValidationResult.INCORRECT_LENGTH.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult[PhoneValidationResult.PHONE_NUMBER_ALREADY_IN_USE.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult[PhoneValidationResult.INVALID_PHONE_NUMBER.ordinal()] = 3;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult[PhoneValidationResult.VERIFICATION_CODE_SENT.ordinal()] = 4;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$phone$PhoneValidationResult[PhoneValidationResult.INTERNAL_VALIDATION_PASSED.ordinal()] = 5;
    }
}
