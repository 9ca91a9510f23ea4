package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Local replacement of the app's backends, for tests and the start command: the loyalty API
 * under /loyalty/, the ordering APIs under /olo/, /od/ and /mm/, and the tracking API under /ad/.
 * Each answers from its own in-memory state, seeded from a small JSON file. It listens on
 * 127.0.0.1 only; the app's base URL settings point at it.
 */
public class LocalServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;

    public final LoyaltyApi loyalty = new LoyaltyApi();
    public final OrderingApi ordering = new OrderingApi();
    public final TrackingApi tracking = new TrackingApi();

    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/loyalty/", loyalty);
        server.createContext("/olo/", ordering);
        server.createContext("/od/", ordering);
        server.createContext("/mm/", ordering);
        server.createContext("/ad/", tracking);
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new LocalServer(port).start();
        System.out.println("Local backend on http://127.0.0.1:" + port + "/");
    }
}
