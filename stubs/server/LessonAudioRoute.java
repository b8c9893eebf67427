/*
 * Replacement server route (not part of the app): the lesson audio the lesson screens download,
 * GET /lesson_audio/<lesson id>.mp3 on any of the lesson hosts. Files: data/lesson_audio/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

public final class LessonAudioRoute implements ReplacementServer.Route {

    @Override
    public String path() {
        return "/lesson_audio/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(path().length());
        if (!name.matches("\\d+\\.mp3")) {
            ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        ReplacementServer.sendFile(exchange, new File(ReplacementServer.data("lesson_audio"), name), "audio/mpeg");
    }
}
