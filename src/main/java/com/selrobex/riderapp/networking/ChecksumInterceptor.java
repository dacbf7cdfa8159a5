package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.models.realm_managed_objects.CachedRequest;
import com.selrobex.riderapp.networking.model.ChecksumModel;
import com.selrobex.riderapp.networking.response.ChecksumResponse;
import com.selrobex.riderapp.networking.response.DataResponse;
import com.selrobex.riderapp.util.AppConstants;
import com.selrobex.riderapp.util.AppUtils;
import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import io.realm.Realm;

import java.io.IOException;

/**
 * Handles only URLs ending in "/checksum". It serves the cached parent payload when the checksums
 * match; otherwise it fetches the parent URL and caches the result under its path.
 */
public class ChecksumInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String urlString = url.toString();

        if (!urlString.endsWith("/checksum")) {
            // not a checksum request, pass it through unchanged
            return chain.proceed(request);
        }

        Gson gson = AppConstants.gson;

        Response response = chain.proceed(request);

        // The body is consumed here, so every return below builds a new body from a string.
        String payload = response.body().string();

        ChecksumResponse checksumResponse = gson.fromJson(payload, ChecksumResponse.class);

        if (checksumResponse.getData() == null) {
            // For some reason there is no data. Don't save the response, just return it
            return response.newBuilder()
                    .body(newBodyFromJson(payload))
                    .build();
        }

        String incomingChecksum = checksumResponse.getData().getChecksum();

        String parentUrlString = urlString.substring(0, urlString.lastIndexOf("/"));
        String path = parentUrlString.replace(url.scheme()
                .concat("://")
                .concat(url.host()
                        .concat("/")), "");

        Realm realm = AppUtils.getRealm();

        CachedRequest cachedRequest = realm.where(CachedRequest.class)
                .equalTo("path", path)
                .findFirst();

        /*
         * Checksums are same when:
         * 1. There is a cache and its checksum value is same as incoming checksum value
         */
        boolean isChecksumSame = cachedRequest != null && cachedRequest.getChecksum() != null && cachedRequest.getChecksum().equals(incomingChecksum);

        // If the checksum is the same, use the data from the cache.
        if (isChecksumSame) {
            // The checksum response keeps its status and headers, but its body becomes the cached
            // parent payload, so callers receive the parent's data.
            return response.newBuilder()
                    .body(newBodyFromJson(cachedRequest.getPayload()))
                    .build();
        }

        // If we get here, we'll need to fetch the original URL (minus the /checksum) term.
        Response parentResponse = chain.proceed(request.newBuilder()
                .get()
                .url(parentUrlString)
                .build());

        String parentResponseString = parentResponse.body().string();

        DataResponse dataResponse = gson.fromJson(parentResponseString, DataResponse.class);
        if (dataResponse == null || dataResponse.getData() == null) {
            // No data in the parent response. Don't save it, just return it
            return parentResponse.newBuilder()
                    .body(newBodyFromJson(parentResponseString))
                    .build();
        }
        ChecksumModel model = gson.fromJson(AppConstants.gson.toJsonTree(dataResponse.getData()), ChecksumModel.class);

        // Store the response from the parent request along with its checksum
        CachedRequest newCachedRequest = new CachedRequest();
        // Stores the checksum from the parent's own data, not incomingChecksum. If the two differ,
        // the next checksum request fetches the parent again.
        newCachedRequest.setChecksum(model.getChecksum());
        newCachedRequest.setPath(path);
        newCachedRequest.setPayload(parentResponseString);

        realm.beginTransaction();
        realm.insertOrUpdate(newCachedRequest);
        realm.commitTransaction();

        // Now send the original response back out
        return parentResponse.newBuilder()
                .body(newBodyFromJson(parentResponseString))
                .build();
    }

    private ResponseBody newBodyFromJson(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }
}
