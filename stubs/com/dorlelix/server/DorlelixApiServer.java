/*
 * Stand-in for the app's API server (the retrofit ApiInterface calls and the okhttp calls to
 * DorlelixConstants.baseURL), which cannot be had: a small working replacement on 127.0.0.1 with its state in
 * memory (accounts with the salt and hash the client made, tokens, Facebook links, password-reset requests,
 * uploaded sessions, the promo codes it was given). Every answer comes from that state. Receipt and subscription
 * validation always refuse: nobody is ever premium through this server. It cannot verify Facebook access tokens.
 *
 * DorlelixApiServer.start() binds the port of the system property dorlelix.baseURL (http://127.0.0.1:<port>)
 * once per JVM, on a daemon thread.
 */
package com.dorlelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DorlelixApiServer {

    /* A system property, because Robolectric may load a second copy of this class: only one copy binds. */
    private static final String BOUND_MARK = "dorlelix.apiServer.bound";

    private static final Map<String, Account> accountsByName = new HashMap<>();
    private static final Map<Integer, Account> accountsById = new HashMap<>();
    private static final Map<String, Account> accountsByFacebookId = new HashMap<>();
    private static final Map<String, JsonObject> promoCodes = new HashMap<>();
    private static int nextUserId = 1;

    private DorlelixApiServer() {
    }

    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(BOUND_MARK) != null) {
                return;
            }
            String base = System.getProperty("dorlelix.baseURL");
            int port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", DorlelixApiServer::handle);
                // the dispatcher thread, which also runs the handlers, is a daemon if started from one
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("the API server stand-in cannot start on port " + port, e);
            }
            System.setProperty(BOUND_MARK, "true");
        }
    }

    /** Makes checkPromoCode accept this code; giving it again replaces its info and keeps its promoid. */
    public static synchronized void addPromoCode(String code, String info) {
        JsonObject promo = promoCodes.get(code.trim());
        if (promo == null) {
            promo = new JsonObject();
            promo.addProperty("promoid", promoCodes.size() + 1);
            promoCodes.put(code.trim(), promo);
        }
        promo.addProperty("codeinfo", info);
    }

    private static synchronized Reply answer(String path, JsonObject f) {
        switch (path) {
            case "/api/checkUserName": return checkUserName(f);
            case "/api/checkPromoCode": return checkPromoCode(f);
            case "/api/login": return login(f);
            case "/api/loginWithFacebook": return loginWithFacebook(f);
            case "/api/linkExistingUserWithFacebook": return linkExistingUserWithFacebook(f);
            case "/api/register": return register(f);
            case "/api/requestAccessToken": return requestAccessToken(f);
            case "/api/validateSubscription": return validateSubscription(f);
            case "/api/forgotPassword": return forgotPassword(f);
            case "/api/deleteProfile": return deleteProfile(f);
            case "/uploadSessions": return uploadSessions(f);
            case "/downloadSessions": return downloadSessions(f);
            case "/loginWithFacebook": return legacyLoginWithFacebook(f);
            case "/refreshAndValidateReceiptForUser": return Reply.message(402, "receipt validation is not available");
            case "/getUserByUserId": return getUserByUserId(f);
            default: return Reply.message(404, "not found");
        }
    }

    /* ---- retrofit endpoints (form posts, plain-text or JSON-array answers) ---- */

    private static Reply checkUserName(JsonObject f) {
        Account account = accountsByName.get(key(get(f, "userName")));
        if (account == null) {
            return Reply.text(204, "");
        }
        if (account.salt == null) {
            return Reply.text(409, "this account signs in with Facebook");
        }
        return Reply.text(200, account.salt);
    }

    private static Reply login(JsonObject f) {
        Account account = accountsByName.get(key(get(f, "userName")));
        if (account == null) {
            return Reply.text(204, "");
        }
        if (account.hash == null || !account.hash.equals(get(f, "hash"))) {
            return Reply.text(409, "wrong user name or password");
        }
        return Reply.json(200, loginAnswer(account));
    }

    private static Reply register(JsonObject f) {
        String userName = get(f, "userName");
        if (accountsByName.containsKey(key(userName))) {
            return Reply.text(409, "this user name is taken");
        }
        Account account = newAccount(userName.trim());
        account.salt = get(f, "salt");
        account.hash = get(f, "hash");
        JsonObject o = new JsonObject();
        o.addProperty("userid", account.userid);
        o.addProperty("refresh_token", account.refreshToken);
        return Reply.json(200, array(o));
    }

    private static Reply loginWithFacebook(JsonObject f) {
        Account account = facebookAccount(get(f, "facebookUserId"), get(f, "email"));
        if (account == null) {
            return Reply.text(409, "this e-mail address belongs to an account linked to another Facebook profile");
        }
        takeNames(account, f);
        return Reply.json(200, loginAnswer(account));
    }

    private static Reply linkExistingUserWithFacebook(JsonObject f) {
        Account account = authenticate(f);
        if (account == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        if (!link(account, get(f, "facebookUserId"))) {
            return Reply.text(409, "this Facebook profile is linked to another account");
        }
        takeNames(account, f);
        return Reply.text(200, "linked");
    }

    private static Reply requestAccessToken(JsonObject f) {
        Account account = authenticate(f);
        if (account == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        return Reply.text(200, account.issueAccessToken());
    }

    private static Reply validateSubscription(JsonObject f) {
        if (authenticate(f) == null) {
            return Reply.text(401, "userid and refreshToken do not match");
        }
        return Reply.text(402, "subscription validation is not available");
    }

    private static Reply forgotPassword(JsonObject f) {
        Account account = accountsByName.get(key(get(f, "userName")));
        if (account == null) {
            return Reply.text(204, "");
        }
        return Reply.text(200, "password reset requested");
    }

    private static Reply deleteProfile(JsonObject f) {
        Account account = accountById(get(f, "userid"));
        if (account == null) {
            return Reply.text(204, "");
        }
        if (!account.refreshToken.equals(get(f, "refreshToken"))) {
            return Reply.text(401, "refreshToken does not match");
        }
        accountsById.remove(account.userid);
        accountsByName.remove(key(account.userName));
        if (account.facebookId != null) {
            accountsByFacebookId.remove(account.facebookId);
        }
        return Reply.text(200, "deleted");
    }

    private static Reply checkPromoCode(JsonObject f) {
        String code = get(f, "promoCode");
        JsonObject promo = code == null ? null : promoCodes.get(code.trim());
        if (promo == null) {
            return Reply.text(404, "unknown promo code");
        }
        return Reply.json(200, array(promo.deepCopy()));
    }

    /* ---- okhttp endpoints (JSON answers) ---- */

    private static Reply uploadSessions(JsonObject f) {
        Account account = accountById(get(f, "userId"));
        if (account == null) {
            return Reply.message(400, "unknown userId");
        }
        String now = Instant.now().toString();
        int added = 0;
        int replaced = 0;
        for (JsonElement e : f.getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject().deepCopy();
            JsonObject earlier = account.sessions.remove(session.get("realmKey").getAsString());
            if (earlier != null) {
                session.add("createdAt", earlier.get("createdAt"));
                session.addProperty("updatedAt", now);
                replaced++;
            } else {
                session.addProperty("createdAt", now);
                added++;
            }
            account.sessions.put(session.get("realmKey").getAsString(), session);
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", (added + replaced) + " session(s) stored");
        o.addProperty("added", added);
        o.addProperty("replaced", replaced);
        return Reply.json(200, o);
    }

    private static Reply downloadSessions(JsonObject f) {
        Account account = accountById(get(f, "userId"));
        if (account == null) {
            return Reply.message(400, "unknown userId");
        }
        JsonArray sessions = new JsonArray();
        for (JsonObject session : account.sessions.values()) {
            sessions.add(session.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("sessions", sessions);
        return Reply.json(200, o);
    }

    private static Reply legacyLoginWithFacebook(JsonObject f) {
        JsonObject o = new JsonObject();
        Account account = facebookAccount(get(f, "facebookProfileId"), get(f, "emailAddress"));
        if (account == null) {
            o.addProperty("success", false);
            o.addProperty("errorMessage", "This e-mail address belongs to an account linked to another Facebook profile.");
            return Reply.json(200, o);
        }
        takeNames(account, f);
        String picture = get(f, "profilePictureUrl");
        if (picture != null && !picture.isEmpty() && !"null".equals(picture)) {
            account.profilePictureUrl = picture;
        }
        o.addProperty("success", true);
        o.addProperty("userId", String.valueOf(account.userid));
        o.add("settings", account.settings.deepCopy());
        return Reply.json(200, o);
    }

    private static Reply getUserByUserId(JsonObject f) {
        Account account = accountById(get(f, "userId"));
        if (account == null) {
            return Reply.message(404, "unknown userId");
        }
        JsonObject user = new JsonObject();
        user.addProperty("_id", String.valueOf(account.userid));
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

    /* ---- accounts ---- */

    private static final class Account {
        final int userid = nextUserId++;
        final String userName;
        final String createdAt = Instant.now().toString();
        final String refreshToken = UUID.randomUUID().toString();
        final Map<String, JsonObject> sessions = new LinkedHashMap<>(); // by realmKey
        final JsonObject settings = defaultSettings();
        String salt;
        String hash;
        String facebookId;
        String firstName = "";
        String lastName = "";
        String profilePictureUrl = "";

        Account(String userName) {
            this.userName = userName;
        }

        String issueAccessToken() {
            return UUID.randomUUID().toString();
        }
    }

    private static Account newAccount(String userName) {
        Account account = new Account(userName);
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
            account = newAccount(email.trim());
        }
        return link(account, facebookId) ? account : null;
    }

    /** Links the account to that Facebook id; false if either is linked elsewhere. */
    private static boolean link(Account account, String facebookId) {
        Account holder = accountsByFacebookId.get(facebookId);
        if ((holder != null && holder != account) || (account.facebookId != null && !account.facebookId.equals(facebookId))) {
            return false;
        }
        account.facebookId = facebookId;
        accountsByFacebookId.put(facebookId, account);
        return true;
    }

    private static void takeNames(Account account, JsonObject f) {
        if (account.firstName.isEmpty() && get(f, "firstName") != null) {
            account.firstName = get(f, "firstName");
        }
        if (account.lastName.isEmpty() && get(f, "lastName") != null) {
            account.lastName = get(f, "lastName");
        }
    }

    private static Account accountById(String userid) {
        try {
            return accountsById.get(Integer.parseInt(userid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Account authenticate(JsonObject f) {
        Account account = accountById(get(f, "userid"));
        return account != null && account.refreshToken.equals(get(f, "refreshToken")) ? account : null;
    }

    private static JsonArray loginAnswer(Account account) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", account.userid);
        o.addProperty("refresh_token", account.refreshToken);
        o.add("sub_exp", JsonNull.INSTANCE); // no subscription: validation always refuses
        o.addProperty("name", account.firstName);
        o.addProperty("profile_pic", account.profilePictureUrl);
        o.addProperty("access_token", account.issueAccessToken());
        return array(o);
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

    /* ---- HTTP ---- */

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), fields(exchange));
        } catch (RuntimeException e) {
            reply = Reply.message(500, "server error: " + e);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's fields: a JSON object body as it is, or a form body as an object of strings. */
    private static JsonObject fields(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text);
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString());
        }

        static Reply message(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }
    }

    /* ---- helpers ---- */

    private static String get(JsonObject f, String name) {
        JsonElement e = f.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String key(String userName) {
        return userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
