// Stand-in for the app's API server (the real backend can't be had here). It serves both host
// names, api.service.example and api.rideshare.example, over HTTPS on 127.0.0.1:443, keeps its
// state in memory and computes each answer from what callers sent.
//
// Key store (also the clients' trust store), re-made from the repository root with:
//   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500
//     -dname CN=api.rideshare.example -ext SAN=dns:api.service.example,dns:api.rideshare.example
//     -storetype PKCS12 -keystore stubs/server/standin.p12 -storepass standin -keypass standin
package standin;

import static standin.Wire.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Start-up, request plumbing, the in-memory state and every endpoint. */
public final class StandInServer {

    private static final String IMAGE_URL = "https://api.service.example/images/";
    private static final String JSON = "application/json;charset=UTF-8";

    /** Fare rule: base plus distance plus time. */
    private static final double BASE_FARE = 2.00, FARE_PER_KM = 1.00, FARE_PER_MINUTE = 0.20;
    /** Airport prices: zones 0..3, the price grows with the zone distance. */
    private static final int AIRPORT_ZONES = 4;
    private static final double AIRPORT_BASE = 20.00, AIRPORT_PER_ZONE = 10.00;

    private record City(String name, double lat, double lng, String classId, String className) {
    }

    private static final List<City> CITIES = List.of(new City("Berlin", 52.52, 13.405, "1", "Standard"),
            new City("Paris", 48.8566, 2.3522, "2", "Comfort"), new City("Vienna", 48.2082, 16.3738, "3", "Van"));

    private record Promo(long id, String code, double value) {
    }

    private static final List<Promo> PROMOS = List.of(
            new Promo(1, "WELCOME10", 10), new Promo(2, "RIDE5", 5), new Promo(3, "HALFOFF", 50));

    /** A 1x1 PNG, served as every class image. */
    private static final byte[] CLASS_IMAGE = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmNIqO0GAAKpAWmB+2dhAAAAAElFTkSuQmCC");

    /** Path words that sit where an id could be. */
    private static final Set<String> WORDS = Set.of("register", "login", "fb-login",
            "cancel-request", "received-invite", "fare-estimate", "airport-price");
    private static final Set<String> BILLING = Set.of("PUT add-credits", "PUT add-credits-mts",
            "POST paypal-connect", "GET generate-token", "POST add-credits-card", "POST create-card",
            "POST update-card", "POST delete-card", "POST add-credits-bkash");

    private static boolean started;

    private static final class User {
        long id;
        String firstName, lastName, email, phone, password, carModel, plates, carType, accountType, image,
                carImage, token, destination, smsCode;
        Double lat, lng;
        boolean available, verified;
        double rateSum;
        int rateCount;
        LocalDateTime createdAt, updatedAt;
    }

    private static final class Drive {
        long id;
        Long userId, driverId;
        String location, destination, carType, promoCodes, chargedFrom, cancelReason;
        Double lat, lng, destLat, destLng, distance, price;
        boolean accepted, arrived, canceled, finished;
        LocalDateTime createdAt, acceptedAt, startedAt, finishedAt, canceledAt;
    }

    private record Invite(long driverId, long driveId, LocalDateTime at) {
    }

    private record Answer(int status, String type, byte[] body) {
    }

    /** An error answer, thrown from anywhere in an endpoint. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final Answer answer;

        Fail(int status, Map<String, Object> body) {
            super(null, null, false, false);
            answer = json(status, body);
        }
    }

    /** One request: method, path segments, form and query fields, multipart parts, token. */
    private static final class Call {
        String method, token;
        String[] seg;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        String text(String key) {
            return form.get(key) == null ? null : form.get(key).trim();
        }

        Double optNum(String key) {
            try {
                double d = Double.parseDouble(text(key));
                return Double.isFinite(d) ? d : null;
            } catch (NullPointerException | NumberFormatException e) {
                return null;
            }
        }

        double num(String key) {
            Double d = optNum(key);
            if (d == null) {
                throw failure(400, "Bad request.");
            }
            return d;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Drive> drives = new LinkedHashMap<>();
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private final Map<String, Answer> images = new HashMap<>();
    private final LocalDateTime startedAt = LocalDateTime.now();

    /** Starts the server once; a port already taken means another copy serves it. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", new StandInServer()::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "standin-worker");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Another copy (e.g. from another class loader) already serves the port.
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in server could not start: " + e, e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in API server listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("standin.keystore",
                "stubs/server/standin.p12")))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = read(exchange);
            Object result;
            synchronized (this) {
                result = route(call);
            }
            answer = result instanceof Answer a ? a : json(200, result);
        } catch (Fail f) {
            answer = f.answer;
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = json(500, obj("success", false, "error", "Server error."));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type());
        exchange.sendResponseHeaders(answer.status(), answer.body().length == 0 ? -1 : answer.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        // From the raw request target: a path such as "//auth/x" would otherwise parse as a host.
        String[] target = exchange.getRequestURI().toString().split("\\?", 2);
        call.seg = Arrays.stream(target[0].split("/+")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        Wire.parseForm(target.length > 1 ? target[1] : null, call.form);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = Objects.toString(exchange.getRequestHeaders().getFirst("Content-Type"), "");
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            Wire.parseForm(new String(body, StandardCharsets.UTF_8), call.form);
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            Wire.parseMultipart(body, type, call.form, call.parts);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            call.token = auth.trim().replaceFirst("^(?i)bearer\\s+", "");
        }
        return call;
    }

    private Object route(Call c) {
        String[] seg = c.seg;
        String head = seg.length > 0 ? seg[0] : "";
        boolean withId = seg.length > 1 && !WORDS.contains(seg[1]);
        String rest = String.join("/", Arrays.copyOfRange(seg, Math.min(seg.length, 2), seg.length));
        if (head.equals("user") && withId) {
            return userCall(c, find(users, seg[1], "User not found."), (c.method + " " + rest).trim());
        }
        if (head.equals("drive") && withId && !rest.isEmpty()) {
            return driveCall(c, find(drives, seg[1], "Drive not found."), c.method + " " + rest);
        }
        boolean star = withId && seg.length == 2 && (head.equals("get-drive") || head.equals("images"));
        String key = c.method + " " + (star ? head + "/*" : String.join("/", seg));
        return switch (key) {
            case "POST user/register" -> register(c);
            case "POST user/login" -> login(c);
            case "POST user/fb-login" -> throw error(401, "Facebook sign-in is not available.");
            case "POST auth/forgot-password" -> obj("success", userByEmail(c.text("email")) != null);
            case "POST driver/logout_driver" -> {
                User u = c.optNum("driver_id") == null ? null : users.get(c.optNum("driver_id").longValue());
                if (u != null) {
                    u.available = false;
                }
                yield obj("success", u != null);
            }
            case "GET images/*" -> image(seg[1]);
            case "POST drive" -> createDrive(c);
            case "PUT drive/cancel-request" -> cancelRequest((long) c.num("user_id"));
            case "POST drive/received-invite" -> {
                Invite invite = new Invite((long) c.num("driver_id"), (long) c.num("request_id"), LocalDateTime.now());
                invites.putIfAbsent(invite.driverId() + "/" + invite.driveId(), invite);
                yield ok(null);
            }
            case "POST drive/fare-estimate" -> ok(fare(km(c.num("lat"), c.num("lng"),
                    c.num("destination_lat"), c.num("destination_lng")), 0));
            case "POST drive/airport-price" -> ok(airportPrice(c.text("orig"), c.text("dest")));
            case "GET get-drive/*" -> driveJson(find(drives, seg[1], "Drive not found."));
            case "GET car/location" -> carsNear(c.num("lat"), c.num("long"), c.num("radius"), c.text("car_type"));
            case "POST car/classes" -> classes(c.num("lat"), c.num("lng"));
            case "GET promo/check" -> promo(c.text("promoCode"));
            default -> throw failure(404, "Not found.");
        };
    }

    private static Answer json(int status, Object value) {
        return new Answer(status, JSON, Wire.json(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(Object data) {
        return data == null ? obj("success", true) : obj("success", true, "data", data);
    }

    private static Fail error(int status, String message) {
        return new Fail(status, obj("error", message));
    }

    private static Fail failure(int status, String message) {
        return new Fail(status, obj("success", false, "error", message));
    }

    private static <T> T find(Map<Long, T> map, String id, String notFound) {
        T found = id.matches("\\d{1,18}") ? map.get(Long.parseLong(id)) : null;
        if (found == null) {
            throw failure(404, notFound);
        }
        return found;
    }

    // ---------------------------------------------------------------- users

    private Object register(Call c) {
        if (c.text("email") == null || c.text("email").isEmpty() || c.text("password") == null) {
            throw failure(400, "Bad request.");
        }
        if (userByEmail(c.text("email")) != null) {
            throw error(422, "The email has already been taken.");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.accountType = c.text("account_type");
        u.token = new BigInteger(160, random).toString(16);
        u.createdAt = LocalDateTime.now();
        updateFields(u, c);
        users.put(u.id, u);
        return withToken(u);
    }

    private Object login(Call c) {
        User u = userByEmail(c.text("email"));
        if (u == null || !u.password.equals(c.form.get("password"))
                || !Objects.equals(u.accountType, c.text("account_type"))) {
            throw error(401, "Wrong email or password.");
        }
        return withToken(u);
    }

    private Map<String, Object> withToken(User u) {
        Map<String, Object> json = userJson(u);
        json.put("access_token", u.token);
        return json;
    }

    /** Everything under /user/{id}: needs that user's token (any user's for rate). */
    private Object userCall(Call c, User u, String key) {
        User caller = users.values().stream().filter(x -> x.token.equals(c.token)).findFirst().orElse(null);
        if (caller == null || (caller != u && !key.equals("POST rate"))) {
            throw failure(401, "Unauthorized.");
        }
        if (BILLING.contains(key)) {
            throw failure(402, "Payments are not available.");
        }
        return switch (key) {
            case "GET" -> userJson(u);
            case "PUT" -> {
                User owner = userByEmail(c.text("email"));
                if (owner != null && owner != u) {
                    throw error(422, "The email has already been taken.");
                }
                updateFields(u, c);
                yield userJson(u);
            }
            case "POST image/upload" -> upload(u, c.text("image_type"), c.parts.get("image"));
            case "PUT update-location", "POST location-user" -> {
                u.lat = c.num("lat");
                u.lng = c.num("lng");
                yield ok(null);
            }
            case "PUT update-status" -> {
                String value = String.valueOf(c.text("available"));
                if (!Set.of("1", "true", "0", "false").contains(value)) {
                    throw failure(400, "Bad request.");
                }
                u.available = value.equals("1") || value.equals("true");
                yield ok(u.available ? 1 : 0);
            }
            case "PUT charge-destination" -> {
                u.destination = c.text("destination");
                yield ok(u.destination);
            }
            case "POST rate" -> {
                u.rateSum += c.num("rate");
                u.rateCount++;
                yield ok(rating(u));
            }
            case "PUT send-sms-code" -> {
                u.smsCode = String.format("%04d", random.nextInt(10000));
                System.out.println("SMS code for user " + u.id + ": " + u.smsCode);
                yield ok(null);
            }
            case "PUT verify-sms-code" -> {
                if (u.smsCode == null || !u.smsCode.equals(c.text("code"))) {
                    yield obj("success", false);
                }
                u.smsCode = null;
                u.verified = true;
                yield ok(userJson(u));
            }
            case "GET search-card" -> List.of();
            case "GET rides" -> finished(d -> Objects.equals(d.driverId, u.id), LocalDateTime.MIN)
                    .map(d -> obj("id", d.id, "location", d.location, "final_destination_address", d.destination,
                            "price", d.price, "finished_at", d.finishedAt)).toList();
            case "GET history-rides" -> finished(d -> d.userId == u.id, LocalDateTime.MIN).map(d -> {
                User driver = users.getOrDefault(d.driverId, new User());
                return obj("id", d.id, "location", d.location, "status", "finished", "finished_at", d.finishedAt,
                        "price", d.price, "final_destination_address", d.destination,
                        "driver_firstName", driver.firstName, "driver_image", driver.image, "currency", "EUR");
            }).toList();
            case "GET statistics" -> statistics(u.id);
            default -> throw failure(404, "Not found.");
        };
    }

    /** Sets the fields that were sent, leaving the others as they are. */
    private static void updateFields(User u, Call c) {
        Map<String, String> f = c.form;
        u.firstName = f.getOrDefault("firstName", u.firstName);
        u.lastName = f.getOrDefault("lastName", u.lastName);
        u.email = f.containsKey("email") ? c.text("email") : u.email;
        u.phone = f.getOrDefault("phone", u.phone);
        u.carModel = f.getOrDefault("car_model", u.carModel);
        u.plates = f.getOrDefault("plates", u.plates);
        u.carType = f.getOrDefault("car_type", u.carType);
        u.password = f.getOrDefault("password", u.password);
        u.updatedAt = LocalDateTime.now();
    }

    private Object upload(User u, String kind, byte[] bytes) {
        if (bytes == null || bytes.length == 0 || !("user".equals(kind) || "car".equals(kind))) {
            throw failure(400, "Bad request.");
        }
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        String url = IMAGE_URL + (images.size() + 1) + (jpeg ? ".jpg" : ".png");
        images.put(url.substring(IMAGE_URL.length()), new Answer(200, jpeg ? "image/jpeg" : "image/png", bytes));
        if (kind.equals("user")) {
            u.image = url;
        } else {
            u.carImage = url;
        }
        u.updatedAt = LocalDateTime.now();
        return obj("url", url);
    }

    private Answer image(String name) {
        if (name.matches("class-\\d+\\.png")) {
            return new Answer(200, "image/png", CLASS_IMAGE);
        }
        Answer image = images.get(name);
        if (image == null) {
            throw error(404, "Image not found.");
        }
        return image;
    }

    private Map<String, Object> userJson(User u) {
        return obj("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email,
                "phone", u.phone, "car_type", u.carType, "car_model", u.carModel, "plates", u.plates,
                "image", u.image, "car_image", u.carImage, "rating", rating(u), "lat", u.lat, "lng", u.lng,
                "available", u.available, "account_type", u.accountType, "verified", u.verified,
                "created_at", u.createdAt, "updated_at", u.updatedAt);
    }

    private static double rating(User u) {
        return u.rateCount == 0 ? 0 : round2(u.rateSum / u.rateCount);
    }

    private User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email))
                .findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- drives

    private Object createDrive(Call c) {
        Drive d = new Drive();
        d.id = drives.size() + 1;
        d.userId = (long) c.num("user_id");
        d.lat = c.optNum("lat");
        d.lng = c.optNum("lng");
        d.location = c.text("location");
        d.destination = c.text("destination");
        d.destLat = c.optNum("destinationLat");
        d.destLng = c.optNum("destinationLng");
        d.carType = c.text("car_type");
        d.promoCodes = c.text("promo_codes");
        d.chargedFrom = c.text("charged_from");
        d.createdAt = LocalDateTime.now();
        drives.put(d.id, d);
        return ok(d.id);
    }

    private Object driveCall(Call c, Drive d, String key) {
        // The setting standin.daysAgo dates what happens to a drive that many days back.
        LocalDateTime now = LocalDateTime.now().minusDays(Long.getLong("standin.daysAgo", 0));
        switch (key) {
            case "PUT accept" -> {
                d.driverId = (long) c.num("driver_id");
                d.accepted = true;
                d.acceptedAt = now;
            }
            case "PUT reject" -> {
                d.driverId = null;
                d.accepted = false;
                d.acceptedAt = null;
            }
            case "PUT arrived" -> d.arrived = true;
            case "PUT started" -> d.startedAt = now;
            case "PUT finished", "PUT finished-taxi" -> {
                boolean taxi = key.endsWith("taxi");
                d.distance = taxi ? c.optNum("distance") : (Double) c.num("distance");
                d.price = taxi ? round2(c.num("sum_price")) : fare(d.distance / 1000, c.num("minutes"));
                d.finished = true;
                d.finishedAt = now;
                return ok(d.price);
            }
            case "PUT driver-cancel", "PUT user-cancel" -> {
                d.cancelReason = key.startsWith("PUT driver") ? c.text("reason") : d.cancelReason;
                d.canceled = true;
                d.canceledAt = now;
            }
            case "PUT update-destination" -> {
                d.destination = c.text("destination");
                d.destLat = c.optNum("lat");
                d.destLng = c.optNum("lng");
            }
            default -> throw failure(404, "Not found.");
        }
        return ok(d.id);
    }

    private Object cancelRequest(long userId) {
        Drive open = drives.values().stream().filter(d -> d.userId == userId && !d.finished && !d.canceled)
                .max(Comparator.comparingLong(d -> d.id)).orElse(null);
        if (open == null) {
            return obj("success", false);
        }
        open.canceled = true;
        open.canceledAt = LocalDateTime.now();
        return ok(open.id);
    }

    private static Map<String, Object> driveJson(Drive d) {
        return obj("id", d.id, "user_id", d.userId, "driver_id", d.driverId, "lat", d.lat, "lng", d.lng,
                "location", d.location, "destination", d.destination, "destinationLat", d.destLat,
                "destinationLng", d.destLng, "accepted", d.accepted, "arrived", d.arrived,
                "canceled", d.canceled, "finished", d.finished, "started_at", d.startedAt,
                "finished_at", d.finishedAt, "distance", d.distance, "cancel_reason", d.cancelReason,
                "promo_codes", d.promoCodes, "car_type", d.carType, "charged_from", d.chargedFrom,
                "price", d.price, "created_at", d.createdAt);
    }

    /** The one fare rule, for finished drives and estimates. */
    private static double fare(double km, double minutes) {
        return round2(BASE_FARE + FARE_PER_KM * km + FARE_PER_MINUTE * minutes);
    }

    private static double airportPrice(String orig, String dest) {
        String zone = "\\d";
        if (orig == null || dest == null || !orig.matches(zone) || !dest.matches(zone)
                || Integer.parseInt(orig) >= AIRPORT_ZONES || Integer.parseInt(dest) >= AIRPORT_ZONES) {
            throw failure(404, "Unknown zone.");
        }
        return AIRPORT_BASE + AIRPORT_PER_ZONE * Math.abs(Integer.parseInt(orig) - Integer.parseInt(dest));
    }

    /** Finished drives that {@code whose} picks, since the given time, newest first. */
    private Stream<Drive> finished(Predicate<Drive> whose, LocalDateTime since) {
        return drives.values().stream().filter(d -> d.finished && whose.test(d) && !d.finishedAt.isBefore(since))
                .sorted(Comparator.comparing((Drive d) -> d.finishedAt).reversed());
    }

    private Map<String, Object> statistics(long id) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String period : List.of("daily", "weekly")) {
            LocalDateTime from = period.equals("daily") ? LocalDateTime.now().toLocalDate().atStartOfDay()
                    : LocalDateTime.now().minusDays(7);
            Predicate<LocalDateTime> inPeriod = time -> time != null && !time.isBefore(from);
            List<Drive> mine = drives.values().stream().filter(d -> Objects.equals(d.driverId, id)).toList();
            out.put(period + "Accepted", mine.stream().filter(d -> inPeriod.test(d.acceptedAt)).count());
            out.put(period + "Canceled", mine.stream().filter(d -> d.canceled && inPeriod.test(d.canceledAt)).count());
            out.put(period + "Finished", mine.stream().filter(d -> d.finished && inPeriod.test(d.finishedAt)).count());
            out.put(period + "Missed", invites.values().stream().filter(i -> i.driverId() == id
                    && inPeriod.test(i.at()) && !mine.contains(drives.get(i.driveId()))).count());
        }
        return out;
    }

    // ---------------------------------------------------------------- cars, classes and promo

    private List<Map<String, Object>> carsNear(double lat, double lng, double radius, String carType) {
        return users.values().stream()
                .filter(u -> u.available && "driver".equalsIgnoreCase(u.accountType) && u.lat != null
                        && (carType == null || carType.isEmpty() || carType.equalsIgnoreCase(u.carType))
                        && km(lat, lng, u.lat, u.lng) <= radius)
                .sorted(Comparator.comparingDouble(u -> km(lat, lng, u.lat, u.lng)))
                .map(u -> obj("id", u.id, "user_id", u.id, "lat", u.lat, "lng", u.lng,
                        "distance", round2(km(lat, lng, u.lat, u.lng)), "car_model", u.carModel,
                        "car_type", u.carType, "car_image", u.carImage, "available", u.available))
                .toList();
    }

    private Object classes(double lat, double lng) {
        City city = CITIES.stream().min(Comparator.comparingDouble(x -> km(lat, lng, x.lat(), x.lng()))).get();
        return obj("currentCity", city.name(), "classes", obj("classId", city.classId(),
                "class_name", city.className(), "class_image", IMAGE_URL + "class-" + city.classId() + ".png"));
    }

    private Object promo(String code) {
        Promo promo = PROMOS.stream().filter(p -> p.code().equalsIgnoreCase(String.valueOf(code).trim()))
                .findFirst().orElseThrow(() -> error(404, "Invalid promo code."));
        return obj("id", promo.id(), "code", promo.code(), "value", promo.value(),
                "created_at", startedAt, "updated_at", startedAt);
    }

    /** Straight-line (haversine) distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
