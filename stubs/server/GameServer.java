// Stand-in for the game server: login, data sync, account deletion, the more-games JSON and its images, users in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private static final long START_CHIPS = 10000;
    /** Stored users by user_id: unique_id, game_id, version, fcm_token and the last game_data. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** More-games entries: name, package, description. */
    public final List<String[]> games = new ArrayList<>();
    private HttpServer http;

    public GameServer() {
        games.add(new String[]{"Solitaire", "com.example.solitaire", "Classic patience for one"});
        games.add(new String[]{"Rummy", "com.example.rummy", "Melds and runs against the computer"});
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the base URL for canasta.server. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/login", ex -> login(body(ex)));
        route("/updateData", ex -> update(body(ex)));
        route("/deleteUser", ex -> delete(body(ex)));
        route("/offlinegame", ex -> moreGames("http://" + ex.getRequestHeaders().getFirst("Host")));
        http.createContext("/img/", this::image);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 3501));
    }

    private interface Route {
        JSONObject answer(HttpExchange ex) throws Exception;
    }

    private void route(String path, Route r) {
        http.createContext(path, ex -> {
            JSONObject json;
            int code = 200;
            try {
                json = r.answer(ex);
            } catch (Exception e) {
                code = 400;
                json = new JSONObject(Map.of("flag", false, "text", String.valueOf(e.getMessage())));
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, code, json.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JSONObject body(HttpExchange ex) throws Exception {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static JSONObject reply(boolean flag, String text) throws JSONException {
        return new JSONObject().put("flag", flag).put("text", text);
    }

    synchronized JSONObject login(JSONObject req) throws JSONException {
        String id = req.optString("user_id");
        if (id.isEmpty()) return reply(false, "user_id missing");
        JSONObject user = users.get(id);
        if (user == null) users.put(id, user = new JSONObject().put("unique_id", UUID.randomUUID().toString())
                .put("game_id", req.optString("game_id")).putOpt("game_data", req.optJSONObject("game_data")));
        user.put("version", req.opt("version")).put("fcm_token", req.opt("fcm_token"));
        JSONObject data = new JSONObject().put("unique_id", user.getString("unique_id"));
        if (user.has("game_data")) data.put("game_data", user.getJSONObject("game_data"));
        else data.put("Chips", START_CHIPS);
        return reply(true, "Login successful").put("data", data);
    }

    synchronized JSONObject update(JSONObject req) throws JSONException {
        JSONObject user = users.get(req.optString("user_id"));
        if (user == null) return reply(false, "User not found");
        user.putOpt("game_data", req.optJSONObject("game_data")).put("fcm_token", req.opt("fcm_token"));
        return reply(true, "Data updated");
    }

    JSONObject delete(JSONObject req) throws JSONException {
        return users.remove(req.optString("user_id")) != null ? reply(true, "User deleted") : reply(false, "User not found");
    }

    JSONObject moreGames(String base) throws JSONException {
        JSONArray more = new JSONArray();
        for (String[] g : games)
            more.put(new JSONObject().put("n", g[0]).put("i", base + "/img/icon_" + g[1] + ".png").put("pn", g[1]).put("d", g[2]));
        JSONArray banner = new JSONArray();
        if (!games.isEmpty())
            banner.put(new JSONObject().put("pn", games.get(0)[1]).put("banner", base + "/img/banner.png").put("bcpath", base + "/img/close.png"));
        return new JSONObject().put("game", new JSONObject().put("cpath", base + "/img/cpath.png")
                .put("ipath", base + "/img/ipath.png").put("banner", banner).put("moreGames", more));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid PNG per name: banners 480x270, others 128x128, colour from the name. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(5);
        boolean wide = name.startsWith("banner");
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, png(wide ? 480 : 128, wide ? 270 : 128, name.hashCode() & 0x7f7f7f | 0x404040));
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
