// A small replacement of the app's own web service (the real one cannot be had here), not the real service.
package com.ixrevex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServiceReplacement {

    private static final String PATH = "/Services/MobileWS.asmx/PostRequest";
    private static final int OK = 0;
    private static final int ERROR = -10;
    private static final int UPGRADE = -11;
    private static final int NO_COUNTRY = -14;
    private static final String[] PREFS = {"IsEmail", "IsAltEmail", "LeagueReminders", "LeagueTimelyUpdates",
            "LeagueMessages", "LeagueNotification", "LeagueCriticalUpdates", "CBRulesAndFeatures", "CBNewTnLaunch", "CBCEOMessage",
            "CBTnPlayerNewsAndUpdates", "CBOtherCriticalUpdates", "UserProfileCriticalEmails", "UserInviteByFriends", "UserFinancialUpdates"};
    private static final Set<String> USER_ACTIONS = Set.of("updateprofilemissinginfo", "userinfo", "usercommupref", "updateusercommupref");

    public static class User {
        private String mId;
        private String mEmail;
        private String mPassword;
        private String mSocialId;
        private String mDisplayName;
        private String mPhotoUrl = "";
        private String mPhotoData;
        private int mCountryId;
        private final String mUid = UUID.randomUUID().toString().replace("-", "");
        private final JsonObject mPrefs = new JsonObject();

        public String getId() { return mId; }
        public String getEmail() { return mEmail; }
        public String getDisplayName() { return mDisplayName; }
        public int getCountryId() { return mCountryId; }
        public boolean hasPhoto() { return mPhotoData != null; }
    }

    private final JsonArray mCountries = load("countries.json").getAsJsonArray();
    private final JsonObject mRules = load("rules.json").getAsJsonObject();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mDeviceTokens = new HashMap<>();
    private final List<String> mAnonymousTokens = new ArrayList<>();
    private String mMinimumVersion = "0";
    private HttpServer mServer;

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void setMinimumVersion(String version) {
        mMinimumVersion = version;
    }

    public synchronized User addUser(String email, String password, String displayName, int countryId) {
        User user = new User();
        user.mId = String.valueOf(1001 + mUsers.size());
        user.mEmail = email;
        user.mPassword = password;
        user.mDisplayName = displayName;
        user.mCountryId = countryId;
        for (String key : PREFS) {
            user.mPrefs.addProperty(key, true);
        }
        user.mPrefs.addProperty("Email", email);
        mUsers.put(user.mId, user);
        return user;
    }

    public synchronized User findUser(String emailOrSocialId) {
        for (User user : mUsers.values()) {
            if (emailOrSocialId != null && (emailOrSocialId.equalsIgnoreCase(user.mEmail) || emailOrSocialId.equals(user.mSocialId))) {
                return user;
            }
        }
        return null;
    }

    public synchronized String deviceToken(String userId) {
        return mDeviceTokens.get(userId);
    }

    public synchronized List<String> anonymousTokens() {
        return new ArrayList<>(mAnonymousTokens);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith(PATH)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String host = exchange.getRequestURI().getHost();
        JsonObject body = new JsonObject();
        try {
            JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            body.add("d", answer(request.getAsJsonObject(), host != null ? host : exchange.getRequestHeaders().getFirst("Host")));
        } catch (RuntimeException e) {
            body.add("d", error("Malformed request"));
        }
        byte[] reply = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private JsonObject answer(JsonObject request, String host) {
        String action = String.valueOf(text(request, "action"));
        User user = mUsers.get(text(request, "userid"));
        if (user == null && (request.has("userid") || USER_ACTIONS.contains(action))) {
            return error("Unknown user");
        }
        switch (action) {
            case "checkappversion":
                if (compareVersions(String.valueOf(text(request, "Version_Id")), mMinimumVersion) < 0) {
                    return reply(UPGRADE, "This version is no longer supported. Please upgrade to " + mMinimumVersion + " or later.", null);
                }
                return reply(OK, "Your app is up to date", null);
            case "register":
                return register(request, host);
            case "login":
                user = findUser(text(request, "username"));
                if (user == null || user.mPassword == null || !user.mPassword.equals(text(request, "password"))) {
                    return error("Invalid email or password");
                }
                return signedIn(user, host);
            case "fblogin":
            case "glogin":
                return socialLogin(request, host);
            case "forgotpassword":
                user = findUser(text(request, "email"));
                if (user == null || user.mEmail == null) {
                    return error("No account is registered with this email");
                }
                return reply(OK, "Password reset instructions have been sent to " + user.mEmail, null);
            case "countrylist":
                return reply(OK, "", mCountries);
            case "updateprofilemissinginfo":
                int countryId = parseInt(text(request, "countryid"));
                if (!isCountry(countryId)) {
                    return error("Please select a listed country");
                }
                user.mCountryId = countryId;
                return reply(OK, "Your profile has been updated", toJson(user, host));
            case "userinfo":
                return reply(OK, "", toJson(user, host));
            case "usercommupref":
                return reply(OK, "", user.mPrefs);
            case "updateusercommupref":
                for (String key : PREFS) {
                    if (text(request, key) != null) {
                        user.mPrefs.addProperty(key, Boolean.parseBoolean(text(request, key)));
                    }
                }
                return reply(OK, "Your preferences have been saved", user.mPrefs);
            case "predleaguerules":
                JsonObject tournament = mRules.getAsJsonObject(String.valueOf(text(request, "tournamentid")));
                JsonObject league = tournament == null ? null : tournament.getAsJsonObject(String.valueOf(text(request, "leagueid")));
                return league == null ? error("No rules found for this league") : reply(OK, "", league);
            case "gcmdevicereg":
                String token = text(request, "regid");
                if (token == null || token.isEmpty()) {
                    return error("No registration id was sent");
                }
                if (user == null) {
                    mAnonymousTokens.add(token);
                } else {
                    mDeviceTokens.put(user.mId, token);
                }
                return reply(OK, "Device registered", null);
            default:
                return error("Unknown action: " + action);
        }
    }

    private JsonObject register(JsonObject request, String host) {
        String email = text(request, "username");
        String password = text(request, "password");
        String displayName = text(request, "displayname");
        int countryId = parseInt(text(request, "countryid"));
        if (isEmpty(email) || isEmpty(password) || isEmpty(displayName) || !isCountry(countryId)) {
            return error("Please provide email, password, display name and a listed country");
        }
        if (findUser(email) != null) {
            return error("An account is already registered with " + email);
        }
        User user = addUser(email, password, displayName, countryId);
        user.mPhotoData = text(request, "userimagedata");
        return reply(OK, "Registration successful. Please sign in as " + email, toJson(user, host));
    }

    private JsonObject socialLogin(JsonObject request, String host) {
        String socialId = text(request, "username");
        if (isEmpty(socialId)) {
            return error("The sign-in service sent no account id");
        }
        String email = text(request, "email");
        User user = findUser(socialId);
        if (user == null && !isEmpty(email)) {
            user = findUser(email);
        }
        if (user == null) {
            user = addUser(email, null, text(request, "displayname"), 0);
            user.mPhotoUrl = text(request, "photourl");
        }
        user.mSocialId = socialId;
        return signedIn(user, host);
    }

    private JsonObject signedIn(User user, String host) {
        if (!isCountry(user.mCountryId)) {
            return reply(NO_COUNTRY, "Please select your country", toJson(user, host));
        }
        return reply(OK, "Welcome, " + user.mDisplayName, toJson(user, host));
    }

    private JsonObject toJson(User user, String host) {
        JsonObject json = new JsonObject();
        json.addProperty("UserID", user.mId);
        json.addProperty("UserName", user.mEmail != null ? user.mEmail : user.mSocialId);
        json.addProperty("DisplayName", user.mDisplayName);
        json.addProperty("Email", user.mEmail);
        json.addProperty("CountryID", user.mCountryId);
        json.addProperty("PhotoURL", user.mPhotoUrl);
        json.addProperty("UID", user.mUid);
        JsonObject urls = new JsonObject();
        urls.addProperty("MobileSiteUrl", "http://" + host + "/Mobile/");
        json.add("SiteURLS", urls);
        return json;
    }

    private boolean isCountry(int countryId) {
        return mCountries.asList().stream().anyMatch(c -> c.getAsJsonObject().get("CountryId").getAsInt() == countryId);
    }

    private static JsonObject error(String message) {
        return reply(ERROR, message, null);
    }

    private static JsonObject reply(int errorCode, String message, JsonElement result) {
        JsonObject d = new JsonObject();
        d.addProperty("ErrorCode", errorCode);
        d.addProperty("Message", message);
        d.add("Result", result);
        return d;
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(i < left.length ? parseInt(left[i]) : 0, i < right.length ? parseInt(right[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim().replaceAll("\\D.*", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonElement load(String name) {
        try (Reader in = new InputStreamReader(ServiceReplacement.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
