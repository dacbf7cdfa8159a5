package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.models.realm_managed_objects.CachedRequest;
import com.selrobex.riderapp.networking.model.ChecksumModel;
import com.selrobex.riderapp.networking.response.ChecksumResponse;
import com.selrobex.riderapp.networking.response.DataResponse;
import com.selrobex.riderapp.util.AppConstants;
import com.selrobex.riderapp.util.AppUtils;
import com.google.gson.Gson;

import h.aa;
import h.ac;
import h.ad;
import h.t;
import h.u;
import h.v;

import io.realm.Realm;

import java.io.IOException;

/**
 * Handles only URLs ending in "/checksum". It serves the cached parent payload when the checksums
 * match; otherwise it fetches the parent URL and caches the result under its path.
 */
public class ChecksumInterceptor implements u {

    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.aLU();
        t url = request.aLq();
        String urlString = url.toString();

        if (!urlString.endsWith("/checksum")) {
            // not a checksum request, pass it through unchanged
            return chain.f(request);
        }

        Gson gson = AppConstants.gson;

        ac response = chain.f(request);

        // The body is consumed here, so every return below builds a new body from a string.
        String payload = response.aNm().aNv();

        ChecksumResponse checksumResponse = gson.c(payload, ChecksumResponse.class);

        if (checksumResponse.getData() == null) {
            // For some reason there is no data. Don't save the response, just return it
            return response.aNn()
                    .a(newBodyFromJson(payload))
                    .aNs();
        }

        String incomingChecksum = checksumResponse.getData().getChecksum();

        String parentUrlString = urlString.substring(0, urlString.lastIndexOf("/"));
        String path = parentUrlString.replace(url.aMo()
                .concat("://")
                .concat(url.aMr()
                        .concat("/")), "");

        Realm realm = AppUtils.getRealm();

        CachedRequest cachedRequest = realm.ao(CachedRequest.class)
                .bh("path", path)
                .aJD();

        /*
         * Checksums are same when:
         * 1. There is a cache and its checksum value is same as incoming checksum value
         */
        boolean isChecksumSame = cachedRequest != null && cachedRequest.getChecksum() != null && cachedRequest.getChecksum().equals(incomingChecksum);

        // If the checksum is the same, use the data from the cache.
        if (isChecksumSame) {
            // The checksum response keeps its status and headers, but its body becomes the cached
            // parent payload, so callers receive the parent's data.
            return response.aNn()
                    .a(newBodyFromJson(cachedRequest.getPayload()))
                    .aNs();
        }

        // If we get here, we'll need to fetch the original URL (minus the /checksum) term.
        ac parentResponse = chain.f(request.aNg()
                .aNi()
                .lW(parentUrlString)
                .aNj());

        String parentResponseString = parentResponse.aNm().aNv();

        DataResponse dataResponse = gson.c(parentResponseString, DataResponse.class);
        ChecksumModel model = gson.a(AppConstants.gson.by(dataResponse.getData()), ChecksumModel.class);

        // Store the response from the parent request along with its checksum
        CachedRequest newCachedRequest = new CachedRequest();
        // Stores the checksum from the parent's own data, not incomingChecksum. If the two differ,
        // the next checksum request fetches the parent again.
        newCachedRequest.setChecksum(model.getChecksum());
        newCachedRequest.setPath(path);
        newCachedRequest.setPayload(parentResponseString);

        realm.beginTransaction();
        realm.d(newCachedRequest);
        realm.commitTransaction();

        // Now send the original response back out
        return parentResponse.aNn()
                .a(newBodyFromJson(parentResponseString))
                .aNs();
    }

    private ad newBodyFromJson(String json) {
        return ad.b(v.lT("application/json"), json);
    }
}
