// Stand-in for the broadcaster's radio API server, which can't be reached here:
// https://media.example:8087/RadioAPI/api/... (the form POSTs of radio.network.BoardService)
// and its image files (file/get, file/getBtn, file/getImage?path=) that the app fetches
// from radio.example, api.radio.example and broadcaster.example on the same port.
// It listens on 127.0.0.1:8087 over TLS (key store: system property stub.keystore, PKCS12,
// password stubpass) and answers from the files in stubs/data (system property stub.data).
//
// Data: schedule.json (a day's programmes per channelCode 1..4, the same on every date
// except its no_schedule_dates; channel_image font colour and image), board.json (board
// instruction and the posts present at start), ads.json, exit_banners.json, files/ (images).
//
// State (posts, donations, device tokens, push flags and the switches below) is kept in
// one map in the system properties, so that every class loader of the JVM (Robolectric
// loads this class once per sandbox) sees and changes the same server.
package kr.co.altador.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RadioApiStub {

    public static final int PORT = 8087;
    public static final int SUCCESS = 10000;
    public static final int ERROR = 20000;

    private static final String API = "/RadioAPI/api/";
    private static final String STATE = "kr.co.altador.stub.RadioApiStub.state";
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    private static volatile Map<String, Object> state;

    private RadioApiStub() {
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:8087 the first time it is called in this JVM; later calls do nothing. */
    public static synchronized void start() {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.get("server") != null) return;
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "target/stub-keystore.p12")))) {
                    ks.load(in, "stubpass".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, "stubpass".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);

                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "radio-api-stub");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", RadioApiStub::handle);
                // the dispatcher thread takes the daemon flag of the thread that starts it
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                s.put("server", server);
            } catch (Exception e) {
                throw new IllegalStateException("radio API stub: " + e, e);
            }
        }
    }

    /** Back to the data files: seed posts only, no donations, tokens, push flags or switches. */
    public static void reset() {
        Map<String, Object> s = state();
        synchronized (s) {
            JsonObject board = json("board.json");
            List<Map<String, Object>> posts = new ArrayList<>();
            int uid = 0;
            for (JsonElement e : board.getAsJsonArray("posts")) {
                JsonArray p = e.getAsJsonArray();
                String date = p.get(3).getAsString();
                posts.add(0, post(String.valueOf(++uid), "general", p.get(0).getAsString(), "", p.get(1).getAsString(),
                        null, p.get(2).getAsString(), 1, date));
            }
            s.put("posts", posts);
            s.put("nextUid", uid + 1);
            s.put("donations", new ArrayList<Map<String, String>>());
            s.put("devices", new LinkedHashMap<String, String>());
            s.put("push", new LinkedHashMap<String, String>());
            s.put("failing", new HashSet<String>());
            Set<String> empty = new HashSet<>();
            for (JsonElement e : json("schedule.json").getAsJsonArray("no_schedule_dates")) empty.add(e.getAsString());
            s.put("emptyDates", empty);
            s.put("clock", Clock.system(SEOUL));
            s.remove("ad");
            s.put("exitBanners", Boolean.TRUE);
            s.put("channelImages", new HashMap<String, String[]>());
            s.put("down", Boolean.FALSE);
        }
    }

    /** Board posts, newest first; each holds the JSON keys plus password and phone_number. */
    public static List<Map<String, Object>> posts() {
        return get("posts");
    }

    /** Donation requests in arrival order: name, mobilePhoneNumber. */
    public static List<Map<String, String>> donations() {
        return get("donations");
    }

    /** registerUserDevice: deviceToken to typeCode. */
    public static Map<String, String> deviceTokens() {
        return get("devices");
    }

    /** setPushEnabled: deviceToken to "T" / "F". */
    public static Map<String, String> pushFlags() {
        return get("push");
    }

    /** Dates (yyyyMMdd) that have no programmes; starts as the data file's list. */
    public static Set<String> emptyDates() {
        return get("emptyDates");
    }

    /** The clock getCurrentSchedule reads (Asia/Seoul by default; null restores it). */
    public static void setClock(Clock clock) {
        put("clock", clock == null ? Clock.system(SEOUL) : clock);
    }

    /** The ad served: null picks one of ads.json at random, "" serves none, else the ad with that id. */
    public static void setAd(String id) {
        put("ad", id);
    }

    /** false: getAvailableExitBannerList answers an empty list. */
    public static void setExitBanners(boolean shown) {
        put("exitBanners", shown);
    }

    /** While on, the endpoint (e.g. "getScheduleList") answers code 20000. */
    public static void setFailing(String endpoint, boolean failing) {
        Map<String, Object> s = state();
        synchronized (s) {
            Set<String> set = get("failing");
            if (failing) set.add(endpoint);
            else set.remove(endpoint);
        }
    }

    /** The channel_image getCurrentSchedule answers for that channelCode; a null value: the data file's. */
    public static void setChannelImage(String channelCode, String fontColor, String imageUrl) {
        Map<String, Object> s = state();
        synchronized (s) {
            Map<String, String[]> images = get("channelImages");
            images.put(channelCode, new String[]{fontColor, imageUrl});
        }
    }

    /** While on, every connection is closed unanswered, as by a server out of reach. */
    public static void setDown(boolean down) {
        put("down", down);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        if (state != null) return state;
        Properties p = System.getProperties();
        synchronized (p) {
            Map<String, Object> s = (Map<String, Object>) p.get(STATE);
            if (s == null) {
                s = new HashMap<>();
                p.put(STATE, s);
                state = s;
                reset();
            }
            state = s;
            return s;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String key) {
        Map<String, Object> s = state();
        synchronized (s) {
            return (T) s.get(key);
        }
    }

    private static void put(String key, Object value) {
        Map<String, Object> s = state();
        synchronized (s) {
            if (value == null) s.remove(key);
            else s.put(key, value);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if ((Boolean) get("down")) return;
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(API) ? path.substring(API.length()) : "";
            if (name.startsWith("file/")) {
                file(ex, name.substring("file/".length()));
                return;
            }
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> s = state();
            Object[] answer;
            synchronized (s) {
                Set<String> failing = get("failing");
                answer = failing.contains(name) ? fail(name) : answer(name, form);
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", answer[0]);
            envelope.put("body", answer[1]);
            byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private static Object[] answer(String name, Map<String, String> f) {
        switch (name) {
            case "getCurrentSchedule": {
                JsonObject ch = channel(f.get("channelCode"));
                if (ch == null) return fail(name);
                ZonedDateTime now = ZonedDateTime.now((Clock) get("clock")).withZoneSameInstant(SEOUL);
                String hhmm = now.format(TIME);
                Map<String, Object> on = null;
                for (Map<String, Object> row : programmes(f.get("channelCode"), now.format(DATE))) {
                    if (((String) row.get("airtime")).compareTo(hhmm) <= 0) on = row;
                }
                if (on != null) {
                    Map<String, String[]> images = get("channelImages");
                    String[] set = images.getOrDefault(f.get("channelCode"), new String[2]);
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("font_color", set[0] != null ? set[0] : ch.get("font_color").getAsString());
                    image.put("image_url", set[1] != null ? set[1] : ch.get("image_url").getAsString());
                    on.put("channel_image", image);
                }
                return ok(on);
            }
            case "getScheduleList": {
                if (channel(f.get("channelCode")) == null) return fail(name);
                List<Map<String, Object>> rows = programmes(f.get("channelCode"), f.get("yyyymmdd"));
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("total_count", rows.size());
                body.put("list", rows);
                return ok(body);
            }
            case "getBoardSummaryList": {
                List<Map<String, Object>> posts = posts();
                int count = Integer.parseInt(f.getOrDefault("count", "10"));
                int from = (Integer.parseInt(f.getOrDefault("page", "1")) - 1) * count;
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = Math.max(from, 0); i < posts.size() && i < from + count; i++) {
                    Map<String, Object> item = visible(posts.get(i));
                    item.put("row_number", String.valueOf(i + 1));
                    list.add(item);
                }
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("total_count", posts.size());
                body.put("list", list.isEmpty() ? null : list);
                return ok(body);
            }
            case "getBoardInstruction": {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("instruction", json("board.json").get("instruction").getAsString());
                return ok(body);
            }
            case "writeBoardContent": {
                int uid = (Integer) get("nextUid");
                put("nextUid", uid + 1);
                posts().add(0, post(String.valueOf(uid), f.get("boardId"), f.get("name"), f.get("phoneNumber"),
                        f.get("password"), f.get("title"), f.get("body"), Integer.parseInt(f.getOrDefault("isAvailable", "1")),
                        ZonedDateTime.now(SEOUL).format(STAMP)));
                return ok(null);
            }
            case "checkAndGetBoardPassword": {
                Map<String, Object> post = post(f.get("id"), f.get("boardId"), f.get("password"));
                if (post == null) return fail(name);
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("password", post.get("password"));
                return ok(body);
            }
            case "getBoard": {
                Map<String, Object> post = post(f.get("uid"), f.get("boardId"), null);
                return post == null ? fail(name) : ok(visible(post));
            }
            case "editBoardContent": {
                Map<String, Object> post = post(f.get("id"), f.get("boardId"), f.get("password"));
                if (post == null) return fail(name);
                if (f.containsKey("title")) post.put("title", f.get("title"));
                post.put("body", f.get("body"));
                post.put("is_available", Integer.parseInt(f.getOrDefault("isAvailable", "1")));
                post.put("last_modified_date", ZonedDateTime.now(SEOUL).format(STAMP));
                return ok(null);
            }
            case "deleteBoardContent": {
                Map<String, Object> post = post(f.get("id"), f.get("boardId"), f.get("password"));
                if (post == null) return fail(name);
                posts().remove(post);
                return ok(null);
            }
            case "donate": {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("name", f.get("name"));
                d.put("mobilePhoneNumber", f.get("mobilePhoneNumber"));
                donations().add(d);
                return ok(null);
            }
            case "getAvailableExitBannerList": {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("list", (Boolean) get("exitBanners") ? json("exit_banners.json").get("list") : new JsonArray());
                return ok(body);
            }
            case "getAvailableAdvertisementVideoRandomly": {
                JsonArray ads = json("ads.json").getAsJsonArray("list");
                String id = get("ad");
                if (id == null) return ok(ads.size() == 0 ? null : ads.get(RANDOM.nextInt(ads.size())));
                for (JsonElement ad : ads) {
                    if (id.equals(ad.getAsJsonObject().get("id").getAsString())) return ok(ad);
                }
                return ok(null);
            }
            case "registerUserDevice":
                deviceTokens().put(f.get("deviceToken"), f.get("typeCode"));
                return ok(null);
            case "setPushEnabled":
                pushFlags().put(f.get("deviceToken"), f.get("isEnabled"));
                return ok(null);
            default:
                return null;
        }
    }

    private static Object[] ok(Object body) {
        return new Object[]{SUCCESS, body};
    }

    private static Object[] fail(String name) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (name.equals("getScheduleList") || name.equals("getBoardSummaryList")) {
            body.put("total_count", 0);
            body.put("list", null);
        }
        return new Object[]{ERROR, body};
    }

    private static JsonObject channel(String channelCode) {
        JsonElement ch = json("schedule.json").getAsJsonObject("channels").get(String.valueOf(channelCode));
        return ch == null ? null : ch.getAsJsonObject();
    }

    private static List<Map<String, Object>> programmes(String channelCode, String yyyymmdd) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (emptyDates().contains(yyyymmdd)) return rows;
        for (JsonElement e : channel(channelCode).getAsJsonArray("programmes")) {
            JsonArray p = e.getAsJsonArray();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", p.get(1).getAsString());
            row.put("airtime", p.get(0).getAsString());
            row.put("num", channelCode + String.format("%02d", rows.size() + 1));
            row.put("yyyymmdd", yyyymmdd);
            row.put("row_number", String.valueOf(rows.size() + 1));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> post(String uid, String boardId, String name, String phoneNumber, String password,
                                            String title, String body, int isAvailable, String date) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("title", title);
        p.put("body", body);
        p.put("is_new", 0);
        p.put("is_deleted", 0);
        p.put("is_available", isAvailable);
        p.put("view_count", "0");
        p.put("board_id", boardId);
        p.put("registered_date", date);
        p.put("registered_by_user_name", name);
        p.put("last_modified_date", date);
        p.put("image_url", null);
        p.put("password", password);
        p.put("phone_number", phoneNumber);
        return p;
    }

    /** The post with that uid and board; with a password given, only if it matches. */
    private static Map<String, Object> post(String uid, String boardId, String password) {
        for (Map<String, Object> p : posts()) {
            if (p.get("uid").equals(uid) && Objects.equals(p.get("board_id"), boardId)) {
                return password == null || password.equals(p.get("password")) ? p : null;
            }
        }
        return null;
    }

    private static Map<String, Object> visible(Map<String, Object> post) {
        Map<String, Object> v = new LinkedHashMap<>(post);
        v.remove("password");
        v.remove("phone_number");
        return v;
    }

    private static void file(HttpExchange ex, String kind) throws IOException {
        Path dir = data().resolve("files").toAbsolutePath().normalize();
        String name = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()).get("path");
        Path f = name == null ? null : dir.resolve(name).normalize();
        if (!(kind.equals("get") || kind.equals("getBtn") || kind.equals("getImage"))
                || f == null || !f.startsWith(dir) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", name.toLowerCase().endsWith(".gif") ? "image/gif" : "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Path data() {
        return Paths.get(System.getProperty("stub.data", "stubs/data"));
    }

    private static JsonObject json(String file) {
        try {
            return JsonParser.parseString(Files.readString(data().resolve(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("radio API stub: " + e, e);
        }
    }
}
