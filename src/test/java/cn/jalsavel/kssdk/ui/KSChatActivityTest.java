/*
 * Drives the in-app customer chat end to end under Robolectric against a local ChatServer started
 * through AppRunner. Each chat test opens the chat from the customer centre and starts the chat
 * service by hand. The test acts as the visitor through the views, while ChatServer plays the
 * agent and records what the app sent. Each test clears KSManager's singleton first and stops the
 * chat server afterwards. Other tests cover SDK init over a list of hosts and how the session
 * finds the serving agent. Helpers read dialogs from the server and lines from the message list,
 * and wait until an expected line is shown.
 */
package cn.jalsavel.kssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalsavel.ChatSession;
import cn.jalsavel.KsSdkClient;
import cn.jalsavel.core.KSManager;
import cn.jalsavel.core.KSService;
import cn.jalsavel.listener.KsInitListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltevia.che.AppRunner;
import com.meltevia.che.MainPage.my.CustomCenterActivity;
import com.meltevia.che.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class KSChatActivityTest {

    @Before
    public void setUp() throws Exception {
        // Brings up the servers the app talks to before each test.
        AppRunner.startServers();
        // KSManager is a process-wide singleton over the application; each test has a new application.
        Field instance = KSManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field drops the manager held over from the previous test's
        // application.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // the next test starts from the seed: agents online, no dialogs
        ChatServer.stop();
    }

    @Test
    public void visitorSendsATextThatTheAgentReceivesAndSeesTheAnswer() {
        KSChatActivity chat = openChat().get();
        // The chat asks for KSService, but Robolectric only records the request, so the service is
        // run here before the dialog is read.
        startRequestedService();
        // The newest dialog on the server is the one this chat just opened.
        long recId = currentRecId();
        idleUntilShown(chat, "系统消息：客服小美为您服务");
        assertEquals("客服小美", text(chat, R.id.ks_title));

        ((EditText) chat.findViewById(R.id.ks_input)).setText("这辆朗逸还在吗");
        // Waits until the unsent input reaches the server as typing, which shows the app reports
        // what the visitor types before sending.
        AppRunner.idleUntil(() -> "这辆朗逸还在吗".equals(dialog(recId).get("typing").getAsString()));
        chat.findViewById(R.id.ks_send).performClick();
        idleUntilShown(chat, "我：这辆朗逸还在吗");
        JsonArray records = dialog(recId).getAsJsonArray("records");
        JsonObject said = records.get(records.size() - 1).getAsJsonObject();
        // recType 1 is what the server stored for the visitor's line.
        assertEquals(1, said.get("recType").getAsInt());
        assertEquals("这辆朗逸还在吗", said.get("recContent").getAsString());

        ChatServer.agentTyping(recId, true);
        // The status row appears while the agent is typing. The assertion further down checks that
        // it hides again after the agent's message.
        AppRunner.idleUntil(() -> chat.findViewById(R.id.ks_status).getVisibility() == View.VISIBLE);
        assertEquals("客服正在输入…", text(chat, R.id.ks_status));
        ChatServer.agentTyping(recId, false);
        ChatServer.agentSay(recId, "还在的，欢迎到店看车");
        idleUntilShown(chat, "小美：还在的，欢迎到店看车");
        assertEquals(View.GONE, chat.findViewById(R.id.ks_status).getVisibility());
    }

    @Test
    public void agentAsksForAnEvaluationThatTheVisitorGivesThenEndsTheChat() {
        KSChatActivity chat = openChat().get();
        startRequestedService();
        long recId = currentRecId();

        // The server asks for an evaluation; the app must show the panel and send back the chosen
        // score and comment.
        ChatServer.agentAskEvaluation(recId);
        idleUntilShown(chat, "客服邀请您对本次服务进行评价");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ks_evaluate_panel).getVisibility());
        ((EditText) chat.findViewById(R.id.ks_evaluate_desc)).setText("回复很及时");
        // Button 2 must send serviceEvaluate "2" and show the thanks line for 满意.
        chat.findViewById(R.id.ks_evaluate_2).performClick();
        idleUntilShown(chat, "感谢您的评价：满意");
        assertEquals(View.GONE, chat.findViewById(R.id.ks_evaluate_panel).getVisibility());
        JsonObject evaluation = dialog(recId).getAsJsonObject("evaluation");
        assertEquals("2", evaluation.get("serviceEvaluate").getAsString());
        assertEquals("回复很及时", evaluation.get("serviceEvaluateDesc").getAsString());

        ChatServer.agentEnd(recId);
        idleUntilShown(chat, "系统消息：本次会话已结束");
        // Once the agent ends the chat, the input bar gives way to the leave-a-word panel. The
        // title falls back from the agent's name to the generic one.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ks_leave_panel).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ks_input_bar).getVisibility());
        assertEquals("在线客服", text(chat, R.id.ks_title));
    }

    @Test
    public void withNoAgentOnlineTheVisitorLeavesAWord() {
        // Set before opening, so the chat goes straight to the leave-a-word panel.
        ChatServer.setAgentsOnline(false);
        KSChatActivity chat = openChat().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ks_leave_panel).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ks_input_bar).getVisibility());

        ((EditText) chat.findViewById(R.id.ks_linkman)).setText("13800001234");
        ((EditText) chat.findViewById(R.id.ks_leave_content)).setText("想卖一辆卡罗拉，请联系我");
        chat.findViewById(R.id.ks_leave_submit).performClick();
        // Success is visible only as a toast, so the test waits for it before reading the server.
        AppRunner.idleUntil(() -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one word must have been posted, carrying the contact and content typed in.
        JsonArray words = ChatServer.leftWords();
        assertEquals(1, words.size());
        assertEquals("13800001234", words.get(0).getAsJsonObject().get("linkman").getAsString());
        assertEquals("想卖一辆卡罗拉，请联系我", words.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void leavingEndsTheChatAndReopeningShowsTheEarlierConversation() {
        ActivityController<KSChatActivity> first = openChat();
        startRequestedService();
        long recId = currentRecId();
        ((EditText) first.get().findViewById(R.id.ks_input)).setText("你好");
        first.get().findViewById(R.id.ks_send).performClick();
        ChatServer.agentSay(recId, "您好，请问有什么可以帮您");
        idleUntilShown(first.get(), "小美：您好，请问有什么可以帮您");

        // Finishing and destroying the first chat must make the app end its dialog on the server.
        first.get().finish();
        first.pause().stop().destroy();
        AppRunner.idleUntil(() -> dialog(recId).get("ended").getAsBoolean());

        KSChatActivity again = openChat().get();
        long reopened = currentRecId();
        // Reopening must create a new dialog rather than resume the ended one.
        assertNotEquals(recId, reopened);
        // said before the reopened chat's first poll, which comes after its history: each line shows once, a greeting a dialog
        ChatServer.agentSay(reopened, "欢迎回来");
        idleUntilShown(again, "小美：欢迎回来");
        List<String> shown = shown(again);
        // containsAll checks that the earlier exchange came back as history; on failure the
        // message prints the whole list.
        assertTrue(shown.toString(), shown.containsAll(List.of("我：你好", "小美：您好，请问有什么可以帮您")));
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "系统消息：客服小美为您服务"));
    }

    @Test
    public void anUnknownAppKeyFailsTheInit() {
        final String[] error = new String[2];
        // Goes through the manager's own init path with a key the server rejects.
        KSManager.getInstance(RuntimeEnvironment.getApplication()).initSdk("no-such-key", new KsInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String serverMsg, String text) {
                error[0] = serverMsg;
                error[1] = text;
            }
        });
        // The listener is called asynchronously, so the test waits for the text before asserting.
        AppRunner.idleUntil(() -> error[1] != null);
        assertEquals("sdk初始化失败！", error[1]);
        // serverMsg carries the server's reason, while text is the app's fixed failure message.
        assertEquals("appKey无效", error[0]);
    }

    @Test
    public void theInitTriesEveryHostInTurnAndFailsOnceAllHaveFailed() throws IOException {
        // Port 0 lets the system pick a free port. This server answers every request with
        // statusCode 0 and a reason, which the client treats as a refusal.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"statusCode\":0,\"msg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        String refuses = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        // Nothing is expected to listen on this port, so the connection fails outright.
        String unreachable = "http://127.0.0.1:1/";
        try {
            // Failing hosts before a working one are passed over quietly, so refusal, then no
            // connection, then success reports only "ok".
            assertEquals(List.of("ok"), init(refuses, unreachable, "http://127.0.0.1:18081/OnlineCore/"));
            // When every host fails, the listener is told once with the outcome of the last host
            // tried. Here that is the refusal's reason.
            assertEquals(List.of("维护中"), init(unreachable, refuses));
            // With the unreachable host last, no server reason is reported, so the app's fixed
            // failure text comes through.
            assertEquals(List.of("sdk初始化失败！"), init(refuses, unreachable));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            refusing.stop(0);
        }
    }

    /** What initSdk over these hosts tells its listener: "ok", or the server's word (else the text) on failure. */
    private static List<String> init(String... hosts) {
        Application app = RuntimeEnvironment.getApplication();
        Resources resources = app.getResources();
        // Returns the test's hosts for KS_BASE_URLS and defers every other lookup, so the client
        // reads this host list.
        Resources withHosts = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return id == R.array.KS_BASE_URLS ? hosts : super.getStringArray(id);
            }
        };
        List<String> told = new ArrayList<>();
        // The wrapper exposes those resources to a new client and session, without going through
        // KSManager's singleton.
        new KsSdkClient(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return withHosts;
            }
        }, new ChatSession()).initSdk(app.getString(R.string.KS_APP_KEY), new KsInitListener() {
            @Override
            public void onSuccess() {
                told.add("ok");
            }

            @Override
            public void onError(String serverMsg, String text) {
                // Reduces each failure to one string, using the server's word only for the
                // refusing server.
                told.add("维护中".equals(serverMsg) ? serverMsg : text);
            }
        });
        // Returns once the first report arrives; a later report would not be seen.
        AppRunner.idleUntil(() -> !told.isEmpty());
        return told;
    }

    @Test
    public void theServingAgentIsFoundWhetherItsIdComesAsANumberOrAString() {
        Map<String, Object> agent = new HashMap<>();
        agent.put("custId", 3);
        agent.put("nickName", "小美");
        ChatSession session = new ChatSession();
        // curCsId "3" as a string must match custId 3 as an integer.
        session.setVisitorInfo(new HashMap<>(Map.of("curCsId", "3")));
        session.setCusts(List.<Map>of(agent));
        assertEquals("小美", session.getNickName());
        agent.put("custId", "4");
        // Now custId is the string "4" and curCsId is the long 4, so matching must ignore whether
        // an id is a number or a string.
        session.updateVisitorInfo(Map.of("curCsId", 4L));
        assertEquals("小美", session.getNickName());
    }

    /** The chat as the customer centre's 在线客服 opens it, run until an agent serves it or the visitor may leave a word. */
    private static ActivityController<KSChatActivity> openChat() {
        // Opens the chat the way a user does: by clicking the online-service row in the customer
        // centre and launching the intent it started.
        CustomCenterActivity center = Robolectric.buildActivity(CustomCenterActivity.class).setup().get();
        center.findViewById(R.id.ZXKF_RL).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        ActivityController<KSChatActivity> controller = Robolectric.buildActivity(KSChatActivity.class, intent).setup().visible();
        KSChatActivity chat = controller.get();
        // Either view being visible means the chat has settled on an agent or on leaving a word.
        AppRunner.idleUntil(() -> chat.findViewById(R.id.ks_input_bar).getVisibility() == View.VISIBLE
                || chat.findViewById(R.id.ks_leave_panel).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Robolectric only records a started service; this runs the one the chat asked for. */
    private static void startRequestedService() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the service intent the chat started, checks that it is KSService, then runs
        // onCreate and onStartCommand with start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KSService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(KSService.class, service).create().startCommand(0, 1);
    }

    private static long currentRecId() {
        JsonArray dialogs = ChatServer.dialogs();
        // Assumes the server appends dialogs in order, so the newest is last.
        return dialogs.get(dialogs.size() - 1).getAsJsonObject().get("recId").getAsLong();
    }

    private static JsonObject dialog(long recId) {
        for (Object o : ChatServer.dialogs()) {
            JsonObject d = (JsonObject) o;
            if (d.get("recId").getAsLong() == recId) return d;
        }
        // Fails the test rather than returning null, so a wrong id shows up at once.
        throw new AssertionError("no dialog " + recId);
    }

    private static String text(KSChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    private static List<String> shown(KSChatActivity chat) {
        ListView list = chat.findViewById(R.id.ks_records);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are the rendered text lines.
            lines.add((String) list.getAdapter().getItem(i));
        }
        return lines;
    }

    private static void idleUntilShown(KSChatActivity chat, String line) {
        AppRunner.idleUntil(() -> shown(chat).contains(line));
        // Checks again after waiting, so a missing line fails with the current lines printed.
        assertTrue(shown(chat).toString(), shown(chat).contains(line));
    }
}
