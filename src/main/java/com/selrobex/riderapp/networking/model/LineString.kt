/*
 * Stores one route line as a Realm-persisted coordinate list with colour, indicator, id and name.
 * It converts the coordinates to LatLng values and matches the line against an indicator or an
 * exact vertex.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.maps.model.LatLng
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass


@RealmClass
open class LineString @JvmOverloads constructor(

        var latitudeLongitudes: RealmList<LatitudeLongitude>? = null,

        var colorString: String? = null,

        var indicator: String? = null,

        var id: Long = 0,

        var name:                 String? = null): RealmModel {

    /**
     * Keeps the stored order and any repeated vertices, unlike the set-based helpers; a null list
     * and an empty list both yield an empty list.
     */
    fun latLngs(): List<LatLng> {
        val list = latitudeLongitudes ?: return emptyList()
        if (list.isEmpty()) {
            return emptyList()
        }
        return list.map { it.latlng() }
    }

    /**
     * A null indicator matches every line
     */
    fun matchesIndicator(indicator: String?) = indicator == null || indicator == this.indicator

    /**
     * Matches only an exact vertex: both doubles must be equal, so a location between two
     * vertices, or one off by rounding, is not contained.
     */
    operator fun contains(latLng: LatLng): Boolean {
        return latitudeLongitudes?.any { it.latitude == latLng.latitude && it.longitude == latLng.longitude }
                ?: false
    }

    /**
     * All five fields take part, so two lines with the same id but different names are unequal;
     * hashCode combines the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LineString
        if (latitudeLongitudes != other.latitudeLongitudes) return false
        if (colorString != other.colorString) return false
        if (indicator != other.indicator) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = latitudeLongitudes?.hashCode() ?: 0
        result = 31 * result + (colorString?.hashCode() ?: 0)
        result = 31 * result + (indicator?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LineString(latitudeLongitudes=$latitudeLongitudes, colorString=$colorString, indicator=$indicator, id=$id, name=$name)"
    }

    companion object {
        /**
         * Shared instance with every field null and id 0; its latLngs() is empty and contains() is
         * always false.
         */
        val DEFAULT = LineString()
    }
}
