// Stands for the backend's account service: users and their session tokens, sign-up and sign-in
// (password and the two social providers), email lookup and verification, SMS phone verification,
// terms acceptance, the profile (name, email, home and work, wheelchair preference), push tokens,
// saved cards, promo codes, balance, free rides and passes, and orders. Orders are billing: they are
// declined unless billing has been marked paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

final class Accounts {

    static final class Pass {
        int id;
        String type;
        long validFrom;
        long validUntil;
        boolean renew;
        int itemId;
    }

    static final class Card {
        String token;
        String type;
        String last4;
    }

    static final class User {
        long id;
        String uuid;
        String email;
        boolean emailVerified;
        String password;
        String firstName = "";
        String lastName = "";
        String phone;
        boolean phoneVerified;
        String employer;
        boolean wheelchair;
        double balance;
        int freeRides;
        final List<Pass> passes = new ArrayList<>();
        JsonObject home;
        JsonObject work;
        int termsAccepted;
        String pushToken;
        int pushRegistrations;
        final List<Card> cards = new ArrayList<>();
        String defaultCard;
        final Set<String> redeemedCodes = new HashSet<>();
        final Set<String> redeemedCategories = new HashSet<>();
        String facebookId;
        String googleId;
        long createdAt;
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("y-M-d", Locale.US);

    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> byToken = new HashMap<>();
    /** Codes sent by SMS and not yet confirmed, by E.164 number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Numbers confirmed by SMS code, so sign-up can trust "phone_verified". */
    private final Set<String> verifiedPhones = new HashSet<>();
    private long nextUserId = 1;
    private int nextPassId = 1;
    private int nextCardId = 1;
    private int nextOrderId = 1;
    private int clientTokens;
    /** The card processor's client tokens handed out, each with the rider it was issued to. */
    private final Map<String, User> issuedClientTokens = new HashMap<>();

    boolean billingPaid;
    int termsVersion;

    Accounts(Seed seed) {
        this.seed = seed;
        this.termsVersion = seed.termsVersion;
    }

    // ---------------------------------------------------------------- users and tokens

    User userFor(String token) {
        return token == null ? null : byToken.get(token);
    }

    User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : users) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private User userByPhone(String e164) {
        for (User user : users) {
            if (e164.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String email) {
        User user = new User();
        user.id = nextUserId++;
        user.uuid = UUID.randomUUID().toString();
        user.email = email == null ? null : email.trim().toLowerCase(Locale.US);
        user.employer = seed.employerFor(user.email);
        user.createdAt = Instant.now().getEpochSecond();
        users.add(user);
        return user;
    }

    private String newToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        byToken.put(token.toString(), user);
        return token.toString();
    }

    private static JsonObject accessToken(String token) {
        JsonObject fields = new JsonObject();
        fields.addProperty("access_token", token);
        return fields;
    }

    /** Creates a signed-up user directly (test set-up); the phone, if given, counts as verified. */
    String addUser(String email, String password, String firstName, String lastName, String phone) {
        User user = newUser(email);
        user.password = password;
        user.firstName = firstName == null ? "" : firstName;
        user.lastName = lastName == null ? "" : lastName;
        if (phone != null) {
            user.phone = "+" + digits(phone);
            user.phoneVerified = true;
            verifiedPhones.add(user.phone);
        }
        user.termsAccepted = termsVersion;
        return newToken(user);
    }

    // ---------------------------------------------------------------- sign-in and sign-up

    Reply signIn(JsonObject body) {
        User user = userByEmail(Json.string(body, "email"));
        if (user == null) {
            return Reply.error(200, "email_not_found", "Email not found.");
        }
        String password = Json.string(body, "password");
        if (user.password == null || !user.password.equals(password)) {
            return Reply.error(200, "password_incorrect", "Password incorrect.");
        }
        return Reply.ok(accessToken(newToken(user)));
    }

    Reply signUp(JsonObject body) {
        String email = Json.string(body, "email");
        String password = Json.string(body, "password");
        String firstName = Json.string(body, "first_name");
        String lastName = Json.string(body, "last_name");
        String number = Json.string(body, "phone_number");
        String phone = Json.isBlank(number) ? null : "+" + digits(Json.string(body, "phone_dialcode")) + digits(number);
        List<String> problems = new ArrayList<>();
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            problems.add("Email is invalid.");
        } else if (userByEmail(email) != null) {
            problems.add("Email has already been taken.");
        }
        if (password == null || password.length() < 8) {
            problems.add("Password is too short (minimum is 8 characters).");
        } else if (!password.equals(Json.string(body, "password_confirmation"))) {
            problems.add("Password confirmation doesn't match Password.");
        }
        if (Json.isBlank(firstName)) {
            problems.add("First name can't be blank.");
        }
        if (phone != null && userByPhone(phone) != null) {
            problems.add("Phone number has already been taken.");
        }
        if (!problems.isEmpty()) {
            JsonArray messages = new JsonArray();
            for (String problem : problems) {
                messages.add(problem);
            }
            Reply reply = Reply.error(200, "user_not_created", null);
            reply.body.add("message", messages);
            return reply;
        }
        User user = newUser(email);
        user.password = password;
        user.firstName = firstName.trim();
        user.lastName = lastName == null ? "" : lastName.trim();
        if (phone != null) {
            user.phone = phone;
            // "phone_verified" is only believed for a number confirmed by SMS code here
            user.phoneVerified = Boolean.TRUE.equals(Json.bool(body, "phone_verified")) && verifiedPhones.contains(phone);
        }
        // the password step has the terms checkbox, so signing up accepts the current terms
        user.termsAccepted = termsVersion;
        return Reply.ok(accessToken(newToken(user)));
    }

    /** Sign-in with a provider token: the account linked to that token, created on first use. */
    Reply socialSignIn(String provider, JsonObject body) {
        String token = Json.string(body, "data");
        if (Json.isBlank(token)) {
            return Reply.error(200, "invalid_token", "The sign-in token is missing.");
        }
        User user = null;
        for (User candidate : users) {
            // This stub takes the token itself as the provider account id and never checks it with
            // the provider. A real social sign-in verifies the token with the provider and reads
            // the account id from the provider's answer.
            if (token.equals("facebook".equals(provider) ? candidate.facebookId : candidate.googleId)) {
                user = candidate;
            }
        }
        if (user == null) {
            user = newUser(null);
            if ("facebook".equals(provider)) {
                user.facebookId = token;
            } else {
                user.googleId = token;
            }
            user.termsAccepted = 0;
        }
        return Reply.ok(accessToken(newToken(user)));
    }

    // ---------------------------------------------------------------- email

    Reply emailLookup(JsonObject body) {
        String email = Json.string(body, "email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.error(400, "email_not_valid", "This email address is not valid.");
        }
        String employer = seed.employerFor(email.trim());
        JsonObject data = new JsonObject();
        data.addProperty("email", email.trim());
        data.addProperty("employer", employer);
        if (userByEmail(email) != null) {
            return Reply.error(400, "email_associated_with_account", "An account with this email already exists.", data);
        }
        if (employer != null) {
            Reply reply = Reply.code("new_enterprise_user", "Welcome, " + employer + " rider.");
            reply.body.add("data", data);
            return reply;
        }
        Reply reply = Reply.code("new_commuter_user", "This email is available.");
        reply.body.add("data", data);
        return reply;
    }

    Reply emailVerificationStatus(User user) {
        if (user.email != null && user.emailVerified) {
            return Reply.code("email_verification_confirmed", "Your email address is verified.");
        }
        return Reply.error(400, "email_verification_not_confirmed", "Your email address is not verified yet.");
    }

    Reply changeEmail(User user, JsonObject body) {
        String email = Json.string(body, "email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.error(200, "email_not_valid", "This email address is not valid.");
        }
        User owner = userByEmail(email);
        if (owner != null && owner != user) {
            return Reply.error(200, "email_taken", "Email has already been taken.");
        }
        if (owner != user) {
            user.email = email.trim().toLowerCase(Locale.US);
            user.emailVerified = false;
            user.employer = seed.employerFor(user.email);
        }
        return Reply.code("email_updated", "Your email address was updated.");
    }

    /** POST email/main with send_verification: (re)sends the verification email. */
    Reply resendVerificationEmail(User user, JsonObject body) {
        String email = Json.string(body, "email");
        if (email != null && user.email != null && !email.trim().equalsIgnoreCase(user.email)) {
            Reply changed = changeEmail(user, body);
            if (changed.body.get("error").getAsBoolean()) {
                return Reply.error(400, changed.body.get("code").getAsString(), changed.body.get("message").getAsString());
            }
            return Reply.code("verification_email_sent", "We sent you a verification email.");
        }
        if (user.email == null) {
            return Reply.error(400, "email_not_found", "There is no email address on your account.");
        }
        if (user.emailVerified) {
            return Reply.error(400, "email_already_verified", "Your email address is already verified.");
        }
        // This stub sends no email and only reports one as sent. The address becomes verified only
        // when test set-up calls confirmEmail, whereas a real service mails a link the rider has
        // to follow.
        return Reply.code("verification_email_sent", "We sent you a verification email.");
    }

    /** The link in the verification email was followed (test set-up). */
    void confirmEmail(String email) {
        User user = userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("no user with email " + email);
        }
        user.emailVerified = true;
    }

    // ---------------------------------------------------------------- phone

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** A number in E.164 form whose country code matches; for code 1, ten digits not starting 0 or 1. */
    private static boolean validPhone(int countryCode, String e164) {
        String all = e164.substring(1);
        String cc = Integer.toString(countryCode);
        if (all.length() < 8 || all.length() > 15 || !all.startsWith(cc)) {
            return false;
        }
        String national = all.substring(cc.length());
        if (countryCode == 1) {
            return national.length() == 10 && national.charAt(0) >= '2';
        }
        return national.length() >= 6;
    }

    Reply phoneCheck(User user, JsonObject body) {
        Double countryCode = Json.number(body, "country_code");
        String e164 = "+" + digits(Json.string(body, "phone_number"));
        if (countryCode == null || !validPhone(countryCode.intValue(), e164)) {
            return Reply.error(400, "phone_number_not_valid", "This phone number is not valid.");
        }
        User owner = userByPhone(e164);
        if (owner != null && owner != user) {
            return Reply.error(400, "phone_number_associated_with_account", "This phone number is already in use.");
        }
        // The four-digit code is only kept in smsCodes, and no text message is sent by this stub.
        // A real SMS verification service texts the code to the number. Here test set-up reads the
        // code back through smsCode instead.
        smsCodes.put(e164, String.format("%04d", random.nextInt(10000)));
        JsonObject data = new JsonObject();
        data.addProperty("e164_phone_number", e164);
        return Reply.data(data);
    }

    Reply phoneVerify(User user, JsonObject body) {
        String e164 = "+" + digits(Json.string(body, "phone_number"));
        String sent = smsCodes.get(e164);
        if (sent == null) {
            return Reply.error(400, "verification_code_not_present", "Request a new code first.");
        }
        if (!sent.equals(Json.string(body, "verification_code"))) {
            return Reply.error(400, "phone_number_not_verified", "The code is not correct.");
        }
        smsCodes.remove(e164);
        verifiedPhones.add(e164);
        if (user != null) {
            user.phone = e164;
            user.phoneVerified = true;
        }
        Reply reply = Reply.code("phone_number_verified", "Your phone number is verified.");
        JsonObject data = new JsonObject();
        data.addProperty("e164_phone_number", e164);
        reply.body.add("data", data);
        return reply;
    }

    /** The code last sent by SMS to the number and not yet confirmed, or null. */
    String smsCode(String phone) {
        return smsCodes.get("+" + digits(phone));
    }

    /** The older flow: the rider texts a code to the service's number from their phone. */
    Reply outgoingSmsVerification(User user) {
        if (user.phoneVerified) {
            return Reply.error(200, "phone_number_verified", "Your phone number is already verified.");
        }
        String code = String.format("%04d", random.nextInt(10000));
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("number", seed.smsNumber);
        data.addProperty("message", "VERIFY " + code);
        return Reply.data(data);
    }

    // ---------------------------------------------------------------- terms

    Reply termsCheck(User user) {
        if (user.termsAccepted >= termsVersion) {
            return Reply.code("latest_version_accepted", "You accepted the latest terms.");
        }
        return Reply.error(400, "latest_version_not_accepted", "Please accept the latest terms.");
    }

    Reply acceptTerms(User user) {
        user.termsAccepted = termsVersion;
        return Reply.code("acceptance_created", "Thanks for accepting the terms.");
    }

    // ---------------------------------------------------------------- profile

    Reply me(User user) {
        JsonObject fields = new JsonObject();
        fields.add("user", userJson(user));
        fields.addProperty("welcome_message", seed.welcomeMessage);
        return Reply.ok(fields);
    }

    Reply setName(User user, JsonObject body) {
        String firstName = Json.string(body, "first_name");
        if (Json.isBlank(firstName)) {
            return Reply.error(200, "first_name_blank", "First name can't be blank.");
        }
        user.firstName = firstName.trim();
        String lastName = Json.string(body, "last_name");
        user.lastName = lastName == null ? "" : lastName.trim();
        return Reply.code("user_updated", "Your name was updated.");
    }

    Reply saveLocation(User user, String which, JsonObject body) {
        JsonObject location = Json.object(body, "location");
        if (Json.number(location, "latitude") == null || Json.number(location, "longitude") == null) {
            return Reply.error(200, "location_not_valid", "The location has no coordinates.");
        }
        if ("home".equals(which)) {
            user.home = location.deepCopy();
        } else {
            user.work = location.deepCopy();
        }
        return Reply.code("location_saved", "home".equals(which) ? "Home saved." : "Work saved.");
    }

    Reply setPreferences(User user, JsonObject body) {
        JsonObject preferences = Json.object(body, "preferences");
        Boolean wheelchair = Json.bool(preferences, "wheelchair_accessible_service_required");
        if (wheelchair == null) {
            return Reply.error(200, "preferences_not_valid", "No preference was given.");
        }
        user.wheelchair = wheelchair;
        return Reply.code("preferences_updated", "Your preferences were updated.");
    }

    Reply registerPush(User user, JsonObject body) {
        String token = Json.string(body, "device_token");
        if (Json.isBlank(token)) {
            return Reply.error(200, "device_token_missing", "The device token is missing.");
        }
        user.pushToken = token;
        user.pushRegistrations++;
        return Reply.code("device_registered", "Device registered.");
    }

    String pushToken(String email) {
        User user = userByEmail(email);
        return user == null ? null : user.pushToken;
    }

    int pushRegistrations(String email) {
        User user = userByEmail(email);
        return user == null ? 0 : user.pushRegistrations;
    }

    /** The enterprise routes a rider may use: their employer's, once their email is verified. */
    List<Seed.EnterpriseRoute> routesOf(User user) {
        List<Seed.EnterpriseRoute> routes = new ArrayList<>();
        if (user == null || user.employer == null || !user.emailVerified) {
            return routes;
        }
        for (Seed.City city : seed.cities) {
            for (Seed.EnterpriseRoute route : city.enterpriseRoutes) {
                if (user.employer.equals(route.employer)) {
                    routes.add(route);
                }
            }
        }
        return routes;
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("uuid", user.uuid);
        json.addProperty("email", user.email);
        JsonObject emails = new JsonObject();
        if (user.email != null) {
            JsonObject main = new JsonObject();
            main.addProperty("email", user.email);
            main.addProperty("id", user.id);
            main.addProperty("type", "main");
            main.addProperty("verified", user.emailVerified);
            emails.add("main", main);
        }
        json.add("emails", emails);
        json.addProperty("employer", user.employer);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("full_name", (user.firstName + " " + user.lastName).trim());
        json.addProperty("phone", user.phone);
        json.addProperty("phone_formatted", formatPhone(user.phone));
        JsonArray phones = new JsonArray();
        if (user.phone != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("verified", user.phoneVerified);
            phones.add(phone);
        }
        json.add("phones", phones);
        json.addProperty("balance", user.balance);
        JsonArray passes = new JsonArray();
        long now = Instant.now().getEpochSecond();
        for (Pass pass : user.passes) {
            if (pass.validUntil > now) {
                passes.add(passJson(pass, now));
            }
        }
        json.add("passes", passes);
        json.add("free_passes", new JsonArray());
        JsonArray routes = new JsonArray();
        for (Seed.EnterpriseRoute route : routesOf(user)) {
            routes.add(route.id);
        }
        json.add("enterprise_routes", routes);
        JsonObject prefs = new JsonObject();
        prefs.addProperty("wheelchair_accessible_service_required", user.wheelchair ? 1 : 0);
        json.add("prefs", prefs);
        JsonObject code = new JsonObject();
        code.addProperty("code", "RIDE" + (1000 + user.id));
        code.addProperty("discount_type", "rides");
        code.addProperty("discount_value", 1);
        code.addProperty("discount_days", 0);
        code.addProperty("description", "Give a friend a free ride");
        JsonObject promo = new JsonObject();
        promo.add("code", code);
        json.add("promo", promo);
        JsonObject locations = new JsonObject();
        if (user.home != null) {
            locations.add("home", user.home);
        }
        if (user.work != null) {
            locations.add("work", user.work);
        }
        json.add("locations", locations);
        json.addProperty("created_at", user.createdAt);
        json.addProperty("facebook_id", user.facebookId);
        json.addProperty("google_id", user.googleId);
        return json;
    }

    private static JsonObject passJson(Pass pass, long now) {
        JsonObject json = new JsonObject();
        json.addProperty("id", pass.id);
        json.addProperty("type", pass.type);
        json.addProperty("valid_from", Instant.ofEpochSecond(pass.validFrom).toString());
        json.addProperty("valid_until", Instant.ofEpochSecond(pass.validUntil).toString());
        json.addProperty("active", pass.validFrom < now && now < pass.validUntil);
        json.addProperty("free", pass.itemId == 0);
        return json;
    }

    private static String formatPhone(String e164) {
        if (e164 != null && e164.startsWith("+1") && e164.length() == 12) {
            return "(" + e164.substring(2, 5) + ") " + e164.substring(5, 8) + "-" + e164.substring(8);
        }
        return e164;
    }

    // ---------------------------------------------------------------- passes, credit and free rides

    private static boolean passCovers(Pass pass, Seed.City city, long epochSecond) {
        if (epochSecond <= pass.validFrom || epochSecond >= pass.validUntil) {
            return false;
        }
        int hour = Instant.ofEpochSecond(epochSecond).atZone(city.zone).getHour();
        switch (pass.type == null ? "all" : pass.type) {
            case "am":
                return hour < 12;
            case "pm":
                return hour >= 12;
            case "offpeak":
                return !(hour >= 6 && hour < 10) && !(hour >= 16 && hour < 19);
            default:
                return true;
        }
    }

    boolean hasValidPass(User user, Seed.City city, long epochSecond) {
        for (Pass pass : user.passes) {
            if (passCovers(pass, city, epochSecond)) {
                return true;
            }
        }
        return false;
    }

    boolean hasSufficientBalance(User user, Seed.City city) {
        return user.freeRides > 0 || user.balance + 1e-9 >= city.price();
    }

    /** Pays for a ride: a pass first, then a free ride, then credit. Null when nothing covers it. */
    String chargeRide(User user, Seed.City city, long pickupEpochSecond) {
        if (hasValidPass(user, city, pickupEpochSecond)) {
            return "pass";
        }
        if (user.freeRides > 0) {
            user.freeRides--;
            return "freerides";
        }
        if (user.balance + 1e-9 >= city.price()) {
            user.balance -= city.price();
            return "credits";
        }
        return null;
    }

    void refundRide(User user, String chargedFrom, double price) {
        if ("freerides".equals(chargedFrom)) {
            user.freeRides++;
        } else if ("credits".equals(chargedFrom)) {
            user.balance += price;
        }
    }

    void addCredit(String email, double amount) {
        User user = userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("no user with email " + email);
        }
        user.balance += amount;
    }

    // ---------------------------------------------------------------- cards

    String addCard(String email, String type, String last4) {
        User user = userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("no user with email " + email);
        }
        return addCard(user, type, last4);
    }

    private String addCard(User user, String type, String last4) {
        Card card = new Card();
        card.token = "card-" + (nextCardId++);
        card.type = type;
        card.last4 = last4;
        user.cards.add(card);
        if (user.defaultCard == null) {
            user.defaultCard = card.token;
        }
        return card.token;
    }

    private static Card card(User user, String token) {
        for (Card card : user.cards) {
            if (card.token.equals(token)) {
                return card;
            }
        }
        return null;
    }

    Reply cards(User user) {
        JsonArray cards = new JsonArray();
        for (Card card : user.cards) {
            JsonObject json = new JsonObject();
            json.addProperty("card_type", card.type);
            json.addProperty("default", card.token.equals(user.defaultCard));
            json.addProperty("last_4", card.last4);
            json.addProperty("token", card.token);
            cards.add(json);
        }
        JsonObject info = new JsonObject();
        info.addProperty("client_key", "key-" + user.uuid);
        String clientToken = "client-token-" + user.uuid + "-" + (++clientTokens);
        issuedClientTokens.put(clientToken, user);
        info.addProperty("client_token", clientToken);
        info.add("creditcards", cards);
        JsonObject fields = new JsonObject();
        fields.add("user", info);
        return Reply.ok(fields);
    }

    /**
     * The card processor saves a card entered in its form to the rider the client token was issued
     * to; false when the token was not issued here.
     */
    boolean vaultCard(String clientToken, String cardNumber) {
        User user = clientToken == null ? null : issuedClientTokens.get(clientToken);
        if (user == null) {
            return false;
        }
        String number = digits(cardNumber);
        String type;
        switch (number.isEmpty() ? '0' : number.charAt(0)) {
            case '3':
                type = "American Express";
                break;
            case '4':
                type = "Visa";
                break;
            case '5':
                type = "MasterCard";
                break;
            case '6':
                type = "Discover";
                break;
            default:
                type = "Unknown";
                break;
        }
        // This stub picks the brand from the leading digit alone and keeps the last four digits
        // without checking the number. A card processor validates a number before vaulting it, so
        // here even "1234" is saved, as an "Unknown" card ending 1234.
        addCard(user, type, number.substring(Math.max(0, number.length() - 4)));
        return true;
    }

    Reply removeCard(User user, String token) {
        Card card = card(user, token);
        if (card == null) {
            return Reply.error(200, "card_not_found", "This card is not on your account.");
        }
        user.cards.remove(card);
        if (token.equals(user.defaultCard)) {
            user.defaultCard = user.cards.isEmpty() ? null : user.cards.get(0).token;
        }
        return Reply.code("card_removed", "The card was removed.");
    }

    Reply setDefaultCard(User user, JsonObject body) {
        String token = Json.string(body, "token");
        if (token == null || card(user, token) == null) {
            return Reply.error(200, "card_not_found", "This card is not on your account.");
        }
        user.defaultCard = token;
        return Reply.code("card_default", "Default card updated.");
    }

    // ---------------------------------------------------------------- promo codes

    Reply redeem(User user, JsonObject body, boolean hasRidden) {
        String text = Json.string(body, "code");
        Seed.Promo promo = Json.isBlank(text) ? null : seed.promo(text);
        if (promo == null) {
            return Reply.error(400, "code_not_found", "We couldn't find that promo code.");
        }
        if (user.redeemedCodes.contains(promo.code)) {
            return Reply.error(400, "redeemed", "You have already redeemed this code.");
        }
        if (user.redeemedCategories.contains(promo.category)) {
            return Reply.error(400, "redeemed_category", "You have already redeemed a promotion of this kind.");
        }
        if (promo.firstRideOnly && hasRidden) {
            return Reply.error(400, "eligibility", "This code is only for riders who haven't taken a ride yet.");
        }
        switch (promo.discountType) {
            case "rides":
                user.freeRides += (int) promo.discountValue;
                break;
            case "credits":
            case "dollars_off":
                user.balance += promo.discountValue;
                break;
            case "pass":
                Pass pass = new Pass();
                pass.id = nextPassId++;
                pass.type = "all";
                pass.validFrom = Instant.now().getEpochSecond() - 1;
                pass.validUntil = pass.validFrom + promo.discountDays * 86400L;
                user.passes.add(pass);
                break;
            default:
                break;
        }
        user.redeemedCodes.add(promo.code);
        user.redeemedCategories.add(promo.category);
        JsonObject code = new JsonObject();
        code.addProperty("code", promo.code);
        code.addProperty("discount_type", promo.discountType);
        code.addProperty("discount_value", promo.discountValue);
        code.addProperty("discount_days", promo.discountDays);
        code.addProperty("description", promo.description);
        JsonObject data = new JsonObject();
        data.addProperty("result_code", "success");
        data.add("result_data", code);
        return Reply.data(data);
    }

    // ---------------------------------------------------------------- orders (billing)

    /** order/new: v1 pays with a wallet nonce ("pmn"), v2 with a saved card token or a nonce. */
    Reply order(User user, JsonObject body, boolean v2) {
        Double itemId = Json.number(body, "item");
        Seed.Item item = itemId == null ? null : seed.item(itemId.intValue());
        if (item == null || !item.active) {
            return Reply.error(400, "item_not_found", "This item is not for sale.");
        }
        String token = v2 ? Json.string(body, "payment_method_token") : null;
        String nonce = Json.string(body, v2 ? "payment_method_nonce" : "pmn");
        if (token != null) {
            if (card(user, token) == null) {
                return Reply.error(400, "payment_method_not_found", "This payment method is not on your account.");
            }
        } else if (Json.isBlank(nonce)) {
            return Reply.error(400, "payment_method_required", "Choose a payment method.");
        }
        Seed.City city = seed.cityOf(item);
        LocalDate today = LocalDate.now(city.zone);
        LocalDate start = today;
        String validFrom = Json.string(body, "valid_from");
        if (validFrom != null) {
            try {
                start = LocalDate.parse(validFrom, ORDER_DATE);
            } catch (DateTimeParseException e) {
                return Reply.error(400, "valid_from_not_valid", "The start date is not valid.");
            }
            if (start.isBefore(today)) {
                return Reply.error(400, "valid_from_not_valid", "A pass can't start in the past.");
            }
        }
        // This stub charges neither the saved card nor the nonce. The outcome rests only on
        // billingPaid, so a valid payment method is still declined with 402 until set-up marks
        // billing paid, and any payment method passes once it is.
        if (!billingPaid) {
            return Reply.error(402, "payment_declined", "Your payment was declined.");
        }
        if ("credits".equals(item.type)) {
            user.balance += item.quantity;
        } else {
            Pass pass = new Pass();
            pass.id = nextPassId++;
            pass.type = item.passType;
            pass.itemId = item.id;
            ZonedDateTime from = start.atStartOfDay(city.zone);
            pass.validFrom = from.toEpochSecond();
            pass.validUntil = from.plusDays(item.days).toEpochSecond();
            pass.renew = Boolean.TRUE.equals(Json.bool(body, "renew"));
            user.passes.add(pass);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", nextOrderId++);
        data.addProperty("item", item.id);
        data.addProperty("amount", item.price / 100.0);
        data.addProperty("currency_code", city.currencyCode);
        return Reply.data(data);
    }

    /** The pass that renews itself next, with its item, or no data. */
    Reply renewal(User user) {
        Pass renewing = null;
        for (Pass pass : user.passes) {
            if (pass.renew && (renewing == null || pass.validUntil > renewing.validUntil)) {
                renewing = pass;
            }
        }
        if (renewing == null) {
            return Reply.data(null);
        }
        Seed.Item item = seed.item(renewing.itemId);
        Seed.City city = seed.cityOf(item);
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("name", item.name);
        json.addProperty("type", item.type);
        json.addProperty("subtype", item.passType);
        json.addProperty("price", item.price);
        json.addProperty("quantity", item.quantity);
        json.addProperty("description_a", item.descriptionA);
        json.addProperty("description_b", item.descriptionB);
        json.addProperty("currency_code", city.currencyCode);
        json.addProperty("currency_symbol", city.currencySymbol);
        json.addProperty("active", item.active);
        json.addProperty("hidden", item.hidden);
        json.addProperty("visible_app", item.visibleApp);
        json.addProperty("city_id", Integer.parseInt(city.id));
        JsonObject data = new JsonObject();
        data.add("item", json);
        data.addProperty("type", "pass");
        return Reply.data(data);
    }
}
