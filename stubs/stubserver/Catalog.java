// Stands for the backend's read-only service data: the app version check, the cities, their service
// hours, pickup and drop-off areas (GeoJSON, with the rider's enterprise stops and lines), the items for
// sale, the FAQs, and the enterprise routes with their schedules.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private final Seed seed;
    private final Accounts accounts;

    int minimumBuild;
    int latestBuild;

    Catalog(Seed seed, Accounts accounts) {
        this.seed = seed;
        this.accounts = accounts;
        this.minimumBuild = seed.app.minimumBuild;
        this.latestBuild = seed.app.latestBuild;
    }

    /** 1/mobile-version-check?app_name=&build=&platform= */
    Reply versionCheck(Map<String, String> query) {
        int build;
        try {
            build = Integer.parseInt(query.getOrDefault("build", ""));
        } catch (NumberFormatException e) {
            build = 0;
        }
        JsonObject data = new JsonObject();
        if (build < minimumBuild) {
            data.addProperty("status", "upgrade_required");
            data.addProperty("message", seed.app.upgradeRequiredMessage);
        } else if (build < latestBuild) {
            data.addProperty("status", "upgrade_available");
            data.addProperty("message", seed.app.upgradeAvailableMessage);
        } else {
            data.addProperty("status", "none");
            data.addProperty("message", "");
        }
        data.addProperty("url", seed.app.upgradeUrl);
        return Reply.data(data);
    }

    Reply cities() {
        JsonArray list = new JsonArray();
        for (Seed.City city : seed.cities) {
            JsonObject json = new JsonObject();
            json.addProperty("id", city.id);
            json.addProperty("code", city.code);
            json.addProperty("name", city.name);
            json.addProperty("latitude", city.latitude);
            json.addProperty("longitude", city.longitude);
            json.addProperty("wav_phone_support", city.wavPhoneSupport);
            json.addProperty("wav_phone_support_formatted", city.wavPhoneSupportFormatted);
            json.addProperty("credit_multiplier", city.creditMultiplier);
            json.addProperty("ride_pricing_message", city.ridePricingMessage);
            json.addProperty("currency_code", city.currencyCode);
            json.addProperty("currency_symbol", city.currencySymbol);
            list.add(json);
        }
        return Reply.data(list);
    }

    private static Reply noCity(String cityId) {
        return Reply.error(200, "city_not_found", "There is no city " + cityId + ".");
    }

    Reply serviceHours(String cityId) {
        Seed.City city = seed.city(cityId);
        if (city == null) {
            return noCity(cityId);
        }
        JsonObject hours = new JsonObject();
        for (String day : DAYS) {
            Seed.Day hoursOfDay = city.serviceHours.get(day);
            if (hoursOfDay == null || (hoursOfDay.am == null && hoursOfDay.pm == null)) {
                continue;
            }
            JsonObject json = new JsonObject();
            if (hoursOfDay.am != null) {
                json.add("am", range(hoursOfDay.am));
            }
            if (hoursOfDay.pm != null) {
                json.add("pm", range(hoursOfDay.pm));
            }
            hours.add(day, json);
        }
        hours.addProperty("timezone", city.timezone);
        return Reply.data(hours);
    }

    private static JsonObject range(Seed.Range range) {
        JsonObject json = new JsonObject();
        json.addProperty("start", range.start);
        json.addProperty("end", range.end);
        return json;
    }

    /** The pickup area, plus the stops and lines of the enterprise routes the rider may use. */
    Reply pickupGeometry(String cityId, Accounts.User user) {
        Seed.City city = seed.city(cityId);
        if (city == null) {
            return noCity(cityId);
        }
        return Reply.data(withRoutes(city.pickupArea, city, user));
    }

    /** The drop-off area reachable from a pickup point; none when the point is outside the pickup area. */
    Reply dropoffGeometry(String cityId, Map<String, String> query, Accounts.User user) {
        Seed.City city = seed.city(cityId);
        if (city == null) {
            return noCity(cityId);
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(query.get("latitude"));
            longitude = Double.parseDouble(query.get("longitude"));
        } catch (RuntimeException e) {
            return Reply.error(200, "location_not_valid", "A pickup latitude and longitude are needed.");
        }
        if (!Geo.inside(latitude, longitude, city.pickupRings)) {
            return Reply.error(200, "unserviceable", "There is no service from this pickup location.");
        }
        return Reply.data(withRoutes(city.dropoffArea, city, user));
    }

    private JsonObject withRoutes(JsonObject area, Seed.City city, Accounts.User user) {
        JsonObject collection = area.deepCopy();
        JsonArray features = collection.getAsJsonArray("features");
        for (Seed.EnterpriseRoute route : accounts.routesOf(user)) {
            if (route.city != city) {
                continue;
            }
            JsonArray coordinates = new JsonArray();
            for (Seed.Stop stop : route.stopList) {
                JsonObject properties = new JsonObject();
                properties.addProperty("id", stop.id);
                properties.addProperty("color", route.color);
                properties.addProperty("indicator", route.indicator);
                properties.addProperty("title", stop.title);
                properties.addProperty("route_id", route.id);
                features.add(feature(properties, Geo.point(stop.latitude, stop.longitude)));
                coordinates.add(Geo.position(stop.latitude, stop.longitude));
            }
            JsonObject properties = new JsonObject();
            properties.addProperty("id", route.id);
            properties.addProperty("color", route.color);
            properties.addProperty("indicator", route.indicator);
            properties.addProperty("name", route.name);
            JsonObject line = new JsonObject();
            line.addProperty("type", "LineString");
            line.add("coordinates", coordinates);
            features.add(feature(properties, line));
        }
        return collection;
    }

    private static JsonObject feature(JsonObject properties, JsonObject geometry) {
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("properties", properties);
        feature.add("geometry", geometry);
        return feature;
    }

    /** 2/items/city/{cityId}/me: everything on sale in the city; the app shows what is visible. */
    Reply items(String cityId) {
        Seed.City city = seed.city(cityId);
        if (city == null) {
            return noCity(cityId);
        }
        JsonArray list = new JsonArray();
        for (Seed.Item item : city.items) {
            JsonObject json = new JsonObject();
            json.addProperty("id", item.id);
            json.addProperty("name", item.name);
            json.addProperty("description_a", item.descriptionA);
            json.addProperty("description_b", item.descriptionB);
            json.addProperty("type", item.type);
            json.addProperty("price", item.price);
            json.addProperty("quantity", item.quantity);
            json.addProperty("original_price", item.originalPrice == 0 ? item.price : item.originalPrice);
            json.addProperty("subsidy_percentage", item.subsidyPercentage);
            json.addProperty("subsidized", item.subsidized);
            json.addProperty("active", item.active);
            json.addProperty("hidden", item.hidden);
            json.addProperty("visible_app", item.visibleApp);
            json.addProperty("currency_code", city.currencyCode);
            json.addProperty("currency_symbol", city.currencySymbol);
            list.add(json);
        }
        return Reply.data(list);
    }

    Reply faqs() {
        JsonArray list = new JsonArray();
        for (Seed.Faq faq : seed.faqs) {
            JsonObject json = new JsonObject();
            json.addProperty("id", faq.id);
            json.addProperty("question", faq.question);
            json.addProperty("answer", faq.answer);
            list.add(json);
        }
        return Reply.data(list);
    }

    /** 3/stop_search: the rider's enterprise routes with their stops. */
    Reply enterpriseStops(Accounts.User user) {
        JsonArray routes = new JsonArray();
        for (Seed.EnterpriseRoute route : accounts.routesOf(user)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", route.id);
            // hex digits without the '#': the app's route list puts one in front itself
            json.addProperty("color", route.color.substring(1));
            json.addProperty("indicator", route.indicator);
            json.addProperty("name", route.name);
            JsonArray stops = new JsonArray();
            for (Seed.Stop stop : route.stopList) {
                JsonObject stopJson = new JsonObject();
                stopJson.addProperty("id", stop.id);
                stopJson.addProperty("latitude", stop.latitude);
                stopJson.addProperty("longitude", stop.longitude);
                stopJson.addProperty("title", stop.title);
                stopJson.addProperty("address", stop.address);
                stops.add(stopJson);
            }
            json.add("stops", stops);
            routes.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("routes", routes);
        return Reply.data(data);
    }

    /** 2/user/service_schedule: the rider's enterprise routes grouped by name, with stop times. */
    Reply serviceSchedule(Accounts.User user) {
        Map<String, List<Seed.EnterpriseRoute>> byName = new LinkedHashMap<>();
        for (Seed.EnterpriseRoute route : accounts.routesOf(user)) {
            byName.computeIfAbsent(route.name, name -> new ArrayList<>()).add(route);
        }
        JsonObject schedules = new JsonObject();
        for (Map.Entry<String, List<Seed.EnterpriseRoute>> entry : byName.entrySet()) {
            JsonArray routes = new JsonArray();
            for (Seed.EnterpriseRoute route : entry.getValue()) {
                JsonObject json = new JsonObject();
                json.addProperty("id", route.id);
                json.addProperty("color", route.color);
                json.addProperty("indicator", route.indicator);
                JsonArray stops = new JsonArray();
                for (Seed.Stop stop : route.stopList) {
                    JsonObject pictures = new JsonObject();
                    pictures.addProperty("small", stop.picture);
                    pictures.addProperty("medium", stop.picture);
                    JsonObject stopJson = new JsonObject();
                    stopJson.addProperty("id", stop.id);
                    stopJson.addProperty("title", stop.title);
                    stopJson.addProperty("address", stop.address);
                    stopJson.addProperty("description", stop.description);
                    stopJson.addProperty("picture", stop.picture);
                    stopJson.add("pictures", pictures);
                    stops.add(stopJson);
                }
                json.add("stops", stops);
                JsonArray routeSchedules = new JsonArray();
                for (Seed.Schedule schedule : route.schedules) {
                    JsonObject times = new JsonObject();
                    for (Map.Entry<String, List<Integer>> stopTimes : schedule.times.entrySet()) {
                        JsonArray list = new JsonArray();
                        for (Integer time : stopTimes.getValue()) {
                            list.add(time);
                        }
                        times.add(stopTimes.getKey(), list);
                    }
                    JsonObject scheduleJson = new JsonObject();
                    scheduleJson.add("stop_hash_to_times", times);
                    scheduleJson.addProperty("from", schedule.from);
                    scheduleJson.addProperty("to", schedule.to);
                    routeSchedules.add(scheduleJson);
                }
                json.add("schedules", routeSchedules);
                routes.add(json);
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("name", entry.getKey());
            schedule.addProperty("color", entry.getValue().get(0).color);
            schedule.add("routes", routes);
            schedules.add(entry.getKey(), schedule);
        }
        return Reply.data(schedules);
    }
}
