/* Stand-in for the dealer's car paths of the app's API server (beside ApiServer, on its port): the cars on
 * show (CarsShow/CarsList_v204 with the filters and sort FilterManager sends, CarsShow/CustomCars/Summary; 本地 is
 * the logged-in dealer's business city, from AccountApi; the custom cars are the ones DealerCentreApi keeps here),
 * the bidding lists (AuctionCenter/List_v204), the car data of the car picker (Tools/getBrandList,
 * getSeriesList, getModelList), the business areas (Common/BusinessArea), and the chip config entries of
 * these screens added to Common/GetConfigUpdate. Seeded from cars-data.json; a car's time left runs from
 * the stand-in's start. addCar() puts a new car on show and pushes it through PushServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class CarsApi {

    private static CarsApi sInstance;

    private final JsonObject mData;
    /** the cars, each with "endtime" (ms) */
    private final List<JsonObject> mCars = new ArrayList<>();
    /**
     * dealer id -> the dealer's custom cars, each {"id", "type"} with its conditions in the form of a
     * PersonalInfo/CustomCarFilters/Add request; DealerCentreApi keeps them, holding this object's lock
     */
    final JsonObject mCustomCars;
    private final AccountApi mAccounts;

    CarsApi(ApiServer server) throws IOException {
        mData = ApiServer.load("cars-data.json");
        mCustomCars = mData.getAsJsonObject("customCars");
        mAccounts = server.mAccounts;
        for (JsonElement e : mData.getAsJsonArray("cars")) {
            addToShow(e.getAsJsonObject().deepCopy());
        }
        server.mHandlers.put("CarsShow/CarsList_v204", this::carsList);
        server.mHandlers.put("CarsShow/CustomCars/Summary", this::customSummary);
        server.mHandlers.put("AuctionCenter/List_v204", this::auctionList);
        server.mHandlers.put("Tools/getBrandList", req -> ApiServer.ok(che300("brands")));
        server.mHandlers.put("Tools/getSeriesList", req -> che300List("series", ApiServer.str(req, "brandId")));
        server.mHandlers.put("Tools/getModelList", req -> che300List("models", ApiServer.str(req, "seriesId")));
        server.mHandlers.put("Common/BusinessArea", req -> ApiServer.ok(mData.getAsJsonArray("businessAreas").deepCopy()));
        Function<JsonObject, JsonObject> config = server.mHandlers.get("Common/GetConfigUpdate");
        server.mHandlers.put("Common/GetConfigUpdate", req -> {
            JsonObject reply = config.apply(req);
            mData.getAsJsonObject("chips").entrySet().forEach(c -> reply.getAsJsonObject("data").add(c.getKey(), c.getValue().deepCopy()));
            return reply;
        });
        sInstance = this;
    }

    /**
     * Puts a car on show (the fields of a cars-data.json car) and pushes {eventtype, msgtitle, msgcontent}
     * to the app's socket.io clients.
     */
    public static void addCar(JsonObject car) {
        sInstance.addToShow(car);
        JsonObject msg = new JsonObject();
        msg.addProperty("eventtype", "newcar");
        msg.addProperty("msgtitle", "新车上拍");
        msg.addProperty("msgcontent", ApiServer.str(car, "title"));
        PushServer.push(msg);
    }

    private synchronized void addToShow(JsonObject car) {
        car.addProperty("endtime", System.currentTimeMillis() + car.get("restseconds").getAsLong() * 1000);
        mCars.add(car);
    }

    /** The cars whose auction has not ended, as the rows show them, ending soonest first. */
    private synchronized List<JsonObject> running() {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : mCars) {
            if (car.get("endtime").getAsLong() > System.currentTimeMillis()) cars.add(car);
        }
        cars.sort(Comparator.comparingLong(c -> c.get("endtime").getAsLong()));
        return cars;
    }

    private static JsonObject row(JsonObject car) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "tag", "carrank", "curlocation"}) {
            row.add(key, car.get(key));
        }
        row.addProperty("iconurl", "http://127.0.0.1:" + ApiServer.port() + "/img/car" + ApiServer.str(car, "id") + ".png");
        row.addProperty("startpriceStr", String.format("起拍价 %.2f万", car.get("startprice").getAsDouble()));
        row.addProperty("resttime", Math.max(0, (car.get("endtime").getAsLong() - System.currentTimeMillis()) / 1000));
        row.addProperty("readed", false);
        return row;
    }

    /** The car as the car lists show it now, its time left included; null when there is no such car. */
    synchronized JsonObject carRow(String id) {
        for (JsonObject car : mCars) {
            if (ApiServer.str(car, "id").equals(id)) return row(car);
        }
        return null;
    }

    /** The name that the chip config entry offers for the value; a value that it does not offer (a typed range) as it is. */
    String chipName(String chip, String value) {
        for (JsonElement e : mData.getAsJsonObject("chips").getAsJsonObject(chip).getAsJsonArray("list")) {
            if (ApiServer.str(e.getAsJsonObject(), "value").equals(value)) return ApiServer.str(e.getAsJsonObject(), "name");
        }
        return value;
    }

    private static boolean bidBy(JsonObject car, String uid) {
        for (JsonElement bid : car.getAsJsonArray("bids")) {
            if (bid.getAsString().equals(uid)) return true;
        }
        return false;
    }

    /** The dealer's custom cars (an empty list is kept for a dealer who has none yet). */
    JsonArray customFilters(String uid) {
        if (!mCustomCars.has(uid)) mCustomCars.add(uid, new JsonArray());
        return mCustomCars.getAsJsonArray(uid);
    }

    /** The running cars that meet one of the dealer's custom cars, whose 车辆级别 an Add request sends as carstatus. */
    private synchronized List<JsonObject> customCars(String uid) {
        List<JsonObject> filters = new ArrayList<>();
        for (JsonElement e : customFilters(uid)) {
            JsonObject filter = e.getAsJsonObject().deepCopy();
            JsonElement level = filter.remove("carstatus");
            if (level != null) filter.add("carrank", level);
            filters.add(filter);
        }
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : running()) {
            for (JsonObject filter : filters) {
                if (!bidBy(car, uid) && matches(filter, car)) {
                    cars.add(car);
                    break;
                }
            }
        }
        return cars;
    }

    /**
     * type 10: the dealer's city, 20: other cities, 40: recommended, 50: the dealer's custom filters; cars the
     * dealer has bid on are left out. Then the filters, the sort ("2" start price up, "3" down, else ending
     * soonest) and onlycount (only {count}).
     */
    private JsonObject carsList(JsonObject req) {
        String uid = ApiServer.str(req, "uid");
        String type = ApiServer.str(req, "type");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : "50".equals(type) ? customCars(uid) : running()) {
            boolean local = mAccounts.cityCode(uid).equals(ApiServer.str(car, "citycode"));
            boolean ofType = "10".equals(type) ? local : "20".equals(type) ? !local
                    : !"40".equals(type) || car.get("recommend").getAsBoolean();
            if (ofType && !bidBy(car, uid) && matches(req, car)) cars.add(car);
        }
        String sort = ApiServer.str(req, "sort");
        if ("2".equals(sort) || "3".equals(sort)) {
            cars.sort(Comparator.comparingDouble(c -> ("3".equals(sort) ? -1 : 1) * c.get("startprice").getAsDouble()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", cars.size());
        if (!"true".equals(ApiServer.str(req, "onlycount"))) {
            data.add("list", rows(cars));
        }
        return ApiServer.ok(data);
    }

    /** normalcustome: the dealer has custom filters; speciallist: their cars; recommendlist: recommended cars. */
    private JsonObject customSummary(JsonObject req) {
        String uid = ApiServer.str(req, "uid");
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonObject car : running()) {
            if (car.get("recommend").getAsBoolean() && !bidBy(car, uid)) recommended.add(car);
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            data.addProperty("normalcustome", customFilters(uid).size() > 0);
        }
        data.add("speciallist", rows(customCars(uid)));
        data.add("recommendlist", rows(recommended));
        return ApiServer.ok(data);
    }

    /** status 10: cars the dealer has not bid on, 20: has bid on; type: the business city code ("" for all). */
    private JsonObject auctionList(JsonObject req) {
        String uid = ApiServer.str(req, "uid");
        boolean bid = "20".equals(ApiServer.str(req, "status"));
        String city = ApiServer.str(req, "type");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : running()) {
            if (bidBy(car, uid) == bid && (city.isEmpty() || city.equals(ApiServer.str(car, "citycode")))) cars.add(car);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows(cars));
        return ApiServer.ok(data);
    }

    private static JsonArray rows(List<JsonObject> cars) {
        JsonArray rows = new JsonArray();
        for (JsonObject car : cars) rows.add(row(car));
        return rows;
    }

    /**
     * The car meets every filter the request sends (an absent or empty one does not filter): brandnm (maker
     * names, comma separated), makerBrandCode, seriesnm, registerlocation (plate prefixes, comma separated),
     * and the [{"id","value"}] lists curlocation (city codes as ids), carage (years as comma-separated
     * values), carmileage (ranges "from-to" in 万公里, units written or not), carstatus, carrank,
     * cardischarge and carcolors (values).
     */
    static boolean matches(JsonObject req, JsonObject car) {
        String brands = ApiServer.str(req, "brandnm");
        if (!brands.isEmpty() && !Arrays.asList(brands.split(",")).contains(ApiServer.str(car, "makernm"))) return false;
        if (!equalsIfSent(req, "makerBrandCode", car, "makerBrandCode") || !equalsIfSent(req, "seriesnm", car, "seriesnm")) return false;
        String plates = ApiServer.str(req, "registerlocation");
        if (!plates.isEmpty() && Arrays.stream(plates.split(",")).noneMatch(p -> ApiServer.str(car, "plate").startsWith(p))) return false;
        if (!inList(req, "curlocation", "id", ApiServer.str(car, "citycode"))) return false;
        if (!inList(req, "carage", "value", String.valueOf(Year.now().getValue() - car.get("regyear").getAsInt()))) return false;
        if (!inList(req, "carstatus", "value", ApiServer.str(car, "status"))) return false;
        if (!inList(req, "carrank", "value", ApiServer.str(car, "carrank"))) return false;
        if (!inList(req, "cardischarge", "value", ApiServer.str(car, "emission"))) return false;
        if (!inList(req, "carcolors", "value", ApiServer.str(car, "color"))) return false;
        String mileages = ApiServer.str(req, "carmileage");
        if (mileages.isEmpty()) return true;
        double mileage = car.get("mileage").getAsDouble();
        for (JsonElement e : JsonParser.parseString(mileages).getAsJsonArray()) {
            String[] range = ApiServer.str(e.getAsJsonObject(), "value").replaceAll("[^0-9.\\-]", "").split("-");
            double from = range[0].isEmpty() ? 0 : Double.parseDouble(range[0]);
            double to = range.length < 2 || range[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(range[1]);
            if (mileage >= from && mileage < to) return true;
        }
        return false;
    }

    private static boolean equalsIfSent(JsonObject req, String key, JsonObject car, String carKey) {
        String want = ApiServer.str(req, key);
        return want.isEmpty() || want.equals(ApiServer.str(car, carKey));
    }

    /** Whether the request's [{"id","value"}] list under key (absent or empty: no filter) holds the value under field; values may list several, comma separated. */
    private static boolean inList(JsonObject req, String key, String field, String value) {
        String list = ApiServer.str(req, key);
        if (list.isEmpty()) return true;
        Set<String> wanted = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
            wanted.addAll(Arrays.asList(ApiServer.str(e.getAsJsonObject(), field).split(",")));
        }
        return wanted.contains(value);
    }

    private JsonObject che300(String part) {
        return mData.getAsJsonObject("che300").getAsJsonObject(part).deepCopy();
    }

    /** The series of a brand or the models of a series, by id; an unknown id is an error. */
    private JsonObject che300List(String part, String id) {
        JsonObject all = che300(part);
        return all.has(id) ? ApiServer.ok(all.get(id)) : ApiServer.fail(ApiServer.CODE_BAD_REQUEST, "没有这个编号：" + id);
    }
}
