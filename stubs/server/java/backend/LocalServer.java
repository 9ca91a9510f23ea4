package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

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
        ordering.openDining.members = loyalty::member;
        ordering.olo.loyalty = loyalty;
        ordering.openDining.loyalty = loyalty;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/loyalty/", loyalty);
        server.createContext("/olo/", ordering);
        server.createContext("/od/", ordering);
        server.createContext("/mm/", ordering);
        server.createContext("/ad/", tracking);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-backend");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Makes sure a server runs on the default port for the rest of this JVM; when another class
     * loader (a Robolectric sandbox) already started one there, that one serves.
     */
    public static synchronized void ensureRunning() throws IOException {
        try {
            new LocalServer(DEFAULT_PORT).start();
        } catch (BindException alreadyRunning) {
            // the port is taken by the server started earlier in this JVM
        }
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new LocalServer(port).start();
        System.out.println("Local backend on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}
