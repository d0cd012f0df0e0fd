/* Stand-in for the payment desk's server, which can't be had here: serves POST /api on loopback whatever the
 * host, answering the actions domain, login and balance from stubs/paydesk.tsv. */
package stubs;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PayDeskServer {

    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> services = new ArrayList<>();
    private final HttpServer server;
    private String title;

    public static void main(String[] args) throws IOException {
        new PayDeskServer(Integer.parseInt(args[0]));
    }

    public PayDeskServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "paydesk.tsv"))) {
            String[] f = line.split("\t", -1);
            String[] values = Arrays.copyOfRange(f, 1, f.length);
            if (f[0].equals("title")) {
                title = f[1];
            } else if (f[0].equals("user")) {
                users.put(f[1], values);
            } else if (f[0].equals("service")) {
                services.add(row(values, values.length));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean api = exchange.getRequestURI().getPath().equals("/api") && exchange.getRequestMethod().equals("POST");
        Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        byte[] body = (api ? answer(decode(form.getOrDefault("data", ""))) : "Not found").getBytes(UTF_8);
        exchange.sendResponseHeaders(api ? 200 : 404, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(Map<String, String> params) {
        String action = params.getOrDefault("action", "");
        // username, name, mobile, email, auth mode, balance, password, notice, payment gateway
        String[] user = users.get(params.getOrDefault("username", ""));
        if (action.equals("domain")) {
            return "{\"status\":\"success\",\"title\":" + quote(title) + "}";
        } else if (action.equals("login") && user != null && user[6].equals(params.get("password"))) {
            String key = UUID.randomUUID().toString();
            sessions.put(user[0], key);
            return "{\"status\":\"success\",\"session_key\":" + quote(key) + ",\"auth_mode\":" + quote(user[4])
                    + ",\"notice\":" + quote(user[7]) + ",\"notice_enabled\":" + !user[7].isEmpty()
                    + ",\"gateway_enabled\":" + user[8].equals("1") + ",\"user\":" + row(user, 6)
                    + ",\"services\":" + services + "}";
        } else if (action.equals("balance") && user != null
                && params.getOrDefault("session_key", "").equals(sessions.get(user[0]))) {
            return "{\"status\":\"success\",\"balance\":" + user[5] + "}";
        }
        String message = action.equals("login") ? "Wrong username or password"
                : action.equals("balance") ? "Session expired, log in again" : "Unknown action";
        return "{\"status\":\"failure\",\"message\":" + quote(message) + "}";
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static String row(String[] values, int count) {
        return Arrays.stream(values, 0, count).map(PayDeskServer::quote).collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
