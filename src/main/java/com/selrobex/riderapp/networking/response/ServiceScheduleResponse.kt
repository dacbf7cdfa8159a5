/*
 * DataResponse wrapper whose payload maps string keys to service schedules; it is null by default.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.ServiceSchedule

class ServiceScheduleResponse(map: Map<String, ServiceSchedule>? = null)
    : DataResponse<Map<String, ServiceSchedule>>(map)
