/*
 * Replacement for the translation web service that ServiceTranslator calls (not part of the app).
 * It looks the text up in a small dictionary per target language, data/translate/<to>.txt: first
 * the whole text, else word by word. It answers {"status":1,"code":200,"data":...} with the
 * translation, or status 0 and code 404 when no word is known.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class TranslateRoute implements ReplacementServer.Route {

    @Override
    public String path() {
        return "/translate";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String text = query.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
        String translation = translate(text, load(query.getOrDefault("to", "")));
        String body = translation.isEmpty()
                ? "{\"status\":0,\"code\":404,\"data\":\"\"}"
                : "{\"status\":1,\"code\":200,\"data\":\"" + translation.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        ReplacementServer.send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The whole text if the dictionary has it, else its known words in order; "" when none is known. */
    static String translate(String text, Map<String, String> dictionary) {
        if (text.isEmpty()) {
            return "";
        }
        if (dictionary.containsKey(text)) {
            return dictionary.get(text);
        }
        StringBuilder out = new StringBuilder();
        boolean known = false;
        for (String word : text.split("[^\\p{L}\\p{N}']+")) {
            if (word.isEmpty()) {
                continue;
            }
            String meaning = dictionary.get(word);
            known |= meaning != null;
            out.append(out.length() == 0 ? "" : " ").append(meaning != null ? meaning : word);
        }
        return known ? out.toString() : "";
    }

    /** The dictionary of one target language; empty when the language has none. */
    private static Map<String, String> load(String language) throws IOException {
        Map<String, String> dictionary = new HashMap<>();
        File file = ReplacementServer.data("translate/" + language.replaceAll("[^A-Za-z-]", "") + ".txt");
        if (language.isEmpty() || !file.isFile()) {
            return dictionary;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t", 2);
            if (parts.length == 2 && !line.startsWith("#")) {
                dictionary.put(parts[0].trim().toLowerCase(Locale.ROOT), parts[1].trim());
            }
        }
        return dictionary;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
