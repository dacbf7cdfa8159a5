/*
 * Response whose data holds one ClosestCity, with nothing added to DataResponse.
 */
package com.selrobex.riderapp.networking.response;

public class ClosestCityResponse extends DataResponse<ClosestCity> {
}
