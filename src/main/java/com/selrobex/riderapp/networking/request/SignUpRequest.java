/*
 * Sign-up body that adds a password confirmation, names and phone details to the inherited login
 * email and password. It is serialized with the shared snake_case Gson, so firstName is sent as
 * first_name.
 */
package com.selrobex.riderapp.networking.request;

import com.google.gson.annotations.SerializedName;

public class SignUpRequest extends LoginRequest {

    public String passwordConfirmation;

    public String firstName;

    public String lastName;

    /**
     * The annotation overrides the naming policy, so this field is sent as phone_dialcode, not
     * country_code.
     */
    @SerializedName("phone_dialcode")
    public String countryCode;
    public String phoneNumber;

    /**
     * Boxed, so it can be null; Gson leaves null fields out of the JSON by default.
     */
    public Boolean phoneVerified;

    public SignUpRequest(String email, String password, String confirmation, String firstName, String lastName, String countryCode, String number, Boolean phoneVerified) {
        super(email, password);
        this.passwordConfirmation = confirmation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.phoneNumber = number;
        this.phoneVerified = phoneVerified;
    }
}
