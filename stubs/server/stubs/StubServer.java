package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN, not the real servers: one small HTTP/HTTPS server that answers for every server the
 * app calls (the *.example hosts, vo.org.ua, the weather and the time server). The test JVM reaches
 * it through {@code -Djdk.net.hosts.file=stubs/hosts} (each host → 127.0.0.1) and trusts its
 * certificate through {@code -Djavax.net.ssl.trustStore}; no URL in the app changes.
 *
 * <p>It listens on 127.0.0.1 ports 80 and 8888 (http) and 443 (https, with a certificate for every
 * host in the hosts file, made with keytool on first start beside the trust store). It works on a
 * data folder, keyed by host (port dropped) and path (slashes at both ends dropped):
 * <ul>
 * <li>{@code <data>/<host>/<path>}: a file, served as its bytes (images, pdf, zip, mp3, RSS XML…).
 * <li>{@code <data>/<host>/<path>.json}: a JSON document. When it holds a list (the document
 * itself, or its "objects", "results", "data" or "items"), GET filters it by the query (a key names
 * a field of the elements: {@code k=v}, {@code k__in=a,b}, {@code k_all=a,b}; {@code q} searches the
 * text fields; keys no element has are ignored) and pages it by {@code offset}/{@code limit} (default
 * limit: the stored "meta" limit), filling "meta" (offset, limit, total_count, next, previous) or
 * "count"/"next"/"previous". {@code <path>/<id>} is the element with that id (or else with a field of
 * that value), {@code <path>/search} the list searched by the query.
 * <li>POST appends the body (JSON, form or multipart; uploaded files are stored under
 * {@code <host>/<path>/} and the element names their path) with a new id (201; 409 when an element
 * with all the values sent is there already), or merges it into a stored object (200); PUT and PATCH merge into a document or element; DELETE removes a document,
 * an element, or the elements matching the query.
 * <li>{@code <data>/users.json} holds the users, {@code <data>/sessions.json} session key → user id.
 * Registration stores a user, login checks e-mail and password and sets the {@code sessionid} cookie
 * (the CLW API answers its token as "key"), logout ends the session. A session is the
 * {@code sessionid} cookie or an {@code Authorization: Token <key>} header; an unknown token, or none
 * on a call that acts for a user ({@link #NEEDS_SESSION}), is answered 401.
 * <li>Support chat: a message posted to {@code common_chat/v1/feedbackchat} joins the chat of its
 * ticket ({@code common_chat/v1/feedback/<id>}: "objects" with "chats"); a screenshot posted to
 * {@code common_chat/v1/chatscreenshots} moves to the media host and joins its message.
 * <li>College: a registration code the ticket host doesn't hold is answered 404 with "error" 1;
 * the CRM ({@code api/app/users/by_reg_code}) answers 400 with "error" 1 for one it doesn't hold;
 * college lessons ({@code media_content/v2/group_root?root_param=2}) answer 401 unless the
 * Device-id sent an access code listed in {@code summit/v2/access_codes} to
 * {@code summit/v2/profile/update} (else 400, error code 1).
 * <li>GETs answer with an ETag and honour If-None-Match (304); the time server answers the current
 * time.
 * <li>It counts the requests it has answered, per host and path ({@link #answered}).
 * </ul>
 * Use it as a JUnit rule ({@code @Rule public StubServer server = new StubServer();}: a fresh
 * temporary data folder per test, or the folder {@code -Dstubs.data} names), or run
 * {@code StubServer.main(dataFolder)}. One server runs on a machine at a time: starts wait on a file
 * lock.
 */
public class StubServer extends ExternalResource {

    /** Calls that act for a user: METHODS path-regex (on the path without slashes at the ends). */
    static final List<String[]> NEEDS_SESSION = List.of(
            new String[]{"*", "common_user/v2/user/(info|update)|common_user/v1/user/(logout|password/change|avatar/upload|patch)|common_chat/.*"},
            new String[]{"POST DELETE", "media_content/v3/favorite|media_content/v1/comment(_live)?|media_content/v1/report|api/v1/item_purchase|common_user/v1/(purchase|publication)"},
            // the CLW API (api-host, portal, content): what belongs to the user signed in
            new String[]{"*", "api/v2/m/(user|logout|purchase)|api/change_password|api/(my_thanks|my_needs|ftexts|fvideos|likes(/.*)?|thank|need|picture/create|notification/send|(text|video)-lessons/.*)"},
            new String[]{"POST", "api/feeds"});
    static final List<String> LIST_KEYS = List.of("objects", "results", "data", "items");
    static final List<String> NOT_FILTERS = List.of("offset", "limit", "format");
    private static final String STORE_PASSWORD = "changeit";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<HttpServer> servers = new ArrayList<>();
    private Path data;
    /** The users, read from users.json at each request. */
    private JsonArray users;
    private boolean temporary;
    private InetAddress address;
    private FileChannel lockChannel;
    private FileLock lock;
    private ExecutorService executor;
    /** How many requests each host and path has been answered. */
    private final Map<String, Integer> answered = new LinkedHashMap<>();

    /** As a rule: the folder -Dstubs.data names, else a fresh temporary one. */
    public StubServer() {
    }

    public StubServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Paths.get(args[0]).toAbsolutePath());
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server on 127.0.0.1:80, :443, :8888, data in " + server.data);
        Thread.currentThread().join();
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public synchronized void start() throws Exception {
        if (data == null) {
            String given = System.getProperty("stubs.data");
            temporary = given == null;
            data = temporary ? Files.createTempDirectory("stubs-data") : Paths.get(given);
        }
        Files.createDirectories(data);
        // the address the hosts file gives the servers (127.0.0.1; another loopback address lets two
        // test runs work side by side); one server an address at a time
        address = InetAddress.getByName("api.example");
        Path lockFile = Paths.get(System.getProperty("java.io.tmpdir"), "stubs-server-" + address.getHostAddress() + ".lock");
        lockChannel = FileChannel.open(lockFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        lock = lockChannel.lock();
        try {
            listen();
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    private void listen() throws Exception {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        servers.add(HttpServer.create(new InetSocketAddress(address, 80), 0));
        servers.add(HttpServer.create(new InetSocketAddress(address, 8888), 0));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        servers.add(https);
        for (HttpServer server : servers) {
            server.createContext("/", this::exchange);
            server.setExecutor(executor);
            server.start();
        }
    }

    public synchronized void stop() {
        servers.forEach(server -> server.stop(0));
        servers.clear();
        if (executor != null) executor.shutdownNow();
        try {
            if (lock != null && lock.isValid()) lock.release();
            if (lockChannel != null) lockChannel.close();
            if (temporary && data != null) {
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path p : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
                }
                data = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- for tests and the start: write and read what the server holds ----

    /** Stores a JSON document (or list) at that host and path. */
    public synchronized void put(String host, String path, String json) throws IOException {
        write(docFile(host, clean(path)), JsonParser.parseString(json));
    }

    /** Stores a file (image, pdf, zip, mp3, XML…) at that host and path. */
    public synchronized void putFile(String host, String path, byte[] bytes) throws IOException {
        Path file = file(host, clean(path));
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /** The JSON document stored at that host and path, or null. */
    public synchronized JsonElement get(String host, String path) throws IOException {
        return read(docFile(host, clean(path)));
    }

    /** How many requests to that host and path it has answered (what it held then can't change any more). */
    public synchronized int answered(String host, String path) {
        return answered.getOrDefault(host + "/" + clean(path), 0);
    }

    /** Registers a user, given as JSON with "email", "password" and any profile fields. */
    public synchronized void addUser(String json) throws IOException {
        users = loadUsers();
        addUserRecord(JsonParser.parseString(json).getAsJsonObject());
    }

    // ---- HTTP ----

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        String method, host, path;
        Map<String, String> query;
        HttpExchange exchange;
        JsonObject user;
        /** The session key sent, and whether it came as a token (a cookie otherwise). */
        String session;
        boolean token;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.exchange = ex;
            req.method = ex.getRequestMethod();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            req.host = host.replaceFirst(":\\d+$", "").toLowerCase();
            req.path = clean(ex.getRequestURI().getPath());
            req.query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(req, body);
                answered.merge(req.host + "/" + req.path, 1, Integer::sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, error(0, String.valueOf(e)));
        }
        String etag = null;
        if (reply.code == 200 && "GET".equals(ex.getRequestMethod())) {
            etag = "\"" + sha1(reply.body) + "\"";
            reply.headers.put("ETag", etag);
            reply.headers.put("Cache-Control", "no-cache");
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (etag != null && etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.sendResponseHeaders(304, -1);
        } else if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply route(Request req, byte[] rawBody) throws Exception {
        if (req.path.contains("..")) return json(400, error(0, "bad path"));
        if (req.host.equals("www.timeapi.org")) {
            JsonObject now = new JsonObject();
            now.addProperty("dateString", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
            return json(200, now);
        }
        users = loadUsers();
        authenticate(req);
        if (req.token && req.user == null) {
            return json(401, error(2, "Invalid token."));
        }
        if (req.user == null && needsSession(req.method, req.path)) {
            return json(401, error(2, "Authentication credentials were not provided."));
        }
        JsonElement body = body(req, rawBody);
        Reply auth = auth(req, body);
        if (auth != null) return auth;
        // the ticket server names a registration code it doesn't hold by its error code 1
        if (req.host.equals("tickets.example") && req.method.equals("GET") && req.path.matches("api/summit/\\d+/ticket/[^/]+")) {
            Reply ticket = get(req);
            if (ticket.code != 404) return ticket;
            JsonObject unknown = error(1, "No such registration code.");
            unknown.addProperty("error", "1");
            return json(404, unknown);
        }
        // the CRM answers the participant a registration code names; a code it doesn't hold, 400 with error 1
        if (req.host.equals("crm.example") && req.method.equals("GET") && req.path.equals("api/app/users/by_reg_code")) {
            JsonElement held = read(docFile(req.host, req.path));
            for (JsonElement p : held == null ? new JsonArray() : listOf(held))
                if (p.getAsJsonObject().get("reg_code").getAsString().equals(req.query.get("reg_code"))) return json(200, p);
            JsonObject unknown = error(1, "No such registration code.");
            unknown.addProperty("error", 1);
            return json(400, unknown);
        }
        // college lessons (group_root type 2) only for a device that sent an access code listed in
        // summit/v2/access_codes (error 1 otherwise); such devices are kept in summit/v2/access_devices
        String device = req.exchange.getRequestHeaders().getFirst("Device-id");
        Path devicesFile = docFile(req.host, "summit/v2/access_devices");
        if (req.method.equals("POST") && req.path.equals("summit/v2/profile/update")) {
            JsonElement codes = read(docFile(req.host, "summit/v2/access_codes"));
            JsonElement code = body != null && body.isJsonObject() ? body.getAsJsonObject().get("content_access_token") : null;
            if (codes == null || code == null || !listOf(codes).contains(code)) return json(400, error(1, "Invalid access code."));
            JsonElement devices = read(devicesFile);
            JsonArray granted = devices == null ? new JsonArray() : devices.getAsJsonArray();
            granted.add(String.valueOf(device));
            write(devicesFile, granted);
            return json(200, new JsonObject());
        }
        if (req.method.equals("GET") && req.path.equals("media_content/v2/group_root") && "2".equals(req.query.get("root_param"))) {
            JsonElement devices = read(devicesFile);
            if (devices == null || !devices.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(device)))) {
                return json(401, error(2, "An access code is needed."));
            }
        }
        switch (req.method) {
            case "GET":
                return get(req);
            case "POST":
                return post(req, body);
            case "PUT":
            case "PATCH":
                return update(req, body);
            case "DELETE":
                return delete(req);
            default:
                return json(405, error(0, "method not allowed"));
        }
    }

    static boolean needsSession(String method, String path) {
        for (String[] rule : NEEDS_SESSION) {
            if ((rule[0].equals("*") || rule[0].contains(method)) && path.matches(rule[1])) return true;
        }
        return false;
    }

    // ---- the generic store ----

    private Reply get(Request req) throws IOException {
        Path file = file(req.host, req.path);
        if (Files.isRegularFile(file)) return new Reply(200, contentType(file), Files.readAllBytes(file));
        JsonElement doc = read(docFile(req.host, req.path));
        if (doc != null) return json(200, page(doc, req));
        JsonElement parent = read(docFile(req.host, parentOf(req.path)));
        JsonArray list = parent == null ? null : listOf(parent);
        if (list != null) {
            if (lastOf(req.path).equals("search")) return json(200, page(parent, req));
            List<JsonObject> found = lookup(list, lastOf(req.path));
            if (!found.isEmpty()) return json(200, found.get(0));
        }
        return json(404, error(0, "Not found."));
    }

    private Reply post(Request req, JsonElement body) throws IOException {
        Path docFile = docFile(req.host, req.path);
        JsonElement doc = read(docFile);
        if (doc != null && doc.isJsonObject() && listOf(doc) == null) {
            merge(doc.getAsJsonObject(), body);
            write(docFile, doc);
            return json(200, doc);
        }
        if (doc == null) doc = new JsonArray();
        JsonArray list = listOf(doc);
        JsonObject element = body.isJsonObject() ? body.getAsJsonObject() : wrap(body);
        for (JsonElement e : list) {
            if (element.size() > 0 && e.isJsonObject() && e.getAsJsonObject().entrySet().containsAll(element.entrySet())) {
                return json(409, error(13, "already exists"));
            }
        }
        if (!element.has("id")) element.addProperty("id", nextId(list));
        list.add(element);
        write(docFile, doc);
        return json(201, element);
    }

    private Reply update(Request req, JsonElement body) throws IOException {
        Path docFile = docFile(req.host, req.path);
        JsonElement doc = read(docFile);
        if (doc != null && doc.isJsonObject()) {
            merge(doc.getAsJsonObject(), body);
            write(docFile, doc);
            return json(200, doc);
        }
        Path parentFile = docFile(req.host, parentOf(req.path));
        JsonElement parent = read(parentFile);
        List<JsonObject> found = parent == null || listOf(parent) == null ? List.of() : lookup(listOf(parent), lastOf(req.path));
        if (!found.isEmpty()) {
            merge(found.get(0), body);
            write(parentFile, parent);
            return json(200, found.get(0));
        }
        write(docFile, body);
        return json(doc == null ? 201 : 200, body);
    }

    private Reply delete(Request req) throws IOException {
        Path file = file(req.host, req.path);
        if (Files.isRegularFile(file)) {
            Files.delete(file);
            return new Reply(204, null, new byte[0]);
        }
        Path docFile = docFile(req.host, req.path);
        JsonElement doc = read(docFile);
        if (doc != null && (req.query.isEmpty() || listOf(doc) == null)) {
            Files.delete(docFile);
            return new Reply(204, null, new byte[0]);
        }
        List<JsonObject> gone;
        if (doc != null) {
            gone = filter(listOf(doc), req.query, true);
        } else {
            docFile = docFile(req.host, parentOf(req.path));
            doc = read(docFile);
            gone = doc == null || listOf(doc) == null ? List.of() : lookup(listOf(doc), lastOf(req.path));
        }
        if (gone.isEmpty()) return json(404, error(0, "Not found."));
        JsonArray list = listOf(doc);
        gone.forEach(list::remove);
        write(docFile, doc);
        return new Reply(204, null, new byte[0]);
    }

    /** The list filtered by the query and cut to one page, in a copy of the document. */
    private JsonElement page(JsonElement stored, Request req) {
        JsonElement doc = stored.deepCopy();
        JsonArray list = listOf(doc);
        if (list == null) return doc;
        List<JsonObject> found = filter(list, req.query, false);
        JsonObject meta = doc.isJsonObject() && doc.getAsJsonObject().get("meta") instanceof JsonObject
                ? doc.getAsJsonObject().getAsJsonObject("meta") : null;
        int offset = Math.max(0, intOf(req.query.get("offset"), 0));
        int limit = intOf(req.query.get("limit"), meta != null ? intOf(meta.get("limit"), 0) : 0);
        int end = limit > 0 ? Math.min(found.size(), offset + limit) : found.size();
        int total = found.size();
        while (list.size() > 0) list.remove(0);
        found.subList(Math.min(offset, end), end).forEach(list::add);
        if (doc.isJsonArray()) return doc;
        JsonObject envelope = doc.getAsJsonObject();
        String next = end < total ? link(req, end, limit) : null;
        String previous = offset > 0 && limit > 0 ? link(req, Math.max(0, offset - limit), limit) : null;
        if (envelope.has("results")) {
            envelope.addProperty("count", total);
            envelope.addProperty("next", next);
            envelope.addProperty("previous", previous);
        } else {
            if (meta == null) envelope.add("meta", meta = new JsonObject());
            meta.addProperty("offset", offset);
            meta.addProperty("limit", limit);
            meta.addProperty("total_count", total);
            meta.addProperty("next", next);
            meta.addProperty("previous", previous);
        }
        return doc;
    }

    private static String link(Request req, int offset, int limit) {
        Map<String, String> q = new LinkedHashMap<>(req.query);
        q.put("limit", String.valueOf(limit));
        q.put("offset", String.valueOf(offset));
        return "/" + req.path + "/?" + q.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    /**
     * Elements matching every query key that names a field of some element (strict: a key no
     * element has matches nothing).
     */
    static List<JsonObject> filter(JsonArray list, Map<String, String> query, boolean strict) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) if (e.isJsonObject()) found.add(e.getAsJsonObject());
        for (Map.Entry<String, String> param : query.entrySet()) {
            String key = param.getKey();
            if (NOT_FILTERS.contains(key)) continue;
            String want = param.getValue().toLowerCase();
            if (key.equals("q")) {
                found.removeIf(e -> e.entrySet().stream().noneMatch(f -> f.getValue().isJsonPrimitive()
                        && f.getValue().getAsString().toLowerCase().contains(want)));
                continue;
            }
            String field = key.replaceFirst("(__in|_all)$", "");
            if (!strict && found.stream().noneMatch(e -> e.has(field))) continue;
            List<String> wants = List.of(want.split(","));
            found.removeIf(e -> {
                List<String> values = valuesOf(e.get(field));
                return key.endsWith("_all") ? !values.containsAll(wants) : values.stream().noneMatch(wants::contains);
            });
        }
        return found;
    }

    /** The elements with that id, or else those with a field of that value. */
    static List<JsonObject> lookup(JsonArray list, String id) {
        String key = id.toLowerCase();
        List<JsonObject> byId = new ArrayList<>(), byField = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            if (valuesOf(o.get("id")).contains(key)) byId.add(o);
            else if (o.entrySet().stream().anyMatch(f -> f.getValue().isJsonPrimitive() && valuesOf(f.getValue()).contains(key))) byField.add(o);
        }
        return byId.isEmpty() ? byField : byId;
    }

    /** A field's values as text: a value, the values of a list, the ids of objects. */
    static List<String> valuesOf(JsonElement value) {
        List<String> values = new ArrayList<>();
        if (value == null || value.isJsonNull()) return values;
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) values.addAll(valuesOf(e));
        } else if (value.isJsonObject()) {
            values.addAll(valuesOf(value.getAsJsonObject().get("id")));
        } else {
            String s = value.getAsString().toLowerCase();
            values.add(s.equals("true") ? "1" : s.equals("false") ? "0" : s);
            if (s.equals("true") || s.equals("false")) values.add(s);
        }
        return values;
    }

    static JsonArray listOf(JsonElement doc) {
        if (doc.isJsonArray()) return doc.getAsJsonArray();
        if (!doc.isJsonObject()) return null;
        for (String key : LIST_KEYS) {
            JsonElement e = doc.getAsJsonObject().get(key);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        }
        return null;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            if (e.isJsonObject()) max = Math.max(max, intOf(e.getAsJsonObject().get("id"), 0));
        }
        return max + 1;
    }

    private static void merge(JsonObject into, JsonElement body) {
        if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }

    private static JsonObject wrap(JsonElement body) {
        JsonObject o = new JsonObject();
        o.add("value", body);
        return o;
    }

    // ---- users and sessions ----

    private void authenticate(Request req) throws IOException {
        String auth = req.exchange.getRequestHeaders().getFirst("Authorization");
        String cookies = String.join(";", req.exchange.getRequestHeaders().getOrDefault("Cookie", List.of()));
        Matcher cookie = Pattern.compile("(?:^|[;,]\\s*)sessionid=([^;,\\s]+)").matcher(cookies);
        if (auth != null && auth.startsWith("Token ") && !auth.substring(6).isBlank()) {
            req.session = auth.substring(6).trim();
            req.token = true;
        } else if (cookie.find()) {
            req.session = cookie.group(1);
        }
        if (req.session == null) return;
        JsonElement id = sessions().get(req.session);
        if (id != null) req.user = findUser("id", id.getAsString());
    }

    /** The sign-in calls of the account API (authlib) and of the CLW API; null for other paths. */
    private Reply auth(Request req, JsonElement body) throws IOException {
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String path = req.path, email = text(in, "email"), password = text(in, "password");
        boolean clw = path.startsWith("api/");
        if (path.endsWith("user/registration") || path.equals("api/v2/m/registration")) {
            if (password == null) password = text(in, "password1");
            String repeat = text(in, "password2");
            if (email == null || password == null) return clw ? fields(400, "email", "This field is required.") : json(400, error(8, "required"));
            if (repeat != null && !repeat.equals(password)) return json(400, error(10, "passwords do not match"));
            if (findUser("email", email) != null) {
                return clw ? fields(400, "email", "A user is already registered with this e-mail address.") : json(400, error(11, "exists"));
            }
            JsonObject user = in.deepCopy();
            user.remove("password1");
            user.remove("password2");
            user.addProperty("password", password);
            // the CLW API's users hold a first and a last name, empty until the profile sets them
            for (String name : clw ? List.of("first_name", "last_name") : List.<String>of()) if (!user.has(name)) user.addProperty(name, "");
            return signedIn(req, addUserRecord(user), clw ? 201 : 200);
        }
        if (path.endsWith("user/login") || path.equals("api/v2/m/login")) {
            JsonObject user = email == null ? null : findUser("email", email);
            if (user == null || !String.valueOf(password).equals(text(user, "password"))) {
                return clw ? fields(400, "error", "Unable to log in with provided credentials.") : json(400, error(3, "wrong e-mail or password"));
            }
            return signedIn(req, user, 200);
        }
        if (path.endsWith("user/social_auth")) {
            String token = req.exchange.getRequestHeaders().getFirst("Authorization");
            if (token == null) return json(400, error(8, "required"));
            JsonObject user = findUser("social_token", token);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("social_token", token);
                user = addUserRecord(user);
            }
            return signedIn(req, user, 200);
        }
        if (path.endsWith("user/password/reset") || path.equals("api/v2/m/password/reset")) {
            if (email == null || findUser("email", email) == null) {
                JsonObject no = error(5, "no such user");
                no.addProperty("email", "There is no user with this e-mail address.");
                return json(400, no);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("success", "Password reset e-mail has been sent.");
            return json(200, ok);
        }
        if (req.user == null) return null;
        if (req.method.equals("POST") && path.matches("media_content/v1/comment(_live)?")) {
            // a comment is stored with its author and time (epoch seconds) and answered as a list
            JsonObject author = new JsonObject();
            for (String f : List.of("first_name", "last_name", "email", "avatar")) author.add(f, req.user.get(f));
            in.add("user", author);
            in.addProperty("created_at", System.currentTimeMillis() / 1000);
            Reply stored = post(req, in);
            if (stored.code != 201) return stored;
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(JsonParser.parseString(new String(stored.body, StandardCharsets.UTF_8)));
            answer.add("objects", list);
            return json(201, answer);
        }
        if (path.endsWith("user/logout") || path.equals("api/v2/m/logout")) {
            JsonObject sessions = sessions();
            sessions.remove(req.session);
            write(data.resolve("sessions.json"), sessions);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", "Successfully logged out.");
            return json(200, ok);
        }
        if (path.endsWith("user/password/change") || path.equals("api/change_password")) {
            String fresh = in.has("new_password") ? text(in, "new_password") : text(in, "password1");
            boolean ok = String.valueOf(text(in, "old_password")).equals(text(req.user, "password")) && fresh != null
                    && (!in.has("password2") || fresh.equals(text(in, "password2")));
            if (ok) {
                req.user.addProperty("password", fresh);
                saveUsers();
            }
            if (!clw) return ok ? json(200, new JsonObject()) : json(400, error(4, "old password is wrong"));
            JsonObject status = new JsonObject();
            status.addProperty("status", ok);
            status.addProperty("message", ok ? "Password changed." : "Wrong password.");
            return json(ok ? 200 : 400, status);
        }
        if (path.endsWith("user/info") || path.equals("api/v2/m/user") && req.method.equals("GET")) {
            return clw ? json(200, publicUser(req.user)) : profile(req.user);
        }
        if (path.endsWith("avatar/upload")) {
            req.user.addProperty("avatar", "http://" + req.exchange.getRequestHeaders().getFirst("Host") + text(in, "file"));
            saveUsers();
            return json(200, new JsonObject());
        }
        if (path.endsWith("user/update") || path.endsWith("user/patch") || path.equals("api/v2/m/user")) {
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!e.getKey().startsWith("password")) req.user.add(e.getKey(), e.getValue());
            }
            saveUsers();
            return clw ? json(200, publicUser(req.user)) : profile(req.user);
        }
        if (req.method.equals("POST") && path.equals("common_chat/v1/feedbackchat")) {
            // a support message joins its ticket's chat (common_chat/v1/feedback/<id>), answered as "objects"
            Path ticketFile = docFile(req.host, "common_chat/v1/feedback/" + text(in, "feedback_id"));
            JsonElement ticket = read(ticketFile);
            if (ticket == null) return json(404, error(0, "Not found."));
            JsonObject chat = new JsonObject(), from = new JsonObject();
            from.add("id", req.user.get("id"));
            from.addProperty("type", 0);
            int id = 0;
            for (JsonObject c : chats(req.host).keySet()) id = Math.max(id, intOf(c.get("id"), 0));
            chat.addProperty("id", id + 1);
            chat.add("user_id", from);
            chat.addProperty("date", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(OffsetDateTime.now(ZoneOffset.UTC)));
            chat.add("text", in.get("text"));
            chat.add("screenshots", new JsonArray());
            ticket.getAsJsonObject().getAsJsonObject("objects").getAsJsonArray("chats").add(chat);
            write(ticketFile, ticket);
            JsonObject answer = new JsonObject();
            answer.add("objects", chat);
            return json(201, answer);
        }
        if (req.method.equals("POST") && path.equals("common_chat/v1/chatscreenshots")) {
            // the uploaded image goes to the media host and joins the message it was sent with
            for (Map.Entry<JsonObject, Path> e : chats(req.host).entrySet()) {
                if (!String.valueOf(intOf(e.getKey().get("id"), -1)).equals(text(in, "chat_id"))) continue;
                String link = text(in, "image_link").substring(1);
                Files.createDirectories(file("media-host.example", link).getParent());
                Files.move(file(req.host, link), file("media-host.example", link));
                JsonObject shot = new JsonObject();
                shot.addProperty("image_link", link);
                shot.add("description", in.get("description"));
                JsonElement ticket = read(e.getValue());
                for (JsonElement c : ticket.getAsJsonObject().getAsJsonObject("objects").getAsJsonArray("chats")) {
                    if (c.getAsJsonObject().get("id").equals(e.getKey().get("id"))) c.getAsJsonObject().getAsJsonArray("screenshots").add(shot);
                }
                write(e.getValue(), ticket);
                return json(201, shot);
            }
            return json(404, error(0, "Not found."));
        }
        if (path.equals("common_user/complete_quiz") || path.equals("common_user/v1/user_score_list")) {
            // university quizzes: the score is the count of chosen answers the quiz (content host,
            // api/university/quiz) marks "is_correct"; each user sees only their own scores
            if (req.user == null) return json(401, error(2, "Authentication credentials were not provided."));
            Path scoresFile = docFile(req.host, "common_user/v1/user_score_list");
            JsonElement scores = read(scoresFile);
            if (scores == null) (scores = new JsonObject()).getAsJsonObject().add("objects", new JsonArray());
            JsonArray all = scores.getAsJsonObject().getAsJsonArray("objects");
            if (req.method.equals("GET")) {
                JsonObject mine = new JsonObject();
                mine.add("objects", new JsonArray());
                for (JsonElement e : all) if (e.getAsJsonObject().get("user_id").equals(req.user.get("id"))) mine.getAsJsonArray("objects").add(e);
                return json(200, mine);
            }
            JsonElement quizzes = read(docFile("content.example", "api/university/quiz"));
            List<JsonObject> quiz = quizzes == null ? List.of() : lookup(listOf(quizzes), String.valueOf(text(in, "quiz_id")));
            if (quiz.isEmpty()) return json(404, error(0, "Not found."));
            List<String> chosen = valuesOf(in.get("answers_id_list"));
            int score = 0;
            for (JsonElement q : quiz.get(0).getAsJsonArray("questions")) {
                for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                    JsonObject answer = a.getAsJsonObject();
                    if (chosen.contains(text(answer, "id")) && answer.has("is_correct") && answer.get("is_correct").getAsBoolean()) score++;
                }
            }
            JsonObject result = new JsonObject();
            result.add("user_id", req.user.get("id"));
            result.add("quiz_id", quiz.get(0).get("id"));
            result.addProperty("score", score);
            all.add(result);
            write(scoresFile, scores);
            return json(200, result);
        }
        return null;
    }

    /** The support chats' messages at that host, each with the file of the ticket that holds it. */
    private Map<JsonObject, Path> chats(String host) throws IOException {
        Map<JsonObject, Path> found = new LinkedHashMap<>();
        Path dir = file(host, "common_chat/v1/feedback");
        if (!Files.isDirectory(dir)) return found;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList())) {
                JsonElement chats = read(f).getAsJsonObject().getAsJsonObject("objects").get("chats");
                for (JsonElement c : chats.getAsJsonArray()) found.put(c.getAsJsonObject(), f);
            }
        }
        return found;
    }

    private Reply signedIn(Request req, JsonObject user, int code) throws IOException {
        String key = hex(random.generateSeed(20));
        JsonObject sessions = sessions();
        sessions.add(key, user.get("id"));
        write(data.resolve("sessions.json"), sessions);
        Reply reply;
        if (req.path.startsWith("api/")) {
            JsonObject token = new JsonObject();
            token.addProperty("key", key);
            reply = json(code, token);
        } else {
            reply = profile(user);
        }
        reply.headers.put("Set-Cookie", "sessionid=" + key + "; Path=/; HttpOnly");
        return reply;
    }

    private Reply profile(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject shown = publicUser(user);
        // the account API answers every profile field, empty where the user gave none
        for (String field : List.of("email", "first_name", "last_name", "phone_number", "city", "avatar")) {
            if (!shown.has(field)) shown.addProperty(field, "");
        }
        answer.add("user", shown);
        return json(200, answer);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("social_token");
        return copy;
    }

    private JsonObject addUserRecord(JsonObject user) throws IOException {
        user.addProperty("id", nextId(users));
        users.add(user);
        saveUsers();
        return user;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement e : users) {
            if (e.isJsonObject() && value.equalsIgnoreCase(text(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray loadUsers() throws IOException {
        JsonElement stored = read(data.resolve("users.json"));
        return stored == null ? new JsonArray() : stored.getAsJsonArray();
    }

    private void saveUsers() throws IOException {
        write(data.resolve("users.json"), users);
    }

    private JsonObject sessions() throws IOException {
        JsonElement sessions = read(data.resolve("sessions.json"));
        return sessions == null ? new JsonObject() : sessions.getAsJsonObject();
    }

    // ---- request bodies ----

    private JsonElement body(Request req, byte[] raw) throws IOException {
        String type = String.valueOf(req.exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) return multipart(req, raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            query(text).forEach(form::addProperty);
            return form;
        }
        return JsonParser.parseString(text);
    }

    /** Text parts become fields; file parts are stored under host/path/ and named by their path. */
    private JsonObject multipart(Request req, byte[] raw, String boundary) throws IOException {
        JsonObject form = new JsonObject();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (fileName.find()) {
                String stored = req.path + "/" + System.nanoTime() + "_" + Paths.get(fileName.group(1)).getFileName();
                putFile(req.host, stored, content.getBytes(StandardCharsets.ISO_8859_1));
                form.addProperty(name.group(1), "/" + stored);
            } else {
                form.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // ---- files ----

    private Path file(String host, String path) {
        return data.resolve(host).resolve(path);
    }

    private Path docFile(String host, String path) {
        return data.resolve(host).resolve(path + ".json");
    }

    private JsonElement read(Path file) throws IOException {
        return Files.isRegularFile(file) ? JsonParser.parseString(Files.readString(file)) : null;
    }

    private void write(Path file, JsonElement doc) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, gson.toJson(doc));
    }

    private static String contentType(Path file) throws IOException {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".zip")) return "application/zip";
        String type = URLConnection.guessContentTypeFromName(name);
        if (type != null) return type;
        try (InputStream in = Files.newInputStream(file)) {
            type = URLConnection.guessContentTypeFromStream(in.markSupported() ? in : new java.io.BufferedInputStream(in));
        }
        return type != null ? type : "application/octet-stream";
    }

    // ---- small helpers ----

    private Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An error in both forms the apps read: authlib's code list and a plain message. */
    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject(), item = new JsonObject();
        JsonArray errors = new JsonArray();
        item.addProperty("code", code);
        errors.add(item);
        error.addProperty("success", false);
        error.add("errors", errors);
        error.addProperty("detail", message);
        return error;
    }

    private Reply fields(int code, String field, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(field, message);
        return json(code, o);
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int intOf(Object value, int otherwise) {
        try {
            if (value instanceof JsonPrimitive) return ((JsonPrimitive) value).getAsInt();
            return value instanceof String ? Integer.parseInt((String) value) : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String clean(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static String parentOf(String path) {
        return path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
    }

    private static String lastOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String sha1(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    // ---- certificate ----

    /**
     * The https side's certificate names every host of the hosts file. It is made with keytool on
     * the first start (and again when the hosts file is newer), beside the trust store the JVM is
     * given with -Djavax.net.ssl.trustStore.
     */
    private static SSLContext sslContext() throws Exception {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        Path trust = Paths.get(System.getProperty("javax.net.ssl.trustStore",
                Paths.get(System.getProperty("java.io.tmpdir"), "stubs-trust.p12").toString()));
        Path keys = trust.resolveSibling("stubs-server.p12");
        if (!Files.exists(keys) || !Files.exists(trust)
                || Files.getLastModifiedTime(keys).compareTo(Files.getLastModifiedTime(hosts)) < 0) {
            Files.createDirectories(trust.toAbsolutePath().getParent());
            Files.deleteIfExists(keys);
            Files.deleteIfExists(trust);
            String san = Files.readAllLines(hosts).stream().map(l -> l.replaceFirst("#.*", "").trim())
                    .filter(l -> !l.isEmpty()).map(l -> "dns:" + l.split("\\s+")[1]).collect(Collectors.joining(","));
            Path cert = trust.resolveSibling("stubs-server.cer");
            keytool("-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in server", "-ext", "SAN=" + san, "-keystore", keys.toString(),
                    "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool("-exportcert", "-alias", "stubs", "-keystore", keys.toString(), "-storepass", STORE_PASSWORD,
                    "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "stubs", "-file", cert.toString(), "-keystore", trust.toString(),
                    "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, STORE_PASSWORD.toCharArray());
        // the first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own TLS
        // fails to start
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }
}
