/*
 * Replacement server route (not part of the app): the picture of a word,
 * GET /v1/word/view-image?word=<word>[&w=<width>][&kid=0|1], looked up by the word, case and
 * spaces aside. Files: data/word_image/<word>.png.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class WordImageRoute implements ReplacementServer.Route {

    @Override
    public String path() {
        return "/v1/word/view-image";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String word = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("word=")) {
                word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        word = word.trim().toLowerCase(Locale.ENGLISH);
        if (!word.matches("[a-z][a-z ]*")) {
            ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        ReplacementServer.sendFile(exchange, new File(ReplacementServer.data("word_image"), word + ".png"), "image/png");
    }
}
