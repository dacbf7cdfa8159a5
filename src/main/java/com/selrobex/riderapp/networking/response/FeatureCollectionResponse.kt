/*
 * DataResponse wrapper for an optional FeatureCollection payload, null when constructed without
 * arguments.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.FeatureCollection

class FeatureCollectionResponse(collection: FeatureCollection? = null)
    : DataResponse<FeatureCollection>(collection)
