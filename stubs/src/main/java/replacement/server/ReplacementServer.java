// Part of the replacement server for the app's backend: entry point, HTTP dispatcher, accounts,
// tokens, phone verification, my profile, meta, prompts and information fields.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import replacement.server.Model.Account;
import replacement.server.Model.Item;
import replacement.server.Model.Token;

/**
 * In-memory replacement for the app's backend, served by okhttp's MockWebServer on 127.0.0.1.
 * Both Retrofit clients of the app share the root {@link #url()} ("http://127.0.0.1:PORT/v1/").
 * The other accounts of the discover deck come from {@code /replacement/accounts.json} and are
 * made at start through the server's own HTTP calls.
 */
public final class ReplacementServer {
    static final String DATA_FILE = "/replacement/accounts.json";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final MockWebServer http = new MockWebServer();
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "replacement-server-jobs");
        t.setDaemon(true);
        return t;
    });
    JsonObject data;

    // state, guarded by this
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> providerIndex = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String[]> phoneCodes = new HashMap<>(); // token -> {phone, code, expiresEpochSec}
    final Map<String, String> lastCodes = new HashMap<>(); // phone -> last code sent
    final Map<String, Instant> verifiedPhones = new HashMap<>();
    final Map<String, String> verifiedTokens = new HashMap<>(); // verification token -> the phone it verified
    final Map<String, String> blacklistedAndroidIds = new HashMap<>(); // android id -> account banned
    final List<Map<String, String>> pushLog = new CopyOnWriteArrayList<>();
    final List<PushSink> sinks = new CopyOnWriteArrayList<>();

    final SocialApi social = new SocialApi(this);
    final MediaApi media = new MediaApi(this);
    final Sockets sockets = new Sockets(this);
    long processingDelayMs = 300;
    volatile boolean reachable = true;
    private boolean started;

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free port of 127.0.0.1 and makes the other accounts from the data file. */
    public void start() throws IOException {
        synchronized (this) {
            if (started) return;
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            data = loadData();
            http.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    MockResponse response = ReplacementServer.this.dispatch(request);
                    // -Dreplacement.log=true prints each call and its answer's status (and body when refused)
                    if (Boolean.getBoolean("replacement.log")) {
                        System.out.println("replacement server: " + request.getMethod() + " " + request.getPath() + " -> "
                                + response.getStatus() + (response.getStatus().contains(" 2") || response.getBody() == null ? "" : " " + response.getBody().clone().readUtf8()));
                    }
                    return response;
                }
            });
            http.start(InetAddress.getByName("127.0.0.1"), 0);
            started = true;
        }
        // outside the lock: the data-file accounts are made through this server's own HTTP calls
        new Seeder(this).seed(data.getAsJsonArray("accounts"));
    }

    /** Base URL of the API, e.g. http://127.0.0.1:PORT/v1/ */
    public String url() {
        return rootUrl() + "v1/";
    }

    /** Root of this server (no /v1/), e.g. http://127.0.0.1:PORT/ */
    public String rootUrl() {
        return "http://127.0.0.1:" + http.getPort() + "/";
    }

    public void shutdown() throws IOException {
        executor.shutdownNow();
        sockets.closeAll();
        http.shutdown();
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start();
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- accessors for tests and stand-ins

    public void addPushSink(PushSink sink) {
        sinks.add(sink);
    }

    public void removePushSink(PushSink sink) {
        sinks.remove(sink);
    }

    /** Every push the server sent, oldest first; each map is the FCM data plus "to_user". */
    public List<Map<String, String>> pushes() {
        return Collections.unmodifiableList(pushLog);
    }

    /** The last verification code sent to a phone number (as the user would read it in the SMS). */
    public synchronized String lastCodeSentTo(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    /** The last verification code sent to any phone number. */
    public synchronized String lastCodeSent() {
        return lastCodes.isEmpty() ? null : lastCodes.get("__last__");
    }

    /** Called by the billing stand-in when a purchase is paid; store/purchases accepts only such tokens. */
    public void markPaid(String purchaseToken, String sku) {
        media.markPaid(purchaseToken, sku);
    }

    public void markPaid(String purchaseToken) {
        media.markPaid(purchaseToken, null);
    }

    /** Account ids in creation order (the data-file accounts first). */
    public synchronized List<String> accountIds() {
        return new ArrayList<>(accounts.keySet());
    }

    /** Id of the account signed in with a provider and code (e.g. "test", "seed:mina"), or null. */
    public synchronized String accountIdFor(String clientId, String code) {
        return providerIndex.get(clientId + ":" + code);
    }

    /** Id of a data-file account by its code in accounts.json. */
    public synchronized String seedAccountId(String code) {
        return providerIndex.get("test:seed:" + code);
    }

    /** A profile as the account itself sees it (the GET user/me/ body). */
    public synchronized Map<String, Object> profileOf(String accountId) {
        Account a = accounts.get(accountId);
        return a == null ? null : myProfile(a);
    }

    /** A meta value of an account as GET meta serves it (e.g. "client.push.disabled_notification_types"). */
    public synchronized Object metaOf(String accountId, String key) {
        Account a = accounts.get(accountId);
        return a == null ? null : meta(a).get(key);
    }

    /** Available count of an inventory item ("heart", "double_heart", ...). */
    public synchronized int itemCount(String accountId, String item) {
        Account a = accounts.get(accountId);
        Item i = a == null ? null : a.inventory.get(item);
        return i == null ? 0 : i.count;
    }

    /** Adds to an account's count of an item, as a pack bought on another phone would. */
    public synchronized void addItems(String accountId, String item, int quantity) {
        accounts.get(accountId).inventory.computeIfAbsent(item, k -> new Item()).count += quantity;
    }

    /** A fresh access token of an account, as accounts/token would give (for tests acting as that account). */
    public synchronized String issueAccessToken(String accountId) {
        if (!accounts.containsKey(accountId)) throw new IllegalArgumentException(accountId);
        return (String) issueTokens(accounts.get(accountId)).get("access_token");
    }

    /** Reports received, oldest first. */
    public List<Map<String, String>> reports() {
        return media.reports();
    }

    /** What one account last sent another ("heart", "double_heart" or "pass"), or null. */
    public synchronized String interactionOf(String fromId, String toId) {
        SocialApi.Interaction i = social.sent.getOrDefault(fromId, Collections.emptyMap()).get(toId);
        return i == null ? null : i.kind;
    }

    /** When one account last sent another an interaction, or null. */
    public synchronized Instant interactionTimeOf(String fromId, String toId) {
        SocialApi.Interaction i = social.sent.getOrDefault(fromId, Collections.emptyMap()).get(toId);
        return i == null ? null : i.at;
    }

    /** Id of the matched chat room of two accounts, or null. */
    public synchronized String matchRoomOf(String x, String y) {
        Model.Room room = social.roomBetween(x, y);
        return room == null || !room.matched ? null : room.id;
    }

    /** Texts of a chat room's messages sent by an account, oldest first. */
    public synchronized List<String> messagesFrom(String roomId, String senderId) {
        List<String> out = new ArrayList<>();
        Model.Room room = social.rooms.get(roomId);
        if (room != null) for (Model.Message m : room.messages) if (m.sender.equals(senderId)) out.add(m.text);
        return out;
    }

    /** Ids of the face merges an account holds, with their status ("in_progress", "completed", "failed"). */
    public synchronized Map<String, String> faceMergesOf(String accountId) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Model.FaceMerge f : media.merges.values()) if (f.owner.equals(accountId)) out.put(f.id, f.status);
        return out;
    }

    /** Whether an account has an open presence socket, or is a data-file account marked online. */
    public synchronized boolean isOnline(String accountId) {
        return sockets.online(accountId);
    }

    /** Whether an account has an open presence socket (a match of two such accounts is a call). */
    public synchronized boolean isConnected(String accountId) {
        return sockets.connected(accountId);
    }

    /**
     * Punishes an account as the moderation side of the real backend would: "suspended" (for the
     * data file's suspend_hours) or "blocked"; the account gets the report.v2.update_block_status push.
     */
    public synchronized void punish(String accountId, String blockedStatus) {
        Account a = accounts.get(accountId);
        if (a == null) throw new IllegalArgumentException(accountId);
        if (blockedStatus.equals("blocked")) {
            a.punishment = "B";
            for (String id : a.androidIds) blacklistedAndroidIds.put(id, a.id);
        } else if (blockedStatus.equals("suspended")) {
            a.punishment = "I";
            a.punishmentEnds = Instant.now().plus(setting("suspend_hours").getAsLong(), ChronoUnit.HOURS);
        } else {
            throw new IllegalArgumentException(blockedStatus);
        }
        social.push(a, "report.v2.update_block_status", null, map("blocked_status", blockedStatus), null);
    }

    /** Rejects an account's photo or video as the backend's review would; the account is told to refresh its profile. */
    public synchronized void rejectContent(String accountId, String contentId) {
        Account a = accounts.get(accountId);
        Model.Media md = media.media.get(media.contentIndex.get(contentId));
        if (a == null || md == null || !md.owner.equals(a.id)) throw new IllegalArgumentException(contentId);
        md.rejected = true;
        md.modified = Instant.now();
        social.push(a, "user_profile.v2.must_refresh_my_profile", null, null, null);
    }

    /** Delay of the simulated media/face-merge processing (ms). */
    public void setProcessingDelayMs(long ms) {
        processingDelayMs = ms;
    }

    /** The minimum app version GET meta serves (android.version.min), as the backend's admins would raise it. */
    public void setMinAndroidVersion(String version) {
        data.getAsJsonObject("settings").addProperty("android.version.min", version);
    }

    /** While false the server is out of reach: each call's connection is dropped before any answer. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Ring time of calls before they count as missed. */
    public void setRingSeconds(int seconds) {
        data.getAsJsonObject("settings").addProperty("ring_seconds", seconds);
    }

    // ---------------------------------------------------------------- dispatch

    /** A parsed request. */
    final class Req {
        final RecordedRequest raw;
        final String method;
        final String path; // without /v1/ and without query
        final HttpUrl url;
        final byte[] body;
        Account me;
        private JsonObject json;
        private Map<String, String> form;

        Req(RecordedRequest raw, String path) {
            this.raw = raw;
            this.method = raw.getMethod();
            this.path = path;
            this.url = raw.getRequestUrl();
            this.body = raw.getBody().readByteArray();
        }

        String header(String name) {
            return raw.getHeader(name);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) {
                    json = new JsonObject();
                } else {
                    JsonElement e = JsonParser.parseString(s);
                    if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                        e = JsonParser.parseString(e.getAsString()); // a body sent as a JSON string ("{}")
                    }
                    if (!e.isJsonObject()) throw new ApiError(400, "invalid_body", "A JSON object is expected");
                    json = e.getAsJsonObject();
                }
            }
            return json;
        }

        Map<String, String> form() {
            if (form == null) {
                form = new LinkedHashMap<>();
                String s = new String(body, StandardCharsets.UTF_8);
                for (String pair : s.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i);
                    String v = i < 0 ? "" : pair.substring(i + 1);
                    form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            return form;
        }

        Account auth() {
            if (me == null) throw new ApiError(401, "not_authenticated", "Authentication credentials were not provided");
            return me;
        }
    }

    /** An error answer: HTTP code with {detail, error_codes}. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String errorCode;

        ApiError(int code, String errorCode, String detail) {
            super(detail);
            this.code = code;
            this.errorCode = errorCode;
        }
    }

    MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (!reachable) return new MockResponse().setStatus("(dropped: out of reach)").setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START);
        try {
            if (path.startsWith("/ws/")) return sockets.upgrade(request, path);
            if (path.startsWith("/upload/")) return media.presignedUpload(request, path);
            if (path.startsWith("/files/")) return media.file(path);
            if (!path.startsWith("/v1/")) throw new ApiError(404, "not_found", "No such path " + path);
            Req r = new Req(request, path.substring("/v1/".length()));
            synchronized (this) {
                r.me = bearer(request.getHeader("Authorization"));
                if (r.me != null) r.me.lastActive = Instant.now();
                MockResponse res = route(r);
                if (res == null) res = social.route(r);
                if (res == null) res = media.route(r);
                if (res == null) throw new ApiError(404, "not_found", "No such endpoint " + r.method + " " + r.path);
                return res;
            }
        } catch (ApiError e) {
            return error(e.code, e.errorCode, e.getMessage());
        } catch (com.google.gson.JsonParseException | NumberFormatException | IllegalStateException
                | UnsupportedOperationException | ClassCastException | java.time.DateTimeException e) {
            return error(400, "bad_request", String.valueOf(e)); // a body or parameter of the wrong shape
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "server_error", String.valueOf(e));
        }
    }

    private Account bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Token t = tokens.get(header.substring(7).trim());
        if (t == null || t.refresh || t.expires.isBefore(Instant.now())) return null;
        return accounts.get(t.accountId);
    }

    /** Matches a path against a pattern with {} for one segment; returns the segments or null. */
    static String[] match(String pattern, String path) {
        String[] p = pattern.split("/", -1);
        String[] s = path.split("/", -1);
        if (p.length != s.length) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("{}")) {
                if (s[i].isEmpty()) return null;
                out.add(URLDecoder.decode(s[i], StandardCharsets.UTF_8));
            } else if (!p[i].equals(s[i])) {
                return null;
            }
        }
        return out.toArray(new String[0]);
    }

    private MockResponse route(Req r) {
        String p = r.path;
        String m = r.method;
        switch (m + " " + p) {
            case "POST accounts/token": return signIn(r);
            case "POST auth/token": return refresh(r);
            case "POST graphql-bridge/graphql": return graphql(r);
            case "POST graphql-bridge/registerAndroidIDForDeviceBlacklist": return registerAndroidId(r);
            case "POST user/me/device/": return registerDevice(r);
            case "GET user/resource/": return json(200, map("key", r.auth().resourceKey));
            case "GET user/me/": return json(200, myProfile(r.auth()));
            case "PUT user/me/": return updateProfile(r);
            case "DELETE user/me/": return deleteMe(r);
            case "PUT user/me/location/": return updateLocation(r);
            case "POST users/me/signup": return signUpComplete(r);
            case "GET meta": return json(200, meta(r.auth()));
            case "PATCH meta": return patchMeta(r);
            case "GET meta/gender-identities": return genderIdentities(r);
            case "POST graphql-bridge/getUserInformationFieldsForSignUp": return infoFields(r, true);
            case "POST graphql-bridge/getUserInformationFieldsForProfileEdit": return infoFields(r, false);
            case "POST graphql-bridge/updateUserInformationField": return updateInfoField(r);
            case "POST graphql-bridge/getUserPromptFormCategories": return promptCategories(r);
            case "POST graphql-bridge/getUserPromptForms": return promptForms(r);
            case "POST graphql-bridge/updateUserPrompt": return updatePrompt(r);
            case "POST graphql-bridge/removeUserPrompt": return removePrompt(r);
            default: break;
        }
        String[] g;
        if (m.equals("GET") && (g = match("user/any/{}/", p)) != null) {
            Account me = r.auth();
            Account t = accounts.get(g[0]);
            if (t == null) throw new ApiError(404, "user_not_found", "No such user");
            return json(200, social.peer(me, t));
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts and tokens

    private MockResponse signIn(Req r) {
        Map<String, String> f = r.form();
        String client = f.get("client_id");
        String code = f.get("code");
        String grant = f.get("grant_type");
        if (grant != null && !grant.equals("authorization_code")) throw new ApiError(400, "unsupported_grant_type", grant);
        if (client == null || !List.of("facebook", "google", "test", "phone_number").contains(client)) {
            throw new ApiError(400, "invalid_client", "Unknown client_id " + client);
        }
        if (code == null || code.isBlank()) throw new ApiError(400, "invalid_request", "code is required");
        if (client.equals("phone_number")) {
            code = verifiedTokens.remove(code); // the app exchanges the verified token
            Instant until = verifiedPhones.get(code);
            if (until == null || until.isBefore(Instant.now())) throw new ApiError(401, "phone_not_verified", "The phone number is not verified");
            verifiedPhones.remove(code);
        }
        String key = client + ":" + code;
        Account a = accounts.get(providerIndex.getOrDefault(key, ""));
        if (a == null) {
            if ("false".equalsIgnoreCase(f.get("auto_signup"))) throw new ApiError(404, "account_not_found", "No account for this code");
            a = createAccount(client, code);
            if (client.equals("phone_number")) a.phoneNumber = code;
        }
        return json(200, issueTokens(a));
    }

    Account createAccount(String provider, String code) {
        Account a = new Account();
        a.id = newId("u");
        a.provider = provider;
        a.providerCode = code;
        a.resourceKey = hex(16);
        a.presenceTicket = hex(16);
        JsonObject inv = data.getAsJsonObject("new_account_inventory");
        for (String k : inv.keySet()) {
            Item i = new Item();
            i.count = inv.get(k).getAsInt();
            a.inventory.put(k, i);
        }
        accounts.put(a.id, a);
        providerIndex.put(provider + ":" + code, a.id);
        return a;
    }

    Map<String, Object> issueTokens(Account a) {
        Token access = new Token();
        access.accountId = a.id;
        access.expires = Instant.now().plus(1, ChronoUnit.HOURS);
        Token refresh = new Token();
        refresh.accountId = a.id;
        refresh.refresh = true;
        refresh.expires = Instant.now().plus(30, ChronoUnit.DAYS);
        String at = hex(24);
        String rt = hex(24);
        tokens.put(at, access);
        tokens.put(rt, refresh);
        return map("access_token", at, "expires_in", 3600, "token_type", "Bearer", "refresh_token", rt);
    }

    private MockResponse refresh(Req r) {
        Map<String, String> f = r.form();
        String grant = f.get("grant_type");
        if (grant != null && !grant.equals("refresh_token")) throw new ApiError(400, "unsupported_grant_type", grant);
        String rt = f.get("refresh_token");
        if (rt == null || rt.isEmpty()) rt = f.get("client_secret");
        Token t = rt == null ? null : tokens.get(rt);
        if (t == null || !t.refresh || t.expires.isBefore(Instant.now()) || !accounts.containsKey(t.accountId)) {
            throw new ApiError(401, "invalid_grant", "The refresh token is not valid");
        }
        tokens.remove(rt);
        return json(200, issueTokens(accounts.get(t.accountId)));
    }

    private static final Pattern SEND_ALIAS = Pattern.compile("(\\w+)\\s*:\\s*sendPhoneNumberVerificationCode");
    private static final Pattern EXPIRES_ALIAS = Pattern.compile("(\\w+)\\s*:\\s*verificationCodeExpiresInSec");

    private MockResponse graphql(Req r) {
        JsonObject body = r.json();
        String q = body.has("query") && !body.get("query").isJsonNull() ? body.get("query").getAsString() : "";
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        if (q.contains("phoneNumberVerificationCountryCodes")) {
            return json(200, map("data", map("phoneNumberVerificationCountryCodes", data.get("country_codes"))));
        }
        if (q.contains("sendPhoneNumberVerificationCode")) {
            String phone = str(vars, "phoneNumber");
            if (phone == null || !phone.matches("\\+\\d{6,15}") || !knownCountry(phone)) {
                return graphqlError(400, "Invalid phone number " + phone);
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            String token = hex(16);
            long expiresIn = setting("phone_code_expires_seconds").getAsLong();
            phoneCodes.put(token, new String[]{phone, code, String.valueOf(Instant.now().getEpochSecond() + expiresIn)});
            lastCodes.put(phone, code);
            lastCodes.put("__last__", code);
            String alias = aliasOr(SEND_ALIAS, q, "sendPhoneNumberVerificationCode");
            String expAlias = aliasOr(EXPIRES_ALIAS, q, "verificationCodeExpiresInSec");
            return json(200, map("data", map(alias, map("token", token, expAlias, expiresIn))));
        }
        if (q.contains("verifyPhoneNumber")) {
            String[] sent = phoneCodes.get(str(vars, "token"));
            if (sent == null || Long.parseLong(sent[2]) < Instant.now().getEpochSecond()) {
                return graphqlError(400, "The verification has expired");
            }
            if (!sent[1].equals(str(vars, "verificationCode"))) return graphqlError(400, "The verification code is wrong");
            phoneCodes.remove(str(vars, "token"));
            verifiedPhones.put(sent[0], Instant.now().plus(10, ChronoUnit.MINUTES));
            verifiedTokens.put(str(vars, "token"), sent[0]);
            return json(200, map("data", map("verifyPhoneNumber", true)));
        }
        return graphqlError(400, "Unknown query");
    }

    private boolean knownCountry(String phone) {
        for (JsonElement e : data.getAsJsonArray("country_codes")) {
            if (phone.startsWith(e.getAsJsonObject().get("e164Code").getAsString())) return true;
        }
        return false;
    }

    private static String aliasOr(Pattern p, String q, String name) {
        Matcher m = p.matcher(q);
        return m.find() ? m.group(1) : name;
    }

    private MockResponse graphqlError(int code, String message) {
        return json(code, map("data", null, "errors", List.of(map("message", message))));
    }

    private MockResponse registerAndroidId(Req r) {
        Account me = r.auth();
        String androidId = str(r.json(), "androidID");
        if (androidId == null || androidId.isEmpty()) throw new ApiError(400, "invalid_request", "androidID is required");
        me.androidIds.add(androidId);
        if (me.punishment.equals("B")) {
            blacklistedAndroidIds.put(androidId, me.id);
        } else if (blacklistedAndroidIds.containsKey(androidId) && !blacklistedAndroidIds.get(androidId).equals(me.id)) {
            me.punishment = "B";
            social.push(me, "report.v2.update_block_status", null, map("blocked_status", "blocked"), null);
        }
        return json(200, map("data", map("registerAndroidIDForDeviceBlacklist", true)));
    }

    private MockResponse registerDevice(Req r) {
        Account me = r.auth();
        String token = r.form().get("fcm_token");
        if (token == null || token.isEmpty()) throw new ApiError(400, "invalid_request", "fcm_token is required");
        for (Account other : accounts.values()) other.fcmTokens.remove(token); // a device belongs to one account
        me.fcmTokens.add(token);
        return json(201, map("fcm_token", token, "device_type", r.form().getOrDefault("device_type", "AND")));
    }

    // ---------------------------------------------------------------- my profile

    Map<String, Object> myProfile(Account a) {
        Map<String, Object> m = social.profileBase(a);
        m.put("prompts", promptSlotsOf(a));
        m.put("birth_date_ymd", a.birthDate);
        m.put("pref_gender_male", a.prefMale);
        m.put("pref_gender_female", a.prefFemale);
        m.put("pref_age_low", a.prefAgeLow);
        m.put("pref_age_high", a.prefAgeHigh);
        m.put("pref_location", a.prefLocation);
        punishmentCheck(a);
        long remain = a.punishmentEnds == null ? 0 : Math.max(0, a.punishmentEnds.getEpochSecond() - Instant.now().getEpochSecond());
        m.put("punishment_remain_sec", remain);
        m.put("punishment_state", a.punishment);
        m.put("is_newbie", a.newbie);
        m.put("is_user_signedin", a.signedUp);
        m.put("is_video_required", false);
        return m;
    }

    void punishmentCheck(Account a) {
        if (a.punishment.equals("I") && a.punishmentEnds != null && a.punishmentEnds.isBefore(Instant.now())) {
            a.punishment = "N";
            a.punishmentEnds = null;
        }
    }

    private MockResponse updateProfile(Req r) {
        Account a = r.auth();
        JsonObject b = r.json();
        if (b.has("nickname") && !b.get("nickname").isJsonNull()) {
            String n = b.get("nickname").getAsString().trim();
            if (n.isEmpty() || n.length() > 20) throw new ApiError(400, "invalid_nickname", "A nickname has 1 to 20 characters");
            a.nickname = n;
        }
        if (b.has("gender") && !b.get("gender").isJsonNull()) {
            String g = b.get("gender").getAsString();
            if (!g.equals("M") && !g.equals("F")) throw new ApiError(400, "invalid_gender", "gender is M or F");
            a.gender = g;
        }
        if (b.has("birth_date_ymd") && !b.get("birth_date_ymd").isJsonNull()) {
            LocalDate d;
            try {
                d = LocalDate.parse(b.get("birth_date_ymd").getAsString());
            } catch (RuntimeException e) {
                throw new ApiError(400, "invalid_birth_date", "birth_date_ymd is yyyy-MM-dd");
            }
            if (Period.between(d, LocalDate.now(ZoneOffset.UTC)).getYears() < 18) throw new ApiError(400, "too_young", "Users must be 18 or older");
            a.birthDate = d.toString();
        }
        if (b.has("bio") && !b.get("bio").isJsonNull()) a.bio = limit(b.get("bio").getAsString(), 500, "bio");
        if (b.has("job_role") && !b.get("job_role").isJsonNull()) a.jobRole = limit(b.get("job_role").getAsString(), 50, "job_role");
        if (b.has("job_company") && !b.get("job_company").isJsonNull()) a.jobCompany = limit(b.get("job_company").getAsString(), 50, "job_company");
        if (b.has("education") && !b.get("education").isJsonNull()) a.education = limit(b.get("education").getAsString(), 50, "education");
        if (b.has("pref_gender_female") && !b.get("pref_gender_female").isJsonNull()) a.prefFemale = b.get("pref_gender_female").getAsBoolean();
        if (b.has("pref_gender_male") && !b.get("pref_gender_male").isJsonNull()) a.prefMale = b.get("pref_gender_male").getAsBoolean();
        int low = b.has("pref_age_low") && !b.get("pref_age_low").isJsonNull() ? b.get("pref_age_low").getAsInt() : a.prefAgeLow;
        int high = b.has("pref_age_high") && !b.get("pref_age_high").isJsonNull() ? b.get("pref_age_high").getAsInt() : a.prefAgeHigh;
        if (low < 18 || high < low) throw new ApiError(400, "invalid_age_range", "pref_age_low must be 18 or more and not above pref_age_high");
        a.prefAgeLow = low;
        a.prefAgeHigh = high;
        if (b.has("pref_location") && !b.get("pref_location").isJsonNull()) {
            double d = b.get("pref_location").getAsDouble();
            if (d < 0) throw new ApiError(400, "invalid_distance", "pref_location must not be negative");
            a.prefLocation = d;
        }
        return json(200, myProfile(a));
    }

    private static String limit(String s, int max, String name) {
        if (s.length() > max) throw new ApiError(400, "too_long", name + " has at most " + max + " characters");
        return s;
    }

    private MockResponse deleteMe(Req r) {
        Account a = r.auth();
        accounts.remove(a.id);
        providerIndex.values().removeIf(a.id::equals);
        tokens.values().removeIf(t -> t.accountId.equals(a.id));
        social.forget(a);
        sockets.disconnect(a.id);
        return noContent();
    }

    private MockResponse updateLocation(Req r) {
        Account a = r.auth();
        JsonObject b = r.json();
        String lat = str(b, "last_location_lat");
        String lon = str(b, "last_location_long");
        try {
            if (lat != null) a.lat = Double.parseDouble(lat);
            if (lon != null) a.lon = Double.parseDouble(lon);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "invalid_location", "Latitude and longitude are numbers");
        }
        if (a.lat != null && (a.lat < -90 || a.lat > 90) || a.lon != null && (a.lon < -180 || a.lon > 180)) {
            throw new ApiError(400, "invalid_location", "Latitude or longitude out of range");
        }
        if (str(b, "last_timezone") != null) a.timezone = str(b, "last_timezone");
        if (str(b, "last_language") != null) a.language = str(b, "last_language");
        if (str(b, "last_country") != null) a.country = str(b, "last_country");
        return json(200, map("last_timezone", a.timezone, "last_language", a.language, "last_location_lat", a.lat,
                "last_location_long", a.lon, "last_country", a.country));
    }

    private MockResponse signUpComplete(Req r) {
        Account a = r.auth();
        if (a.nickname == null || a.gender == null || a.birthDate == null) {
            throw new ApiError(400, "profile_incomplete", "nickname, gender and birth date are needed to sign up");
        }
        boolean first = !a.signedUp;
        a.signedUp = true;
        if (first && !a.seed) {
            String newcomer = a.id;
            executor.execute(() -> new Seeder(this).heartNewcomer(newcomer));
        }
        return noContent();
    }

    // ---------------------------------------------------------------- meta

    Map<String, Object> meta(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject s = data.getAsJsonObject("settings");
        for (String k : s.keySet()) if (k.contains(".")) m.put(k, s.get(k));
        m.put("system.current_time", iso(Instant.now()));
        m.put("whisper.url", sockets.presenceUrl(a));
        m.put("client.push.disabled_notification_types", new ArrayList<>());
        m.put("client.appreview.android.user_written", false);
        m.put("client.user.is_experienced_sending_heart", false);
        m.put("client.user.is_experienced_vibe_check", false);
        m.put("client.service_agreement", "");
        m.putAll(a.meta);
        return m;
    }

    private static final List<String> NOTIFICATION_TYPES = List.of("interact.v2.new_match", "interact.v2.new_heart",
            "interact.v2.new_double_heart", "chat.v2.update_chatroom");

    private MockResponse patchMeta(Req r) {
        Account a = r.auth();
        JsonObject b = r.json();
        for (String k : b.keySet()) {
            if (!k.startsWith("client.")) throw new ApiError(400, "read_only", k + " can not be changed");
        }
        for (String k : b.keySet()) {
            JsonElement v = b.get(k);
            if (k.equals("client.push.disabled_notification_types")) {
                if (!v.isJsonArray()) throw new ApiError(400, "invalid_value", k + " is a list");
                for (JsonElement e : v.getAsJsonArray()) {
                    if (!NOTIFICATION_TYPES.contains(e.getAsString())) throw new ApiError(400, "invalid_value", "Unknown type " + e);
                }
            }
            if (k.equals("client.user.gender_identity") && !v.isJsonNull() && genderIdentity(v.getAsString()) == null) {
                throw new ApiError(400, "invalid_value", "Unknown gender identity " + v);
            }
            if (v.isJsonNull()) a.meta.remove(k);
            else a.meta.put(k, v);
        }
        return json(200, meta(a));
    }

    private JsonObject genderIdentity(String id) {
        for (JsonElement e : data.getAsJsonArray("gender_identities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private MockResponse genderIdentities(Req r) {
        r.auth();
        String lang = language(r.header("Accept-Language"));
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("gender_identities")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject texts = g.getAsJsonObject("text");
            String text = texts.has(lang) ? texts.get(lang).getAsString() : texts.get("en").getAsString();
            out.add(map("id", g.get("id").getAsString(), "text", text));
        }
        return json(200, map("data", out));
    }

    static String language(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isEmpty()) return "en";
        String first = acceptLanguage.split(",")[0].trim();
        return first.split("[-_;]")[0].toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- information fields

    JsonObject fieldDef(String id) {
        for (JsonElement e : data.getAsJsonArray("information_fields")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    Map<String, Object> fieldForm(JsonObject d) {
        Map<String, Object> f = new LinkedHashMap<>();
        for (String k : List.of("id", "type", "min", "max", "title", "name", "multiLine", "isRequired", "items")) {
            if (d.has(k)) f.put(k, d.get(k));
        }
        f.put("icon", map("code", d.get("icon").getAsString(), "type", "UNICODE"));
        return f;
    }

    /** {form, isHidden, value} of one field of an account; value is null when unset. */
    Map<String, Object> fieldJson(Account a, JsonObject d) {
        Map<String, Object> v = a.infoFields.get(d.get("id").getAsString());
        Object value = null;
        if (v != null) {
            if (d.get("type").getAsString().equals("TEXT")) {
                value = map("text", v.get("text"), "formattedText", v.get("text"));
            } else {
                List<Object> items = new ArrayList<>();
                for (JsonElement it : d.getAsJsonArray("items")) {
                    if (((List<?>) v.get("items")).contains(it.getAsJsonObject().get("id").getAsString())) items.add(it);
                }
                value = map("items", items);
            }
        }
        return map("form", fieldForm(d), "isHidden", v != null && Boolean.TRUE.equals(v.get("isHidden")), "value", value);
    }

    /** Set fields of an account in one profile section (basic, keywords, intro). */
    List<Object> fieldsOf(Account a, String section, boolean includeHidden) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("information_fields")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> v = a.infoFields.get(d.get("id").getAsString());
            if (v == null || !d.get("section").getAsString().equals(section)) continue;
            if (!includeHidden && Boolean.TRUE.equals(v.get("isHidden"))) continue;
            out.add(fieldJson(a, d));
        }
        return out;
    }

    private MockResponse infoFields(Req r, boolean signUp) {
        Account a = r.auth();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("information_fields")) {
            JsonObject d = e.getAsJsonObject();
            if (signUp && !d.get("signUp").getAsBoolean()) continue;
            out.add(fieldJson(a, d));
        }
        return json(200, map("data", map("me", map("informationFields", out))));
    }

    private MockResponse updateInfoField(Req r) {
        Account a = r.auth();
        JsonObject in = r.json().has("input") ? r.json().getAsJsonObject("input") : null;
        if (in == null) throw new ApiError(400, "invalid_request", "input is required");
        JsonObject d = fieldDef(str(in, "fieldId"));
        if (d == null) throw new ApiError(400, "unknown_field", "Unknown field " + str(in, "fieldId"));
        boolean hidden = in.has("isHidden") && in.get("isHidden").getAsBoolean();
        int min = d.get("min").getAsInt();
        int max = d.get("max").getAsInt();
        String id = d.get("id").getAsString();
        if (d.get("type").getAsString().equals("TEXT")) {
            String text = str(in, "textValue");
            if (text == null || text.isEmpty()) {
                a.infoFields.remove(id);
            } else {
                if (text.length() < min || text.length() > max) throw new ApiError(400, "invalid_length", "Text length must be " + min + ".." + max);
                a.infoFields.put(id, map("isHidden", hidden, "text", text));
            }
        } else {
            if (!in.has("selectionValueItemIds") || !in.get("selectionValueItemIds").isJsonArray()) {
                throw new ApiError(400, "invalid_request", "selectionValueItemIds is required");
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("selectionValueItemIds")) ids.add(e.getAsString());
            List<String> known = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("items")) known.add(e.getAsJsonObject().get("id").getAsString());
            if (!known.containsAll(ids)) throw new ApiError(400, "unknown_item", "Unknown selection item");
            if (ids.size() < min || ids.size() > max) throw new ApiError(400, "invalid_count", "Select " + min + ".." + max + " items");
            if (ids.isEmpty()) a.infoFields.remove(id);
            else a.infoFields.put(id, map("isHidden", hidden, "items", ids));
        }
        if (id.endsWith(":bio")) a.bio = a.infoFields.containsKey(id) ? (String) a.infoFields.get(id).get("text") : "";
        if (id.endsWith(":job")) a.jobRole = a.infoFields.containsKey(id) ? (String) a.infoFields.get(id).get("text") : "";
        if (id.endsWith(":company")) a.jobCompany = a.infoFields.containsKey(id) ? (String) a.infoFields.get(id).get("text") : "";
        if (id.endsWith(":education")) a.education = a.infoFields.containsKey(id) ? (String) a.infoFields.get(id).get("text") : "";
        return json(200, map("data", map("updateUserInformationField", fieldJson(a, d))));
    }

    // ---------------------------------------------------------------- prompts

    JsonObject promptCategory(String id) {
        for (JsonElement e : data.getAsJsonArray("prompt_categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject promptFormDef(String id) {
        for (JsonElement e : data.getAsJsonArray("prompt_forms")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    Map<String, Object> promptForm(JsonObject f) {
        return map("id", f.get("id").getAsString(), "category", promptCategory(f.get("category").getAsString()),
                "icon", map("code", f.get("icon").getAsString(), "type", "UNICODE"),
                "minLength", f.get("minLength").getAsInt(), "maxLength", f.get("maxLength").getAsInt(),
                "question", f.get("question").getAsString());
    }

    List<Object> promptsOf(Account a) {
        List<Object> out = new ArrayList<>();
        for (String[] p : a.prompts) {
            if (p == null) continue;
            out.add(map("form", promptForm(promptFormDef(p[0])), "answer", p[1]));
        }
        return out;
    }

    /** My own prompts by slot (0..MAX_PROMPTS-1), null where a slot is empty: the app answers and removes by slot. */
    List<Object> promptSlotsOf(Account a) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < MAX_PROMPTS; i++) {
            String[] p = i < a.prompts.size() ? a.prompts.get(i) : null;
            out.add(p == null ? null : map("form", promptForm(promptFormDef(p[0])), "answer", p[1]));
        }
        return out;
    }

    private MockResponse promptCategories(Req r) {
        r.auth();
        return json(200, map("data", map("categories", data.get("prompt_categories"))));
    }

    private MockResponse promptForms(Req r) {
        r.auth();
        String category = str(r.json(), "categoryId");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("prompt_forms")) {
            JsonObject f = e.getAsJsonObject();
            if (category == null || f.get("category").getAsString().equals(category)) out.add(promptForm(f));
        }
        return json(200, map("data", map("forms", out)));
    }

    private static final int MAX_PROMPTS = 3;

    private MockResponse updatePrompt(Req r) {
        Account a = r.auth();
        JsonObject b = r.json();
        int index = b.has("index") ? b.get("index").getAsInt() : -1;
        JsonObject f = promptFormDef(str(b, "formId"));
        String answer = str(b, "answer");
        if (index < 0 || index >= MAX_PROMPTS) throw new ApiError(400, "invalid_index", "index is 0.." + (MAX_PROMPTS - 1));
        if (f == null) throw new ApiError(400, "unknown_form", "Unknown prompt form " + str(b, "formId"));
        if (answer == null || answer.trim().length() < f.get("minLength").getAsInt() || answer.length() > f.get("maxLength").getAsInt()) {
            throw new ApiError(400, "invalid_length", "The answer length is out of range");
        }
        while (a.prompts.size() <= index) a.prompts.add(null);
        a.prompts.set(index, new String[]{f.get("id").getAsString(), answer});
        return json(200, map("data", map("updateUserPrompt", promptsOf(a))));
    }

    private MockResponse removePrompt(Req r) {
        Account a = r.auth();
        int index = r.json().has("index") ? r.json().get("index").getAsInt() : -1;
        if (index < 0 || index >= a.prompts.size() || a.prompts.get(index) == null) throw new ApiError(404, "no_prompt", "No prompt at " + index);
        a.prompts.set(index, null);
        while (!a.prompts.isEmpty() && a.prompts.get(a.prompts.size() - 1) == null) a.prompts.remove(a.prompts.size() - 1);
        return json(200, map("data", map("removeUserPrompt", promptsOf(a))));
    }

    // ---------------------------------------------------------------- helpers

    JsonElement setting(String key) {
        return data.getAsJsonObject("settings").get(key);
    }

    /**
     * The data file: the system property "replacement.server.data" (a path) if set, else the
     * classpath resource /replacement/accounts.json, else stubs/src/main/resources/replacement/accounts.json
     * under the working directory (the project root when run by Maven).
     */
    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("replacement.server.data");
        InputStream in = path != null ? new java.io.FileInputStream(path) : ReplacementServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            java.io.File file = new java.io.File("stubs/src/main/resources" + DATA_FILE);
            if (!file.isFile()) throw new IOException("Missing data file " + DATA_FILE);
            in = new java.io.FileInputStream(file);
        }
        try (InputStream stream = in) {
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    /** A success without content; "{}" rather than 204 so Retrofit's Unit/Observable callers get a body. */
    static MockResponse noContent() {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody("{}");
    }

    MockResponse error(int code, String errorCode, String detail) {
        return json(code, map("detail", detail, "error_codes", List.of(errorCode)));
    }

    /** A map from alternating keys and values, in order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String iso(Instant t) {
        return t == null ? null : DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t.truncatedTo(ChronoUnit.SECONDS).atOffset(ZoneOffset.UTC));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newId(String prefix) {
        return prefix + hex(6);
    }

    static JsonArray array(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    /** Runs a job later on the server's job thread, under the server's lock. */
    void later(long delayMs, Runnable job) {
        executor.schedule(() -> {
            try {
                synchronized (ReplacementServer.this) {
                    job.run();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
