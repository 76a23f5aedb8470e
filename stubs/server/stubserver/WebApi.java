/* Stand-in for the app's API server, the paths of the notice, the complaints and the Weex pages:
 * Message/NoticeMsg (the notice in force today, or no data), PersonalInfo/Feedback/Add (a logged-in
 * dealer's complaint, kept in memory; ApiServer checks the login), and what the app reads from R.string.WEEX_URL_BASE:
 * weex/api/config (the JS bundles this server has) and GET weex/<jsFile> (a bundle's JS text), and GET of the
 * plain pages that the seeds link (h5/*.html, such as 更多's rows in account-data.json).
 * Seeded from web-data.json beside it; started by ApiServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebApi {

    private static final List<JsonObject> sFeedbacks = new ArrayList<>();

    private final JsonObject mData;

    WebApi(ApiServer server, HttpServer http) throws IOException {
        mData = ApiServer.load("web-data.json");
        synchronized (sFeedbacks) {
            sFeedbacks.clear();
        }
        server.mHandlers.put("Message/NoticeMsg", this::noticeMsg);
        server.mHandlers.put("PersonalInfo/Feedback/Add", this::feedbackAdd);
        server.mHandlers.put("weex/api/config", this::weexConfig);
        for (Map.Entry<String, JsonElement> bundle : mData.getAsJsonObject("bundles").entrySet()) {
            serve(http, "/weex/" + bundle.getKey(), "application/javascript; charset=utf-8", bundle.getValue());
        }
        for (Map.Entry<String, JsonElement> page : mData.getAsJsonObject("pages").entrySet()) {
            serve(http, "/" + page.getKey(), "text/html; charset=utf-8", page.getValue());
        }
    }

    /** GET path answers the text; a longer path under it is not found. */
    private static void serve(HttpServer http, final String path, final String type, JsonElement text) {
        final byte[] bytes = text.getAsString().getBytes(StandardCharsets.UTF_8);
        http.createContext(path, ex -> sendText(ex, path, type, bytes));
    }

    /** The complaints stored so far, oldest first, each {uid, content}. */
    public static List<JsonObject> feedbacks() {
        synchronized (sFeedbacks) {
            return new ArrayList<>(sFeedbacks);
        }
    }

    /** The newest notice whose days (start to end, both "yyyy-MM-dd" and included) hold today. */
    private JsonObject noticeMsg(JsonObject req) {
        String today = LocalDate.now().toString();
        for (JsonElement e : mData.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (ApiServer.str(n, "start").compareTo(today) <= 0 && ApiServer.str(n, "end").compareTo(today) >= 0) {
                JsonObject data = new JsonObject();
                for (String key : new String[]{"id", "title", "content", "ok_text"}) {
                    data.add(key, n.get(key));
                }
                return ApiServer.ok(data);
            }
        }
        return ApiServer.ok(JsonNull.INSTANCE);
    }

    private JsonObject feedbackAdd(JsonObject req) {
        if (ApiServer.str(req, "content").trim().isEmpty()) {
            return ApiServer.fail(ApiServer.CODE_BAD_REQUEST, "投诉内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("uid", ApiServer.str(req, "uid"));
        feedback.addProperty("content", ApiServer.str(req, "content"));
        synchronized (sFeedbacks) {
            sFeedbacks.add(feedback);
        }
        return ApiServer.ok(JsonNull.INSTANCE);
    }

    private JsonObject weexConfig(JsonObject req) {
        JsonArray files = new JsonArray();
        for (String name : mData.getAsJsonObject("bundles").keySet()) {
            files.add(name);
        }
        JsonObject data = new JsonObject();
        data.add("files", files);
        return ApiServer.ok(data);
    }

    private static void sendText(HttpExchange ex, String path, String type, byte[] bytes) throws IOException {
        System.out.println("[api] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        try {
            boolean found = path.equals(ex.getRequestURI().getPath());
            if (found) {
                ApiServer.send(ex, 200, type, bytes);
            } else {
                ApiServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }
}
