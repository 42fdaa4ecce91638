/*
 * Stand-in for the app's API server (the retrofit ApiInterface calls and the okhttp calls to
 * DorlelixConstants.baseURL), which cannot be had: a small working replacement that serves those calls over
 * HTTP on 127.0.0.1, with its state in memory (accounts with the salt and hash the client made, refresh and
 * access tokens, Facebook links, password-reset requests, uploaded sessions, the promo codes it was given).
 * Every answer comes from that state. Receipt and subscription validation always refuse: nobody is ever premium
 * through this server. It cannot verify Facebook access tokens; it only requires one to be present.
 *
 * Start it with DorlelixApiServer.start(): it binds the port of the system property dorlelix.baseURL (which
 * must name http://127.0.0.1:<port> or http://localhost:<port>) once per JVM, on daemon threads.
 */
package com.dorlelix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DorlelixApiServer {

    private static final String BASE_URL_PROPERTY = "dorlelix.baseURL";
    /*
     * JVM-wide marks, kept in the system properties because a test framework (Robolectric) may load a second
     * copy of this class in another class loader: that copy must see the port as taken by this JVM, and promo
     * codes given to either copy must reach the copy that serves.
     */
    private static final String BOUND_PORT_MARK = "dorlelix.apiServer.boundPort";
    private static final String PROMO_PREFIX = "dorlelix.apiServer.promo.";
    private static final String PROMO_COUNT = "dorlelix.apiServer.promoCount";

    private static final int MAX_BODY_BYTES = 4 * 1024 * 1024;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String TEXT_TYPE = "text/plain; charset=utf-8";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;

    /* ---- state, guarded by STATE ---- */
    private static final Object STATE = new Object();
    private static final Map<String, Account> accountsByName = new HashMap<>();
    private static final Map<Integer, Account> accountsById = new HashMap<>();
    private static final Map<String, Account> accountsByFacebookId = new HashMap<>();
    private static int nextUserId = 1;

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        // retrofit (ApiInterface)
        ROUTES.put("/api/checkUserName", DorlelixApiServer::checkUserName);
        ROUTES.put("/api/checkPromoCode", DorlelixApiServer::checkPromoCode);
        ROUTES.put("/api/login", DorlelixApiServer::login);
        ROUTES.put("/api/loginWithFacebook", DorlelixApiServer::loginWithFacebook);
        ROUTES.put("/api/linkExistingUserWithFacebook", DorlelixApiServer::linkExistingUserWithFacebook);
        ROUTES.put("/api/register", DorlelixApiServer::register);
        ROUTES.put("/api/requestAccessToken", DorlelixApiServer::requestAccessToken);
        ROUTES.put("/api/validateSubscription", DorlelixApiServer::validateSubscription);
        ROUTES.put("/api/forgotPassword", DorlelixApiServer::forgotPassword);
        ROUTES.put("/api/deleteProfile", DorlelixApiServer::deleteProfile);
        // okhttp (DorlelixConstants.API*)
        ROUTES.put("/uploadSessions", DorlelixApiServer::uploadSessions);
        ROUTES.put("/downloadSessions", DorlelixApiServer::downloadSessions);
        ROUTES.put("/loginWithFacebook", DorlelixApiServer::legacyLoginWithFacebook);
        ROUTES.put("/refreshAndValidateReceiptForUser", DorlelixApiServer::validateReceipt);
        ROUTES.put("/getUserByUserId", DorlelixApiServer::getUserByUserId);
    }

    private DorlelixApiServer() {
    }

    /**
     * Binds the port of the system property dorlelix.baseURL on 127.0.0.1 and serves, on daemon threads.
     * Once per JVM: a later call (from any class loader) does nothing.
     *
     * @throws IllegalStateException if the property is missing, does not name http on 127.0.0.1 or localhost
     *                               with a port, or the port is taken by something else
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            throw new IllegalStateException("system property " + BASE_URL_PROPERTY + " is not set (expected http://127.0.0.1:<port>)");
        }
        URI uri;
        try {
            uri = new URI(base.trim());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(BASE_URL_PROPERTY + " is not a URL: " + base, e);
        }
        String host = uri.getHost();
        if (!"http".equalsIgnoreCase(uri.getScheme())
                || host == null
                || !("127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host))) {
            throw new IllegalStateException(BASE_URL_PROPERTY + " must be http://127.0.0.1:<port> or http://localhost:<port>, not " + base);
        }
        String path = uri.getRawPath();
        if (path != null && !path.isEmpty() && !"/".equals(path)) {
            throw new IllegalStateException(BASE_URL_PROPERTY + " must have no path: " + base);
        }
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        if (port <= 0 || port > 65535) {
            throw new IllegalStateException(BASE_URL_PROPERTY + " has no usable port: " + base);
        }

        Properties jvmWide = System.getProperties();
        synchronized (jvmWide) {
            if (String.valueOf(port).equals(jvmWide.getProperty(BOUND_PORT_MARK))) {
                return; // bound by this JVM (another copy of this class serves it)
            }
            HttpServer created;
            try {
                InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
                created = HttpServer.create(new InetSocketAddress(loopback, port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot bind 127.0.0.1:" + port + " for the API server stand-in", e);
            }
            created.createContext("/", DorlelixApiServer::handle);
            created.setExecutor(daemonPool());
            startOnDaemonThread(created);
            server = created;
            jvmWide.setProperty(BOUND_PORT_MARK, String.valueOf(port));
        }
    }

    /**
     * Makes checkPromoCode accept this code (exact match, surrounding blanks ignored); codeinfo answers info.
     * Giving a code again replaces its info and keeps its promoid.
     */
    public static void addPromoCode(String code, String info) {
        if (code == null || code.trim().isEmpty()) {
            throw new IllegalArgumentException("promo code is required");
        }
        Properties jvmWide = System.getProperties();
        synchronized (jvmWide) {
            String key = PROMO_PREFIX + code.trim();
            int id;
            String existing = jvmWide.getProperty(key);
            if (existing != null) {
                id = Integer.parseInt(existing.substring(0, existing.indexOf(':')));
            } else {
                id = Integer.parseInt(jvmWide.getProperty(PROMO_COUNT, "0")) + 1;
                jvmWide.setProperty(PROMO_COUNT, String.valueOf(id));
            }
            jvmWide.setProperty(key, id + ":" + (info == null ? "" : info));
        }
    }

    /* ===================== retrofit endpoints ===================== */

    private static Reply checkUserName(Fields f) {
        String userName = f.get("userName");
        if (blank(userName)) {
            return Reply.text(400, "userName is required");
        }
        Account account = accountsByName.get(key(userName));
        if (account == null) {
            return Reply.empty(204);
        }
        if (account.salt == null) {
            return Reply.text(409, "this account signs in with Facebook");
        }
        return Reply.text(200, account.salt);
    }

    private static Reply login(Fields f) {
        String userName = f.get("userName");
        String hash = f.get("hash");
        if (blank(userName) || blank(hash)) {
            return Reply.text(400, "userName and hash are required");
        }
        Account account = accountsByName.get(key(userName));
        if (account == null) {
            return Reply.empty(204);
        }
        if (account.hash == null || !same(account.hash, hash)) {
            return Reply.text(409, "wrong user name or password");
        }
        return Reply.json(200, loginAnswer(account));
    }

    private static Reply register(Fields f) {
        String userName = f.get("userName");
        String salt = f.get("salt");
        String hash = f.get("hash");
        if (blank(userName) || blank(salt) || blank(hash)) {
            return Reply.text(400, "userName, salt and hash are required");
        }
        if (accountsByName.containsKey(key(userName))) {
            return Reply.text(409, "this user name is taken");
        }
        Account account = newAccount(userName.trim());
        account.salt = salt;
        account.hash = hash;
        JsonObject o = new JsonObject();
        o.addProperty("userid", account.userid);
        o.addProperty("refresh_token", account.refreshToken);
        JsonArray a = new JsonArray();
        a.add(o);
        return Reply.json(200, a);
    }

    private static Reply loginWithFacebook(Fields f) {
        String facebookUserId = f.get("facebookUserId");
        String email = f.get("email");
        if (blank(facebookUserId) || blank(f.get("facebookAccessToken")) || blank(email)) {
            return Reply.text(400, "facebookUserId, facebookAccessToken and email are required");
        }
        Account account;
        if (!blank(f.get("userid")) || !blank(f.get("refreshToken"))) {
            account = authenticate(f.get("userid"), f.get("refreshToken"));
            if (account == null) {
                return Reply.text(401, "userid and refreshToken do not match");
            }
            if (!link(account, facebookUserId.trim())) {
                return Reply.text(409, "this Facebook profile is linked to another account");
            }
        } else {
            account = facebookAccount(facebookUserId.trim(), email.trim());
            if (account == null) {
                return Reply.text(409, "this e-mail address belongs to an account linked to another Facebook profile");
            }
        }
        if (blank(account.firstName) && !blank(f.get("firstName"))) {
            account.firstName = f.get("firstName").trim();
        }
        return Reply.json(200, loginAnswer(account));
    }

    private static Reply linkExistingUserWithFacebook(Fields f) {
        String facebookUserId = f.get("facebookUserId");
        if (blank(facebookUserId) || blank(f.get("facebookAccessToken"))) {
            return Reply.text(400, "facebookUserId and facebookAccessToken are required");
        }
        Account account = authenticate(f.get("userid"), f.get("refreshToken"));
        if (account == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        if (!link(account, facebookUserId.trim())) {
            return Reply.text(409, "this Facebook profile is linked to another account");
        }
        if (blank(account.firstName) && !blank(f.get("firstName"))) {
            account.firstName = f.get("firstName").trim();
        }
        return Reply.text(200, "linked");
    }

    private static Reply requestAccessToken(Fields f) {
        Account account = authenticate(f.get("userid"), f.get("refreshToken"));
        if (account == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        return Reply.text(200, account.issueAccessToken());
    }

    private static Reply validateSubscription(Fields f) {
        if (authenticate(f.get("userid"), f.get("refreshToken")) == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        return Reply.text(402, "subscription validation is not available on this server");
    }

    private static Reply forgotPassword(Fields f) {
        String userName = f.get("userName");
        if (blank(userName)) {
            return Reply.text(400, "userName is required");
        }
        Account account = accountsByName.get(key(userName));
        if (account == null) {
            return Reply.empty(204);
        }
        account.passwordResetRequests.add(now());
        return Reply.text(200, "password reset requested");
    }

    private static Reply deleteProfile(Fields f) {
        Account account = accountById(f.get("userid"));
        if (account == null) {
            return Reply.empty(204);
        }
        if (!same(account.refreshToken, f.get("refreshToken"))) {
            return Reply.text(401, "refreshToken does not match");
        }
        accountsById.remove(account.userid);
        accountsByName.remove(key(account.userName));
        if (account.facebookId != null) {
            accountsByFacebookId.remove(account.facebookId);
        }
        return Reply.text(200, "deleted");
    }

    private static Reply checkPromoCode(Fields f) {
        String code = f.get("promoCode");
        if (blank(code)) {
            return Reply.text(400, "promoCode is required");
        }
        String stored = System.getProperty(PROMO_PREFIX + code.trim());
        if (stored == null) {
            return Reply.text(404, "unknown promo code");
        }
        int colon = stored.indexOf(':');
        JsonObject o = new JsonObject();
        o.addProperty("promoid", Integer.parseInt(stored.substring(0, colon)));
        o.addProperty("codeinfo", stored.substring(colon + 1));
        JsonArray a = new JsonArray();
        a.add(o);
        return Reply.json(200, a);
    }

    /* ===================== okhttp endpoints ===================== */

    private static Reply uploadSessions(Fields f) {
        if (f.json == null) {
            return Reply.message(415, "a JSON body {\"userId\": ..., \"sessions\": [...]} is expected");
        }
        String userId = f.get("userId");
        if (blank(userId)) {
            return Reply.message(400, "userId is required");
        }
        Account account = accountById(userId);
        if (account == null) {
            return Reply.message(400, "unknown userId");
        }
        JsonElement sessions = f.json.get("sessions");
        if (sessions == null || !sessions.isJsonArray()) {
            return Reply.message(400, "sessions must be an array");
        }
        for (JsonElement e : sessions.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                return Reply.message(400, "each session must be an object");
            }
        }
        String storedAt = now();
        int added = 0;
        int replaced = 0;
        for (JsonElement e : sessions.getAsJsonArray()) {
            JsonObject session = e.getAsJsonObject().deepCopy();
            String realmKey = realmKey(session);
            int at = -1;
            if (realmKey != null) {
                for (int i = 0; i < account.sessions.size(); i++) {
                    if (realmKey.equals(realmKey(account.sessions.get(i)))) {
                        at = i;
                        break;
                    }
                }
            }
            if (at >= 0) {
                // the session keeps the time it was first stored
                session.add("createdAt", account.sessions.get(at).get("createdAt"));
                session.addProperty("updatedAt", storedAt);
                account.sessions.set(at, session);
                replaced++;
            } else {
                session.addProperty("createdAt", storedAt);
                account.sessions.add(session);
                added++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", (added + replaced) + " session(s) stored");
        o.addProperty("added", added);
        o.addProperty("replaced", replaced);
        return Reply.json(200, o);
    }

    private static Reply downloadSessions(Fields f) {
        String userId = f.get("userId");
        if (blank(userId)) {
            return Reply.message(400, "userId is required");
        }
        Account account = accountById(userId);
        if (account == null) {
            return Reply.message(400, "unknown userId");
        }
        JsonArray a = new JsonArray();
        for (JsonObject session : account.sessions) {
            a.add(session.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("sessions", a);
        return Reply.json(200, o);
    }

    private static Reply legacyLoginWithFacebook(Fields f) {
        String email = f.get("emailAddress");
        String facebookProfileId = f.get("facebookProfileId");
        if (blank(email)) {
            return Reply.json(200, failure("An e-mail address is required to sign in with Facebook."));
        }
        if (blank(facebookProfileId)) {
            return Reply.json(200, failure("A Facebook profile is required."));
        }
        Account account = facebookAccount(facebookProfileId.trim(), email.trim());
        if (account == null) {
            return Reply.json(200, failure("This e-mail address belongs to an account linked to another Facebook profile."));
        }
        if (blank(account.firstName) && !blank(f.get("firstName"))) {
            account.firstName = f.get("firstName").trim();
        }
        if (blank(account.lastName) && !blank(f.get("lastName"))) {
            account.lastName = f.get("lastName").trim();
        }
        String picture = f.get("profilePictureUrl");
        if (!blank(picture) && !"null".equals(picture.trim())) {
            account.profilePictureUrl = picture.trim();
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("userId", account.legacyId());
        o.add("settings", account.settings.deepCopy());
        return Reply.json(200, o);
    }

    private static Reply validateReceipt(Fields f) {
        return Reply.message(402, "receipt validation is not available on this server");
    }

    private static Reply getUserByUserId(Fields f) {
        String userId = f.get("userId");
        if (blank(userId)) {
            return Reply.message(400, "userId is required");
        }
        Account account = accountById(userId);
        if (account == null) {
            return Reply.message(404, "unknown userId");
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", account.legacyId());
        user.addProperty("userid", account.userid);
        user.addProperty("emailAddress", account.userName);
        user.addProperty("firstName", account.firstName);
        user.addProperty("lastName", account.lastName);
        user.addProperty("profilePictureUrl", account.profilePictureUrl);
        user.addProperty("facebookProfileId", account.facebookId == null ? "" : account.facebookId);
        user.addProperty("gender", "");
        user.addProperty("dateOfBirth", "");
        user.addProperty("profession", "");
        user.addProperty("premiumMember", false);
        user.addProperty("subscriptionExpirationDate", "");
        user.addProperty("subscriptionProductId", "");
        user.addProperty("createdAt", account.createdAt);
        user.add("settings", account.settings.deepCopy());
        JsonObject o = new JsonObject();
        o.add("user", user);
        return Reply.json(200, o);
    }

    /* ===================== accounts ===================== */

    private static final class Account {
        final int userid;
        final String userName;
        final String createdAt = now();
        final String refreshToken = token();
        final List<String> accessTokens = new ArrayList<>();
        final List<String> passwordResetRequests = new ArrayList<>();
        final List<JsonObject> sessions = new ArrayList<>();
        final JsonObject settings = defaultSettings();
        String salt;
        String hash;
        String facebookId;
        String firstName = "";
        String lastName = "";
        String profilePictureUrl = "";

        Account(int userid, String userName) {
            this.userid = userid;
            this.userName = userName;
        }

        String legacyId() {
            return String.valueOf(userid);
        }

        String issueAccessToken() {
            String t = token();
            accessTokens.add(t);
            return t;
        }
    }

    private static Account newAccount(String userName) {
        Account account = new Account(nextUserId++, userName);
        accountsByName.put(key(userName), account);
        accountsById.put(account.userid, account);
        return account;
    }

    /** The account linked to that Facebook id, else the one with that e-mail (linked now), else a new one; null on a conflict. */
    private static Account facebookAccount(String facebookId, String email) {
        Account account = accountsByFacebookId.get(facebookId);
        if (account != null) {
            return account;
        }
        account = accountsByName.get(key(email));
        if (account == null) {
            account = newAccount(email);
        }
        return link(account, facebookId) ? account : null;
    }

    /** Links the account to that Facebook id; false if either is linked elsewhere. */
    private static boolean link(Account account, String facebookId) {
        Account holder = accountsByFacebookId.get(facebookId);
        if (holder != null && holder != account) {
            return false;
        }
        if (account.facebookId != null && !account.facebookId.equals(facebookId)) {
            return false;
        }
        account.facebookId = facebookId;
        accountsByFacebookId.put(facebookId, account);
        return true;
    }

    private static Account accountById(String userid) {
        if (userid == null || !userid.trim().matches("[0-9]{1,9}")) {
            return null;
        }
        return accountsById.get(Integer.parseInt(userid.trim()));
    }

    private static Account authenticate(String userid, String refreshToken) {
        Account account = accountById(userid);
        if (account == null || !same(account.refreshToken, refreshToken)) {
            return null;
        }
        return account;
    }

    private static JsonArray loginAnswer(Account account) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", account.userid);
        o.addProperty("refresh_token", account.refreshToken);
        o.add("sub_exp", JsonNull.INSTANCE); // no subscription: validation always refuses
        o.addProperty("name", account.firstName);
        o.addProperty("profile_pic", account.profilePictureUrl);
        o.addProperty("access_token", account.issueAccessToken());
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject defaultSettings() {
        JsonObject stats = new JsonObject();
        stats.addProperty("timesTuned", "0");
        stats.addProperty("minutesTuned", "0");
        stats.addProperty("totalSessions", "0");
        stats.addProperty("totalMinutes", "0");
        stats.addProperty("citiesExplored", "");
        JsonObject settings = new JsonObject();
        settings.addProperty("notifications", "true");
        settings.addProperty("timer", "5");
        settings.addProperty("previouslyPurchasedPremium", "false");
        settings.addProperty("motionSensitivity", "medium");
        settings.add("stats", stats);
        return settings;
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static String realmKey(JsonObject session) {
        JsonElement k = session.get("realmKey");
        if (k == null || k.isJsonNull()) {
            return null;
        }
        return k.isJsonPrimitive() ? k.getAsString() : k.toString();
    }

    /* ===================== HTTP plumbing ===================== */

    private interface Route {
        Reply handle(Fields fields);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            Route route = ROUTES.get(exchange.getRequestURI().getPath());
            if (route == null) {
                reply = Reply.message(404, "not found");
            } else if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                reply = Reply.message(405, "POST only");
            } else {
                Fields fields;
                try {
                    fields = Fields.read(exchange);
                } catch (BodyTooLarge e) {
                    fields = null;
                }
                if (fields == null) {
                    reply = Reply.message(413, "request body too large");
                } else if (fields.malformed) {
                    reply = Reply.message(400, "malformed JSON body");
                } else {
                    synchronized (STATE) {
                        reply = route.handle(fields);
                    }
                }
            }
            reply.send(exchange);
        } catch (RuntimeException e) {
            if (exchange.getResponseCode() == -1) {
                Reply.message(500, "server error: " + e).send(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private static final class BodyTooLarge extends IOException {
        private static final long serialVersionUID = 1L;
    }

    /** The request's fields: a form body, or a JSON object body. */
    private static final class Fields {
        final Map<String, String> form = new HashMap<>();
        JsonObject json;
        boolean malformed;

        static Fields read(HttpExchange exchange) throws IOException {
            String body = new String(readBody(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);
            Fields f = new Fields();
            boolean isJson = type.contains("json") || (type.isEmpty() && body.trim().startsWith("{"));
            if (isJson) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) {
                        f.json = e.getAsJsonObject();
                    } else {
                        f.malformed = true;
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    f.malformed = true;
                }
            } else if (!body.isEmpty()) {
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    f.form.putIfAbsent(k, v);
                }
            }
            return f;
        }

        String get(String name) {
            if (json != null) {
                JsonElement e = json.get(name);
                return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
            }
            return form.get(name);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return s;
            }
        }

        private static byte[] readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (out.size() + n > MAX_BODY_BYTES) {
                    throw new BodyTooLarge();
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, TEXT_TYPE, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, JSON_TYPE, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply message(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }

        static Reply empty(int status) {
            return new Reply(status, TEXT_TYPE, new byte[0]);
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            if (body.length == 0) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static ExecutorService daemonPool() {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dorlelix-api-server-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    /** HttpServer's dispatcher thread takes the daemon flag of the thread that starts it. */
    private static void startOnDaemonThread(HttpServer s) {
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                s.start();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }, "dorlelix-api-server-start");
        starter.setDaemon(true);
        starter.start();
        boolean interrupted = false;
        while (true) {
            try {
                starter.join();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            s.stop(0);
            throw new IllegalStateException("the API server stand-in did not start", failure[0]);
        }
    }

    /* ===================== small helpers ===================== */

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String key(String userName) {
        return userName.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean same(String expected, String given) {
        if (expected == null || given == null) {
            return false;
        }
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8));
    }

    private static String token() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(64);
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }
}
