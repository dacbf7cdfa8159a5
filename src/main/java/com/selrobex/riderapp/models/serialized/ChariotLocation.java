/*
 * Holds one place the rider can pick: coordinates, address parts, a place id, a main and a sub
 * display line, and a last-used time. Realm stores it with placeId as the key, and Gson maps the
 * JSON names given in the SerializedName annotations. Each constructor first resets every field to
 * a zero, empty or NONE default, then fills only what its source provides. An Android Address goes
 * through setAddress, a Places Place or a plain string goes through setMainAndSubDescFromString,
 * and an autocomplete prediction supplies text and an id but no coordinates. toBundle and
 * fromBundle carry the same fields through a Bundle, and withLastUsedAtS makes a copy with a new
 * time.
 */
package com.selrobex.riderapp.models.serialized;

import android.location.Address;
import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.selrobex.riderapp.dynamic.enums.AndroidExtensionsKt;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class ChariotLocation extends RealmObject {

	/**
	 * Tag for a saved home or work place, otherwise NONE. Only setAsHome and setAsWork change it,
	 * fromBundle restores it, and copies do not keep it.
	 */
	public enum Alias { NONE, HOME, WORK };

	/**
	 * Plain style passed to the prediction text getters. Calling toString on the result leaves
	 * only the characters, without spans.
	 */
	private static final CharacterStyle STYLE_NORMAL = new StyleSpan(android.graphics.Typeface.NORMAL);

	/**
	 * Bundle keys shared by toBundle and fromBundle, so each field is written and read back under
	 * the same name.
	 */
	private static String KEY_LAT = "lat";
	private static String KEY_LNG = "lng";
	private static String KEY_NAME = "name";
	private static String KEY_CITY = "city";
	private static String KEY_STATE = "state";
	private static String KEY_COUNTY = "county";
	private static String KEY_NEIGHBORHOOD = "neighborhood";
	private static String KEY_PLACE_ID = "placeId";
	private static String KEY_FORMATTED = "formatted";
	private static String KEY_MAIN_DESC = "mainDisplayDescription";
	private static String KEY_SUB_DESC = "subDisplayDescription";
	private static String KEY_LAST_USED = "lastUsedAtS";
	private static String KEY_SOURCE = "source";

	@SerializedName("latitude") private double lat;
	@SerializedName("longitude") private double lng;
	private String name;
	private String city;
	private String state;
	private String county;
	private String neighborhood;
	/**
	 * Realm primary key, also returned by getGmsId. Its default is the empty string.
	 */
	@PrimaryKey
	private String placeId;
	private String formatted;
	private String mainDisplayDescription;
	private String subDisplayDescription;
	// Not persisted by Realm
	@Ignore
	private Alias source;

	/**
	 * Set through withLastUsedAtS, the copy constructors and the six-argument constructor. It
	 * defaults to 0.
	 */
	@SerializedName("last_used_at") private long lastUsedAtS = 0;

	public ChariotLocation() {
		lastUsedAtS = 0;
		lat = 0.0d;
		lng = 0.0d;
		setName("");
		city = "";
		state = "";
		county = "";
		neighborhood = "";
		placeId = "";
		formatted = "";
		mainDisplayDescription = "";
		subDisplayDescription = "";
		source = Alias.NONE;
	}

	/**
	 * formatted is set to the main description and the sub description stays empty. Unlike the
	 * LatLng-and-String constructor, no split is attempted.
	 */
	public ChariotLocation(double lat, double lng, String mainDisplayDescription) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.lat = lat;
		this.lng = lng;
		this.mainDisplayDescription = mainDisplayDescription;
		this.formatted = mainDisplayDescription;
	}

	/**
	 * Shared by the public copy constructor and withLastUsedAtS. It copies every stored field
	 * except source, which stays NONE, and takes lastUsedAtS from the argument. A null Long would
	 * fail when unboxed.
	 */
	private ChariotLocation(ChariotLocation toCopy, Long lastUsedAtS) {
		super();

		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.lastUsedAtS = lastUsedAtS;
		setName(toCopy.getName());
		this.city = toCopy.getCity();
		this.state = toCopy.getState();
		this.county = toCopy.getCounty();
		this.neighborhood = toCopy.getNeighborhood();
		this.placeId = toCopy.getPlaceId();
		this.formatted = toCopy.getFormatted();
		this.mainDisplayDescription = toCopy.getMainDisplayDescription();
		this.subDisplayDescription = toCopy.getSubDisplayDescription();
		this.lat = toCopy.lat;
		this.lng = toCopy.lng;
	}

	public ChariotLocation(ChariotLocation toCopy) {
		this(toCopy, toCopy.getLastUsedAtS());
	}

	/**
	 * Coordinates come only from the LatLng. All text fields come from setAddress, which also
	 * handles a null address.
	 */
	public ChariotLocation(LatLng ll, Address addr) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.lat = ll.latitude;
		this.lng = ll.longitude;
		setAddress(addr);
	}

	/**
	 * The string is kept whole as formatted and is also split at its first comma-space into the
	 * main and sub lines.
	 */
	public ChariotLocation(LatLng ll, String formatted) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.lat = ll.latitude;
		this.lng = ll.longitude;
		this.formatted = formatted;
		setMainAndSubDescFromString(this.formatted);
	}

	public ChariotLocation(double lat2, double lng2, String mainDescription, String placeId2) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.lat = lat2;
		this.lng = lng2;
		this.mainDisplayDescription = mainDescription;
		this.formatted = mainDescription;
		this.placeId = placeId2;
	}

	/**
	 * Coordinates, id and address text all come from the Place. Its address must be non-null,
	 * because toString is called on it.
	 */
	public ChariotLocation(Place placeDetails) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		LatLng placeLatLng = placeDetails.getLatLng();
		this.lat = placeLatLng.latitude;
		this.lng = placeLatLng.longitude;
		this.placeId = placeDetails.getId();
		this.formatted = placeDetails.getAddress().toString();
		setMainAndSubDescFromString(getFormatted());
	}

	/**
	 * A prediction carries no coordinates, so lat and lng stay 0.0. With a non-empty place id,
	 * isPartialGMSLocation then reports true.
	 */
	public ChariotLocation(AutocompletePrediction placeAutocompletePrediction) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		this.mainDisplayDescription = placeAutocompletePrediction.getPrimaryText(STYLE_NORMAL).toString();
		this.subDisplayDescription = placeAutocompletePrediction.getSecondaryText(STYLE_NORMAL).toString();
		this.formatted = getMainDisplayDescription() + ", " + getSubDisplayDescription();

		this.placeId = placeAutocompletePrediction.getPlaceId();

	}

	/**
	 * formatted joins main and sub with ", ". For example, "Ferry Building" and "San Francisco,
	 * CA" give "Ferry Building, San Francisco, CA". The int lastUsedAtS widens to long.
	 */
	public ChariotLocation(String name, String mainDescription, String subDescription, String placeId, int lastUsedAtS, LatLng latLng) {
		this.lastUsedAtS = 0;
		this.lat = 0.0d;
		this.lng = 0.0d;
		setName("");
		this.city = "";
		this.state = "";
		this.county = "";
		this.neighborhood = "";
		this.placeId = "";
		this.formatted = "";
		this.mainDisplayDescription = "";
		this.subDisplayDescription = "";
		this.source = Alias.NONE;

		// set name
		setName(name);
		this.mainDisplayDescription = mainDescription;
		this.subDisplayDescription = subDescription;
		this.formatted = mainDescription + ", " + subDescription;
		// set place id
		this.placeId = placeId;
		// set lastUsedAt
		this.lastUsedAtS = lastUsedAtS;
		// set lat and lng
		this.lat = latLng.latitude;
		this.lng = latLng.longitude;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns its argument, so a caller can assign and use the name in one expression.
	 */
	public String setName(String name) {
		this.name = name;
		return name;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCounty() {
		return county;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	/**
	 * Returns the same value as getPlaceId.
	 */
	public String getGmsId() {
		return placeId;
	}

	public String getFormatted() {
		return formatted;
	}

	public String getMainDisplayDescription() {
		return mainDisplayDescription;
	}

	public long getLastUsedAtS() {
		return lastUsedAtS;
	}

	/***
	 * This creates a copy of a ChariotLocation, but also explicitly sets the `lastUsedAtS` field.
	 *
	 * @param lastUsedAtS The date you'd like to apply to the copy.
	 * @return A copy of this ChariotLocation object with a `lastUsedAtS` field set to the given date.
	 */
	public ChariotLocation withLastUsedAtS(long lastUsedAtS) {
		// Builds a new object and leaves this one unchanged. The copy's source is NONE whatever
		// this instance's tag is.
		return new ChariotLocation(this, lastUsedAtS);
	}

	public boolean isPartialGMSLocation() {
		// True only when both coordinates are exactly zero and a place id is present, as after the
		// autocomplete constructor. placeId must be non-null when this is called.
		return (lat == 0.0 && lng == 0.0 && getPlaceId().length() != 0);
	}

	public String getSubDisplayDescription() {
		return subDisplayDescription;
	}

	public Alias getSource() {
		return source;
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putDouble(KEY_LAT, lat);
		b.putDouble(KEY_LNG, lng);
		b.putString(KEY_NAME, name);
		b.putString(KEY_CITY, city);
		b.putString(KEY_STATE, state);
		b.putString(KEY_COUNTY, county);
		b.putString(KEY_NEIGHBORHOOD, neighborhood);
		b.putString(KEY_PLACE_ID, placeId);
		b.putString(KEY_FORMATTED, formatted);
		b.putString(KEY_MAIN_DESC, mainDisplayDescription);
		b.putString(KEY_SUB_DESC, subDisplayDescription);
		b.putLong(KEY_LAST_USED, lastUsedAtS);
		// source is an enum, so it goes in as a Serializable and fromBundle casts it back to
		// Alias.
		b.putSerializable(KEY_SOURCE, source);
		return b;
	}

	/**
	 * Starts from the default constructor and overwrites every field. A missing key yields
	 * Bundle's defaults rather than this class's: null for strings and source, 0.0 for coordinates
	 * and 0 for lastUsedAtS.
	 */
	public static ChariotLocation fromBundle(Bundle bundle) {
		ChariotLocation chariotLoc = new ChariotLocation();
		chariotLoc.lat = bundle.getDouble(KEY_LAT);
		chariotLoc.lng = bundle.getDouble(KEY_LNG);
		chariotLoc.setName(bundle.getString(KEY_NAME));
		chariotLoc.city = bundle.getString(KEY_CITY);
		chariotLoc.state = bundle.getString(KEY_STATE);
		chariotLoc.county = bundle.getString(KEY_COUNTY);
		chariotLoc.neighborhood = bundle.getString(KEY_NEIGHBORHOOD);
		chariotLoc.placeId = bundle.getString(KEY_PLACE_ID);
		chariotLoc.formatted = bundle.getString(KEY_FORMATTED);
		chariotLoc.mainDisplayDescription = bundle.getString(KEY_MAIN_DESC);
		chariotLoc.subDisplayDescription = bundle.getString(KEY_SUB_DESC);
		chariotLoc.lastUsedAtS = bundle.getLong(KEY_LAST_USED);
		chariotLoc.source = (Alias)bundle.getSerializable(KEY_SOURCE);
		return chariotLoc;
	}

	public void setLatLng(LatLng latLng) {
		lat = latLng.latitude;
		lng = latLng.longitude;
	}

	/**
	 * A new LatLng is built from the stored fields on each call.
	 */
	public LatLng getLatLng() { return new LatLng(lat, lng); }

	/**
	 * Returns this so the call can be chained, e.g. new ChariotLocation(loc).setAsHome().
	 * setAsWork works the same way.
	 */
	public ChariotLocation setAsHome() {
		source = Alias.HOME;
		return this;
	}

	public ChariotLocation setAsWork() {
		source = Alias.WORK;
		return this;
	}

	public void setAddress(Address address) {
		// A null address clears main, sub, formatted, city, state and county. Neighborhood,
		// coordinates and place id keep their values.
		if(address == null) {
			mainDisplayDescription = "";
			subDisplayDescription = "";
			formatted = "";
			city = "";
			state = "";
			county = "";
			return;
		}
		boolean rightAdded = false;
		// Only the first address line is used, and only up to its first comma. So "12 Main St,
		// Springfield, IL 62701" gives main "12 Main St".
		mainDisplayDescription = address.getAddressLine(0) != null ? address.getAddressLine(0) : "";

		int index = getMainDisplayDescription().indexOf(',');
		if(index > -1) {
			mainDisplayDescription = getMainDisplayDescription()
					.substring(0, index);
		}

		StringBuilder left = new StringBuilder();
		String locality = address.getLocality();

		// A blank locality falls back to the sub-admin area, but only for the display line. city
		// below still takes the raw locality.
		if(AndroidExtensionsKt.isNullOrBlank(locality)){
			locality = address.getSubAdminArea();
		}

		// rightAdded records that the builder already holds text, so the next part is prefixed
		// with ", ".
		if (!AndroidExtensionsKt.isNullOrBlank(locality)) {
			left.append(locality);
			rightAdded = true;
		}

		// Outside the US the country name follows the locality, e.g. "Paris, France". With a US or
		// blank country code the admin area is used instead, e.g. "Springfield, IL".
		if(!AndroidExtensionsKt.isNullOrBlank(address.getCountryCode()) && !"US".equals(address.getCountryCode())) {
			if (rightAdded) {
				left.append(", ");
			}
			left.append(address.getCountryName());

		} else if(!AndroidExtensionsKt.isNullOrBlank(address.getAdminArea())) {
			if (rightAdded) {
				left.append(", ");
			}
			left.append(address.getAdminArea());
		}

		subDisplayDescription = left.toString();
		// formatted is rebuilt from the two display lines rather than taken from the address's own
		// full text.
		formatted = getMainDisplayDescription() + ", " + getSubDisplayDescription();

		// These take the raw Address values, which may be null, unlike the empty-string defaults.
		city = address.getLocality();
		state = address.getAdminArea();
		county = address.getSubAdminArea();
	}

	/**
	 * Splits at the first ", " only when it comes after position 0. "Ferry Building, San
	 * Francisco, CA" gives main "Ferry Building" and sub "San Francisco, CA". ", Oakland", or a
	 * string without the separator, becomes the whole main line with an empty sub. formatted is
	 * left untouched, and formatted2 must be non-null.
	 */
	public void setMainAndSubDescFromString(String formatted2) {
		int index = 0;
		String mainDesc = "";
		String subDesc = "";

		index = formatted2.indexOf(", ");

		if (index > 0) {
			mainDesc = formatted2.substring(0, index);
			subDesc = formatted2.substring(index + 2, formatted2.length());
			mainDisplayDescription = mainDesc;
			subDisplayDescription = subDesc;
		} else {
			mainDisplayDescription = formatted2;
			subDisplayDescription = "";
		}


	}

}
