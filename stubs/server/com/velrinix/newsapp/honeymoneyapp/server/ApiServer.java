// Stand-in for the app's HTTP server (../shared/api.md), which can't be had: one server on this
// machine answers every host the app calls (http on port 80, https on 443), keeping its state in
// memory, seeded from stubs/data.json. Every answer is computed from that state and the request.
// The run points the app's host names at 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
package com.velrinix.newsapp.honeymoneyapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    private static final Path STUBS = Path.of("stubs");
    private static final int PAGE_SIZE = 10;
    private static ApiServer instance;

    private JsonObject data;
    private final List<JsonObject> transactions = new ArrayList<>();
    private final List<JsonObject> redeems = new ArrayList<>();
    private final Set<String> collected = new HashSet<>();

    /** Starts the server once for this JVM and gives every call a fresh state from the data file. */
    public static synchronized ApiServer start() throws Exception {
        if (instance == null) {
            instance = new ApiServer();
            InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
            http.createContext("/", instance::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", instance::handle);
            https.start();
        }
        instance.reset();
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "honeymoney".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(STUBS.resolve("server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        // Robolectric puts Conscrypt first, and the JDK's own TLS then fails to start in that JVM
        SSLContext context = SSLContext.getInstance("TLS", "Conscrypt");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(Files.readString(STUBS.resolve("data.json"))).getAsJsonObject();
        transactions.clear();
        data.getAsJsonArray("transactions").forEach(row -> transactions.add(row.getAsJsonObject()));
        redeems.clear();
        data.getAsJsonArray("redeems").forEach(row -> redeems.add(row.getAsJsonObject()));
        collected.clear();
    }

    /** Activation is a purchase that nothing in the app makes: only a test's own call sets it. */
    public synchronized void setActivated(int userId) {
        user(String.valueOf(userId)).addProperty("payment_verify", 1);
    }

    public synchronized JsonObject user(String id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject video(String id) {
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized List<JsonObject> transactions() {
        return new ArrayList<>(transactions);
    }

    public synchronized List<JsonObject> redeems() {
        return new ArrayList<>(redeems);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/honey_money/images/")) {
                String name = path.substring("/honey_money/images/".length());
                boolean known = false;
                synchronized (this) {
                    for (JsonElement video : data.getAsJsonArray("videos")) {
                        known |= video.getAsJsonObject().get("video_thumbnail_b").getAsString().equals(name);
                    }
                }
                send(exchange, known ? 200 : 404, known ? Files.readAllBytes(STUBS.resolve("media/thumbnail.png")) : new byte[0]);
                return;
            }
            if (path.startsWith("/honey_money/videos/")) {
                send(exchange, 200, Files.readAllBytes(STUBS.resolve("media/video.mp4")));
                return;
            }
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String action = params.isEmpty() ? "" : params.keySet().iterator().next();
            if (path.equals("/honey_money/get_cat_list")) {
                action = "get_news_cat";
            }
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Answer answer;
            synchronized (this) {
                answer = answer(action, params);
            }
            send(exchange, answer.status, answer.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Answer {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer ok(JsonArray items) {
        JsonObject body = new JsonObject();
        body.add("ALL_IN_ONE_VIDEO", items);
        return new Answer(200, body);
    }

    private static Answer ok(JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        return ok(items);
    }

    private static JsonObject message(String msg, String success) {
        JsonObject item = new JsonObject();
        item.addProperty("msg", msg);
        item.addProperty("success", success);
        return item;
    }

    /** The plain {msg} body the app reads from a 400 answer. */
    private static Answer refuse(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return new Answer(400, body);
    }

    private Answer answer(String action, Map<String, String> p) {
        switch (action) {
            case "get_news_cat":
                return ok(data.getAsJsonArray("categories"));
            case "get_news":
                return page(p.get("catid"), p.get("page"));
            case "all_video":
                return page(null, p.get("page"));
            case "video_id":
                return singleVideo(p.get("video_id"));
            case "video_id_like":
                return count(p.get("video_id_like"), "totel_likes", "likes", "Liked");
            case "video_id_download":
                return count(p.get("video_id_download"), "totel_down", "count", "Download counted");
            case "settings":
                return ok(data.getAsJsonObject("settings"));
            case "get_user_profile":
                return profile(p.get("id"));
            case "get_user_task":
                return collect(p.get("user_id"), p.get("section"));
            case "post_user_transaction_add":
                return addTransaction(p);
            case "post_user_wallet_update":
                return updateWallet(p.get("user_id"), p.get("wallet"));
            case "post_user_redeem_add":
                return addRedeem(p);
            case "post_user_redeem_view":
                return ok(ofUser(redeems, "user_id", p.get("id")));
            case "post_user_transaction_view":
                return ok(ofUser(transactions, "user_id", p.get("user_id")));
            case "get_daily_task":
                return ok(data.getAsJsonArray("daily_tasks"));
            case "get_new_task":
                return ok(data.getAsJsonArray("new_tasks"));
            case "get_level_users":
                return levels(p.get("id"));
            default:
                return new Answer(404, message("Unknown action " + action, "0"));
        }
    }

    private Answer page(String catid, String pageText) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (catid == null || video.getAsJsonObject().get("cat_id").getAsString().equals(catid)) {
                videos.add(item(video.getAsJsonObject()));
            }
        }
        int page = Integer.parseInt(pageText);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
            items.add(videos.get(i));
        }
        Answer answer = ok(items);
        answer.body.addProperty("totalvideo", videos.size());
        return answer;
    }

    /** A video item as the app reads it: every field but the category. */
    private static JsonObject item(JsonObject video) {
        JsonObject item = video.deepCopy();
        item.remove("cat_id");
        return item;
    }

    private Answer singleVideo(String id) {
        JsonObject video = video(id);
        if (video == null) {
            return ok(new JsonArray());
        }
        video.addProperty("totel_viewer", video.get("totel_viewer").getAsInt() + 1);
        JsonObject item = item(video);
        item.addProperty("status", "1");
        JsonArray related = new JsonArray();
        for (JsonElement other : data.getAsJsonArray("videos")) {
            JsonObject o = other.getAsJsonObject();
            if (o.get("cat_id").equals(video.get("cat_id")) && !o.get("id").equals(video.get("id"))) {
                JsonObject r = item(o);
                r.addProperty("status", "1");
                related.add(r);
            }
        }
        item.add("related", related);
        return ok(item);
    }

    private Answer count(String id, String field, String key, String done) {
        JsonObject video = video(id);
        JsonObject item = new JsonObject();
        if (video == null) {
            item.addProperty(key, "0");
            item.addProperty("status", "0");
            item.addProperty("message", "No such video");
            return ok(item);
        }
        video.addProperty(field, video.get(field).getAsInt() + 1);
        item.addProperty(key, video.get(field).getAsString());
        item.addProperty("status", "1");
        item.addProperty("message", done);
        return ok(item);
    }

    private Answer profile(String id) {
        JsonObject user = user(id);
        if (user == null) {
            return ok(new JsonArray());
        }
        long withdrawn = 0;
        for (JsonObject redeem : ofUserList(redeems, "user_id", id)) {
            withdrawn += redeem.get("amount").getAsLong();
        }
        JsonObject item = new JsonObject();
        item.add("wallet", user.get("wallet"));
        item.add("refer_wallet", user.get("refer_wallet"));
        item.addProperty("wallet_balance", user.get("wallet").getAsLong() + user.get("refer_wallet").getAsLong());
        item.addProperty("total_withdrawl", withdrawn);
        item.addProperty("payment_verify", user.has("payment_verify") ? user.get("payment_verify").getAsInt() : 0);
        item.addProperty("network", network(id).size());
        return ok(item);
    }

    /** The users below this one in the referral tree, level by level (level 1 first). */
    private List<List<String>> levelsOf(String id) {
        List<List<String>> levels = new ArrayList<>();
        List<String> current = List.of(id);
        while (levels.size() < 8) {
            List<String> next = new ArrayList<>();
            for (JsonElement user : data.getAsJsonArray("users")) {
                if (current.contains(user.getAsJsonObject().get("referrer").getAsString())) {
                    next.add(user.getAsJsonObject().get("id").getAsString());
                }
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    private List<String> network(String id) {
        List<String> all = new ArrayList<>();
        for (List<String> level : levelsOf(id)) {
            all.addAll(level);
        }
        return all;
    }

    private Answer levels(String id) {
        JsonArray items = new JsonArray();
        List<List<String>> levels = levelsOf(id);
        for (int i = 0; i < levels.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("status", String.valueOf(i + 1));
            item.addProperty("total_user", String.valueOf(levels.get(i).size()));
            item.addProperty("usersid", String.join(",", levels.get(i)));
            items.add(item);
        }
        return ok(items);
    }

    private Answer collect(String userId, String section) {
        if (user(userId) == null) {
            Answer answer = ok(message("No such user", "0"));
            return new Answer(404, answer.body);
        }
        if (!collected.add(userId + "/" + section + "/" + LocalDate.now())) {
            Answer answer = ok(message("You have already collected today's coins", "0"));
            return new Answer(400, answer.body);
        }
        return ok(message("Coins collected", "1"));
    }

    private Answer addTransaction(Map<String, String> p) {
        if (user(p.get("user_id")) == null) {
            return refuse("No such user");
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("user_id", p.get("user_id"));
        transaction.addProperty("type", p.get("type"));
        transaction.addProperty("date", p.containsKey("date") ? p.get("date")
                : LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        transaction.addProperty("score", p.get("score"));
        for (String key : new String[]{"v_type", "v_id", "v_name"}) {
            if (p.containsKey(key)) {
                transaction.addProperty(key, p.get(key));
            }
        }
        transactions.add(transaction);
        return ok(message("Transaction added", "1"));
    }

    private Answer updateWallet(String userId, String amount) {
        JsonObject user = user(userId);
        if (user == null) {
            return refuse("No such user");
        }
        user.addProperty("wallet", user.get("wallet").getAsLong() + Long.parseLong(amount));
        return ok(message("Wallet updated", "1"));
    }

    private Answer addRedeem(Map<String, String> p) {
        JsonObject user = user(p.get("user_id"));
        if (user == null) {
            return refuse("No such user");
        }
        if (!user.has("payment_verify") || user.get("payment_verify").getAsInt() != 1) {
            return refuse("Your account is not activated");
        }
        String wallet = "1".equals(p.get("section")) ? "wallet" : "refer_wallet";
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            return refuse("Invalid amount");
        }
        if (amount <= 0 || amount > user.get(wallet).getAsLong()) {
            return refuse("Amount is more than your balance");
        }
        user.addProperty(wallet, user.get(wallet).getAsLong() - amount);
        JsonObject redeem = new JsonObject();
        redeem.addProperty("id", String.valueOf(redeems.size() + 1));
        redeem.addProperty("user_id", p.get("user_id"));
        redeem.addProperty("type", p.get("type"));
        redeem.addProperty("amount", String.valueOf(amount));
        redeem.addProperty("number", p.get("number"));
        redeem.addProperty("section", p.get("section"));
        redeem.addProperty("status", "0");
        redeems.add(redeem);
        return ok(message("Your request has been submitted", "1"));
    }

    private static List<JsonObject> ofUserList(List<JsonObject> rows, String key, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get(key).getAsString().equals(userId)) {
                mine.add(row);
            }
        }
        return mine;
    }

    private static JsonArray ofUser(List<JsonObject> rows, String key, String userId) {
        JsonArray items = new JsonArray();
        ofUserList(rows, key, userId).forEach(items::add);
        return items;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("api.php") || exchange.getRequestURI().getPath().endsWith("get_cat_list")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
