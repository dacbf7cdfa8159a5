/*
 * Reverse-geocodes coordinates into one Address, wrapping each lookup in an RxJava Single of
 * Optional. Lookups go through an AddressSource, which is the platform Geocoder by default. Each
 * found address is kept in a 100-entry LRU cache keyed by LatLng, so repeat requests for the same
 * point return at once. getAddress copies a found address onto a ChariotLocation and returns that
 * same object.
 */
package com.selrobex.riderapp.location

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.support.v4.util.LruCache
import com.gojuno.koptional.None
import com.gojuno.koptional.toOptional
import com.gojuno.koptional.Optional
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import java.io.IOException
import java.util.concurrent.Callable

class AddressLookup(private val geocoder: AddressSource) {

    /**
     * Hits need exact LatLng equality. Only found addresses are stored, so a point that gave no
     * result is looked up again next time.
     */
    private val cache = LruCache<LatLng, Address>(100)

    interface AddressSource {
        @Throws(IOException::class)
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>?
    }

    constructor(application: Application) : this(GeocoderAdapter(Geocoder(application.applicationContext)))

    fun getAddressForLocation(location: Location): Single<Optional<Address>> {
        return getAddressForLatLng(LatLng(location.latitude, location.longitude))
    }

    /**
     * On a cache hit this returns without touching the source; on a miss the lookup runs only when
     * the Single is subscribed.
     */
    fun getAddressForLatLng(latLng: LatLng): Single<Optional<Address>> {
        val cached = cache[latLng]

        if (cached != null) {
            val returnCached = Single.just(cached.toOptional())
            if (returnCached != null) {
                return returnCached
            }
        }

        // Asks for one result. An empty list maps to None and is not cached; otherwise the first
        // address is cached and then returned.
        return getAddressesForLocation(latLng, 1)
                .map(io.reactivex.functions.Function { addrs ->
                    if (addrs.isEmpty()) {
                        None as Optional<Address>
                    } else {
                        val address = addrs[0]
                        cache.put(latLng, address)
                        address.toOptional()
                    }
                })
    }

    private class GeocoderAdapter(private val geocoder: Geocoder): AddressSource {
        @Throws(IOException::class)
        override fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address>? {
            return geocoder.getFromLocation(latitude, longitude, maxResults)
        }
    }

    private fun getAddressesForLocation(latLng: LatLng, maxResults: Int): Single<List<Address>> {
        // fromCallable adds no scheduler, so the lookup runs on the subscribing thread. A null
        // list from the source becomes empty, and an IOException reaches the subscriber as an
        // error.
        return Single.fromCallable(Callable {
            this.geocoder.getFromLocation(latLng.latitude, latLng.longitude, maxResults) ?: emptyList()
        })
    }

    fun getAddress(chariotLocation: ChariotLocation): Single<Optional<ChariotLocation>> {
        return getAddressForLatLng(chariotLocation.latLng).map(AddressMapper(chariotLocation))
    }

    private class AddressMapper(private val chariotLocation: ChariotLocation) : io.reactivex.functions.Function<Optional<out Address>, Optional<ChariotLocation>> {
        override fun apply(address: Optional<out Address>): Optional<ChariotLocation> {
            return mapAddress(address)
        }

        fun mapAddress(optionalAddress: Optional<out Address>): Optional<ChariotLocation> {
            // Destructuring yields the address or null; with None the ChariotLocation is left
            // unchanged and None is returned.
            val (address) = optionalAddress
            return address?.let {
                chariotLocation.setAddress(it)
                chariotLocation
            }.toOptional()
        }

    }
}
