// HR API replacement for tests and the start command: a small stand-in for the real server.
// It serves /api/android/<name>.php from an in-memory copy of stubs/hrapi/data.json, where a string
// "@+N..." or "@-N..." starts with the date N days from today and "@now" is the load time, so the
// data stays current whatever day it runs. Changes live as long as the instance.
package hrapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class HrApiStub {
    interface Route { JsonElement handle(Req r); }

    /** One request: the caller's employee id, the query and the JSON body. */
    record Req(HrApiStub stub, String method, Map<String, String> query, JsonObject body, int emp) {
        String q(String k) { return query.get(k); }
        Stream<JsonObject> rows(String table) { return HrApiStub.rows(stub.data, table); }
        JsonObject byId(String table, int id) { return rows(table).filter(o -> i(o, "id") == id).findFirst().orElse(null); }
        Stream<JsonObject> mine(String table) { return rows(table).filter(o -> i(o, "employee_id") == emp); }
        int nextId(String table) { return rows(table).mapToInt(o -> i(o, "id")).max().orElse(0) + 1; }
        void add(String table, JsonObject row) { stub.data.getAsJsonArray(table).add(row); }
    }

    /** Ends a request with an HTTP status and a JSON body. */
    static class Fail extends RuntimeException {
        final int code; final JsonObject body;
        Fail(int code, JsonObject body) { this.code = code; this.body = body; }
        Fail(int code, String message) { this(code, obj("success", false, "message", message)); }
    }

    static final Gson GSON = new Gson();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String PREFIX = "/api/android/";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>(); // token -> employee id
    private final Map<String, Route> routes = new HashMap<>();

    private HrApiStub(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        routes.put("login.php", this::login);
        HomeApi.register(routes);
        LeaveApi.register(routes);
        RotaApi.register(routes);
        ChatApi.register(routes);
        PayApi.register(routes);
        server.createContext("/", ex -> handle(ex));
    }

    public static HrApiStub start(int port) {
        try {
            String text = Files.readString(Path.of("stubs/hrapi/data.json")).replace("\"@now\"", "\"" + now() + "\"");
            text = Pattern.compile("\"@([+-]\\d+)").matcher(text)
                    .replaceAll(m -> "\"" + LocalDate.now().plusDays(Integer.parseInt(m.group(1))));
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            HrApiStub stub = new HrApiStub(server, data);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX; }

    public void stop() { server.stop(0); }

    public JsonObject data() { return data; }

    public static void main(String[] args) {
        HrApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
            int emp = 0;
            if (!name.equals("login.php")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Integer id = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                if (id == null) throw new Fail(401, "Unauthorized");
                emp = id;
            }
            Route route = routes.get(name);
            if (route == null) throw new Fail(404, "Not found");
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
            }
            JsonObject body = new JsonObject();
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (!text.isBlank()) body = JsonParser.parseString(text).getAsJsonObject();
            out = route.handle(new Req(this, ex.getRequestMethod(), query, body, emp));
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (RuntimeException e) {
            code = 500;
            out = obj("success", false, "message", "Server error: " + e);
        }
        byte[] bytes = GSON.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private JsonElement login(Req r) {
        String username = s(r.body(), "username"), password = s(r.body(), "password");
        JsonObject user = rows(data, "users")
                .filter(u -> s(u, "username").equals(username) && s(u, "password").equals(password))
                .findFirst().orElseThrow(() -> new Fail(401, "Invalid username or password"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, i(user, "employee_id"));
        JsonObject e = r.byId("employees", i(user, "employee_id"));
        return obj("success", true, "message", "Login successful", "token", token, "user", obj(
                "id", i(user, "id"), "username", s(user, "username"), "role", s(user, "role"),
                "employee_id", i(e, "id"), "firstName", s(e, "first_name"), "surname", s(e, "surname"),
                "email", s(e, "email"), "jobTitle", s(e, "job_title"), "employeeNumber", s(e, "employee_number"),
                "department", s(e, "department")));
    }

    // ─── small JSON helpers shared by the handler files ───

    static Stream<JsonObject> rows(JsonObject data, String table) {
        return StreamSupport.stream(data.getAsJsonArray(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    /** Sets key, value, key, value, ... on o; a value may be a JsonElement, a plain value, a list or null. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2)
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement je ? je : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonArray list(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }

    static String s(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }

    static int i(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : 0; }

    static double d(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsDouble() : 0; }

    static double round2(double x) { return Math.round(x * 100) / 100.0; }

    static String now() { return LocalDateTime.now().withNano(0).format(DT); }

    static LocalDateTime time(String s) { return LocalDateTime.parse(s, DT); }
}
