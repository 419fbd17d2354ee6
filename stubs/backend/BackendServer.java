// Stand-in for the maker's HTTP API (not to be had here): one HTTP server on loopback that routes on
// the path after "api/", keeps accounts in memory and answers in the JSON shapes the app reads.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** Wrong passwords in a row after which an account is locked. */
    public static final int MAX_FAILURES = 5;

    /** One account as the server keeps it; the password is stored as the app sends it. */
    static class Account {
        final String userName;
        String password;
        String alias;
        String nickName = "";
        String imageName = "";
        int failures;

        Account(String userName, String password) {
            this.userName = userName;
            this.password = password;
            this.alias = "alias_" + Integer.toHexString(userName.hashCode());
        }
    }

    /** The last request the server took: method, route (the path after "api/") and params. */
    public static class Call {
        public final String method;
        public final String route;
        public final Map<String, String> params;

        Call(String method, String route, Map<String, String> params) {
            this.method = method;
            this.route = route;
            this.params = params;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    public volatile Call lastCall;
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Adds an account, as a finished sign-up does. */
    public void addAccount(String userName, String password) {
        accounts.put(userName, new Account(userName, password));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("api/");
        String route = api < 0 ? path : path.substring(api + 4);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        lastCall = new Call(exchange.getRequestMethod(), route, params);
        System.out.println("backend: " + exchange.getRequestMethod() + " " + route + " " + params);
        JsonObject reply = route(route, params);
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject route(String route, Map<String, String> p) {
        switch (route) {
            case "user/simpleLogin":
                return simpleLogin(p);
            default:
                return null;
        }
    }

    private JsonObject simpleLogin(Map<String, String> p) {
        Account account = accounts.get(String.valueOf(p.get("userName")));
        if (account == null) {
            return fail(105);
        }
        if (account.failures >= MAX_FAILURES) {
            return fail(124);
        }
        if (!account.password.equals(p.get("password"))) {
            account.failures++;
            return fail(account.failures >= MAX_FAILURES ? 124 : 104);
        }
        account.failures = 0;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.userName);
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.addProperty("alias", account.alias);
        reply.addProperty("nickName", account.nickName);
        reply.addProperty("imageName", account.imageName);
        return reply;
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    static JsonObject fail(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        return reply;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Starts the server alone: args [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend stand-in on 127.0.0.1:" + server.getPort());
    }
}
