/* Stand-in for the sell-car paths of the app's API server (MainPage/sellcar and MainPage/my/LoginActivity),
 * served by ApiServer beside it and seeded from sellcar-data.json: the trade car detail, the booking of a sale
 * (Common/addCarInfo, stored), the SMS code of the seller login (issued per phone and printed, then checked
 * once), and the brands, series and styles of the car picker. The trade records themselves are ApiServer's. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SellCarApi {

    /** The phone is not a mainland mobile number. */
    public static final int CODE_BAD_PHONE = 10;
    /** The SMS code is not the one last issued to the phone. */
    public static final int CODE_BAD_AUTH_CODE = 11;
    /** No trade record has the car id. */
    public static final int CODE_NO_CAR = 12;

    /** phone -> the code last issued to it and not used yet */
    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    private static final List<JsonObject> sBookings = new CopyOnWriteArrayList<>();

    private final JsonObject mData;
    private final JsonArray mRecords;
    private final SecureRandom mRandom = new SecureRandom();

    SellCarApi(ApiServer server) throws IOException {
        mData = ApiServer.load("sellcar-data.json");
        mRecords = ApiServer.load("api-data.json").getAsJsonArray("transactionRecords");
        server.mHandlers.put("cus/TransactionCarDetail", this::carDetail);
        server.mHandlers.put("Common/addCarInfo", this::addCarInfo);
        server.mHandlers.put("Account/commCode", this::commCode);
        server.mHandlers.put("Account/checkCode", this::checkCode);
        server.mHandlers.put("cus/MakeList", req -> ApiServer.ok(select("makes", null, null)));
        server.mHandlers.put("cus/ModelList", req -> ApiServer.ok(select("models", "makeId", ApiServer.str(req, "makeId"))));
        server.mHandlers.put("cus/StyleList", req -> ApiServer.ok(select("styles", "modelId", ApiServer.str(req, "modelId"))));
    }

    /** The code last issued to the phone and not used yet, or null. */
    public static String codeFor(String phone) {
        return sCodes.get(phone);
    }

    /** The bookings stored so far, oldest first. */
    public static List<JsonObject> bookings() {
        return new ArrayList<>(sBookings);
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /** The seed list's entries whose key equals the value (all of them when key is null). */
    private JsonArray select(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray(list)) {
            if (key == null || value.equals(ApiServer.str(e.getAsJsonObject(), key))) out.add(e.deepCopy());
        }
        return out;
    }

    /**
     * One trade record in full: its summary, the 车辆信息 grid (the record's time, mileage and place, then the
     * car's own items) and one photo for each angle of the seed. The sign must be the MD5 of the phone.
     */
    private JsonObject carDetail(JsonObject req) {
        if (!ApiServer.md5(ApiServer.str(req, "phone")).equalsIgnoreCase(ApiServer.str(req, "sign"))) {
            return ApiServer.fail(ApiServer.CODE_BAD_SIGN, "签名错误");
        }
        String carId = ApiServer.str(req, "carId");
        for (JsonElement e : mRecords) {
            JsonObject r = e.getAsJsonObject();
            if (!carId.equals(ApiServer.str(r, "carid"))) continue;
            JsonObject extra = mData.getAsJsonObject("carDetails").getAsJsonObject(carId);
            JsonObject d = new JsonObject();
            d.addProperty("carId", carId);
            for (String key : new String[]{"title", "sellingPrice", "onArea", "imgurl"}) d.add(key, r.get(key));
            d.add("cardTime", r.get("cardtime"));
            d.add("expressMileage", r.get("expressmileage"));
            JsonArray info = new JsonArray();
            info.add(item("title", "上牌时间", "value", ApiServer.str(r, "cardtime")));
            info.add(item("title", "表显里程", "value", ApiServer.str(r, "expressmileage")));
            info.add(item("title", "所在地", "value", ApiServer.str(r, "onArea")));
            JsonArray images = new JsonArray();
            if (extra != null) {
                d.add("tradeTime", extra.get("tradeTime"));
                d.add("yearFamily", extra.get("yearFamily"));
                for (Map.Entry<String, JsonElement> i : extra.getAsJsonObject("info").entrySet()) {
                    info.add(item("title", i.getKey(), "value", i.getValue().getAsString()));
                }
            }
            JsonArray angles = mData.getAsJsonArray("photoAngles");
            for (int i = 0; i < angles.size(); i++) {
                images.add(item("des", angles.get(i).getAsString(),
                        "url", "http://127.0.0.1:" + ApiServer.port() + "/img/car" + carId + "-" + (i + 1) + ".png"));
            }
            d.add("cardInformation", info);
            d.add("carImages", images);
            return ApiServer.ok(d);
        }
        return ApiServer.fail(CODE_NO_CAR, "车辆不存在");
    }

    private static JsonObject item(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    /** A booking of a sale (source "10") or the lead a seller login leaves (source "cjls"), stored. */
    private JsonObject addCarInfo(JsonObject req) {
        String tel = ApiServer.str(req, "tel");
        if (!isMobile(tel)) {
            return ApiServer.fail(CODE_BAD_PHONE, "手机号不合法");
        }
        JsonObject booking = new JsonObject();
        for (String key : new String[]{"tel", "source", "portal", "service_content"}) {
            booking.addProperty(key, ApiServer.str(req, key));
        }
        sBookings.add(booking);
        System.out.println("[api] booking: " + booking);
        JsonObject reply = ApiServer.ok(null);
        reply.addProperty("msg", "预约成功，客服将尽快与您联系");
        return reply;
    }

    /** Issues a 4-digit code to a mobile number; a new one replaces the old. */
    private JsonObject commCode(JsonObject req) {
        String phone = ApiServer.str(req, "phone");
        if (!isMobile(phone)) {
            return ApiServer.fail(CODE_BAD_PHONE, "手机号不合法");
        }
        String code = String.format("%04d", mRandom.nextInt(10000));
        sCodes.put(phone, code);
        System.out.println("[api] code for " + phone + ": " + code);
        JsonObject reply = ApiServer.ok(null);
        reply.addProperty("msg", "验证码已发送");
        return reply;
    }

    /** The code last issued to the phone passes once. */
    private JsonObject checkCode(JsonObject req) {
        String phone = ApiServer.str(req, "phone");
        String code = sCodes.get(phone);
        if (code == null || !code.equals(ApiServer.str(req, "auth_code"))) {
            return ApiServer.fail(CODE_BAD_AUTH_CODE, "验证码错误");
        }
        sCodes.remove(phone);
        return ApiServer.ok(null);
    }
}
