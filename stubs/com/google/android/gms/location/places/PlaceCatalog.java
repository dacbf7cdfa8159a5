// Part of the Places stand-in: the place list it searches, read once from stubs/places.json
// (relative to the working folder, the project root): objects with id, name, address, latitude and
// longitude. A query matches a place when each of its words starts a word of the place's name or
// address; places inside the given bounds come first, and at most five are suggested.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PlaceCatalog {

    static final String FILE = "stubs/places.json";
    private static final int MAX_PREDICTIONS = 5;

    private static List<Entry> places;

    private PlaceCatalog() {
    }

    static List<AutocompletePrediction> predict(String query, LatLngBounds bounds) {
        List<String> words = words(query);
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        if (words.isEmpty()) {
            return inside;
        }
        for (Entry place : places()) {
            if (place.matches(words)) {
                Prediction prediction = new Prediction(place, words);
                if (bounds == null || bounds.contains(place.latLng)) {
                    inside.add(prediction);
                } else {
                    outside.add(prediction);
                }
            }
        }
        inside.addAll(outside);
        return inside.size() > MAX_PREDICTIONS ? new ArrayList<>(inside.subList(0, MAX_PREDICTIONS)) : inside;
    }

    static Place find(String placeId) {
        for (Entry place : places()) {
            if (place.id.equals(placeId)) {
                return place;
            }
        }
        return null;
    }

    private static synchronized List<Entry> places() {
        if (places == null) {
            try {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
                List<Entry> entries = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject place = array.getJSONObject(i);
                    entries.add(new Entry(place.getString("id"), place.getString("name"), place.getString("address"),
                            new LatLng(place.getDouble("latitude"), place.getDouble("longitude"))));
                }
                places = Collections.unmodifiableList(entries);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the place list " + FILE, e);
            }
        }
        return places;
    }

    /** The lower-case words of a text: runs of letters and digits. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String word : text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** The text with the style on each word that starts with one of the query's words. */
    private static CharSequence styled(String text, List<String> queryWords, CharacterStyle style) {
        SpannableString styled = new SpannableString(text);
        if (style == null) {
            return styled;
        }
        String lower = text.toLowerCase(Locale.US);
        int start = 0;
        while (start < lower.length()) {
            if (!Character.isLetterOrDigit(lower.charAt(start))) {
                start++;
                continue;
            }
            int end = start;
            while (end < lower.length() && Character.isLetterOrDigit(lower.charAt(end))) {
                end++;
            }
            String word = lower.substring(start, end);
            for (String queryWord : queryWords) {
                if (word.startsWith(queryWord)) {
                    styled.setSpan(CharacterStyle.wrap(style), start, start + queryWord.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
            start = end;
        }
        return styled;
    }

    private static final class Entry implements Place {
        final String id;
        final String name;
        final String address;
        final LatLng latLng;
        final List<String> words;

        Entry(String id, String name, String address, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
            this.words = words(name + " " + address);
        }

        boolean matches(List<String> queryWords) {
            for (String queryWord : queryWords) {
                boolean found = false;
                for (String word : words) {
                    if (word.startsWith(queryWord)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }

    private static final class Prediction implements AutocompletePrediction {
        private final Entry place;
        private final List<String> queryWords;

        Prediction(Entry place, List<String> queryWords) {
            this.place = place;
            this.queryWords = queryWords;
        }

        @Override
        public String getPlaceId() {
            return place.id;
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            return styled(place.name, queryWords, matchStyle);
        }

        @Override
        public CharSequence getSecondaryText(CharacterStyle matchStyle) {
            return styled(place.address, queryWords, matchStyle);
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return styled(place.name + ", " + place.address, queryWords, matchStyle);
        }
    }
}
