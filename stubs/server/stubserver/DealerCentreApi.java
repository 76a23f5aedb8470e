/* Stand-in for the dealer centre's paths of the app's API server: messages (Message/MsgList, MsgItem), the
 * wallet (PersonalInfo/Wallet/*), the logged-in dealer's custom cars (PersonalInfo/CustomCarFilters/*, kept in
 * CarsApi, whose 定制 tab shows their cars), certificate handling
 * (CarFiles/*) and costs (PersonalInfo/Vendee/*). Part of stubserver.ApiServer, which builds it; the data lives
 * in memory, seeded from dealercentre-data.json beside this file, each message, wallet entry and car file with its
 * dealer's uid; a dealer is answered only its own. Reading a message marks it read; a message's trade comes as
 * TradeApi holds it and its car as CarsApi shows it now. An intent moves its car to the applications waiting to
 * be filled; added and deleted custom cars and submitted forms stay for the life of the server. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

class DealerCentreApi {

    /** The request names something that is not there, or a value the path does not take. */
    static final int CODE_REFUSED = 4001;

    private static final String[] MESSAGE_CATEGORIES = {"announcement", "carsshow", "trade"};

    private final JsonObject mData;
    /** Keeps the dealers' custom cars, which its 定制 tab shows; its lock is this part's too. */
    private final CarsApi mCars;
    private final TradeApi mTrades;
    private int mNextId = 100;

    DealerCentreApi(ApiServer server) throws IOException {
        mData = ApiServer.load("dealercentre-data.json");
        mCars = server.mCars;
        mTrades = server.mTrades;
        put(server, "Message/MsgList", this::msgList);
        put(server, "Message/MsgItem", this::msgItem);
        put(server, "PersonalInfo/Wallet/MyWallet", this::myWallet);
        put(server, "PersonalInfo/Wallet/MonthsList", this::monthsList);
        put(server, "PersonalInfo/CustomCarFilters/List", req -> ok(ApiServer.page(customCars(req, c -> true), ApiServer.str(req, "page"))));
        put(server, "PersonalInfo/CustomCarFilters/Item", this::customCarItem);
        put(server, "PersonalInfo/CustomCarFilters/Add", this::customCarAdd);
        put(server, "PersonalInfo/CustomCarFilters/Delete", this::customCarDelete);
        put(server, "CarFiles/Unhandled", this::unhandled);
        put(server, "CarFiles/Intention/List", req -> ok(ApiServer.page(certs(req, c -> status(c, "intentStatus") == num(req, "type")), ApiServer.str(req, "page"))));
        put(server, "CarFiles/Application/List", req -> ok(ApiServer.page(certs(req, c -> status(c, "applyStatus") == num(req, "type")), ApiServer.str(req, "page"))));
        put(server, "CarFiles/Intention/Add", this::intentAdd);
        put(server, "CarFiles/Intention/Summary", this::intentSummary);
        put(server, "CarFiles/Application/Add", this::applyAdd);
        put(server, "CarFiles/Application/Summary", this::applySummary);
        put(server, "CarFiles/FilesSummary", req -> withCert(req, c -> ok(list(c.getAsJsonArray("files")))));
        put(server, "PersonalInfo/Vendee/CommercialCities", req -> ok(list(mData.getAsJsonObject("commercial").getAsJsonArray("cities"))));
        put(server, "PersonalInfo/Vendee/CommercialCost", req -> cost("commercial", req));
        put(server, "PersonalInfo/Vendee/TradeCities", req -> ok(list(mData.getAsJsonObject("trade").getAsJsonArray("cities"))));
        put(server, "PersonalInfo/Vendee/TradeCost", req -> cost("trade", req));
    }

    /** One request at a time, with the cars part: the handlers change the data. */
    private void put(ApiServer server, String path, Function<JsonObject, JsonObject> handler) {
        server.mHandlers.put(path, req -> {
            synchronized (mCars) {
                return handler.apply(req);
            }
        });
    }

    private static JsonObject ok(JsonElement data) {
        return ApiServer.ok(data);
    }

    private static JsonObject refused(String msg) {
        return ApiServer.fail(CODE_REFUSED, msg);
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("list", rows.deepCopy());
        return data;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(ApiServer.str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The requesting dealer's record of the request's id, or null. */
    private static JsonObject find(JsonArray rows, JsonObject req) {
        for (JsonObject row : ApiServer.mine(rows, req)) {
            if (ApiServer.str(row, "id").equals(ApiServer.str(req, "id"))) {
                return row;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    // ---- messages ----

    /** The dealer's messages of the request's type, newest first, with the unread count of each category. */
    private JsonObject msgList(JsonObject req) {
        int type = num(req, "type");
        JsonObject unread = new JsonObject();
        for (String category : MESSAGE_CATEGORIES) {
            unread.addProperty(category, 0);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : ApiServer.mine(mData.getAsJsonArray("messages"), req)) {
            String category = MESSAGE_CATEGORIES[num(m, "type") / 10 - 1];
            if (!m.get("read").getAsBoolean()) {
                unread.addProperty(category, unread.get(category).getAsInt() + 1);
            }
            if (num(m, "type") == type) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "createdtime", "read"}) {
                    row.add(key, m.get(key));
                }
                rows.add(0, row);
            }
        }
        JsonObject data = ApiServer.page(rows, ApiServer.str(req, "page"));
        data.add("hasnewmsg", unread);
        return ok(data);
    }

    /** The message, which is read from now on; the trade or car it tells of comes along, as it is now, when it has one. */
    private JsonObject msgItem(JsonObject req) {
        JsonObject m = find(mData.getAsJsonArray("messages"), req);
        if (m == null) {
            return refused("消息不存在");
        }
        m.addProperty("read", true);
        JsonObject data = m.deepCopy();
        data.remove("read");
        JsonObject trade = mTrades.tradeRow(req, ApiServer.str(m, "tradeid"));
        JsonObject car = mCars.carRow(ApiServer.str(m, "carid"));
        if (trade != null) {
            data.add("transferinfo", trade);
        }
        if (car != null) {
            data.add("carshowinfo", car);
        }
        return ok(data);
    }

    // ---- wallet ----

    /**
     * The dealer's entries of one month (the latest when none is asked), filtered by plate and type, with the
     * balance: the sum of all its entries.
     */
    private JsonObject myWallet(JsonObject req) {
        TreeMap<String, long[]> months = months(req);
        String month = ApiServer.str(req, "month");
        if (month.isEmpty()) {
            month = months.isEmpty() ? "" : months.lastKey();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : ApiServer.mine(mData.getAsJsonArray("wallet"), req)) {
            if (ApiServer.str(entry, "month").equals(month)
                    && ApiServer.str(entry, "carplate").contains(ApiServer.str(req, "carplate"))
                    && (ApiServer.str(req, "type").isEmpty() || ApiServer.str(entry, "type").equals(ApiServer.str(req, "type")))) {
                rows.add(entry);
            }
        }
        long cents = 0;
        for (long[] sums : months.values()) {
            cents += sums[0] - sums[1];
        }
        JsonObject data = ApiServer.page(rows, ApiServer.str(req, "page"));
        data.addProperty("money", cents / 100);
        data.addProperty("month", month);
        return ok(data);
    }

    /** month -> {income, expense} of the dealer's entries in cents, oldest first */
    private TreeMap<String, long[]> months(JsonObject req) {
        TreeMap<String, long[]> months = new TreeMap<>();
        for (JsonObject entry : ApiServer.mine(mData.getAsJsonArray("wallet"), req)) {
            long cents = Math.round(Double.parseDouble(ApiServer.str(entry, "money")) * 100);
            long[] sums = months.computeIfAbsent(ApiServer.str(entry, "month"), k -> new long[2]);
            sums[cents >= 0 ? 0 : 1] += Math.abs(cents);
        }
        return months;
    }

    private JsonObject monthsList(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        TreeMap<String, long[]> months = months(req);
        for (String month : months.descendingKeySet()) {
            long[] sums = months.get(month);
            JsonObject row = new JsonObject();
            row.addProperty("month", month);
            row.addProperty("income", String.format(Locale.CHINA, "%.2f", sums[0] / 100.0));
            row.addProperty("expense", String.format(Locale.CHINA, "%.2f", sums[1] / 100.0));
            rows.add(row);
        }
        return ok(ApiServer.page(rows, ApiServer.str(req, "page")));
    }

    // ---- custom cars ----

    /** The logged-in dealer's custom cars of the request's type that pass the filter, as the rows show them. */
    private List<JsonObject> customCars(JsonObject req, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : mCars.customFilters(ApiServer.str(req, "uid"))) {
            JsonObject car = e.getAsJsonObject();
            if (ApiServer.str(car, "type").equals(ApiServer.str(req, "type")) && filter.test(car)) {
                rows.add(customRow(car));
            }
        }
        return rows;
    }

    /** Each condition is shown as the values it lists, by the names that their pickers offered, none meaning any. */
    private JsonObject customRow(JsonObject car) {
        JsonObject row = new JsonObject();
        row.add("id", car.get("id"));
        row.add("type", car.get("type"));
        row.addProperty("title", (ApiServer.str(car, "brandnm") + " " + ApiServer.str(car, "seriesnm")).trim());
        row.addProperty("iconurl", "http://127.0.0.1:" + ApiServer.port() + "/img/custom" + car.get("id").getAsString() + ".png");
        row.addProperty("location", values(car, "curlocation", null));
        row.addProperty("mile", values(car, "carmileage", "select_data_car_mileage"));
        row.addProperty("level", values(car, "carstatus", "select_data_car_level"));
        row.addProperty("emission", values(car, "cardischarge", "select_data_emission"));
        row.addProperty("color", values(car, "carcolors", "select_data_car_color"));
        return row;
    }

    private JsonObject customCarItem(JsonObject req) {
        List<JsonObject> cars = customCars(req, c -> ApiServer.str(c, "id").equals(ApiServer.str(req, "id")));
        return cars.isEmpty() ? refused("定制不存在") : ok(cars.get(0));
    }

    /** A brand is needed; the conditions are kept as the request sends them. */
    private JsonObject customCarAdd(JsonObject req) {
        if (ApiServer.str(req, "brandnm").isEmpty()) {
            return refused("请选择品牌");
        }
        if (!ApiServer.str(req, "type").equals("10") && !ApiServer.str(req, "type").equals("20")) {
            return refused("定制类型错误");
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", String.valueOf(mNextId++));
        for (String key : new String[]{"type", "brandnm", "makerBrandCode", "seriesnm", "curlocation", "carage", "carmileage", "carstatus", "cardischarge", "carcolors"}) {
            if (req.has(key)) car.add(key, req.get(key));
        }
        mCars.customFilters(ApiServer.str(req, "uid")).add(car);
        return ok(customRow(car));
    }

    /**
     * The field's JSON list ([{"id","value"}], or the names of places) as "a、b", each value by its name in the
     * chip config entry (CarsApi) when one is given.
     */
    private String values(JsonObject req, String key, String chip) {
        String json = ApiServer.str(req, key);
        if (json.isEmpty()) {
            return "";
        }
        List<String> values = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                String value = ApiServer.str(o, o.has("name") ? "name" : "value");
                values.add(chip == null ? value : mCars.chipName(chip, value));
            } else {
                values.add(e.getAsString());
            }
        }
        return String.join("、", values);
    }

    private JsonObject customCarDelete(JsonObject req) {
        JsonArray mine = mCars.customFilters(ApiServer.str(req, "uid"));
        for (int i = 0; i < mine.size(); i++) {
            JsonObject car = mine.get(i).getAsJsonObject();
            if (ApiServer.str(car, "id").equals(ApiServer.str(req, "id")) && ApiServer.str(car, "type").equals(ApiServer.str(req, "type"))) {
                mine.remove(i);
                return ok(null);
            }
        }
        return refused("定制不存在");
    }

    // ---- certificates ----

    private static int status(JsonObject cert, String key) {
        return cert.get(key).getAsInt();
    }

    private List<JsonObject> certs(JsonObject req, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cert : ApiServer.mine(mData.getAsJsonArray("certs"), req)) {
            if (filter.test(cert)) {
                rows.add(cert);
            }
        }
        return rows;
    }

    private JsonObject withCert(JsonObject req, Function<JsonObject, JsonObject> then) {
        JsonObject cert = find(mData.getAsJsonArray("certs"), req);
        return cert == null ? refused("车辆不存在") : then.apply(cert);
    }

    /** How many intents and applications wait to be filled. */
    private JsonObject unhandled(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("intention", certs(req, c -> status(c, "intentStatus") == 10).size());
        data.addProperty("application", certs(req, c -> status(c, "applyStatus") == 10).size());
        return ok(data);
    }

    private static String handlingName(int type) {
        return type == 10 ? "自己办理" : "转车商办理";
    }

    /** An intent of a car that waits for one; its way of handling becomes the car's, whose application then waits. */
    private JsonObject intentAdd(JsonObject req) {
        return withCert(req, cert -> {
            int type = num(req, "type");
            if (status(cert, "intentStatus") != 10) {
                return refused("意向已提交");
            }
            if (type != 10 && type != 20) {
                return refused("请选择办理方式");
            }
            JsonObject intent = new JsonObject();
            intent.addProperty("type", type);
            intent.addProperty("comments", ApiServer.str(req, "comments"));
            intent.addProperty("createdtime", now());
            cert.add("intent", intent);
            cert.addProperty("intentStatus", 20);
            cert.addProperty("transfercartype", type);
            cert.addProperty("applyStatus", 10);
            cert.getAsJsonArray("handlerinfo").add(note("已收到意向（" + handlingName(type) + "），待提交申请"));
            return ok(null);
        });
    }

    private static JsonObject note(String comments) {
        JsonObject note = new JsonObject();
        note.addProperty("comments", comments);
        note.addProperty("date", now().substring(0, 10));
        return note;
    }

    private JsonObject intentSummary(JsonObject req) {
        return withCert(req, cert -> {
            if (!cert.has("intent")) {
                return refused("意向未提交");
            }
            JsonObject intent = cert.getAsJsonObject("intent");
            JsonObject data = new JsonObject();
            data.add("title", cert.get("title"));
            data.addProperty("typename", handlingName(num(intent, "type")));
            data.add("comments", intent.get("comments"));
            data.add("createdtime", intent.get("createdtime"));
            data.add("handlerinfo", cert.get("handlerinfo").deepCopy());
            return ok(data);
        });
    }

    private static final String[] CONDITION_NAMES = {"提档", "上牌", "年检"};

    /** An application of a car whose application waits: where it is registered, by when (yyyy-MM-dd), what the dealer does. */
    private JsonObject applyAdd(JsonObject req) {
        return withCert(req, cert -> {
            int type = num(req, "type");
            String date = ApiServer.str(req, "date");
            if (status(cert, "applyStatus") != 10) {
                return refused("申请不可提交");
            }
            if (type != 10 && type != 20) {
                return refused("请选择上牌地");
            }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return refused("办完手续时间格式应为 2017-06-30");
            }
            List<String> conditions = new ArrayList<>();
            String condition = ApiServer.str(req, "condtion");
            int sum = 0;
            if (!condition.isEmpty()) {
                for (JsonElement e : JsonParser.parseString(condition).getAsJsonArray()) {
                    int code = e.getAsInt();
                    int bit = Integer.numberOfTrailingZeros(code);
                    if (Integer.bitCount(code) != 1 || bit >= CONDITION_NAMES.length) {
                        return refused("代办事项错误");
                    }
                    conditions.add(CONDITION_NAMES[bit]);
                    sum += code;
                }
            }
            if (sum != num(req, "otherCondition")) {
                return refused("代办事项错误");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("registeraddress", type == 10 ? "本地" : "外地");
            apply.addProperty("date", date);
            apply.addProperty("conditions", String.join("、", conditions));
            apply.addProperty("comments", ApiServer.str(req, "comments"));
            apply.addProperty("createdtime", now());
            cert.add("apply", apply);
            cert.addProperty("applyStatus", 20);
            cert.getAsJsonArray("handlerinfo").add(note("已收到申请，办理中"));
            return ok(null);
        });
    }

    private JsonObject applySummary(JsonObject req) {
        return withCert(req, cert -> {
            if (!cert.has("apply")) {
                return refused("申请未提交");
            }
            JsonObject data = cert.getAsJsonObject("apply").deepCopy();
            data.add("title", cert.get("title"));
            data.add("handlerinfo", cert.get("handlerinfo").deepCopy());
            return ok(data);
        });
    }

    // ---- costs ----

    private JsonObject cost(String kind, JsonObject req) {
        JsonElement costs = mData.getAsJsonObject(kind).getAsJsonObject("costs").get(ApiServer.str(req, "cityId"));
        return costs == null ? refused("城市不存在") : ok(list(costs.getAsJsonArray()));
    }
}
