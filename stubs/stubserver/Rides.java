// Stands for the backend's ride service: ride options computed from the service areas, the stops and
// timetables of the lines, the service hours and the requested time; the commutes (walk, ride, walk)
// behind them; bookings, which turn an option into a ride; the rider's current rides, tracking,
// cancellation and past rides. Vehicles run on their timetable, so a ride's state follows the clock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Rides {

    /** A trip from one stop to another on a line's departure: offered as an option, then booked as a ride. */
    static final class Plan {
        long id;
        Accounts.User user;
        Seed.City city;
        Seed.Line line;
        int pickupIndex;
        int dropoffIndex;
        long departure;
        long pickupEta;
        long dropoffEta;
        String fromName;
        double fromLatitude;
        double fromLongitude;
        String toName;
        double toLatitude;
        double toLongitude;
        double walkToPickupMeters;
        double walkFromDropoffMeters;
        boolean wav;
        long requestId;
        long offeredAtMillis;
        String commuteId;
        String chargedFrom;
        double price;
        String boardingCode;
        long createdAt;
        boolean cancelled;
        boolean cancelledByService;
        long cancelledAt;

        Seed.Stop pickupStop() {
            return line.stopList.get(pickupIndex);
        }

        Seed.Stop dropoffStop() {
            return line.stopList.get(dropoffIndex);
        }

        int walkToPickupSeconds() {
            return (int) Math.round(walkToPickupMeters / city.walkSpeed);
        }

        int walkFromDropoffSeconds() {
            return (int) Math.round(walkFromDropoffMeters / city.walkSpeed);
        }

        Plan copy() {
            Plan plan = new Plan();
            plan.user = user;
            plan.city = city;
            plan.line = line;
            plan.pickupIndex = pickupIndex;
            plan.dropoffIndex = dropoffIndex;
            plan.fromName = fromName;
            plan.fromLatitude = fromLatitude;
            plan.fromLongitude = fromLongitude;
            plan.toName = toName;
            plan.toLatitude = toLatitude;
            plan.toLongitude = toLongitude;
            plan.walkToPickupMeters = walkToPickupMeters;
            plan.walkFromDropoffMeters = walkFromDropoffMeters;
            plan.wav = wav;
            return plan;
        }
    }

    /** Options stay bookable this long after they were offered. */
    private static final long OPTION_LIFETIME_MILLIS = 120_000;
    private static final int OPTIONS_PER_COMMUTE = 2;
    private static final long SLOT_SECONDS = 1800;
    private static final int SLOT_COUNT = 48;

    private final Seed seed;
    private final Accounts accounts;
    private final Random random = new Random();
    private final Map<Long, Plan> options = new HashMap<>();
    private final Map<String, List<Plan>> commutes = new HashMap<>();
    private final Map<Long, Plan> rides = new LinkedHashMap<>();
    private long nextId = 1001;
    private long nextRequestId = 1;
    private long nextCommuteId = 1;
    private long lastFetchedAt;

    Rides(Seed seed, Accounts accounts) {
        this.seed = seed;
        this.accounts = accounts;
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    // ---------------------------------------------------------------- service hours

    /** Service windows [from, to) in epoch seconds over the given days, touching windows merged. */
    private static List<long[]> windows(Seed.City city, LocalDate firstDay, int days) {
        List<long[]> list = new ArrayList<>();
        for (int d = 0; d < days; d++) {
            LocalDate date = firstDay.plusDays(d);
            Seed.Day day = city.hoursOn(date.getDayOfWeek());
            if (day == null) {
                continue;
            }
            for (Seed.Range range : new Seed.Range[]{day.am, day.pm}) {
                if (range == null || range.end <= range.start) {
                    continue;
                }
                long from = date.atTime(LocalTime.ofSecondOfDay(range.start)).atZone(city.zone).toEpochSecond();
                long to = date.atTime(LocalTime.ofSecondOfDay(range.end)).atZone(city.zone).toEpochSecond();
                long[] last = list.isEmpty() ? null : list.get(list.size() - 1);
                if (last != null && last[1] >= from) {
                    last[1] = Math.max(last[1], to);
                } else {
                    list.add(new long[]{from, to});
                }
            }
        }
        return list;
    }

    /** The first service window that ends after the instant, within a week; null when none. */
    static long[] nextWindow(Seed.City city, long epochSecond) {
        LocalDate day = Instant.ofEpochSecond(epochSecond).atZone(city.zone).toLocalDate();
        for (long[] window : windows(city, day.minusDays(1), 9)) {
            if (window[1] > epochSecond) {
                return window;
            }
        }
        return null;
    }

    /** The service window the instant falls in; null when out of service. */
    static long[] windowAt(Seed.City city, long epochSecond) {
        long[] window = nextWindow(city, epochSecond);
        return window != null && window[0] <= epochSecond ? window : null;
    }

    private static JsonObject serviceJson(Seed.City city, long[] window) {
        JsonObject json = new JsonObject();
        json.addProperty("timezone", city.timezone);
        json.addProperty("from", window[0]);
        json.addProperty("to", window[1]);
        return json;
    }

    private static Reply serviceError(String code, String message, String key, Seed.City city, long[] window) {
        JsonObject data = new JsonObject();
        data.add(key, serviceJson(city, window));
        return Reply.error(200, code, message, data);
    }

    // ---------------------------------------------------------------- ride options

    private Seed.City cityWithPickupAt(double latitude, double longitude) {
        for (Seed.City city : seed.cities) {
            if (Geo.inside(latitude, longitude, city.pickupRings)) {
                return city;
            }
        }
        return null;
    }

    /** The pickup and drop-off stops of a line that need the least walking, or null if too far. */
    private static Plan bestLeg(Seed.Line line, Plan request) {
        Plan best = null;
        List<Seed.Stop> stops = line.stopList;
        for (int i = 0; i < stops.size(); i++) {
            Seed.Stop pickup = stops.get(i);
            double toPickup = Geo.meters(request.fromLatitude, request.fromLongitude, pickup.latitude, pickup.longitude);
            if (toPickup > line.city.maxWalkMeters) {
                continue;
            }
            for (int j = i + 1; j < stops.size(); j++) {
                Seed.Stop dropoff = stops.get(j);
                double fromDropoff = Geo.meters(dropoff.latitude, dropoff.longitude, request.toLatitude, request.toLongitude);
                if (fromDropoff > line.city.maxWalkMeters) {
                    continue;
                }
                if (best == null || toPickup + fromDropoff < best.walkToPickupMeters + best.walkFromDropoffMeters) {
                    best = request.copy();
                    best.line = line;
                    best.pickupIndex = i;
                    best.dropoffIndex = j;
                    best.walkToPickupMeters = toPickup;
                    best.walkFromDropoffMeters = fromDropoff;
                }
            }
        }
        return best;
    }

    private static Seed.Vehicle vehicleOf(Seed.Line line, long departure) {
        long headway = line.headwayMinutes * 60L;
        return line.vehicles.get((int) ((departure / headway) % line.vehicles.size()));
    }

    private int seatsLeft(Seed.Line line, long departure) {
        int taken = 0;
        for (Plan ride : rides.values()) {
            if (ride.line == line && ride.departure == departure && !ride.cancelled) {
                taken++;
            }
        }
        return line.seats - taken;
    }

    /** The next departures of the line in the window that reach the pickup stop after the rider can. */
    private static List<Plan> departures(Plan leg, long earliest, long[] window) {
        Seed.Line line = leg.line;
        long headway = line.headwayMinutes * 60L;
        long hop = line.minutesBetweenStops * 60L;
        long toPickup = leg.pickupIndex * hop;
        long reachable = earliest + leg.walkToPickupSeconds() - toPickup - window[0];
        long k = Math.max(0, Math.floorDiv(reachable + headway - 1, headway));
        List<Plan> list = new ArrayList<>();
        for (long departure = window[0] + k * headway; departure < window[1] && list.size() < OPTIONS_PER_COMMUTE; departure += headway) {
            if (leg.wav && !vehicleOf(line, departure).wav) {
                continue;
            }
            Plan plan = leg.copy();
            plan.departure = departure;
            plan.pickupEta = departure + toPickup;
            plan.dropoffEta = departure + leg.dropoffIndex * hop;
            list.add(plan);
        }
        return list;
    }

    /** 2/request: ride options from one place to another, now or at from.start_time. */
    Reply request(Accounts.User user, JsonObject body) {
        JsonObject from = Json.object(body, "from");
        JsonObject to = Json.object(body, "to");
        Double fromLatitude = Json.number(from, "latitude");
        Double fromLongitude = Json.number(from, "longitude");
        Double toLatitude = Json.number(to, "latitude");
        Double toLongitude = Json.number(to, "longitude");
        if (fromLatitude == null || fromLongitude == null || toLatitude == null || toLongitude == null) {
            return Reply.error(400, "bad_request", "Pickup and drop-off coordinates are needed.");
        }
        Plan request = new Plan();
        request.user = user;
        request.fromName = Json.string(from, "name");
        request.fromLatitude = fromLatitude;
        request.fromLongitude = fromLongitude;
        request.toName = Json.string(to, "name");
        request.toLatitude = toLatitude;
        request.toLongitude = toLongitude;
        request.wav = Boolean.TRUE.equals(Json.bool(body, "wav"));

        Seed.City city = cityWithPickupAt(fromLatitude, fromLongitude);
        if (city == null) {
            return Reply.error(200, "unserviceable", "There is no service at this pickup location yet.");
        }
        if (!Geo.inside(toLatitude, toLongitude, city.dropoffRings)) {
            return Reply.error(200, "unserviceable", "There is no service to this destination yet.");
        }
        request.city = city;
        long now = now();
        Double startTime = Json.number(from, "start_time");
        long time = startTime == null ? now : Math.max(now, startTime.longValue());
        long[] window = windowAt(city, time);
        if (window == null) {
            long[] next = nextWindow(city, time);
            if (next == null) {
                return Reply.error(200, "unserviceable", "There is no service scheduled here.");
            }
            return serviceError("out_of_service", "Shuttles are not running at this time.", "next_service", city, next);
        }

        List<List<Plan>> found = new ArrayList<>();
        boolean served = false;
        for (Seed.Line line : city.lines) {
            Plan leg = bestLeg(line, request);
            if (leg == null) {
                continue;
            }
            served = true;
            List<Plan> trips = departures(leg, time, window);
            if (!trips.isEmpty()) {
                found.add(trips);
            }
        }
        if (!served) {
            return serviceError("no_chariots", "No shuttles run near this trip.", "current_service", city, window);
        }
        if (found.isEmpty()) {
            return serviceError("no_chariots", "No more shuttles run for this trip in this service period.", "current_service", city, window);
        }
        boolean anySeat = false;
        for (List<Plan> trips : found) {
            for (Plan plan : trips) {
                anySeat |= seatsLeft(plan.line, plan.departure) > 0;
            }
        }
        if (!anySeat) {
            return serviceError("full", "All shuttles for this trip are full.", "current_service", city, window);
        }

        dropStaleOptions();
        long requestId = nextRequestId++;
        long offeredAt = System.currentTimeMillis();
        JsonArray commuteList = new JsonArray();
        long bookBy = Long.MAX_VALUE;
        for (List<Plan> trips : found) {
            String commuteId = "c" + (nextCommuteId++);
            for (Plan plan : trips) {
                plan.id = nextId++;
                plan.requestId = requestId;
                plan.offeredAtMillis = offeredAt;
                plan.commuteId = commuteId;
                options.put(plan.id, plan);
                bookBy = Math.min(bookBy, plan.pickupEta - 60);
            }
            commutes.put(commuteId, trips);
            commuteList.add(commuteJson(trips));
        }
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("id", requestId);
        JsonObject data = new JsonObject();
        data.add("request", requestJson);
        data.add("commutes", commuteList);
        data.addProperty("book_by", bookBy);
        data.add("timeslots", timeslots(city, now));
        data.add("current_service", serviceJson(city, window));
        return Reply.data(data);
    }

    private void dropStaleOptions() {
        long now = System.currentTimeMillis();
        for (Iterator<Plan> it = options.values().iterator(); it.hasNext(); ) {
            if (now - it.next().offeredAtMillis > 5 * OPTION_LIFETIME_MILLIS) {
                it.remove();
            }
        }
    }

    /** Half-hour marks within service over the next day, for booking ahead. */
    private static JsonObject timeslots(Seed.City city, long now) {
        JsonArray stamps = new JsonArray();
        long first = (now / SLOT_SECONDS + 1) * SLOT_SECONDS;
        for (int i = 0; i < SLOT_COUNT; i++) {
            long slot = first + i * SLOT_SECONDS;
            if (windowAt(city, slot) != null) {
                stamps.add(slot);
            }
        }
        long[] window = nextWindow(city, now);
        JsonObject json = new JsonObject();
        json.addProperty("timezone", city.timezone);
        json.add("timestamps", stamps);
        json.addProperty("end_of_service", window == null ? 0 : window[1]);
        return json;
    }

    private JsonObject commuteJson(List<Plan> trips) {
        Plan first = trips.get(0);
        JsonObject json = new JsonObject();
        json.addProperty("id", first.commuteId);
        json.addProperty("route_name", first.line.name);
        json.addProperty("route_color", first.line.color);
        json.addProperty("total_trip_time", first.walkToPickupSeconds() + (first.dropoffEta - first.pickupEta) + first.walkFromDropoffSeconds());
        json.add("pickup", rideLocation(first, first.pickupStop(), first.pickupEta));
        json.add("legs", legs(first));
        json.addProperty("is_enterprise_route", false);
        json.addProperty("wav", first.wav);
        JsonArray rideOptions = new JsonArray();
        for (Plan plan : trips) {
            rideOptions.add(optionJson(plan));
        }
        json.add("ride_options", rideOptions);
        return json;
    }

    private static JsonObject rideLocation(Plan plan, Seed.Stop stop, long eta) {
        JsonObject json = new JsonObject();
        json.addProperty("eta", eta);
        json.addProperty("timezone", plan.city.timezone);
        json.addProperty("latitude", stop.latitude);
        json.addProperty("longitude", stop.longitude);
        json.addProperty("stop_id", stop.id);
        json.addProperty("name", stop.title);
        return json;
    }

    private static JsonObject legPlace(double latitude, double longitude, String address, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
        json.addProperty("name", address);
        json.addProperty("description", name);
        return json;
    }

    private static JsonObject leg(String mode, long duration, List<double[]> points, JsonObject from, JsonObject to) {
        JsonObject json = new JsonObject();
        json.addProperty("mode", mode);
        json.addProperty("duration", duration);
        json.addProperty("polyline", Geo.encode(points));
        json.add("from", from);
        json.add("to", to);
        return json;
    }

    private static List<double[]> segment(Plan plan) {
        List<double[]> points = new ArrayList<>();
        for (int i = plan.pickupIndex; i <= plan.dropoffIndex; i++) {
            Seed.Stop stop = plan.line.stopList.get(i);
            points.add(new double[]{stop.latitude, stop.longitude});
        }
        return points;
    }

    /** Walk to the pickup stop, ride to the drop-off stop, walk to the destination. */
    private static JsonArray legs(Plan plan) {
        Seed.Stop pickup = plan.pickupStop();
        Seed.Stop dropoff = plan.dropoffStop();
        JsonObject origin = legPlace(plan.fromLatitude, plan.fromLongitude, plan.fromName, plan.fromName);
        JsonObject pickupPlace = legPlace(pickup.latitude, pickup.longitude, pickup.address, pickup.title);
        JsonObject dropoffPlace = legPlace(dropoff.latitude, dropoff.longitude, dropoff.address, dropoff.title);
        JsonObject destination = legPlace(plan.toLatitude, plan.toLongitude, plan.toName, plan.toName);
        JsonArray legs = new JsonArray();
        legs.add(leg("walking", plan.walkToPickupSeconds(),
                points(plan.fromLatitude, plan.fromLongitude, pickup.latitude, pickup.longitude), origin, pickupPlace));
        legs.add(leg("driving", plan.dropoffEta - plan.pickupEta, segment(plan), pickupPlace, dropoffPlace));
        legs.add(leg("walking", plan.walkFromDropoffSeconds(),
                points(dropoff.latitude, dropoff.longitude, plan.toLatitude, plan.toLongitude), dropoffPlace, destination));
        return legs;
    }

    private static List<double[]> points(double lat1, double lng1, double lat2, double lng2) {
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{lat1, lng1});
        points.add(new double[]{lat2, lng2});
        return points;
    }

    /** Where the vehicle of a departure is now, and its heading: at the first stop until it leaves. */
    private static double[] vehiclePosition(Seed.Line line, long departure, long now) {
        List<Seed.Stop> stops = line.stopList;
        double along = (now - departure) / (line.minutesBetweenStops * 60.0);
        int segment = (int) Math.floor(Math.max(0, Math.min(along, stops.size() - 1 - 1e-9)));
        double fraction = Math.max(0, Math.min(1, along - segment));
        Seed.Stop a = stops.get(segment);
        Seed.Stop b = stops.get(segment + 1);
        return new double[]{
                a.latitude + fraction * (b.latitude - a.latitude),
                a.longitude + fraction * (b.longitude - a.longitude),
                Geo.bearing(a.latitude, a.longitude, b.latitude, b.longitude)
        };
    }

    private static String amount(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    private JsonObject optionJson(Plan plan) {
        Seed.Vehicle vehicle = vehicleOf(plan.line, plan.departure);
        double[] position = vehiclePosition(plan.line, plan.departure, now());
        JsonObject driver = new JsonObject();
        driver.addProperty("picture", vehicle.driverPicture);
        JsonObject chariot = new JsonObject();
        chariot.addProperty("id", vehicle.id);
        chariot.addProperty("latitude", position[0]);
        chariot.addProperty("longitude", position[1]);
        chariot.addProperty("heading", position[2]);
        JsonObject price = new JsonObject();
        price.addProperty("amount", amount(plan.city.price()));
        price.addProperty("currency", plan.city.currencyCode);
        price.addProperty("has_sufficient_balance", accounts.hasSufficientBalance(plan.user, plan.city));
        price.addProperty("has_valid_pass", accounts.hasValidPass(plan.user, plan.city, plan.pickupEta));
        JsonObject json = new JsonObject();
        json.addProperty("id", plan.id);
        json.addProperty("wav", plan.wav);
        json.addProperty("capacity", seatsLeft(plan.line, plan.departure) > 0);
        json.add("driver", driver);
        json.add("chariot", chariot);
        json.add("price", price);
        json.add("pickup", rideLocation(plan, plan.pickupStop(), plan.pickupEta));
        json.add("dropoff", rideLocation(plan, plan.dropoffStop(), plan.dropoffEta));
        return json;
    }

    /** 1/commute/{commuteId}/ */
    Reply commute(String commuteId) {
        List<Plan> trips = commutes.get(commuteId);
        if (trips == null) {
            return Reply.error(200, "commute_not_found", "This commute is no longer available.");
        }
        return Reply.data(commuteJson(trips));
    }

    // ---------------------------------------------------------------- bookings and rides

    /** 1/ride/{rideId}: books an offered option; the ride keeps the option's id. */
    Reply book(Accounts.User user, long id) {
        Plan option = options.get(id);
        long now = now();
        if (option == null || option.user != user
                || System.currentTimeMillis() - option.offeredAtMillis > OPTION_LIFETIME_MILLIS || now >= option.pickupEta) {
            return Reply.error(400, "too_late", "This ride option is no longer available.");
        }
        for (Plan ride : rides.values()) {
            if (ride.user == user && !ride.cancelled && ride.dropoffEta > now
                    && ride.pickupEta < option.dropoffEta && option.pickupEta < ride.dropoffEta) {
                return Reply.error(400, "double_ride", "You already have a ride at this time.");
            }
        }
        if (seatsLeft(option.line, option.departure) <= 0) {
            return Reply.error(400, "full", "This shuttle is full.");
        }
        String chargedFrom = accounts.chargeRide(user, option.city, option.pickupEta);
        if (chargedFrom == null) {
            return Reply.error(400, "insufficient_funds", "You need a pass or ride credit to book this ride.");
        }
        options.remove(id);
        option.chargedFrom = chargedFrom;
        option.price = option.city.price();
        option.createdAt = now;
        option.boardingCode = String.format("%04d", random.nextInt(10000));
        rides.put(option.id, option);
        JsonObject data = new JsonObject();
        data.add("ride", rideJson(option));
        return Reply.data(data);
    }

    /** Records a ride for a rider (test set-up): the first line end to end, picked up at the given time. */
    long addRide(Accounts.User user, long pickupAt) {
        Seed.City city = seed.cities.get(0);
        Seed.Line line = city.lines.get(0);
        Seed.Stop first = line.stopList.get(0);
        Seed.Stop last = line.stopList.get(line.stopList.size() - 1);
        Plan ride = new Plan();
        ride.id = nextId++;
        ride.user = user;
        ride.city = city;
        ride.line = line;
        ride.pickupIndex = 0;
        ride.dropoffIndex = line.stopList.size() - 1;
        ride.departure = pickupAt;
        ride.pickupEta = pickupAt;
        ride.dropoffEta = pickupAt + ride.dropoffIndex * line.minutesBetweenStops * 60L;
        ride.fromName = first.address;
        ride.fromLatitude = first.latitude;
        ride.fromLongitude = first.longitude;
        ride.toName = last.address;
        ride.toLatitude = last.latitude;
        ride.toLongitude = last.longitude;
        ride.requestId = nextRequestId++;
        ride.chargedFrom = "credits";
        ride.price = city.price();
        ride.createdAt = Math.min(now(), pickupAt);
        ride.boardingCode = String.format("%04d", random.nextInt(10000));
        rides.put(ride.id, ride);
        return ride.id;
    }

    boolean hasRidden(Accounts.User user) {
        for (Plan ride : rides.values()) {
            if (ride.user == user && !ride.cancelled) {
                return true;
            }
        }
        return false;
    }

    private static String state(Plan ride, long now) {
        if (ride.cancelled) {
            return ride.cancelledByService ? "system_cancelled" : "cancelled";
        }
        if (now >= ride.dropoffEta) {
            return "completed";
        }
        if (now >= ride.pickupEta) {
            return "riding";
        }
        if (now >= ride.pickupEta - 600) {
            return "pre_boarding";
        }
        return "upcoming";
    }

    /** The stop the rider walks to or from; the directions are the walk as an encoded polyline. */
    private static JsonObject dynamicStop(Seed.Stop stop, long eta, double walkMeters, int walkSeconds, String directions) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", stop.latitude);
        json.addProperty("longitude", stop.longitude);
        json.addProperty("name", stop.title);
        json.addProperty("description", stop.description);
        json.addProperty("image_url", stop.picture);
        json.addProperty("eta", eta);
        json.addProperty("mode", "walking");
        json.addProperty("transit_duration_s", walkSeconds);
        json.addProperty("transit_distance", Math.round(walkMeters));
        json.addProperty("transit_directions", directions);
        return json;
    }

    private static JsonObject named(String name, double latitude, double longitude) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
        return json;
    }

    private static JsonObject trackingStop(long eta, long arrivedAt, long departedAt, long now) {
        JsonObject json = new JsonObject();
        json.addProperty("eta", eta);
        if (now >= arrivedAt) {
            json.addProperty("arrived_at", arrivedAt);
        }
        if (now >= departedAt) {
            json.addProperty("departed_at", departedAt);
        }
        return json;
    }

    private JsonObject rideJson(Plan ride) {
        long now = now();
        lastFetchedAt = Math.max(lastFetchedAt + 1, System.currentTimeMillis());
        Seed.Stop pickup = ride.pickupStop();
        Seed.Stop dropoff = ride.dropoffStop();
        Seed.Vehicle vehicle = vehicleOf(ride.line, ride.departure);
        String polyline = Geo.encode(segment(ride));

        JsonObject json = new JsonObject();
        json.addProperty("id", ride.id);
        json.addProperty("created_at", ride.createdAt);
        json.addProperty("fetched_at", lastFetchedAt);
        json.addProperty("request_id", ride.requestId);
        json.add("pickup", dynamicStop(pickup, ride.pickupEta, ride.walkToPickupMeters, ride.walkToPickupSeconds(),
                Geo.encode(points(ride.fromLatitude, ride.fromLongitude, pickup.latitude, pickup.longitude))));
        json.add("dropoff", dynamicStop(dropoff, ride.dropoffEta, ride.walkFromDropoffMeters, ride.walkFromDropoffSeconds(),
                Geo.encode(points(dropoff.latitude, dropoff.longitude, ride.toLatitude, ride.toLongitude))));
        JsonObject request = new JsonObject();
        request.add("from", named(ride.fromName, ride.fromLatitude, ride.fromLongitude));
        request.add("to", named(ride.toName, ride.toLatitude, ride.toLongitude));
        json.add("request", request);
        json.addProperty("book_by", ride.pickupEta - 60);
        json.addProperty("wav", ride.wav);
        json.addProperty("passengers", 1);
        json.addProperty("user_id", ride.user.id);
        JsonObject price = new JsonObject();
        price.addProperty("amount", amount(ride.price));
        price.addProperty("currency", ride.city.currencyCode);
        json.add("price", price);
        json.addProperty("state", state(ride, now));
        json.addProperty("peaktime", false);
        JsonObject boarding = new JsonObject();
        boarding.addProperty("code", ride.boardingCode);
        boarding.addProperty("color", ride.line.color);
        json.add("boarding", boarding);
        json.addProperty("route_name", ride.line.name);
        json.addProperty("route_color", ride.line.color);
        json.addProperty("is_enterprise_route", false);
        JsonArray polylines = new JsonArray();
        polylines.add(polyline);
        json.add("polyline", polylines);

        JsonObject tracking = new JsonObject();
        tracking.addProperty("id", ride.line.id * 10_000_000_000L + ride.departure);
        JsonObject vehicleJson = new JsonObject();
        vehicleJson.addProperty("id", vehicle.id);
        vehicleJson.addProperty("name", vehicle.name);
        double[] position = vehiclePosition(ride.line, ride.departure, now);
        vehicleJson.addProperty("latitude", position[0]);
        vehicleJson.addProperty("longitude", position[1]);
        vehicleJson.addProperty("heading", Math.round(position[2]));
        tracking.add("vehicle", vehicleJson);
        JsonObject driver = new JsonObject();
        driver.addProperty("name", vehicle.driver);
        driver.addProperty("picture", vehicle.driverPicture);
        tracking.add("driver", driver);
        tracking.add("pickup", trackingStop(ride.pickupEta, ride.pickupEta - 30, ride.pickupEta, now));
        tracking.add("dropoff", trackingStop(ride.dropoffEta, ride.dropoffEta, ride.dropoffEta + 30, now));
        JsonArray segments = new JsonArray();
        segments.add(polyline);
        tracking.add("route_polyline_segments", segments);
        json.add("tracking", tracking);
        return json;
    }

    private Plan ownRide(Accounts.User user, long id) {
        Plan ride = rides.get(id);
        return ride != null && ride.user == user ? ride : null;
    }

    /** 1/ride/rides: the rider's current and upcoming rides. */
    Reply currentRides(Accounts.User user) {
        long now = now();
        List<Plan> list = new ArrayList<>();
        for (Plan ride : rides.values()) {
            if (ride.user == user && !ride.cancelled && now < ride.dropoffEta) {
                list.add(ride);
            }
        }
        list.sort((a, b) -> Long.compare(a.pickupEta, b.pickupEta));
        JsonArray json = new JsonArray();
        for (Plan ride : list) {
            json.add(rideJson(ride));
        }
        JsonObject data = new JsonObject();
        data.add("rides", json);
        return Reply.data(data);
    }

    Reply track(Accounts.User user, long id) {
        Plan ride = ownRide(user, id);
        if (ride == null) {
            return Reply.error(200, "ride_not_found", "This ride was not found.");
        }
        JsonObject data = new JsonObject();
        data.add("ride", rideJson(ride));
        return Reply.data(data);
    }

    Reply cancel(Accounts.User user, long id) {
        Plan ride = ownRide(user, id);
        if (ride == null) {
            return Reply.error(200, "ride_not_found", "This ride was not found.");
        }
        long now = now();
        String state = state(ride, now);
        JsonObject data = new JsonObject();
        if (!"upcoming".equals(state) && !"pre_boarding".equals(state)) {
            data.addProperty("canceled", false);
            data.add("ride", rideJson(ride));
            return Reply.error(200, "ride_not_cancellable", "This ride can no longer be canceled.", data);
        }
        ride.cancelled = true;
        ride.cancelledAt = now;
        accounts.refundRide(user, ride.chargedFrom, ride.price);
        data.addProperty("canceled", true);
        data.add("ride", rideJson(ride));
        return Reply.data(data);
    }

    /** The service cancels a ride (test set-up), e.g. when its shuttle is taken off the road; the rider is refunded. */
    void cancelByService(long id) {
        Plan ride = rides.get(id);
        if (ride == null) {
            throw new IllegalArgumentException("no ride " + id);
        }
        ride.cancelled = true;
        ride.cancelledByService = true;
        ride.cancelledAt = now();
        accounts.refundRide(ride.user, ride.chargedFrom, ride.price);
    }

    /** 1/user/me/tickets/previous: completed and canceled rides, newest first. */
    Reply pastRides(Accounts.User user) {
        long now = now();
        List<Plan> list = new ArrayList<>();
        for (Plan ride : rides.values()) {
            if (ride.user == user && (ride.cancelled || now >= ride.dropoffEta)) {
                list.add(ride);
            }
        }
        list.sort((a, b) -> Long.compare(a.pickupEta, b.pickupEta));
        Collections.reverse(list);
        JsonArray tickets = new JsonArray();
        for (Plan ride : list) {
            JsonObject json = new JsonObject();
            json.addProperty("bus_id", vehicleOf(ride.line, ride.departure).id);
            json.addProperty("cancelled", ride.cancelled);
            json.addProperty("cancelled_at", ride.cancelledAt);
            json.addProperty("used_at", ride.pickupEta);
            json.addProperty("charged_from", ride.chargedFrom);
            json.addProperty("price", ride.price);
            json.addProperty("currency_code", ride.city.currencyCode);
            json.addProperty("currency_symbol", ride.city.currencySymbol);
            json.addProperty("trip_id", ride.id);
            tickets.add(json);
        }
        JsonObject fields = new JsonObject();
        fields.add("tickets", tickets);
        return Reply.ok(fields);
    }
}
