/*
 * Realm record of a cached request keyed by its path, holding a checksum and a payload string
 * alongside it. The public getters and setters go through the realmGet$ and realmSet$ methods
 * rather than the fields, so a RealmObjectProxy subclass that overrides those methods sees every
 * access; in a plain unmanaged instance they simply read and write the fields.
 */
package com.selrobex.riderapp.models.realm_managed_objects;

import io.realm.RealmObject;
import io.realm.CachedRequestRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class CachedRequest extends RealmObject implements CachedRequestRealmProxyInterface{
    private String checksum;
    /**
     * As the primary key, path identifies the row, so two records with the same path cannot be
     * stored side by side.
     */
    @PrimaryKey
    private String path;
    private String payload;

    public CachedRequest() {
        // Only a proxy instance gets its object context injected; a plain new CachedRequest skips
        // this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPath() {
        return realmGet$path();
    }

    public String getChecksum() {
        return realmGet$checksum();
    }

    public String getPayload() {
        return realmGet$payload();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public void setChecksum(String checksum) {
        realmSet$checksum(checksum);
    }

    public void setPayload(String payload) {
        realmSet$payload(payload);
    }


    @Override
    public String realmGet$checksum() {
        return checksum;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$payload() {
        return payload;
    }

    @Override
    public void realmSet$checksum(String value) {
        checksum = value;
    }

    @Override
    public void realmSet$path(String value) {
        path = value;
    }

    @Override
    public void realmSet$payload(String value) {
        payload = value;
    }
}
