/*
 * Stand-in for the app's API server, which can't be had here: a small working HTTP server on this
 * machine that serves, from the data file stubs/data/buscame.json and the images under
 * stubs/data/images/uploads/, the endpoints that the app calls (BuscameAPI). It works out each
 * client's distance in km from the request's lat/lng (haversine) and answers only the clients
 * within the requested distance, nearest first. The tests and the start run it in-process.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiStub {

    private static final double EARTH_RADIUS_KM = 6371;

    private final HttpServer server;
    private final Path images;
    private final JsonObject data;
    // Every rubro and subrubro by id, without its subrubros, as a client carries it.
    private final Map<Integer, JsonObject> rubrosById = new HashMap<>();

    public ApiStub(Path dataDir) throws IOException {
        images = dataDir.resolve("images/uploads");
        data = JsonParser.parseString(Files.readString(dataDir.resolve("buscame.json"))).getAsJsonObject();
        for (JsonElement rubro : data.getAsJsonArray("rubros")) {
            JsonObject plain = rubro.getAsJsonObject().deepCopy();
            for (JsonElement sub : (JsonArray) plain.remove("subrubros")) {
                rubrosById.put(sub.getAsJsonObject().get("id").getAsInt(), sub.getAsJsonObject());
            }
            rubrosById.put(plain.get("id").getAsInt(), plain);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/images/uploads/", this::image);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void api(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        JsonElement body;
        switch (p[0]) {
            case "getAllRubros":
                body = data.get("rubros");
                break;
            case "getClientsByRubro":
                body = clients(p[2], p[3], p[4], c -> c.get("rubro").getAsString().equals(p[1]));
                break;
            case "getClientsBySubRubro":
                body = clients(p[2], p[3], p[4], c -> c.has("subrubro") && c.get("subrubro").getAsString().equals(p[1]));
                break;
            case "getClients":
                // infoUtil 1: only the clients marked info_util; 2: every client.
                body = clients(p[1], p[2], p[3], c -> p[4].equals("2") || c.get("info_util").getAsInt() == 1);
                break;
            case "getAllPublicidad":
                body = ads(p[1], p[2], p[3]);
                break;
            default:
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray clients(String lat, String lng, String distance, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("clients")) {
            JsonObject client = element.getAsJsonObject();
            double km = haversine(Double.parseDouble(lat), Double.parseDouble(lng),
                    client.get("latitude").getAsDouble(), client.get("longitude").getAsDouble());
            if (filter.test(client) && km <= Double.parseDouble(distance)) {
                JsonObject out = client.deepCopy();
                out.addProperty("distance", km);
                out.add("rubro", rubrosById.get(client.get("rubro").getAsInt()));
                if (client.has("subrubro")) {
                    out.add("subrubro", rubrosById.get(client.get("subrubro").getAsInt()));
                }
                found.add(out);
            }
        }
        found.sort(Comparator.comparingDouble(c -> c.get("distance").getAsDouble()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    // The ads of the clients within distance, nearest first, each with its client.
    private JsonArray ads(String lat, String lng, String distance) {
        JsonArray result = new JsonArray();
        for (JsonElement client : clients(lat, lng, distance, c -> true)) {
            for (JsonElement element : data.getAsJsonArray("ads")) {
                JsonObject ad = element.getAsJsonObject();
                if (ad.get("cliente").getAsInt() == client.getAsJsonObject().get("id").getAsInt()) {
                    JsonObject out = new JsonObject();
                    out.add("img_path", ad.get("img_path"));
                    out.add("cliente", client);
                    result.add(out);
                }
            }
        }
        return result;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = images.resolve(exchange.getRequestURI().getPath().substring("/images/uploads/".length()));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
