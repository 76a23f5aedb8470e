/* Stand-in for the app's API server (R.string.API_HOST + the paths in AppCommon/UrlUtil), on the JDK's
 * com.sun.net.httpserver at 127.0.0.1:18080 (system property api.port). Every path takes a POST with a JSON
 * body (or a multipart/form-data one, TradeApi.multipart) and answers HTTP 200 with {"code","msg","data"}, code 0 = success; an unknown path is HTTP 404.
 * GET /img/<name>.png serves a small solid-colour PNG for the seed image URLs, and at an upload's url (TradeApi) the
 * file kept. The data lives in memory,
 * seeded from api-data.json beside this file. The paths of each part of the app may stand in a class of their own
 * beside this one, which puts its handlers into mHandlers and loads its own seed file with load(). Started
 * in-process by the tests and by StartApp; runs alone with `java -cp target/test-classes:<gson jar> stubserver.ApiServer`.
 * The paths of LOGIN_PATHS answer the app's login-expired codes unless the request carries the access key of its
 * dealer's current login (AccountApi.authFailure). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ApiServer {

    public static final int CODE_OK = 0;
    /** The body is not a JSON object. */
    public static final int CODE_BAD_REQUEST = 1;
    /** The sign does not match the phone. */
    public static final int CODE_BAD_SIGN = 2;

    /** Rows per page of the paged lists. */
    public static final int PAGE_SIZE = 5;

    private static ApiServer sServer;

    private final HttpServer mHttp;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final JsonObject mData;
    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    /** path (without the leading "/") -> handler from the request body to the whole reply envelope */
    final Map<String, Function<JsonObject, JsonObject>> mHandlers = new HashMap<>();
    /** The dealer accounts: who is logged in, and where each dealer works. */
    final AccountApi mAccounts;
    final CarsApi mCars;
    final TradeApi mTrades;

    /** The paths (or their beginnings) that need a login: a request of theirs must carry its dealer's current access key. */
    private static final String[] LOGIN_PATHS = {"CarsShow/", "AuctionCenter/", "TradeCenter/", "Pay/", "PersonalInfo/",
            "CarFiles/", "Message/MsgList", "Message/MsgItem", "Account/Logout", "Common/UploadFile"};

    /** Where the running server is kept for the whole JVM, across class loaders. */
    private static final String RUNNING = "stubserver.ApiServer.running";

    public static synchronized ApiServer start() {
        if (sServer == null) {
            giveWay(RUNNING);
            try {
                sServer = new ApiServer(Integer.getInteger("api.port", 18080));
                HttpServer http = sServer.mHttp;
                System.getProperties().put(RUNNING, (Runnable) () -> http.stop(0));
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in could not start", e);
            }
        }
        return sServer;
    }

    /**
     * Each Robolectric sandbox loads the stand-ins anew, so a server of the kind that another one started
     * holds the port: it is stopped first. Its stop is kept for the whole JVM under the key.
     */
    static void giveWay(String key) {
        Object other = System.getProperties().remove(key);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
    }

    public static synchronized void stop() {
        if (sServer != null) {
            System.getProperties().remove(RUNNING);
            sServer.mHttp.stop(0);
            sServer.mExecutor.shutdownNow();
            sServer = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[api] listening on http://127.0.0.1:" + port() + "/");
    }

    public static int port() {
        return sServer == null ? -1 : sServer.mHttp.getAddress().getPort();
    }

    private ApiServer(int port) throws IOException {
        mData = load("api-data.json");
        mHandlers.put("System/getSystemTime", this::systemTime);
        mHandlers.put("Common/GetConfigUpdate", this::configUpdate);
        mHandlers.put("Common/checkUpdateCustApp", this::checkUpdate);
        mHandlers.put("cus/TransactionRecord", this::transactionRecord);
        mHandlers.put("Common/BusinessStore", this::businessStore);
        mAccounts = new AccountApi(this);
        mCars = new CarsApi(this);
        mTrades = new TradeApi(this);
        new DealerCentreApi(this);
        new SellCarApi(this);

        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::handle);
        new WebApi(this, mHttp);
        mHttp.setExecutor(mExecutor);
        mHttp.start();
    }

    /** A seed file beside this class. */
    static JsonObject load(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        System.out.println("[api] " + ex.getRequestMethod() + " /" + path);
        try {
            if (path.startsWith("img/")) {
                byte[] kept = TradeApi.uploaded(path);
                String type = kept == null ? "image/png" : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(kept));
                send(ex, 200, type == null ? "application/octet-stream" : type, kept == null ? png(path) : kept);
                return;
            }
            Function<JsonObject, JsonObject> handler = mHandlers.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            JsonObject req = TradeApi.multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            if (req == null) try {
                JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                if (parsed.isJsonObject()) req = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                // a syntax error: answered below like any body that is not an object
            }
            JsonObject reply = req == null ? fail(CODE_BAD_REQUEST, "请求格式错误") : loginFailure(path, req);
            if (reply == null) reply = handler.apply(req);
            send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Null when the path needs no login or the request carries its dealer's current access key; else the login-expired reply. */
    private JsonObject loginFailure(String path, JsonObject req) {
        for (String loginPath : LOGIN_PATHS) {
            if (path.startsWith(loginPath)) return mAccounts.authFailure(req);
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- envelope and request helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("msg", "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** The request's field as text; missing or null is "". */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Whether the record (none when null) is the requesting dealer's: its uid is the request's. */
    static boolean ofDealer(JsonObject record, JsonObject req) {
        return record != null && str(record, "uid").equals(str(req, "uid"));
    }

    /** The requesting dealer's records, in their order. */
    static List<JsonObject> mine(Iterable<? extends JsonElement> records, JsonObject req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : records) {
            if (ofDealer(r.getAsJsonObject(), req)) out.add(r.getAsJsonObject());
        }
        return out;
    }

    static String md5(String s) {
        return hex("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The digest (MD5, SHA-1 ...) of the bytes in lower-case hex. */
    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- paths ----

    private JsonObject systemTime(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("time", System.currentTimeMillis());
        return ok(data);
    }

    private JsonObject configUpdate(JsonObject req) {
        return ok(mData.getAsJsonObject("config").deepCopy());
    }

    private JsonObject checkUpdate(JsonObject req) {
        JsonObject latest = mData.getAsJsonObject("upgrade");
        JsonObject data = new JsonObject();
        data.addProperty("has_new", compareVersion(str(req, "version"), latest.get("version").getAsString()) < 0);
        for (String key : new String[]{"version", "url", "content", "force"}) {
            data.add(key, latest.get(key));
        }
        return ok(data);
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Integer.compare(versionPart(pa, i), versionPart(pb, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Trade records, newest first as seeded. The sign must be the MD5 of the phone ("" included). The
     * filters are the ones HttpParamsUtil.getTransactionRecord sends; an empty one does not filter:
     * brandNm (one name, or several separated by commas), makerBrandCode, seriesNm, vehicleCode exactly,
     * regDate ("yyyy-MM") as a prefix of the record's regDate.
     */
    private JsonObject transactionRecord(JsonObject req) {
        if (!md5(str(req, "phone")).equalsIgnoreCase(str(req, "sign"))) {
            return fail(CODE_BAD_SIGN, "签名错误");
        }
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("transactionRecords")) {
            JsonObject r = e.getAsJsonObject();
            String brands = str(req, "brandNm");
            if (!brands.isEmpty() && !List.of(brands.split("[,，]")).contains(str(r, "brandNm"))) continue;
            if (!matches(req, r, "makerBrandCode") || !matches(req, r, "seriesNm") || !matches(req, r, "vehicleCode")) continue;
            if (!str(r, "regDate").startsWith(str(req, "regDate"))) continue;
            matched.add(r);
        }
        return ok(page(matched, str(req, "page")));
    }

    /** The page (from 1; an empty or bad number is 1) of PAGE_SIZE rows as {"maxPage", "list"}. */
    static JsonObject page(List<JsonObject> rows, String pageNo) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException ignored) {
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("list", list);
        return data;
    }

    private static boolean matches(JsonObject req, JsonObject record, String key) {
        String want = str(req, key);
        return want.isEmpty() || want.equals(str(record, key));
    }

    /** Stores of the request's onArea (all stores when it sends none). */
    private JsonObject businessStore(JsonObject req) {
        String area = str(req, "onArea");
        JsonArray stores = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("stores")) {
            if (area.isEmpty() || area.equals(str(e.getAsJsonObject(), "onArea"))) stores.add(e.deepCopy());
        }
        return ok(stores);
    }

    /** A 160x120 PNG of one colour picked from the image's name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
