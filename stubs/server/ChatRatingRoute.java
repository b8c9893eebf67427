/*
 * Replacement for the chat service's rating address (http://chat-service.example/v2/chat/rating).
 * POST (form user_id, rating 1..5, from_user_id, from_session_id, total_time, language) records
 * the rating one chat session gives a partner; a session that rates again replaces its rating.
 * POST and GET ?user_id= answer the partner's figures as JSON: user_id, count, average.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ChatRatingRoute implements ReplacementServer.Route {

    /** user_id -> (from_session_id -> rating) */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();

    @Override
    public String path() {
        return "/v2/chat/rating";
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        String query = post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parse(query);
        String userId = form.getOrDefault("user_id", "");
        if (userId.isEmpty()) {
            answer(exchange, 400, "{\"status\":0,\"error\":\"user_id is missing\"}");
            return;
        }
        if (post) {
            int rating;
            try {
                rating = Integer.parseInt(form.getOrDefault("rating", ""));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (rating < 1 || rating > 5) {
                answer(exchange, 400, "{\"status\":0,\"error\":\"rating must be 1 to 5\"}");
                return;
            }
            ratings.computeIfAbsent(userId, k -> new HashMap<>())
                    .put(form.getOrDefault("from_session_id", form.getOrDefault("from_user_id", "")), rating);
        }
        Map<String, Integer> given = ratings.getOrDefault(userId, new HashMap<>());
        double sum = 0;
        for (int rating : given.values()) {
            sum += rating;
        }
        answer(exchange, 200, String.format(java.util.Locale.US, "{\"status\":1,\"user_id\":\"%s\",\"count\":%d,\"average\":%.2f}",
                userId.replace("\"", ""), given.size(), given.isEmpty() ? 0 : sum / given.size()));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> form = new HashMap<>();
        if (query == null) {
            return form;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        ReplacementServer.send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
