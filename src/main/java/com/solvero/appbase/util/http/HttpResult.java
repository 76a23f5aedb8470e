/*
 * Holds one server reply as code, message and raw data, and converts the data into models. Each
 * conversion looks for a static @ParserMethod on the model class taking the JSON value, optionally
 * with the application object, and falls back to Gson for single objects. Lists use a parser
 * taking the whole array when one exists; otherwise each element is converted on its own.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回 {code, msg, data}；data 转 Model 时优先用 Model 类上 @ParserMethod 标注的静态方法，没有则用 Gson。
 */
public class HttpResult {

    public final static int SUCCESS = 0;

    private final int mCode;

    private final String mMsg;

    private final Object mData;

    public HttpResult(int code, String msg, Object data) {
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    /**
     * 解析返回的文本，不是 {code, msg, data} 时抛 JSONException
     */
    static HttpResult parse(String response) throws JSONException {
        // A non-object reply throws here; getInt also throws when code is missing or not numeric,
        // while a missing msg becomes "".
        JSONObject json = new JSONObject(response);
        Object data = json.opt("data");
        // JSON null data is stored as null, so every getDataAs method treats it as absent.
        return new HttpResult(json.getInt("code"), json.optString("msg"), data == JSONObject.NULL ? null : data);
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public JSONObject getDataAsJSONObject() {
        return mData instanceof JSONObject ? (JSONObject) mData : null;
    }

    /**
     * data 为数组时转为列表，否则为空列表
     */
    public <T> List<T> getDataAsList(Class<T> cls) {
        return jsonArray2List(cls, mData instanceof JSONArray ? (JSONArray) mData : null);
    }

    public <T> T getDataAsModel(Class<T> cls) {
        return jsonObject2Model(cls, getDataAsJSONObject());
    }

    public <T> DataList<T> getDataAsDataList(Class<T> cls) {
        JSONObject data = getDataAsJSONObject();
        if (data == null) {
            // No object data gives maxPage 0 and an empty list rather than null.
            return new DataList<>(0, new ArrayList<T>());
        }
        // A missing maxPage reads as 0 and a missing list as an empty list.
        return new DataList<>(data.optInt("maxPage"), jsonArray2List(cls, data.optJSONArray("list")));
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonArray2List(Class<T> cls, JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        Method listParser = findParserMethod(cls, JSONArray.class);
        if (listParser != null) {
            List<T> parsed = (List<T>) invoke(listParser, array);
            // An array parser that returns null yields the empty list instead.
            return parsed != null ? parsed : list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not objects reach the converter as null.
            list.add(jsonObject2Model(cls, array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 有 @ParserMethod(JSONObject) 时交给它（null 也交给它），否则 Gson；Gson 下 null 得 null
     */
    @SuppressWarnings("unchecked")
    private static <T> T jsonObject2Model(Class<T> cls, JSONObject object) {
        Method modelParser = findParserMethod(cls, JSONObject.class);
        if (modelParser != null) {
            return (T) invoke(modelParser, object);
        }
        if (object == null) {
            return null;
        }
        return GsonUtil.getGson().fromJson(object.toString(), cls);
    }

    /**
     * 静态、带 @ParserMethod、参数为 (jsonType) 或 (jsonType, Context) 的方法
     */
    private static Method findParserMethod(Class<?> cls, Class<?> jsonType) {
        // Only methods declared on cls itself count, not inherited ones; when several qualify, the
        // first in reflection order wins, and that order is not specified.
        for (Method method : cls.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(ParserMethod.class) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // The first parameter must be exactly jsonType; a subtype or supertype does not match.
            if (types.length == 0 || types[0] != jsonType) {
                continue;
            }
            // A second parameter qualifies when the application object is an instance of it, e.g.
            // Context or Application.
            if (types.length == 1 || (types.length == 2 && types[1].isInstance(AppBase.app()))) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object json) {
        try {
            if (method.getParameterTypes().length == 2) {
                return method.invoke(null, json, AppBase.app());
            }
            return method.invoke(null, json);
        } catch (InvocationTargetException e) {
            // Unwraps the parser's own exception so callers see it directly; checked ones are
            // wrapped in RuntimeException.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
