/*
 * Response for redeeming a promo, whose data is a PromoResponseWrapper.
 */
package com.selrobex.riderapp.networking.response;

public class PromoRedeemResponse extends DataResponse<PromoResponseWrapper> {

}
