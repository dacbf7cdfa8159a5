/*
 * Holds one service city as the server sends it, or as copied from a stored RealmCity. It keeps
 * the city's id, code, name, coordinates, accessible-vehicle support phone numbers, credit
 * multiplier, pricing message and currency. Some getters apply fallbacks when a value is blank.
 * The currency getters return "USD" and "$", and the formatted phone getter returns the raw
 * number. Equality and hashing depend only on id and code, so two copies of a city with different
 * details still match in sets and maps.
 */
package com.selrobex.riderapp.networking.model;

import android.location.Location;

import com.selrobex.riderapp.models.realm_managed_objects.RealmCity;
import com.selrobex.riderapp.util.AppUtils;

import java.util.Objects;

public class City {

    public static final int SF = 1;
    public static final int AUSTIN = 2;

    private String id;
    private String code;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * The snake_case field names match the JSON keys as they are, because the naming policy leaves
     * names without capitals unchanged.
     */
    private String wav_phone_support;
    private String wav_phone_support_formatted;
    private double credit_multiplier;
    private String ride_pricing_message;
    private String currency_code;
    private String currency_symbol;

    public City() {
    }

    /**
     * A null RealmCity yields an empty City whose fields are all null or 0.0.
     */
    public City(RealmCity deserializedCity) {
        if (null != deserializedCity) {
            copyFromCity(deserializedCity);
        }
    }

    /**
     * The parameter order differs from the field order: currency comes before the pricing message
     * and name comes last, so callers must check positions.
     */
    public City(String id,
                  String code,
                  double latitude,
                  double longitude,
                  String wavPhone,
                  String wavPhoneFormated,
                  double creditMultiplier,
                  String currencyCode,
                  String currencySymbol,
                  String ridePricingMessage,
                  String name
    ) {
        this.id = id;
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
        this.wav_phone_support = wavPhone;
        this.wav_phone_support_formatted = wavPhoneFormated;
        this.credit_multiplier = creditMultiplier;
        this.currency_code = currencyCode;
        this.currency_symbol = currencySymbol;
        this.ride_pricing_message = ridePricingMessage;
        this.name = name;
    }

    public void setCreditMultiplier(double multiplier) {
        this.credit_multiplier = multiplier;
    }

    public double getCreditMultiplier() {
        return this.credit_multiplier;
    }

    public void setPricingMessage(String message) {
        this.ride_pricing_message = message;
    }

    public String getPricingMessage() {
        return this.ride_pricing_message;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currency_code = currencyCode;
    }

    public String getCurrencyCode() {
        // Blank means null or empty as judged by AppUtils.isBlank; a city stored without a
        // currency still reads as "USD" here.
        return AppUtils.isBlank(this.currency_code) ? "USD" : this.currency_code;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currency_symbol = currencySymbol;
    }

    public String getCurrencySymbol() {
        return AppUtils.isBlank(this.currency_symbol) ? "$" : this.currency_symbol;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Location getLocation() {
        // The provider string only labels the Location; its accuracy, time and other values stay
        // at their defaults.
        final Location location = new Location("serverProvided");
        location.setLongitude(this.longitude);
        location.setLatitude(latitude);
        return location;
    }

    public String getWavPhone() {
        return this.wav_phone_support;
    }

    public void setWavPhone(String wavPhone) {
        this.wav_phone_support = wavPhone;
    }

    // Falls back to the raw number when no formatted one is set
    public String getWavPhoneFormated() {
        return AppUtils.isBlank(wav_phone_support_formatted) ? this.wav_phone_support : wav_phone_support_formatted;
    }

    public void setWavPhoneFormated(String wavPhoneFormated) {
        this.wav_phone_support_formatted = wavPhoneFormated;
    }

    /**
     * Requires a non-null realmCity, otherwise the first getter call throws. It overwrites every
     * field, so blanks copied in still get the getter fallbacks.
     */
    public void copyFromCity(RealmCity realmCity) {
        this.setId(realmCity.getId());
        this.setCode(realmCity.getCode());
        this.setName(realmCity.getName());
        this.setLatitude(realmCity.getLatitude());
        this.setLongitude(realmCity.getLongitude());
        this.setWavPhone(realmCity.getWavPhone());
        this.setWavPhoneFormated(realmCity.getWavPhoneFormated());
        this.setCreditMultiplier(realmCity.getCreditMultiplier());
        this.setCurrencyCode(realmCity.getCurrencyCode());
        this.setCurrencySymbol(realmCity.getCurrencySymbol());
        this.setPricingMessage(realmCity.getPricingMessage());
    }

    /**
     * Compares only id and code; two cities with the same id "1" and code but different names or
     * coordinates are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        City city = (City) o;

        return Objects.equals(id, city.id)
                && Objects.equals(code, city.code);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal cities fall in the same hash bucket.
        return Objects.hash(id, code);
    }

    @Override
    public String toString() {
        return "City{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
