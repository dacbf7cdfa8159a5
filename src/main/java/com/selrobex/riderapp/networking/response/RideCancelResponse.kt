/*
 * DataResponse wrapper for an optional cancellation status, null by default.
 */
package com.selrobex.riderapp.networking.response

class RideCancelResponse(status: RideCancelStatus? = null)
    : DataResponse<RideCancelStatus>(status)
