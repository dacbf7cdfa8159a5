/*
 * Realm record for a city, keyed by id, that stores position, wav support phone numbers, a pricing
 * message, currency details and a credit multiplier. copyFromCity loads a networking City into it,
 * and three getters substitute defaults on read when a stored value is blank. As in the other
 * Realm records, every public accessor routes through the realmGet$ and realmSet$ methods so a
 * proxy subclass can take over storage.
 */
package com.selrobex.riderapp.models.realm_managed_objects;

import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.util.AppUtils;

import io.realm.RealmObject;
import io.realm.RealmCityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RealmCity extends RealmObject implements RealmCityRealmProxyInterface {
    /**
     * The id is the primary key and copyFromCity never touches it, so the caller supplies it
     * through setId, and copying onto an existing record leaves its key as it was.
     */
    @PrimaryKey
    private String id;
    private String code;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Raw and formatted numbers are stored separately; getWavPhoneFormated falls back from the
     * formatted one to this raw one.
     */
    private String wav_phone_support;
    private String wav_phone_support_formatted;
    private String ride_pricing_message;
    private String currency_code;
    private String currency_symbol;
    /**
     * Stored as a plain double with no scaling or range check here; whatever City or the caller
     * passes is kept unchanged.
     */
    private double credit_multiplier;

    public RealmCity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public void setCreditMultiplier(double creditMultiplier) {
        realmSet$credit_multiplier(creditMultiplier);
    }

    public double getCreditMultiplier() {
        return realmGet$credit_multiplier();
    }

    public void setPricingMessage(String pricingMessage) {
        realmSet$ride_pricing_message(pricingMessage);
    }


    public String getPricingMessage() {
        return realmGet$ride_pricing_message();
    }

    public void setCurrencyCode(String currencyCode) {
        realmSet$currency_code(currencyCode);
    }


    public String getCurrencyCode() {
        // The default applies only on read and the stored field stays blank; for example a stored
        // EUR is returned unchanged, while a blank value reads back as USD.
        return AppUtils.isBlank(realmGet$currency_code()) ? "USD" : realmGet$currency_code();
    }

    public void setCurrencySymbol(String currencySymbol) {
        realmSet$currency_symbol(currencySymbol);
    }


    public String getCurrencySymbol() {
        // Same read-time default as getCurrencyCode but decided independently, so a blank symbol
        // reads as $ whatever currency code is stored.
        return AppUtils.isBlank(realmGet$currency_symbol()) ? "$" : realmGet$currency_symbol();
    }


    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public String getWavPhone() {
        return realmGet$wav_phone_support();
    }

    public void setWavPhone(String wavPhone) {
        realmSet$wav_phone_support(wavPhone);
    }

    public String getWavPhoneFormated() {
        // Returns the formatted number unless it is blank, then the raw wav_phone_support value,
        // which has no default of its own and is returned as stored.
        return AppUtils.isBlank(realmGet$wav_phone_support_formatted()) ? realmGet$wav_phone_support() : realmGet$wav_phone_support_formatted();
    }

    public void setWavPhoneFormated(String wavPhoneFormated) {
        realmSet$wav_phone_support_formatted(wavPhoneFormated);
    }

    /**
     * Copies every field except id, one setter per field, so the record holds the City's values as
     * given and none of the read-time defaults above are written back. On a managed instance each
     * setter writes through to Realm, so the usual Realm write transaction rules apply.
     */
    public void copyFromCity(City city){
        setCode(city.getCode());
        setName(city.getName());
        setLatitude(city.getLatitude());
        setLongitude(city.getLongitude());
        setWavPhone(city.getWavPhone());
        setWavPhoneFormated(city.getWavPhoneFormated());
        setCreditMultiplier(city.getCreditMultiplier());
        setCurrencyCode(city.getCurrencyCode());
        setCurrencySymbol(city.getCurrencySymbol());
        setPricingMessage(city.getPricingMessage());
    }

    /**
     * The realmGet$ and realmSet$ methods below are the only code touching the fields directly; a
     * proxy subclass overriding them redirects every public getter and setter above.
     */
    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public double realmGet$credit_multiplier() {
        return credit_multiplier;
    }

    @Override
    public String realmGet$currency_code() {
        return currency_code;
    }

    @Override
    public String realmGet$currency_symbol() {
        return currency_symbol;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$ride_pricing_message() {
        return ride_pricing_message;
    }

    @Override
    public String realmGet$wav_phone_support() {
        return wav_phone_support;
    }

    @Override
    public String realmGet$wav_phone_support_formatted() {
        return wav_phone_support_formatted;
    }

    @Override
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public void realmSet$credit_multiplier(double value) {
        credit_multiplier = value;
    }

    @Override
    public void realmSet$currency_code(String value) {
        currency_code = value;
    }

    @Override
    public void realmSet$currency_symbol(String value) {
        currency_symbol = value;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$latitude(double value) {
        latitude = value;
    }

    @Override
    public void realmSet$longitude(double value) {
        longitude = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$ride_pricing_message(String value) {
        ride_pricing_message = value;
    }

    @Override
    public void realmSet$wav_phone_support(String value) {
        wav_phone_support = value;
    }

    @Override
    public void realmSet$wav_phone_support_formatted(String value) {
        wav_phone_support_formatted = value;
    }
}
