// Stand-in for the program's cloud mission service (an outside server that can't be had here): an HTTP
// server on loopback that keeps each user's cloud missions, tells the free export (and import) count it was given, and answers the
// requests MissionCloudClient sends once its "cloud_url" setting points at url(). VIP status answers unpaid. The web
// route planner is a plain page here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudMissionServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, List<JSONObject>> missions = new ConcurrentHashMap<>();
    private final int freeCount;

    public CloudMissionServer(int freeCount) throws IOException {
        this.freeCount = freeCount;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/missions", exchange -> answer(exchange, listMissions(user(exchange))));
        server.createContext("/remaining", exchange -> answer(exchange,
                "{\"Code\":200,\"Data\":{\"remainingCount\":" + freeCount + "}}"));
        server.createContext("/vip", exchange -> answer(exchange, "{\"code\":\"0\"}"));
        server.createContext("/rainbow/app/import/query", exchange -> answer(exchange, "{\"hasRemaining\":" + (freeCount > 0) + "}"));
        server.createContext("/plan", exchange -> answer(exchange, "text/html", "<html><body>Route planning</body></html>"));
        server.start();
    }

    /** The address the app's "cloud_url" setting is pointed at. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Keeps a mission planned on the web for the user: its data holds name and route_type, as the web planner stores it. */
    public void addMission(String userId, String missionId, int missionType, JSONObject data) throws JSONException {
        JSONObject mission = new JSONObject().put("missionId", missionId).put("userId", userId)
                .put("missionType", missionType).put("data", data);
        missions.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(mission);
    }

    private String listMissions(String userId) {
        JSONArray list = new JSONArray();
        for (JSONObject mission : missions.getOrDefault(userId, List.of())) {
            list.put(mission);
        }
        try {
            return new JSONObject().put("Code", 200).put("Data", new JSONObject().put("Missions", list)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String user(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("userId=")) {
                    return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        answer(exchange, "application/json", json);
    }

    private static void answer(HttpExchange exchange, String type, String text) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
