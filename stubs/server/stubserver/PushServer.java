/* Stand-in for the socket.io push service that the dealer's car lists listen to (Config.SOCKET_IO_URL, the
 * setting R.string.SOCKET_IO_URL), on netty-socketio at 127.0.0.1:18082 (system property push.port). It
 * sends the event "carsshow" with {eventtype, msgtitle, msgcontent} to every connected client when CarsApi
 * puts a new car on show. Started in-process by the tests and by StartApp; runs alone with
 * `java -cp target/test-classes:<the test classpath> stubserver.PushServer`. */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public class PushServer {

    public static final String EVENT_CARS_SHOW = "carsshow";

    /** Where the running server's stop is kept for the whole JVM, across class loaders. */
    private static final String RUNNING = "stubserver.PushServer.running";

    private static SocketIOServer sServer;

    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        ApiServer.giveWay(RUNNING);
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(Integer.getInteger("push.port", 18082));
        config.getSocketConfig().setReuseAddress(true);
        final SocketIOServer server = new SocketIOServer(config);
        server.start();
        sServer = server;
        System.getProperties().put(RUNNING, (Runnable) server::stop);
    }

    public static synchronized void stop() {
        if (sServer != null) {
            System.getProperties().remove(RUNNING);
            sServer.stop();
            sServer = null;
        }
    }

    /** How many clients are connected. */
    public static synchronized int clients() {
        return sServer == null ? 0 : sServer.getAllClients().size();
    }

    static synchronized void push(JsonObject msg) {
        if (sServer != null) {
            System.out.println("[push] " + EVENT_CARS_SHOW + " " + msg);
            sServer.getBroadcastOperations().sendEvent(EVENT_CARS_SHOW, new Gson().fromJson(msg, Map.class));
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[push] listening on http://127.0.0.1:" + Integer.getInteger("push.port", 18082) + "/");
    }
}
