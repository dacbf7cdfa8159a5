/*
 * Response whose data is a PhoneVerification, returned by the deprecated phone check call.
 */
package com.selrobex.riderapp.networking.response;

public class PhoneVerificationResponse extends DataResponse<PhoneVerification>{
}
