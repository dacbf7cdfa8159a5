package com.selrobex.riderapp.location

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.support.v4.util.g_2
import com.c.option.a_2
import com.c.option.aK
import com.c.option.b_2
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.google.android.gms.maps.model.LatLng
import io.b.u
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Addresses come from the injected AddressSource. The Application constructor wraps the platform
 * Geocoder, but any other AddressSource can be passed in its place.
 */
class AddressLookup(private val geocoder: AddressSource) {

    private val cache = g_2<LatLng, Address>(100)

    interface AddressSource {
        @Throws(IOException::class)
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>?
    }

    constructor(application: Application) : this(GeocoderAdapter(Geocoder(application.applicationContext)))

    fun getAddressForLocation(location: Location): u<b_2<Address>> {
        return getAddressForLatLng(LatLng(location.latitude, location.longitude))
    }

    fun getAddressForLatLng(latLng: LatLng): u<b_2<Address>> {
        // Lookups are keyed by the exact LatLng. A point that differs in any digit misses and goes
        // to the source.
        val cached = cache[latLng]

        if (cached != null) {
            val returnCached = u.bZ(cached.aK())
            if (returnCached != null) {
                return returnCached
            }
        }

        // Only one result is requested. An empty result is never cached, so the next call for the
        // same point asks the source again.
        return getAddressesForLocation(latLng, 1)
                .q(io.b.d.g_2 { addrs ->
                    if (addrs.isEmpty()) {
                        a_2 as b_2<Address>
                    } else {
                        val address = addrs[0]
                        // Only addresses that were found are written to the cache.
                        cache.put(latLng, address)
                        address.aK()
                    }
                })
    }

    private class GeocoderAdapter(private val geocoder: Geocoder): AddressSource {
        @Throws(IOException::class)
        override fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>? {
            return geocoder.getFromLocation(latitude, longitude, maxResults)
        }
    }

    private fun getAddressesForLocation(latLng: LatLng, maxResults: Int): u<List<Address>> {
        return u.k(Callable {
            // A null result from the source is treated as no results.
            this.geocoder.getFromLocation(latLng.latitude, latLng.longitude, maxResults) ?: emptyList()
        })
    }

    fun getAddress(chariotLocation: ChariotLocation): u<b_2<ChariotLocation>> {
        return getAddressForLatLng(chariotLocation.latLng).q(AddressMapper(chariotLocation))
    }

    private class AddressMapper(private val chariotLocation: ChariotLocation) : io.b.d.g_2<b_2<out Address>, b_2<ChariotLocation>> {
        override fun apply(address: b_2<out Address>): b_2<ChariotLocation> {
            return mapAddress(address)
        }

        /**
         * Sets the address on the given ChariotLocation and returns that same instance. If there
         * is no address, the location is left unchanged and nothing is returned.
         */
        fun mapAddress(optionalAddress: b_2<out Address>): b_2<ChariotLocation> {
            val (address) = optionalAddress
            return address?.let {
                chariotLocation.address = it
                chariotLocation
            }.aK()
        }

    }
}
