// Stands for the backend's reference data: cities with their service hours, pickup and drop-off areas,
// stops, lines and enterprise routes, the items for sale, promo codes, FAQs, the app builds and the
// terms version. It is read once from stubs/stubserver/seed.json; the server keeps it in memory.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Gson fills the fields from snake_case JSON keys but skips the transient ones, which load then
 * fills for each city: the zone from its timezone, the pickup and drop-off rings via Geo.rings,
 * and, on each line and enterprise route, its city and its stop ids resolved against that city's
 * own stops, where an unknown id throws IllegalStateException. The lookups scan their lists in
 * order and return null when nothing matches. promo ignores case and trims the given code, and
 * employerFor lowercases the domain after the last '@'.
 */
final class Seed {

    static final String FILE = "stubs/stubserver/seed.json";

    static final class App {
        int minimumBuild;
        int latestBuild;
        String upgradeUrl;
        String upgradeRequiredMessage;
        String upgradeAvailableMessage;
    }

    static final class Employer {
        String name;
        List<String> domains;
    }

    static final class Range {
        int start;
        int end;
    }

    static final class Day {
        Range am;
        Range pm;
    }

    static final class Stop {
        String id;
        String title;
        String address;
        String description;
        String picture;
        double latitude;
        double longitude;
    }

    static final class Vehicle {
        int id;
        String name;
        String driver;
        String driverPicture;
        boolean wav;
    }

    static final class Line {
        int id;
        String name;
        String color;
        List<String> stops;
        int minutesBetweenStops;
        int headwayMinutes;
        int seats;
        List<Vehicle> vehicles;
        transient City city;
        transient List<Stop> stopList;
    }

    static final class Schedule {
        String from;
        String to;
        Map<String, List<Integer>> times;
    }

    static final class EnterpriseRoute {
        int id;
        String name;
        String color;
        String indicator;
        String employer;
        List<String> stops;
        List<Schedule> schedules;
        transient City city;
        transient List<Stop> stopList;
    }

    static final class Item {
        int id;
        String type;
        String passType;
        int days;
        String name;
        String descriptionA;
        String descriptionB;
        int price;
        int quantity;
        boolean active;
        boolean hidden;
        boolean visibleApp;
        boolean subsidized;
        int originalPrice;
        int subsidyPercentage;
    }

    static final class City {
        String id;
        String code;
        String name;
        double latitude;
        double longitude;
        String timezone;
        String currencyCode;
        String currencySymbol;
        double creditMultiplier;
        String ridePricingMessage;
        String wavPhoneSupport;
        String wavPhoneSupportFormatted;
        String ridePrice;
        int maxWalkMeters;
        double walkSpeed;
        Map<String, Day> serviceHours;
        JsonObject pickupArea;
        JsonObject dropoffArea;
        List<Stop> stops;
        List<Line> lines;
        List<EnterpriseRoute> enterpriseRoutes;
        List<Item> items;
        transient ZoneId zone;
        transient List<double[][]> pickupRings;
        transient List<double[][]> dropoffRings;

        Day hoursOn(DayOfWeek day) {
            return serviceHours.get(day.name().toLowerCase(Locale.US));
        }

        double price() {
            return Double.parseDouble(ridePrice);
        }
    }

    static final class Promo {
        String code;
        String category;
        String discountType;
        double discountValue;
        int discountDays;
        String description;
        boolean firstRideOnly;
    }

    static final class Faq {
        int id;
        String question;
        String answer;
    }

    App app;
    int termsVersion;
    String welcomeMessage;
    String smsNumber;
    List<Employer> employers;
    List<City> cities;
    List<Promo> promoCodes;
    List<Faq> faqs;

    /**
     * Reads the seed from the project directory (the working directory of tests and of the start
     * command) and links lines and routes to their stops.
     */
    static Seed load() throws IOException {
        Path path = Paths.get(FILE);
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        for (City city : seed.cities) {
            city.zone = ZoneId.of(city.timezone);
            city.pickupRings = Geo.rings(city.pickupArea);
            city.dropoffRings = Geo.rings(city.dropoffArea);
            Map<String, Stop> stops = new HashMap<>();
            for (Stop stop : city.stops) {
                stops.put(stop.id, stop);
            }
            for (Line line : city.lines) {
                line.city = city;
                line.stopList = resolve(line.stops, stops);
            }
            for (EnterpriseRoute route : city.enterpriseRoutes) {
                route.city = city;
                route.stopList = resolve(route.stops, stops);
            }
        }
        return seed;
    }

    private static List<Stop> resolve(List<String> ids, Map<String, Stop> stops) {
        List<Stop> list = new ArrayList<>();
        for (String id : ids) {
            Stop stop = stops.get(id);
            if (stop == null) {
                throw new IllegalStateException("seed: unknown stop " + id);
            }
            list.add(stop);
        }
        return list;
    }

    City city(String id) {
        for (City city : cities) {
            if (city.id.equals(id)) {
                return city;
            }
        }
        return null;
    }

    /** The employer whose domain the email address has, or null. */
    String employerFor(String email) {
        int at = email == null ? -1 : email.lastIndexOf('@');
        if (at < 0) {
            return null;
        }
        String domain = email.substring(at + 1).toLowerCase(Locale.US);
        for (Employer employer : employers) {
            if (employer.domains.contains(domain)) {
                return employer.name;
            }
        }
        return null;
    }

    Item item(int id) {
        for (City city : cities) {
            for (Item item : city.items) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    City cityOf(Item item) {
        for (City city : cities) {
            if (city.items.contains(item)) {
                return city;
            }
        }
        return null;
    }

    Promo promo(String code) {
        for (Promo promo : promoCodes) {
            if (promo.code.equalsIgnoreCase(code.trim())) {
                return promo;
            }
        }
        return null;
    }
}
