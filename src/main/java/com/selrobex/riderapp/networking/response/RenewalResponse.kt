/*
 * DataResponse wrapper typed to a renewal DTO, built only through DataResponse's no-argument
 * constructor.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.RenewalDto

class RenewalResponse : DataResponse<RenewalDto>()
