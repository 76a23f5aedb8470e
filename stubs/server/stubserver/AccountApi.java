/* Stand-in for the dealer account paths of the app's API server (Account/*, Common/GetBusinessCityList,
 * PersonalInfo/Files/List), a part of stubserver.ApiServer. The accounts, business cities and the
 * settings rows are seeded from account-data.json beside this file. Passwords and SMS codes come
 * RSA-encrypted with the public half of rsa-private.pem, passwords as their MD5. An SMS code is "sent"
 * by printing "[api] code for <phone>: <code>" and keeping it for AccountApi.code(phone). A login gives
 * the account a new token; ApiServer checks the request's access_key against it on the paths that need a
 * login (authFailure), and the other parts take a dealer's business city from here (cityCode). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class AccountApi {

    /** The app's login-expired codes (AppCommon/http/ErrorCode). */
    static final int CODE_USER_NON_EXISTENCE = 100009;
    static final int CODE_OTHER_LOGIN = 100012;
    static final int CODE_REQUEST_ILLEGAL = 100067;
    /** Wrong phone or password at login. */
    static final int CODE_LOGIN_FAILED = 200001;
    /** A code asked for, or a registration, for a phone that is already a dealer's. */
    static final int CODE_PHONE_TAKEN = 200002;
    /** A code asked for, or a reset, for a phone that no dealer has. */
    static final int CODE_NO_ACCOUNT = 200003;
    static final int CODE_BAD_PHONE = 200004;
    static final int CODE_BAD_SMS_CODE = 200005;
    static final int CODE_BAD_CITY = 200006;

    /** ValidateCodeType values. */
    private static final String TYPE_REGISTER = "1";
    private static final String TYPE_FIND_PASSWORD = "2";

    /** phone -> the last code sent to it, for the tests and for a user reading the log. */
    private static final Map<String, String> sLastCodes = new ConcurrentHashMap<>();

    private final JsonObject mData;
    private final List<String> mSalts;
    private final PrivateKey mKey;
    private final SecureRandom mRandom = new SecureRandom();
    /** "type:phone" -> the code sent for that use */
    private final Map<String, String> mCodes = new HashMap<>();
    /** tokens that a later login of the same account replaced -> the account id */
    private final Map<String, String> mReplacedTokens = new HashMap<>();

    AccountApi(ApiServer server) throws IOException {
        mData = ApiServer.load("account-data.json");
        mSalts = List.of(ApiServer.load("api-data.json").getAsJsonObject("config").get("app_salt").getAsString(),
                mData.get("defaultSalt").getAsString());
        mKey = privateKey();
        server.mHandlers.put("Account/Login", this::login);
        server.mHandlers.put("Account/GetMsgCode", this::msgCode);
        server.mHandlers.put("Account/Register", this::register);
        server.mHandlers.put("Account/FindPwd", this::findPassword);
        server.mHandlers.put("Account/Logout", this::logout);
        server.mHandlers.put("Common/GetBusinessCityList", req -> ApiServer.ok(mData.get("businessCities").deepCopy()));
        server.mHandlers.put("PersonalInfo/Files/List", req -> ApiServer.ok(mData.get("files").deepCopy()));
    }

    /** The last SMS code sent to the phone, or null. */
    public static String code(String phone) {
        return sLastCodes.get(phone);
    }

    private synchronized JsonObject login(JsonObject req) {
        JsonObject account = byPhone(ApiServer.str(req, "user_no"));
        String password = "false".equals(ApiServer.str(req, "is_no_encrypt"))
                ? decrypt(ApiServer.str(req, "password")) : ApiServer.md5(ApiServer.str(req, "password"));
        if (account == null || !account.get("password").getAsString().equalsIgnoreCase(password)) {
            return ApiServer.fail(CODE_LOGIN_FAILED, "手机号或密码错误");
        }
        if (account.has("token")) {
            mReplacedTokens.put(account.get("token").getAsString(), account.get("id").getAsString());
        }
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "token", "merchantName", "businessCity", "onArea", "isTryAccount"}) {
            data.add(key, account.get(key));
        }
        return ApiServer.ok(data);
    }

    private synchronized JsonObject msgCode(JsonObject req) {
        String phone = ApiServer.str(req, "user_no");
        String type = ApiServer.str(req, "type");
        if (!phone.matches("1\\d{10}")) {
            return ApiServer.fail(CODE_BAD_PHONE, "手机号格式不正确");
        }
        if (TYPE_REGISTER.equals(type) && byPhone(phone) != null) {
            return ApiServer.fail(CODE_PHONE_TAKEN, "该手机号已注册");
        }
        if (TYPE_FIND_PASSWORD.equals(type) && byPhone(phone) == null) {
            return ApiServer.fail(CODE_NO_ACCOUNT, "该账号不存在");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(type + ":" + phone, code);
        sLastCodes.put(phone, code);
        System.out.println("[api] code for " + phone + ": " + code);
        return ApiServer.ok(JsonNull.INSTANCE);
    }

    /** A new trial dealer; the code must be the registration code sent to the phone. */
    private synchronized JsonObject register(JsonObject req) {
        String phone = ApiServer.str(req, "accountPhone");
        if (byPhone(phone) != null) {
            return ApiServer.fail(CODE_PHONE_TAKEN, "该手机号已注册");
        }
        if (!takeCode(TYPE_REGISTER, phone, decrypt(ApiServer.str(req, "auth_code")))) {
            return ApiServer.fail(CODE_BAD_SMS_CODE, "验证码错误");
        }
        String city = null;
        for (JsonElement e : mData.getAsJsonArray("businessCities")) {
            if (ApiServer.str(e.getAsJsonObject(), "value").equals(ApiServer.str(req, "registerCityCode"))) {
                city = ApiServer.str(e.getAsJsonObject(), "name");
            }
        }
        if (city == null) {
            return ApiServer.fail(CODE_BAD_CITY, "请选择营业城市");
        }
        JsonArray accounts = mData.getAsJsonArray("accounts");
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(20001 + accounts.size()));
        account.addProperty("phone", phone);
        account.addProperty("password", decrypt(ApiServer.str(req, "password")));
        account.addProperty("merchantName", "商户" + phone.substring(phone.length() - 4));
        account.addProperty("businessCity", city);
        account.addProperty("onArea", city);
        account.addProperty("isTryAccount", true);
        account.addProperty("managerPhone", ApiServer.str(req, "BMID"));
        accounts.add(account);
        JsonObject data = new JsonObject();
        data.add("id", account.get("id"));
        return ApiServer.ok(data);
    }

    private synchronized JsonObject findPassword(JsonObject req) {
        String phone = ApiServer.str(req, "user_no");
        JsonObject account = byPhone(phone);
        if (account == null) {
            return ApiServer.fail(CODE_NO_ACCOUNT, "该账号不存在");
        }
        if (!takeCode(TYPE_FIND_PASSWORD, phone, decrypt(ApiServer.str(req, "auth_code")))) {
            return ApiServer.fail(CODE_BAD_SMS_CODE, "验证码错误");
        }
        account.addProperty("password", decrypt(ApiServer.str(req, "password")));
        return ApiServer.ok(JsonNull.INSTANCE);
    }

    private synchronized JsonObject logout(JsonObject req) {
        byId(ApiServer.str(req, "uid")).remove("token");
        return ApiServer.ok(JsonNull.INSTANCE);
    }

    /** The code of the dealer's business city (through businessCities), or "" when there is no such dealer. */
    synchronized String cityCode(String uid) {
        JsonObject account = byId(uid);
        for (JsonElement e : mData.getAsJsonArray("businessCities")) {
            if (account != null && ApiServer.str(e.getAsJsonObject(), "name").equals(ApiServer.str(account, "businessCity"))) {
                return ApiServer.str(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    /** A code is good once: the one sent to the phone for that use. */
    private boolean takeCode(String type, String phone, String code) {
        String sent = mCodes.get(type + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        mCodes.remove(type + ":" + phone);
        return true;
    }

    /**
     * Null when the request carries the access key of its uid's current token:
     * SHA-1 of (uid + uuid + md5(token) + time + salt). Otherwise the login-expired failure.
     */
    synchronized JsonObject authFailure(JsonObject req) {
        String uid = ApiServer.str(req, "uid");
        if (uid.isEmpty()) {
            return ApiServer.fail(CODE_REQUEST_ILLEGAL, "登录失效，请重新登录");
        }
        JsonObject account = byId(uid);
        if (account == null) {
            return ApiServer.fail(CODE_USER_NON_EXISTENCE, "用户不存在");
        }
        if (account.has("token") && signedWith(req, account.get("token").getAsString())) {
            return null;
        }
        for (Map.Entry<String, String> replaced : mReplacedTokens.entrySet()) {
            if (replaced.getValue().equals(uid) && signedWith(req, replaced.getKey())) {
                return ApiServer.fail(CODE_OTHER_LOGIN, "您的账号已在其他设备登录");
            }
        }
        return ApiServer.fail(CODE_REQUEST_ILLEGAL, "登录失效，请重新登录");
    }

    private boolean signedWith(JsonObject req, String token) {
        for (String salt : mSalts) {
            String text = ApiServer.str(req, "uid") + ApiServer.str(req, "uuid") + ApiServer.md5(token)
                    + ApiServer.str(req, "time") + salt;
            if (ApiServer.hex("SHA-1", text.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(ApiServer.str(req, "access_key"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject byPhone(String phone) {
        return find("phone", phone);
    }

    private JsonObject byId(String id) {
        return find("id", id);
    }

    private JsonObject find(String key, String value) {
        for (JsonElement e : mData.getAsJsonArray("accounts")) {
            if (ApiServer.str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The RSA-encrypted (Base64) text; "" when it is not such a text. */
    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static PrivateKey privateKey() throws IOException {
        try (InputStream in = AccountApi.class.getResourceAsStream("rsa-private.pem")) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("rsa-private.pem", e);
        }
    }
}
