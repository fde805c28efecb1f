// Stand-in for the program's cloud mission service (an outside server that can't be had here): an HTTP
// server on loopback that keeps each user's cloud missions and free count (the count it was given at first; each mission
// download and each KMZ export takes one), tells the free import count, and answers the requests MissionCloudClient sends
// once its "cloud_url" setting points at url(). A KMZ export gets its route written from the posted mission's waypoints,
// in parts of at most the posted point count. VIP status answers unpaid. The web route planner is a plain page here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public CloudMissionServer(int freeCount) throws IOException {
        this.freeCount = freeCount;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/missions", exchange -> answer(exchange, listMissions(user(exchange))));
        server.createContext("/remaining", exchange -> answer(exchange,
                "{\"Code\":200,\"Data\":{\"remainingCount\":" + count(user(exchange)) + "}}"));
        server.createContext("/userinfo", exchange -> answer(exchange, download(form(exchange))));
        server.createContext("/kmz", exchange -> answer(exchange, exportKmz(form(exchange))));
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

    /** The user's free count left. */
    public int count(String userId) {
        return counts.getOrDefault(userId, freeCount);
    }

    /** Takes one from the user's free count; false when none is left. */
    private synchronized boolean take(String userId) {
        int left = count(userId);
        if (left <= 0) {
            return false;
        }
        counts.put(userId, left - 1);
        return true;
    }

    /** A cloud mission is saved on the phone: the answer MissionCloudClient.fetchUserRemaining reads. */
    private String download(Map<String, String> form) {
        String userId = form.getOrDefault("userId", "");
        try {
            if (!take(userId)) {
                return new JSONObject().put("Code", 403).put("ErrorInfo", "No free downloads left").put("Data", 0).toString();
            }
            return new JSONObject().put("Code", 200).put("ErrorInfo", "").put("Data", count(userId)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The KMZ route of the posted mission (its "data", or the web mission's, holds way_point), one part each
     * posted count of points, as uploadMission's handler reads them: Data lists the parts, each an object whose
     * key is the one MissionCloudClient.extractKmz reads both the template and the wayline under (the first commit
     * hides that key as "", so the one document stands under "" here and serves as both files).
     */
    private String exportKmz(Map<String, String> form) {
        try {
            JSONObject mission = new JSONObject(form.getOrDefault("mission", "{}"));
            JSONObject data = mission.has("webMission") ? mission.getJSONObject("webMission") : mission;
            data = data.has("data") ? data.getJSONObject("data") : data;
            JSONArray points = data.optJSONArray("way_point");
            if (points == null || points.length() == 0) {
                return new JSONObject().put("Code", 400).put("ErrorInfo", "The mission holds no waypoints").toString();
            }
            if (!take(form.getOrDefault("userId", ""))) {
                return new JSONObject().put("Code", 403).put("ErrorInfo", "No free exports left").toString();
            }
            int size = points.length();
            try {
                size = Math.max(1, Integer.parseInt(form.getOrDefault("count", "").trim()));
            } catch (NumberFormatException ignored) {
                // no count posted: the route stays in one part
            }
            JSONArray parts = new JSONArray();
            for (int start = 0; start < points.length(); start += size) {
                parts.put(new JSONObject().put("", route(data, points, start, Math.min(points.length(), start + size), form.get("drone"))));
            }
            return new JSONObject().put("Code", 200).put("ErrorInfo", "").put("Data", parts).toString();
        } catch (JSONException e) {
            return "{\"Code\":400,\"ErrorInfo\":\"The mission is not readable\"}";
        }
    }

    /** A KML document with the WPML route elements: one placemark each waypoint from start to end. */
    private static String route(JSONObject data, JSONArray points, int start, int end, String drone) throws JSONException {
        StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:wpml=\"http://www.dji.com/wpmz/1.0.2\">\n<Document>\n")
                .append("<name>").append(escape(data.optString("name"))).append("</name>\n")
                .append("<description>").append(escape(drone == null ? "" : drone)).append("</description>\n")
                .append("<Folder>\n<wpml:templateId>0</wpml:templateId>\n")
                .append("<wpml:autoFlightSpeed>").append(data.optDouble("speed", 5)).append("</wpml:autoFlightSpeed>\n");
        for (int i = start; i < end; i++) {
            JSONObject point = points.getJSONObject(i);
            kml.append("<Placemark><Point><coordinates>").append(point.getDouble("longitude")).append(',')
                    .append(point.getDouble("latitude")).append("</coordinates></Point>")
                    .append("<wpml:index>").append(i - start).append("</wpml:index>")
                    .append("<wpml:executeHeight>").append(point.optDouble("altitude")).append("</wpml:executeHeight>")
                    .append("<wpml:waypointHeadingParam><wpml:waypointHeadingAngle>").append(point.optInt("heading"))
                    .append("</wpml:waypointHeadingAngle></wpml:waypointHeadingParam>")
                    .append("<wpml:gimbalPitchAngle>").append(point.optDouble("gimbal_pitch")).append("</wpml:gimbalPitchAngle></Placemark>\n");
        }
        return kml.append("</Folder>\n</Document>\n</kml>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The fields of a multipart form post, as okhttp's MultipartBody writes them. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int boundary = type.indexOf("boundary=");
        if (boundary < 0) {
            return fields;
        }
        for (String part : body.split("--" + type.substring(boundary + 9))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split > 0 && name > 0 && name < split) {
                String value = part.substring(split + 4);
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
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
