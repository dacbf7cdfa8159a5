// Stands for the app's backend: the three API hosts the app calls (accounts and profile, ride service,
// and the older v1/v2 API), answered by one plain HTTP server on 127.0.0.1 that matches requests on
// the path alone. State is kept in memory, seeded from stubs/stubserver/seed.json; the session token
// comes in the Chariot-Token header. Tests and the start command start it in process; the public
// methods below let a test arrange what it needs (app builds, billing, service hours, users, rides).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern SOCIAL = Pattern.compile("1/auth/(facebook|google)");
    private static final Pattern CITY = Pattern.compile("2/city/([^/]+)/(service_hours|pickup_geometry|dropoff_geometry)");
    private static final Pattern ITEMS = Pattern.compile("2/items/city/([^/]+)/me");
    private static final Pattern LOCATION = Pattern.compile("1/user/me/locations/(home|work)");
    private static final Pattern CARD = Pattern.compile("1/user/me/braintree/creditcard/(.+)");
    private static final Pattern RIDE = Pattern.compile("1/ride/(\\d+)(/track|/cancel)?");
    private static final Pattern COMMUTE = Pattern.compile("1/commute/([^/]+)");
    /** The servers started and not yet stopped in this process. */
    private static final List<BackendServer> RUNNING = new CopyOnWriteArrayList<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final Accounts accounts;
    private final Catalog catalog;
    private final Rides rides;
    private final ExecutorService executor;
    private final HttpServer http;

    private BackendServer(Seed seed) throws IOException {
        this.seed = seed;
        this.accounts = new Accounts(seed);
        this.catalog = new Catalog(seed, accounts);
        this.rides = new Rides(seed, accounts);
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", settingPort()), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        RUNNING.add(this);
    }

    /**
     * Starts a server on 127.0.0.1, seeded from stubs/stubserver/seed.json: on the port of the
     * rider.server.url setting when it is given, else on a free one.
     */
    public static BackendServer start() {
        try {
            return new BackendServer(Seed.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/": the base URL for every host the app calls. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static int settingPort() {
        String url = System.getProperty("rider.server.url");
        return url == null ? 0 : java.net.URI.create(url).getPort();
    }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- arranging state (tests)

    /** Builds below this get "upgrade_required". */
    public synchronized void setMinimumBuild(int build) {
        catalog.minimumBuild = build;
    }

    /** Builds below this (and not below the minimum) get "upgrade_available". */
    public synchronized void setLatestBuild(int build) {
        catalog.latestBuild = build;
    }

    /** Charging answers declined until this is set to true. */
    public synchronized void setBillingPaid(boolean paid) {
        accounts.billingPaid = paid;
    }

    /** Publishes a new terms version; riders must accept it again. */
    public synchronized void setTermsVersion(int version) {
        accounts.termsVersion = version;
    }

    /**
     * Sets the same service hours, in seconds of the day (0 to 86399), on every day in every city;
     * the part before noon is the "am" range, the rest the "pm" range.
     */
    public synchronized void setServiceHours(int startSecondOfDay, int endSecondOfDay) {
        if (startSecondOfDay < 0 || endSecondOfDay > 86399 || startSecondOfDay >= endSecondOfDay) {
            throw new IllegalArgumentException("service hours must satisfy 0 <= start < end <= 86399");
        }
        for (Seed.City city : seed.cities) {
            for (String day : city.serviceHours.keySet().toArray(new String[0])) {
                Seed.Day hours = new Seed.Day();
                if (startSecondOfDay < 43200) {
                    hours.am = new Seed.Range();
                    hours.am.start = startSecondOfDay;
                    hours.am.end = Math.min(endSecondOfDay, 43200);
                }
                if (endSecondOfDay > 43200) {
                    hours.pm = new Seed.Range();
                    hours.pm.start = Math.max(startSecondOfDay, 43200);
                    hours.pm.end = endSecondOfDay;
                }
                city.serviceHours.put(day, hours);
            }
        }
    }

    /**
     * Adds a rider who has accepted the current terms; a phone number, if given, is verified. An
     * email at an employer's domain makes an enterprise rider whose email is not yet verified.
     * Returns the session token.
     */
    public synchronized String addUser(String email, String password, String firstName, String lastName, String phone) {
        return accounts.addUser(email, password, firstName, lastName, phone);
    }

    /**
     * Adds a city centred at the given position, paid for in the given currency, with the first
     * city's hours, areas, time zone and prices but nothing of its own for sale and no stops or
     * routes yet.
     */
    public synchronized void addCity(String id, String code, String name, double latitude, double longitude,
                                     String currencyCode, String currencySymbol) {
        Seed.City first = seed.cities.get(0);
        Seed.City city = new Seed.City();
        city.id = id;
        city.code = code;
        city.name = name;
        city.latitude = latitude;
        city.longitude = longitude;
        city.currencyCode = currencyCode;
        city.currencySymbol = currencySymbol;
        city.timezone = first.timezone;
        city.zone = first.zone;
        city.creditMultiplier = first.creditMultiplier;
        city.ridePricingMessage = first.ridePricingMessage;
        city.wavPhoneSupport = first.wavPhoneSupport;
        city.wavPhoneSupportFormatted = first.wavPhoneSupportFormatted;
        city.ridePrice = first.ridePrice;
        city.maxWalkMeters = first.maxWalkMeters;
        city.walkSpeed = first.walkSpeed;
        city.serviceHours = new java.util.LinkedHashMap<>(first.serviceHours);
        city.pickupArea = first.pickupArea;
        city.dropoffArea = first.dropoffArea;
        city.pickupRings = first.pickupRings;
        city.dropoffRings = first.dropoffRings;
        city.stops = new java.util.ArrayList<>();
        city.lines = new java.util.ArrayList<>();
        city.enterpriseRoutes = new java.util.ArrayList<>();
        city.items = new java.util.ArrayList<>();
        seed.cities.add(city);
    }

    public synchronized void addCredit(String email, double amount) {
        accounts.addCredit(email, amount);
    }

    /** Adds a saved card (the first one becomes the default); returns its token. */
    public synchronized String addCard(String email, String cardType, String lastFourDigits) {
        return accounts.addCard(email, cardType, lastFourDigits);
    }

    /**
     * Adds a ride along the first line, picked up at the given time; its state follows the clock
     * (a time in the past gives a completed ride). Returns the ride id.
     */
    public synchronized long addRide(String email, long pickupAtEpochSecond) {
        Accounts.User user = accounts.userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("no user with email " + email);
        }
        return rides.addRide(user, pickupAtEpochSecond);
    }

    /** The service cancels the ride (its state becomes "system_cancelled"); the rider is refunded. */
    public synchronized void cancelRide(long rideId) {
        rides.cancelByService(rideId);
    }

    /** The rider followed the link in the verification email. */
    public synchronized void confirmEmail(String email) {
        accounts.confirmEmail(email);
    }

    /** The 4-digit code last sent by SMS to the number (any format, e.g. "+14155550123"), or null. */
    public synchronized String smsCode(String phoneNumber) {
        return accounts.smsCode(phoneNumber);
    }

    /** The push token last registered by the rider, or null. */
    public synchronized String pushToken(String email) {
        return accounts.pushToken(email);
    }

    /** How many times the rider's app registered a push token. */
    public synchronized int pushRegistrations(String email) {
        return accounts.pushRegistrations(email);
    }

    /** Saves a "home" or "work" location for the rider, with the fields the app posts for one. */
    public synchronized void saveLocation(String email, String which, String address, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        location.addProperty("name", "");
        location.addProperty("formatted", address);
        location.addProperty("main_display_description", address);
        JsonObject body = new JsonObject();
        body.add("location", location);
        accounts.saveLocation(accounts.userByEmail(email), which, body);
    }

    /** The rider's saved "home" or "work" location as the app posted it (JSON), or null. */
    public synchronized String savedLocation(String email, String which) {
        Accounts.User user = accounts.userByEmail(email);
        Object location = user == null ? null : "home".equals(which) ? user.home : user.work;
        return location == null ? null : location.toString();
    }

    /**
     * The card processor's vault, which this backend reads saved cards from: a card entered in the
     * processor's card form with [clientToken] is saved to the rider the token was issued to.
     * Returns false when no running server issued the token.
     */
    public static boolean vaultCard(String clientToken, String cardNumber) {
        for (BackendServer server : RUNNING) {
            synchronized (server) {
                if (server.accounts.vaultCard(clientToken, cardNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String token = exchange.getRequestHeaders().getFirst("Chariot-Token");
                JsonObject body = body(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (body == null) {
                    reply = Reply.error(400, "bad_request", "The request body is not valid JSON.");
                } else {
                    synchronized (this) {
                        reply = route(exchange.getRequestMethod(), path, query, body, accounts.userFor(token));
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error(500, "server_error", String.valueOf(e));
            }
            byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** The body as a JSON object; empty for no body or a body that is not an object; null if malformed. */
    private static JsonObject body(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static Reply signedIn(Accounts.User user, Supplier<Reply> action) {
        return user == null ? Reply.unauthorized() : action.get();
    }

    private Reply route(String method, String path, Map<String, String> query, JsonObject body, Accounts.User user) {
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        Matcher m;

        // answered without a session
        if (get && path.equals("1/mobile-version-check")) {
            return catalog.versionCheck(query);
        }
        if (post && path.equals("1/auth/sign_in")) {
            return accounts.signIn(body);
        }
        if (post && path.equals("1/auth/sign_up")) {
            return accounts.signUp(body);
        }
        if (post && (m = SOCIAL.matcher(path)).matches()) {
            return accounts.socialSignIn(m.group(1), body);
        }
        if (post && path.equals("1/user/me/email_lookup")) {
            return accounts.emailLookup(body);
        }
        if (post && path.equals("1/user/me/phone_verification/check")) {
            return accounts.phoneCheck(user, body);
        }
        if (post && path.equals("1/user/me/phone_verification/verify")) {
            return accounts.phoneVerify(user, body);
        }
        if (get && (m = CITY.matcher(path)).matches()) {
            switch (m.group(2)) {
                case "service_hours":
                    return catalog.serviceHours(m.group(1));
                case "pickup_geometry":
                    return catalog.pickupGeometry(m.group(1), user);
                default:
                    return catalog.dropoffGeometry(m.group(1), query, user);
            }
        }
        if (get && path.equals("1/faqs")) {
            return catalog.faqs();
        }

        // the rider's own data: a known Chariot-Token is needed
        if (get && path.equals("1/user/me")) {
            return signedIn(user, () -> accounts.me(user));
        }
        if (post && path.equals("1/user/me")) {
            return signedIn(user, () -> accounts.setName(user, body));
        }
        if (get && path.equals("1/email_verification_status_check")) {
            return signedIn(user, () -> accounts.emailVerificationStatus(user));
        }
        if ("PUT".equals(method) && path.equals("1/user/me/email/main")) {
            return signedIn(user, () -> accounts.changeEmail(user, body));
        }
        if (post && path.equals("1/user/me/email/main")) {
            return signedIn(user, () -> accounts.resendVerificationEmail(user, body));
        }
        if (get && path.equals("2/user/me/phone/verification")) {
            return signedIn(user, () -> accounts.outgoingSmsVerification(user));
        }
        if (post && (m = LOCATION.matcher(path)).matches()) {
            String which = m.group(1);
            return signedIn(user, () -> accounts.saveLocation(user, which, body));
        }
        if (post && path.equals("1/user/me/preferences")) {
            return signedIn(user, () -> accounts.setPreferences(user, body));
        }
        if (get && path.equals("1/user/me/terms_acceptances_check")) {
            return signedIn(user, () -> accounts.termsCheck(user));
        }
        if (post && path.equals("1/user/me/terms_acceptances")) {
            return signedIn(user, () -> accounts.acceptTerms(user));
        }
        if (get && path.equals("1/user/me/renewal")) {
            return signedIn(user, () -> accounts.renewal(user));
        }
        if (get && path.equals("1/user/me/tickets/previous")) {
            return signedIn(user, () -> rides.pastRides(user));
        }
        if (get && path.equals("1/user/me/braintree")) {
            return signedIn(user, () -> accounts.cards(user));
        }
        if ("DELETE".equals(method) && (m = CARD.matcher(path)).matches()) {
            String token = m.group(1);
            return signedIn(user, () -> accounts.removeCard(user, token));
        }
        if (post && path.equals("1/user/me/braintree/primary")) {
            return signedIn(user, () -> accounts.setDefaultCard(user, body));
        }
        if (post && path.equals("1/push/firebase/register")) {
            return signedIn(user, () -> accounts.registerPush(user, body));
        }
        if (post && path.equals("1/user/me/promotions/redeem")) {
            return signedIn(user, () -> accounts.redeem(user, body, rides.hasRidden(user)));
        }
        if (post && (path.equals("1/order/new") || path.equals("2/order/new"))) {
            boolean v2 = path.startsWith("2/");
            return signedIn(user, () -> accounts.order(user, body, v2));
        }
        if (get && path.equals("1/user/me/cities")) {
            return signedIn(user, catalog::cities);
        }
        if (get && (m = ITEMS.matcher(path)).matches()) {
            String cityId = m.group(1);
            return signedIn(user, () -> catalog.items(cityId));
        }
        if (get && path.equals("2/user/service_schedule")) {
            return signedIn(user, () -> catalog.serviceSchedule(user));
        }
        if (get && path.equals("3/stop_search")) {
            return signedIn(user, () -> catalog.enterpriseStops(user));
        }
        if (post && path.equals("2/request")) {
            return signedIn(user, () -> rides.request(user, body));
        }
        if (get && path.equals("1/ride/rides")) {
            return signedIn(user, () -> rides.currentRides(user));
        }
        if ((m = RIDE.matcher(path)).matches()) {
            long id = Long.parseLong(m.group(1));
            String action = m.group(2);
            if (post && action == null) {
                return signedIn(user, () -> rides.book(user, id));
            }
            if (get && "/track".equals(action)) {
                return signedIn(user, () -> rides.track(user, id));
            }
            if (post && "/cancel".equals(action)) {
                return signedIn(user, () -> rides.cancel(user, id));
            }
        }
        if (get && (m = COMMUTE.matcher(path)).matches()) {
            String commuteId = m.group(1);
            return signedIn(user, () -> rides.commute(commuteId));
        }
        return Reply.notFound(method + " " + path);
    }
}
