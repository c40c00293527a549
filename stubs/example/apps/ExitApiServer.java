// Stand-in for the exit screen's apps server (http://apps.example/admin_api/Exit_Api/API<n>/api.php):
// a small HTTP server on the loopback address that answers each row's catalogue from the data file
// API<n>.json. As the JVM's HTTP proxy it receives the app's requests with their URLs unchanged.
package example.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExitApiServer {
    private static final String HOST = "apps.example";
    private static final Pattern API_PATH = Pattern.compile("/admin_api/Exit_Api/API(\\d+)/api\\.php");

    private final File dataDir;
    private HttpServer server;
    // The proxy settings in place before useAsHttpProxy, put back by stop.
    private String previousProxyHost;
    private String previousProxyPort;
    private boolean proxySet;

    public ExitApiServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts serving on a free loopback port. */
    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Makes this server the JVM's HTTP proxy, so requests for apps.example reach it. */
    public void useAsHttpProxy() {
        if (!proxySet) {
            previousProxyHost = System.getProperty("http.proxyHost");
            previousProxyPort = System.getProperty("http.proxyPort");
            proxySet = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server and puts back the proxy settings it replaced. */
    public void stop() {
        if (proxySet) {
            restoreProperty("http.proxyHost", previousProxyHost);
            restoreProperty("http.proxyPort", previousProxyPort);
            proxySet = false;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void restoreProperty(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            File data = dataFor(exchange);
            if (data == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(data.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The data file a request asks for, or null when it asks for anything else. */
    private File dataFor(HttpExchange exchange) {
        if (!"GET".equals(exchange.getRequestMethod())) {
            return null;
        }
        // As a proxy, the request line carries the absolute URL; asked directly, only the path.
        URI uri = exchange.getRequestURI();
        if (uri.getHost() != null && !HOST.equalsIgnoreCase(uri.getHost())) {
            return null;
        }
        Matcher matcher = API_PATH.matcher(uri.getPath());
        if (!matcher.matches()) {
            return null;
        }
        File data = new File(dataDir, "API" + matcher.group(1) + ".json");
        return data.isFile() ? data : null;
    }
}
