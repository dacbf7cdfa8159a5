// Realm's annotation processor writes this interface for the CachedRequest model: the accessors
// a managed proxy overrides. Realm's processor does not run in this build, so it is written out.
package io.realm;

public interface CachedRequestRealmProxyInterface {
    String realmGet$checksum();
    void realmSet$checksum(String value);
    String realmGet$path();
    void realmSet$path(String value);
    String realmGet$payload();
    void realmSet$payload(String value);
}
