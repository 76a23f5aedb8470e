/* Stand-in for the customer-service chat server of the cn.jalsavel SDK (R.array.KS_BASE_URLS + "app/initSdk.do",
 * then the config's bsPath + "/app/*.do"), on the JDK's com.sun.net.httpserver at 127.0.0.1:18081 (system
 * property chat.port). Form POSTs; replies {"statusCode","msg","result"}, statusCode 8 = success. Companies
 * (app keys) and agents are seeded from chat-data.json beside this file; dialogs, what was said in them, the
 * evaluations and the left words are kept in memory. A new chat goes to the online agent with the fewest open
 * dialogs; with none online the visitor can only leave a word.
 * The agent's side: the static agentSay / agentTyping / agentAskEvaluation / agentEnd / setAgentsOnline for tests,
 * and the same over HTTP for a person (GET or POST, form or query fields):
 *   /agent/dialogs, /agent/leftWords, /agent/say?recId=&content=, /agent/typing?recId=&on=1|0,
 *   /agent/evaluate?recId=, /agent/end?recId=, /agent/online?online=1|0
 * Started in-process by the tests and by StartApp; runs alone with
 * `java -cp target/test-classes:<gson jar> stubserver.ChatServer`. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ChatServer {

    public static final int STATUS_OK = 8;
    public static final int STATUS_FAIL = 9;

    /** curStatus of a visitor: no agent took the chat, an agent serves it, the dialog ended. */
    static final int WAITING = 1, SERVED = 2, ENDED = 6;

    /** Message types the SDK's DialogRecordTask reads. */
    static final int MSG_SYSTEM = 701, MSG_END = 705, MSG_TYPING = 711, MSG_TYPING_STOP = 712, MSG_TEXT = 713, MSG_EVALUATE = 717;

    static final String VALUATE = "┣sdk_content_valuate┫";
    static final String VALUATE_SUCCESS = "┣sdk_content_valuate_success§";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String RUNNING = "stubserver.ChatServer.running";
    /** Not reset by a restart, so a dialog id is never given twice. */
    private static final AtomicLong sNextRecId = new AtomicLong(1000);

    private static ChatServer sServer;

    private final HttpServer mHttp;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private final JsonArray mCompanies;
    private final JsonArray mAgents;
    private final List<Dialog> mDialogs = new ArrayList<>();
    private final JsonArray mLeftWords = new JsonArray();
    private final Map<String, Function<Map<String, String>, JsonObject>> mHandlers = new HashMap<>();

    private static final class Dialog {
        final long recId;
        final String visitorId;
        final JsonObject company;
        final JsonObject agent;
        boolean ended;
        String typing = "";
        JsonObject evaluation;
        /** everything said, as queryInfoAndRecord gives it */
        final JsonArray records = new JsonArray();
        /** messages the visitor has not fetched yet, by requestMessage or (all but typing) in queryInfoAndRecord's history */
        JsonArray pending = new JsonArray();

        Dialog(long recId, String visitorId, JsonObject company, JsonObject agent) {
            this.recId = recId;
            this.visitorId = visitorId;
            this.company = company;
            this.agent = agent;
        }
    }

    public static synchronized ChatServer start() {
        if (sServer == null) {
            ApiServer.giveWay(RUNNING);
            try {
                sServer = new ChatServer(Integer.getInteger("chat.port", 18081));
                HttpServer http = sServer.mHttp;
                System.getProperties().put(RUNNING, (Runnable) () -> http.stop(0));
            } catch (IOException e) {
                throw new IllegalStateException("chat stand-in could not start", e);
            }
        }
        return sServer;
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
        int port = sServer.mHttp.getAddress().getPort();
        System.out.println("[chat] listening on http://127.0.0.1:" + port + "/OnlineCore/app/ ; the agent's side: "
                + "curl 'http://127.0.0.1:" + port + "/agent/dialogs', curl -d recId=1001 -d content=您好 http://127.0.0.1:" + port + "/agent/say");
    }

    private ChatServer(int port) throws IOException {
        JsonObject data = ApiServer.load("chat-data.json");
        mCompanies = data.getAsJsonArray("companies");
        mAgents = data.getAsJsonArray("agents");
        String app = "OnlineCore/app/";
        mHandlers.put(app + "initSdk.do", this::initSdk);
        mHandlers.put(app + "gotoDialog.do", p -> checked(p, this::gotoDialog));
        mHandlers.put(app + "requestMessage.do", p -> checked(p, this::requestMessage));
        mHandlers.put(app + "sendMessage.do", p -> checked(p, this::sendMessage));
        mHandlers.put(app + "sendPredicte.do", p -> checked(p, this::sendPredicte));
        mHandlers.put(app + "queryInfoAndRecord.do", p -> checked(p, this::queryInfoAndRecord));
        mHandlers.put(app + "sendServiceEvaluate.do", p -> checked(p, this::sendServiceEvaluate));
        mHandlers.put(app + "sendLeaveWord.do", p -> checked(p, this::sendLeaveWord));
        mHandlers.put(app + "endDialog.do", p -> checked(p, this::endDialog));
        mHandlers.put("agent/dialogs", p -> ok(dialogsJson()));
        mHandlers.put("agent/leftWords", p -> ok(leftWordsJson()));
        mHandlers.put("agent/say", p -> agent(() -> say(recIdOf(p), p.getOrDefault("content", ""))));
        mHandlers.put("agent/typing", p -> agent(() -> typing(recIdOf(p), !"0".equals(p.get("on")))));
        mHandlers.put("agent/evaluate", p -> agent(() -> askEvaluation(recIdOf(p))));
        mHandlers.put("agent/end", p -> agent(() -> end(recIdOf(p))));
        mHandlers.put("agent/online", p -> agent(() -> online(!"0".equals(p.get("online")))));

        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.setExecutor(mExecutor);
        mHttp.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Function<Map<String, String>, JsonObject> handler = mHandlers.get(path);
            if (handler == null) {
                ApiServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.endsWith("requestMessage.do") && !path.endsWith("sendPredicte.do")) {
                System.out.println("[chat] " + ex.getRequestMethod() + " /" + path);
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            JsonObject reply;
            synchronized (this) {
                reply = handler.apply(params);
            }
            ApiServer.send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- envelope ----

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", STATUS_OK);
        o.addProperty("msg", "成功");
        o.add("result", result);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", STATUS_FAIL);
        o.addProperty("msg", msg);
        o.add("result", JsonNull.INSTANCE);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- the visitor's side: the SDK's paths ----

    private JsonObject initSdk(Map<String, String> p) {
        JsonObject company = companyWhere(p, "appKey");
        if (company == null) {
            return fail("appKey无效");
        }
        JsonObject config = company.getAsJsonObject("config").deepCopy();
        config.addProperty("bsPath", "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/OnlineCore");
        JsonObject form = new JsonObject();
        for (String key : new String[]{"compId", "appId", "appKey", "appSecret"}) {
            form.add(key, company.get(key));
        }
        JsonObject result = new JsonObject();
        result.add("config", config);
        result.add("form", form);
        return ok(result);
    }

    /** The company whose appKey, and for the other paths also compId and appSecret, match the request. */
    private JsonObject companyWhere(Map<String, String> p, String... keys) {
        for (JsonElement e : mCompanies) {
            JsonObject c = e.getAsJsonObject();
            boolean all = true;
            for (String key : keys) {
                all &= c.get(key).getAsString().equals(p.get(key));
            }
            if (all) return c;
        }
        return null;
    }

    private JsonObject checked(Map<String, String> p, BiFunction<JsonObject, Map<String, String>, JsonObject> path) {
        JsonObject company = companyWhere(p, "compId", "appKey", "appSecret");
        return company == null ? fail("应用验证失败") : path.apply(company, p);
    }

    /** Resumes the visitor's open dialog, or gives a new one to the least busy online agent. */
    private JsonObject gotoDialog(JsonObject company, Map<String, String> p) {
        String visitorId = p.getOrDefault("visitorId", "");
        if (visitorId.isEmpty()) {
            return fail("缺少访客");
        }
        Dialog dialog = openDialogOf(visitorId);
        if (dialog == null) {
            JsonObject agent = null;
            for (JsonElement e : mAgents) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("online").getAsBoolean() && (agent == null || openDialogs(a) < openDialogs(agent))) agent = a;
            }
            if (agent != null) {
                dialog = new Dialog(sNextRecId.incrementAndGet(), visitorId, company, agent);
                mDialogs.add(dialog);
                System.out.println("[chat] dialog " + dialog.recId + ": " + nickName(agent) + " serves visitor " + visitorId
                        + " (" + p.get("appName") + " " + p.get("appVersion") + ", " + p.get("appDevice") + ")");
                post(dialog, MSG_SYSTEM, "客服" + nickName(agent) + "为您服务");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", dialog == null ? "noCust" : "success");
        result.add("config", company.getAsJsonObject("config").deepCopy());
        result.add("visitor", visitorInfo(visitorId));
        result.add("custs", mAgents.deepCopy());
        return ok(result);
    }

    private JsonObject requestMessage(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        JsonArray messages = new JsonArray();
        if (dialog != null) {
            messages = dialog.pending;
            dialog.pending = new JsonArray();
        }
        return ok(messages);
    }

    private JsonObject sendMessage(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        String content = p.getOrDefault("content", "").trim();
        if (dialog == null || dialog.ended) {
            return fail("对话已结束");
        }
        if (content.isEmpty()) {
            return fail("消息不能为空");
        }
        String time = now();
        dialog.records.add(record(dialog, 1, "访客", content, time));
        dialog.typing = "";
        System.out.println("[chat] dialog " + dialog.recId + ", visitor says: " + content);
        JsonObject result = new JsonObject();
        result.addProperty("addTime", time);
        return ok(result);
    }

    private JsonObject sendPredicte(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        if (dialog != null && !dialog.ended) {
            dialog.typing = p.getOrDefault("content", "");
        }
        return ok(new JsonObject());
    }

    /** The visitor's state and what was said in all the visitor's dialogs since addTime; requestMessage does not give it again. */
    private JsonObject queryInfoAndRecord(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        if (dialog == null) {
            return fail("对话不存在");
        }
        String since = p.getOrDefault("addTime", "");
        JsonArray records = new JsonArray();
        for (Dialog d : mDialogs) {
            if (!d.visitorId.equals(dialog.visitorId)) continue;
            for (JsonElement r : d.records) {
                if (r.getAsJsonObject().get("addTime").getAsString().compareTo(since) >= 0) records.add(r.deepCopy());
            }
            d.pending.asList().removeIf(m -> m.getAsJsonObject().get("sendTime").getAsString().compareTo(since) >= 0
                    && !List.of(MSG_TYPING, MSG_TYPING_STOP).contains(m.getAsJsonObject().get("msgType").getAsInt()));
        }
        JsonObject result = new JsonObject();
        result.add("viInfo", visitorInfo(dialog.visitorId));
        result.add("viRecords", records);
        return ok(result);
    }

    /** One evaluation a dialog, of 1 (非常满意), 2 (满意) or 3 (不满意). */
    private JsonObject sendServiceEvaluate(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        String evaluate = p.getOrDefault("serviceEvaluate", "");
        if (dialog == null) {
            return fail("对话不存在");
        }
        if (!List.of("1", "2", "3").contains(evaluate)) {
            return fail("评价无效");
        }
        if (dialog.evaluation != null) {
            return fail("已评价");
        }
        String time = now();
        dialog.evaluation = new JsonObject();
        dialog.evaluation.addProperty("serviceEvaluate", evaluate);
        dialog.evaluation.addProperty("serviceEvaluateDesc", p.getOrDefault("serviceEvaluateDesc", ""));
        dialog.records.add(record(dialog, 3, "", VALUATE_SUCCESS + evaluate + "┫", time));
        System.out.println("[chat] dialog " + dialog.recId + " evaluated " + dialog.evaluation);
        JsonObject result = new JsonObject();
        result.addProperty("addTime", time);
        return ok(result);
    }

    private JsonObject sendLeaveWord(JsonObject company, Map<String, String> p) {
        String linkman = p.getOrDefault("linkman", "").trim();
        String content = p.getOrDefault("content", "").trim();
        if (linkman.isEmpty() || content.isEmpty()) {
            return fail("请填写联系方式和留言内容");
        }
        JsonObject word = new JsonObject();
        word.add("compId", company.get("compId"));
        word.addProperty("visitorId", p.getOrDefault("visitorId", ""));
        word.addProperty("linkman", linkman);
        word.addProperty("content", content);
        word.addProperty("addTime", now());
        mLeftWords.add(word);
        System.out.println("[chat] word left by " + linkman + ": " + content);
        return ok(new JsonObject());
    }

    /** The visitor leaves: the dialog ends. */
    private JsonObject endDialog(JsonObject company, Map<String, String> p) {
        Dialog dialog = dialog(p.get("recId"));
        if (dialog == null) {
            return fail("对话不存在");
        }
        if (!dialog.ended) {
            dialog.ended = true;
            System.out.println("[chat] dialog " + dialog.recId + ": the visitor left");
        }
        return ok(new JsonObject());
    }

    // ---- dialogs ----

    private Dialog dialog(String recId) {
        for (Dialog d : mDialogs) {
            if (String.valueOf(d.recId).equals(recId)) return d;
        }
        return null;
    }

    private Dialog openDialogOf(String visitorId) {
        for (Dialog d : mDialogs) {
            if (d.visitorId.equals(visitorId) && !d.ended) return d;
        }
        return null;
    }

    private int openDialogs(JsonObject agent) {
        int n = 0;
        for (Dialog d : mDialogs) {
            if (d.agent == agent && !d.ended) n++;
        }
        return n;
    }

    private static String nickName(JsonObject agent) {
        return agent.get("nickName").getAsString();
    }

    private JsonObject visitorInfo(String visitorId) {
        Dialog open = openDialogOf(visitorId);
        boolean hadDialog = false;
        for (Dialog d : mDialogs) {
            hadDialog |= d.visitorId.equals(visitorId);
        }
        JsonObject info = new JsonObject();
        info.addProperty("visitorId", visitorId);
        info.addProperty("recId", open == null ? null : open.recId);
        info.add("curCsId", open == null ? JsonNull.INSTANCE : open.agent.get("custId"));
        info.addProperty("curStatus", open != null ? SERVED : hadDialog ? ENDED : WAITING);
        return info;
    }

    private JsonObject record(Dialog d, int recType, String senderName, String content, String time) {
        JsonObject r = new JsonObject();
        r.addProperty("recId", d.recId);
        r.add("compId", d.company.get("compId"));
        r.add("customerId", d.agent.get("custId"));
        r.addProperty("senderName", senderName);
        r.addProperty("recType", recType);
        r.addProperty("recContent", content);
        r.addProperty("addTime", time);
        return r;
    }

    /** A message for the visitor; all but typing are also kept as what was said. */
    private void post(Dialog d, int msgType, String content) {
        String time = now();
        String sender = msgType == MSG_TEXT ? nickName(d.agent) : "";
        JsonObject m = new JsonObject();
        m.addProperty("msgType", msgType);
        m.addProperty("msgContent", content);
        m.addProperty("senderName", sender);
        m.add("senderId", d.agent.get("custId"));
        m.addProperty("sendTime", time);
        m.addProperty("receiverIds", d.recId);
        d.pending.add(m);
        if (msgType == MSG_TEXT) {
            d.records.add(record(d, 2, sender, content, time));
        } else if (msgType == MSG_EVALUATE) {
            d.records.add(record(d, 4, "", VALUATE, time));
        } else if (msgType == MSG_SYSTEM || msgType == MSG_END) {
            d.records.add(record(d, 3, "", content, time));
        }
    }

    // ---- the agent's side ----

    private Dialog openDialog(long recId) {
        Dialog d = dialog(String.valueOf(recId));
        if (d == null || d.ended) {
            throw new IllegalArgumentException("对话" + recId + "不存在或已结束");
        }
        return d;
    }

    private void say(long recId, String text) {
        if (text.trim().isEmpty()) throw new IllegalArgumentException("消息不能为空");
        post(openDialog(recId), MSG_TEXT, text);
    }

    private void typing(long recId, boolean on) {
        post(openDialog(recId), on ? MSG_TYPING : MSG_TYPING_STOP, "");
    }

    private void askEvaluation(long recId) {
        post(openDialog(recId), MSG_EVALUATE, "请对本次服务进行评价");
    }

    private void end(long recId) {
        Dialog d = openDialog(recId);
        post(d, MSG_END, "本次会话已结束");
        d.ended = true;
    }

    private void online(boolean online) {
        for (JsonElement e : mAgents) {
            e.getAsJsonObject().addProperty("online", online);
        }
    }

    private JsonObject agent(Runnable action) {
        try {
            action.run();
            return ok(new JsonObject());
        } catch (IllegalArgumentException e) {
            return fail(e.getMessage());
        }
    }

    private static long recIdOf(Map<String, String> p) {
        try {
            return Long.parseLong(p.getOrDefault("recId", ""));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("缺少recId");
        }
    }

    private JsonArray dialogsJson() {
        JsonArray list = new JsonArray();
        for (Dialog d : mDialogs) {
            JsonObject o = new JsonObject();
            o.addProperty("recId", d.recId);
            o.addProperty("visitorId", d.visitorId);
            o.addProperty("agent", nickName(d.agent));
            o.addProperty("ended", d.ended);
            o.addProperty("typing", d.typing);
            o.add("evaluation", d.evaluation == null ? JsonNull.INSTANCE : d.evaluation.deepCopy());
            o.add("records", d.records.deepCopy());
            list.add(o);
        }
        return list;
    }

    private JsonArray leftWordsJson() {
        return mLeftWords.deepCopy();
    }

    // ---- static access for tests: the agent's actions and what the server holds ----

    private static synchronized ChatServer running() {
        if (sServer == null) throw new IllegalStateException("chat stand-in not started");
        return sServer;
    }

    public static void agentSay(long recId, String text) {
        ChatServer s = running();
        synchronized (s) {
            s.say(recId, text);
        }
    }

    public static void agentTyping(long recId, boolean on) {
        ChatServer s = running();
        synchronized (s) {
            s.typing(recId, on);
        }
    }

    public static void agentAskEvaluation(long recId) {
        ChatServer s = running();
        synchronized (s) {
            s.askEvaluation(recId);
        }
    }

    public static void agentEnd(long recId) {
        ChatServer s = running();
        synchronized (s) {
            s.end(recId);
        }
    }

    public static void setAgentsOnline(boolean online) {
        ChatServer s = running();
        synchronized (s) {
            s.online(online);
        }
    }

    /** The dialogs as the agent sees them: recId, visitorId, agent, ended, typing, evaluation, records. */
    public static JsonArray dialogs() {
        ChatServer s = running();
        synchronized (s) {
            return s.dialogsJson();
        }
    }

    /** The words left: compId, visitorId, linkman, content, addTime. */
    public static JsonArray leftWords() {
        ChatServer s = running();
        synchronized (s) {
            return s.leftWordsJson();
        }
    }
}
