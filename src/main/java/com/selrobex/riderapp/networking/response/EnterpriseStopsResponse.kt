/*
 * DataResponse wrapper whose payload is the enterprise stops search data holding route metadata.
 */
package com.selrobex.riderapp.networking.response

class EnterpriseStopsResponse : DataResponse<EnterpriseStopsSearchData>()
