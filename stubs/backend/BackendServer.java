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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
        /** Bound accounts and profile fields, by the names the user-info reply uses (email, phone,
         * facebook, facebookName, twitter, twitterName, realName, sex, age...). */
        final Map<String, String> info = new ConcurrentHashMap<>();
        /** The customer-service conversation, oldest first, in the shape of customerServiceList's datas. */
        final List<JsonObject> chat = new CopyOnWriteArrayList<>();
        /** The feedback sent, oldest first: each its type and content. */
        final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

        Account(String userName, String password) {
            this.userName = userName;
            this.password = password;
            this.alias = "alias_" + Integer.toHexString(userName.hashCode());
            info.put(userName.contains("@") ? "email" : "phone", userName);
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
    /** The last code "sent" to each e-mail address or phone number, as a mail or text would bring it. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The app version the server offers as the latest. */
    public volatile String appVersion = "1.0";
    private final Random random = new Random();
    final Captcha captcha = new Captcha();
    final Devices devices = new Devices();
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

    /** The code last sent to that e-mail address or phone number; null when none was. */
    public String sentCode(String account) {
        return codes.get(account);
    }

    /** Customer service answers the user: a staff reply in the user's conversation. */
    public void reply(String userName, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("condition", true);
        reply.addProperty("replyTime", System.currentTimeMillis());
        reply.addProperty("replyContent", content);
        accounts.get(userName).chat.add(reply);
    }

    /** An uploaded file's content; null when none was uploaded under that name. */
    public byte[] uploadedFile(String fileName) {
        return files.get(fileName);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("api/");
        String route = api < 0 ? path : path.substring(api + 4);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        lastCall = new Call(exchange.getRequestMethod(), route, params);
        System.out.println("backend: " + exchange.getRequestMethod() + " " + route + " " + params);
        if (route.equals("other/download")) {
            byte[] file = files.get(String.valueOf(params.get("fileName")));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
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
            case "user/check/register":
                return accounts.containsKey(String.valueOf(p.get("userName"))) ? fail(100) : sendCode(p.get("userName"));
            case "user/checkCode":
                return codeMatches(p.get("userName"), p.get("code")) ? ok() : fail(102);
            case "user/register":
                return register(p);
            case "user/bindAccount":
                return bindAccount(p);
            case "user/thirdPartLogin":
                return thirdPartLogin(p);
            case "user/userInfo":
                return userInfo(p);
            case "user/updateInfo":
                return updateInfo(p);
            case "captcha/get":
                return captcha.get();
            case "captcha/check":
                return captcha.check(p);
            case "user/check/register/captcha":
                if (!captcha.verify(p.get("captchaVerification"))) {
                    return fail(128);
                }
                return accounts.containsKey(String.valueOf(p.get("userName"))) ? fail(100) : sendCode(p.get("userName"));
            case "user/check/forgetPassword/captcha":
                if (!captcha.verify(p.get("captchaVerification"))) {
                    return fail(128);
                }
                return accounts.containsKey(String.valueOf(p.get("userName"))) ? sendCode(p.get("userName")) : fail(105);
            case "user/check/forgetPassword":
                return accounts.containsKey(String.valueOf(p.get("userName"))) ? sendCode(p.get("userName")) : fail(105);
            case "user/forgetCode":
                return codeMatches(p.get("userName"), p.get("code")) ? ok() : fail(102);
            case "user/resetPassword":
                return resetPassword(p);
            case "user/registerInfo":
                return updateInfo(p);
            case "user/subThirdPartLogin":
                return subThirdPartLogin(p);
            case "other/upload":
                files.put(String.valueOf(p.get("fileName")), Base64.getDecoder().decode(String.valueOf(p.get("file"))));
                return ok();
            case "appVersion/latestVersion":
                return latestVersion();
            case "user/changePassword":
                return changePassword(p);
            case "user/subBindAccount":
                return subBindAccount(p);
            case "user/unBindAccount":
                return unBindAccount(p);
            case "user/subUnbindAccount":
                return subUnbindAccount(p);
            case "user/unsubscribe":
                return owner(p.get("userName")) == null ? fail(101) : sendCode(p.get("userName"));
            case "user/subUnsubscribe":
                return subUnsubscribe(p);
            case "message/customerServiceList":
                return customerServiceList(p);
            case "message/customerService":
                return customerService(p);
            case "message/feedback":
                return feedback(p);
            default:
                if (route.startsWith("device/") || route.startsWith("share/")) {
                    Account account = byToken(p);
                    return account == null ? fail(105) : devices.route(route, account.userName, p);
                }
                return null;
        }
    }

    /** A mower made with that serial, MAC (12 hex digits) and model; unbound until a user adds it. */
    public void makeDevice(String sn, String mac, String model) {
        devices.bySn.put(sn, new Devices.Device(sn, mac, model));
    }

    /** Binds a made mower to a user, as addDevice does. */
    public void bindDevice(String sn, String userName) {
        devices.bySn.get(sn).owner = userName;
    }

    /** Shares a bound mower with another user, as adding it from a share code does. */
    public void shareDevice(String sn, String userName) {
        devices.bySn.get(sn).shares.add(userName);
    }

    /** The device's name and owner ("name@owner"), or null when no such device was made. */
    public String deviceState(String sn) {
        Devices.Device d = devices.bySn.get(sn);
        return d == null ? null : d.name + "@" + d.owner + d.shares;
    }

    /** The latest firmware versions the device list offers. */
    public void setFirmware(String mcuVersion, String wifiVersion) {
        devices.mcuVersion = mcuVersion;
        devices.wifiVersion = wifiVersion;
    }

    private JsonObject latestVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("version", appVersion);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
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
        return session(account);
    }

    /** A new token for the account, with what the app keeps of it at log-in. */
    private JsonObject session(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.userName);
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.addProperty("alias", account.alias);
        reply.addProperty("nickName", account.nickName);
        reply.addProperty("imageName", account.imageName);
        return reply;
    }

    private JsonObject sendCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(String.valueOf(account), code);
        System.out.println("backend: code for " + account + ": " + code);
        return ok();
    }

    private boolean codeMatches(String account, String code) {
        return code != null && code.equals(codes.get(String.valueOf(account)));
    }

    private JsonObject register(Map<String, String> p) {
        String userName = String.valueOf(p.get("userName"));
        if (accounts.containsKey(userName)) {
            return fail(100);
        }
        if (!codeMatches(userName, p.get("code"))) {
            return fail(102);
        }
        codes.remove(userName);
        addAccount(userName, String.valueOf(p.get("password")));
        return session(accounts.get(userName));
    }

    private JsonObject resetPassword(Map<String, String> p) {
        Account account = accounts.get(String.valueOf(p.get("userName")));
        if (account == null) {
            return fail(105);
        }
        if (!codeMatches(account.userName, p.get("code"))) {
            return fail(102);
        }
        codes.remove(account.userName);
        account.password = String.valueOf(p.get("password"));
        account.failures = 0;
        return ok();
    }

    /** A social account signs up or links to an e-mail or phone account confirmed by its code. */
    private JsonObject subThirdPartLogin(Map<String, String> p) {
        String userName = String.valueOf(p.get("userName"));
        if (!codeMatches(userName, p.get("code"))) {
            return fail(102);
        }
        codes.remove(userName);
        Account account = accounts.get(userName);
        if (account == null) {
            addAccount(userName, String.valueOf(p.get("password")));
            account = accounts.get(userName);
        }
        String key = "1".equals(p.get("type")) ? "facebook" : "twitter";
        account.info.put(key, String.valueOf(p.get("account")));
        account.info.put(key + "Name", String.valueOf(p.get("accountName")));
        return session(account);
    }

    /** The account the request's token belongs to; null when the token is unknown. */
    private Account byToken(Map<String, String> p) {
        String userName = p.get("token") == null ? null : tokens.get(p.get("token"));
        return userName == null ? null : accounts.get(userName);
    }

    /** Types 1 (e-mail) and 2 (phone) send a code for subBindAccount; 3 (Facebook) and 4 (Twitter) bind at once. */
    private JsonObject bindAccount(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        String type = String.valueOf(p.get("type"));
        String bound = String.valueOf(p.get("account"));
        if (type.equals("3") || type.equals("4")) {
            String key = type.equals("3") ? "facebook" : "twitter";
            if (socialOwner(key, bound) != null) {
                return fail(100);
            }
            account.info.put(key, bound);
            account.info.put(key + "Name", String.valueOf(p.get("accountName")));
            return ok();
        }
        for (Account other : accounts.values()) {
            if (other.userName.equals(bound) || bound.equals(other.info.get("email")) || bound.equals(other.info.get("phone"))) {
                return fail(100);
            }
        }
        return sendCode(bound);
    }

    private Account socialOwner(String key, String id) {
        for (Account account : accounts.values()) {
            if (id.equals(account.info.get(key))) {
                return account;
            }
        }
        return null;
    }

    /** Type 1 Facebook, 2 Twitter; 105 when no account is bound to that social account. */
    private JsonObject thirdPartLogin(Map<String, String> p) {
        Account account = socialOwner("1".equals(p.get("type")) ? "facebook" : "twitter", String.valueOf(p.get("account")));
        if (account == null) {
            return fail(105);
        }
        JsonObject reply = session(account);
        reply.addProperty("password", account.password);
        return reply;
    }

    private JsonObject userInfo(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        JsonObject data = new JsonObject();
        account.info.forEach(data::addProperty);
        data.addProperty("nickName", account.nickName);
        data.addProperty("imageName", account.imageName);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** Each field sent (but the token) is stored; nickName and imageName also come back at log-in. */
    private JsonObject updateInfo(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        p.forEach((key, value) -> {
            if (key.equals("nickName")) {
                account.nickName = value;
            } else if (key.equals("imageName")) {
                account.imageName = value;
            } else if (!key.equals("token")) {
                account.info.put(key, value);
            }
        });
        return ok();
    }

    /** The account that signs in with, or has bound, that e-mail address or phone number. */
    private Account owner(String name) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(name) || String.valueOf(name).equals(account.info.get("email")) || String.valueOf(name).equals(account.info.get("phone"))) {
                return account;
            }
        }
        return null;
    }

    /** Binds the e-mail address or phone number the code was sent to (by bindAccount types 1/2). */
    private JsonObject subBindAccount(Map<String, String> p) {
        Account account = byToken(p);
        String bound = String.valueOf(p.get("account"));
        if (account == null || !codeMatches(bound, p.get("code"))) {
            return account == null ? fail(105) : fail(102);
        }
        codes.remove(bound);
        account.info.put(bound.contains("@") ? "email" : "phone", bound);
        return ok();
    }

    /** Types 1 (e-mail) and 2 (phone) send a code for subUnbindAccount; 3 (Facebook) and 4 (Twitter) unbind at once. */
    private JsonObject unBindAccount(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        String type = String.valueOf(p.get("type"));
        String key = type.equals("1") ? "email" : type.equals("2") ? "phone" : type.equals("3") ? "facebook" : "twitter";
        if (!String.valueOf(p.get("account")).equals(account.info.get(key))) {
            return fail(101);
        }
        if (type.equals("1") || type.equals("2")) {
            return sendCode(p.get("account"));
        }
        account.info.remove(key);
        account.info.remove(key + "Name");
        return ok();
    }

    private JsonObject subUnbindAccount(Map<String, String> p) {
        Account account = byToken(p);
        String bound = String.valueOf(p.get("account"));
        if (account == null || !codeMatches(bound, p.get("code"))) {
            return account == null ? fail(105) : fail(102);
        }
        codes.remove(bound);
        account.info.values().removeIf(bound::equals);
        return ok();
    }

    /** Deletes the account, its sessions with it, once the code sent by unsubscribe is given. */
    private JsonObject subUnsubscribe(Map<String, String> p) {
        Account account = owner(p.get("userName"));
        if (account == null || !codeMatches(p.get("userName"), p.get("code"))) {
            return fail(102);
        }
        codes.remove(p.get("userName"));
        accounts.remove(account.userName);
        tokens.values().removeIf(account.userName::equals);
        return ok();
    }

    /** The conversation's page (pageNumber from 1, pageSize), with the total count. */
    private JsonObject customerServiceList(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "100"));
        int from = (Integer.parseInt(p.getOrDefault("pageNumber", "1")) - 1) * size;
        com.google.gson.JsonArray datas = new com.google.gson.JsonArray();
        account.chat.subList(Math.min(from, account.chat.size()), Math.min(from + size, account.chat.size())).forEach(datas::add);
        JsonObject reply = ok();
        reply.add("datas", datas);
        reply.addProperty("total", account.chat.size());
        return reply;
    }

    /** A user message: type 1 text (content), 2 photo (imageName), 3 video (videoName); files must be uploaded first. */
    private JsonObject customerService(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        String key = "1".equals(p.get("type")) ? "content" : "2".equals(p.get("type")) ? "imageName" : "videoName";
        if (p.get(key) == null || !key.equals("content") && !files.containsKey(p.get(key))) {
            return fail(101);
        }
        JsonObject message = new JsonObject();
        message.addProperty("condition", false);
        message.addProperty("feedbackTime", System.currentTimeMillis());
        message.addProperty("type", Integer.parseInt(p.get("type")));
        message.addProperty(key, p.get(key));
        account.chat.add(message);
        return ok();
    }

    /** Keeps the feedback (type and content) with the account. */
    private JsonObject feedback(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("type", p.get("type"));
        entry.addProperty("content", p.get("content"));
        account.feedback.add(entry);
        return ok();
    }

    /** 104 when the old password is wrong, 109 when the new one is the same. */
    private JsonObject changePassword(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) {
            return fail(105);
        }
        if (!account.password.equals(p.get("oldPassword"))) {
            return fail(104);
        }
        if (account.password.equals(p.get("newPassword"))) {
            return fail(109);
        }
        account.password = String.valueOf(p.get("newPassword"));
        return ok();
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
