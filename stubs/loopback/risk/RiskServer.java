// Stand-in for the number-risk lookup server the in-call screen queries (none can be had): a
// loopback HTTP server answering GET /risk?phone=N from a small table of numbers, in the reply
// form RiskQueryResponseHandler parses. The app reaches it through the "risk_query_url" setting.
package loopback.risk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RiskServer {
    /** phone -> {weight, tag1Code, tag1, tag1Count, tag2Code, tag2, tag2Count} */
    public static final Map<String, Object[]> TABLE = new LinkedHashMap<>();

    static {
        TABLE.put("5550100", new Object[]{85, "fraud", "Fraud", 120, "spam", "Spam", 40});
        TABLE.put("5550101", new Object[]{45, "sales", "Telemarketing", 33, "spam", "Spam", 12});
        TABLE.put("5550102", new Object[]{10, "delivery", "Delivery", 5, "", "", 0});
    }

    public final HttpServer server;

    /** Port 0 picks a free port; see port(). */
    public RiskServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/risk", this::handle);
    }

    public RiskServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/risk";
    }

    public void handle(HttpExchange exchange) throws IOException {
        String phone = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("phone")) {
                    phone = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        byte[] body = reply(phone).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"status":true,"data":{...}} for a listed number (digits only are compared), else {"status":false}. */
    public static String reply(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        Object[] row = TABLE.get(digits);
        if (row == null) {
            return "{\"status\":false}";
        }
        return String.format(Locale.US, "{\"status\":true,\"data\":{\"phone\":\"%s\",\"weight\":%d,"
                        + "\"tag1Code\":\"%s\",\"tag1\":\"%s\",\"tag1Count\":%d,"
                        + "\"tag2Code\":\"%s\",\"tag2\":\"%s\",\"tag2Count\":%d}}",
                digits, row[0], row[1], row[2], row[3], row[4], row[5], row[6]);
    }

    public static void main(String[] args) throws IOException {
        RiskServer server = new RiskServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("risk server on " + server.url());
    }
}
