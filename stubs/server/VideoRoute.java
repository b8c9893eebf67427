/*
 * Replacement for the video API (video.elvetra.vn) and its files: answers /v1/category with the
 * categories of data/video/catalogue.json and their video counts, /v1/video?categoryId= with
 * that category's videos, and serves the clips (/v1/video/file/) and icons (/v1/video/icon/).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class VideoRoute implements ReplacementServer.Route {

    private static final String BASE = "http://video.elvetra.vn";
    private final String path;

    public VideoRoute(String path) {
        this.path = path;
    }

    @Override
    public String path() {
        return path;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        File dir = ReplacementServer.data("video");
        if (uri.startsWith("/v1/video/file/")) {
            ReplacementServer.sendFile(exchange, new File(dir, "files/" + name(uri)), "video/mp4");
            return;
        }
        if (uri.startsWith("/v1/video/icon/")) {
            ReplacementServer.sendFile(exchange, new File(dir, "icons/" + name(uri)), "image/png");
            return;
        }
        JsonObject catalogue;
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonArray videos = catalogue.getAsJsonArray("videos");
        JsonArray items = new JsonArray();
        if (uri.equals("/v1/category")) {
            for (int i = 0; i < catalogue.getAsJsonArray("categories").size(); i++) {
                JsonObject category = catalogue.getAsJsonArray("categories").get(i).getAsJsonObject().deepCopy();
                int total = 0;
                for (int j = 0; j < videos.size(); j++) {
                    if (category.get("id").equals(videos.get(j).getAsJsonObject().get("category_id"))) {
                        total++;
                    }
                }
                category.addProperty("total_video", total);
                items.add(category);
            }
        } else if (uri.equals("/v1/video")) {
            String categoryId = query(exchange.getRequestURI().getRawQuery(), "categoryId");
            for (int j = 0; j < videos.size(); j++) {
                JsonObject video = videos.get(j).getAsJsonObject();
                if (!video.get("category_id").getAsString().equals(categoryId)) {
                    continue;
                }
                items.add(describe(dir, video));
            }
        } else {
            ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        JsonObject body = new JsonObject();
        body.add("data", data);
        ReplacementServer.send(exchange, 200, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A catalogue video as the API gives it: addresses and the size of its clip. */
    private static JsonObject describe(File dir, JsonObject video) {
        JsonObject item = video.deepCopy();
        String file = item.remove("file").getAsString();
        String url = BASE + "/v1/video/file/" + file;
        long size = new File(dir, "files/" + file).length();
        item.addProperty("url", url);
        item.addProperty("url_low", url);
        item.addProperty("size_file", size);
        item.addProperty("size_file_low", size);
        String icon = item.get("icon").getAsString();
        item.addProperty("icon", icon.isEmpty() ? "" : "/v1/video/icon/" + icon);
        return item;
    }

    /** The last path segment, so a request cannot leave the data folder. */
    private static String name(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    /** One parameter of a query string, or "" when it is absent. */
    private static String query(String rawQuery, String key) {
        if (rawQuery == null) {
            return "";
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
