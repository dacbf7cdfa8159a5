// Realm's annotation processor writes this interface for the RealmCity model: the accessors a
// managed proxy overrides. Realm's processor does not run in this build, so it is written out.
package io.realm;

public interface RealmCityRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$code();
    void realmSet$code(String value);
    String realmGet$name();
    void realmSet$name(String value);
    double realmGet$latitude();
    void realmSet$latitude(double value);
    double realmGet$longitude();
    void realmSet$longitude(double value);
    String realmGet$wav_phone_support();
    void realmSet$wav_phone_support(String value);
    String realmGet$wav_phone_support_formatted();
    void realmSet$wav_phone_support_formatted(String value);
    String realmGet$ride_pricing_message();
    void realmSet$ride_pricing_message(String value);
    String realmGet$currency_code();
    void realmSet$currency_code(String value);
    String realmGet$currency_symbol();
    void realmSet$currency_symbol(String value);
    double realmGet$credit_multiplier();
    void realmSet$credit_multiplier(double value);
}
