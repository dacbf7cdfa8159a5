/*
 * DataResponse wrapper that must be constructed with a non-null ClientStatusData payload.
 */
package com.selrobex.riderapp.networking.response

class ClientStatusResponse(data: ClientStatusData) : DataResponse<ClientStatusData>(data)
