package com.mellelor.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's servers, for the tests and for runs on this machine: every base URL of
 * Config under its own path on one port (api/ the app's own server, api/property/ the
 * property server and its door lock, shop/ the shop, web the mall's after-sales, weixin/ WeChat's sign-in,
 * html the web pages), plus the files it hands out and /sms/last, where the SMS gateway's
 * stand-in shows the code it sent. State is in memory and starts from the data file.
 */
public class Server {
    /** One server area: the reply to a request, or null when it has no such route. */
    interface Area {
        JsonObject handle(Request request) throws IOException;
    }

    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer http;
    private final SmsGateway sms = new SmsGateway();
    private final JsonObject data;
    private final Doors doors;
    private final Shop shopArea;
    private final News news;
    private final OrderArea orderArea;
    private Points points;
    private Accounts users;
    private Feedback feedback;

    private Server(int port, Path dataFile) throws IOException {
        Path dir = dataFile.toAbsolutePath().getParent();
        Path uploads = Files.createTempDirectory("server-upload");
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        Accounts accounts = new Accounts(data, sms, uploads);
        // Each area of a base URL in its own list; the first area that has the route answers.
        Messages messages = new Messages();
        List<Area> api = new ArrayList<>();
        api.add(accounts);
        api.add(news = new News(data, accounts, messages));
        api.add(new Notes(data, accounts));
        api.add(new Posts(data, accounts, messages));
        api.add(points = new Points(data, accounts));
        users = accounts;
        api.add(feedback = new Feedback(data, accounts));
        api.add(new Addresses(data, accounts));
        api.add(new Identity(accounts, uploads));
        area("/api/", api);
        Orders orders = new Orders();
        List<Area> shop = new ArrayList<>();
        shop.add(shopArea = new Shop(data, accounts, orders));
        shop.add(orderArea = new OrderArea(data, accounts, orders, uploads));
        shop.add(new Cards(data, accounts));
        area("/shop/", shop);
        List<Area> mall = new ArrayList<>();
        mall.add(new MallAfterSales(data, accounts, orders));
        mall.add(new OrderCounts(accounts, orders));
        area("/web", mall);
        doors = new Doors(data, accounts);
        area("/api/property/", Collections.singletonList(doors));
        area("/weixin/", Collections.singletonList(new WeChat()));
        files("/html", dir.resolve("html"));
        files("/files/", dir.resolve("files"));
        files("/upload/", uploads);
        http.createContext("/sms/last", ex -> {
            String code = sms.lastCode(new Request(ex, "").param("mobile"));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            send(ex, code == null ? 404 : 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mellelor.server.port", 8080);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        start(port, data);
        System.out.println("Serving on http://localhost:" + port + "/ from " + data);
    }

    /** Starts on the port (0: any free one) with stubs/server/data.json under the working directory. */
    public static Server start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data.json"));
    }

    public static Server start(int port, Path dataFile) throws IOException {
        return new Server(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return sms.lastCode(mobile);
    }

    /** The doors the door lock opened, as "mobile:doorID", in order. */
    public List<String> doorsOpened() {
        return new ArrayList<>(doors.opened);
    }

    /** The property registers the mobile as a resident of its room (an id of the data file's property rooms). */
    public void moveIn(String mobile, int roomId) {
        doors.moveIn(mobile, roomId);
    }

    /** Changes a field of the app update on offer, as the server's operator would. */
    public void offerUpdate(String field, String value) {
        data.getAsJsonObject("app_update").addProperty(field, value);
    }

    /** WeChat pay's payment notice for the shop order: it becomes paid; false if it is not an unpaid order. */
    public boolean payNotice(String orderId) {
        return shopArea.paid(orderId);
    }

    /** What another area's event (a comment on the user's post, news of a points order) leaves the user of the mobile: a message of the kind. */
    public void message(String mobile, String kind, JsonObject message) {
        news.message(mobile, kind, message);
    }

    /** The shop's operator takes the goods off sale (grounding "0") or puts it on sale again ("1"). */
    public void ground(String goodsId, String grounding) {
        shopArea.ground(goodsId, grounding);
    }

    /** The merchant ships the paid shop order: it waits for the buyer's receipt; false if it is not a paid order. */
    public boolean ship(String orderId) {
        return orderArea.shipped(orderId);
    }

    /** The points mall's operator sends the paid exchange order out: false if it is not a paid order. */
    public boolean dispatchPointsOrder(String orderId) {
        return points.dispatch(orderId);
    }

    /** Sets the balance of the user with the mobile, as a top-up at the counter would. */
    public void setBalance(String mobile, String balance) {
        users.find("mobile", mobile).addProperty("user_balance", balance);
    }

    /** The suggestions received (user/addSuggest), oldest first, as JSON. */
    public String suggestions() {
        return feedback.received.toString();
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves the areas under the path: the first that has the route answers. */
    private void area(String path, List<Area> areas) {
        http.createContext(path, ex -> {
            try {
                String route = ex.getRequestURI().getPath().substring(path.length());
                Request request = new Request(ex, route);
                JsonObject reply = null;
                for (int i = 0; reply == null && i < areas.size(); i++) {
                    reply = areas.get(i).handle(request);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private void files(String path, Path root) {
        http.createContext(path, ex -> {
            String name = ex.getRequestURI().getPath().substring(path.length()).replaceFirst("^/", "");
            Path file = root.resolve(name.isEmpty() ? "index.html" : name).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : file.toString().endsWith(".html") ? "text/html; charset=utf-8" : Files.probeContentType(file);
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        });
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
