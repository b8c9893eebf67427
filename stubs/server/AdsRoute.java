/*
 * Replacement for the ad host (download.adhost.example, download.example): serves the app's own
 * ad list and the apps' icons from data/ads, under /ad/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

public final class AdsRoute implements ReplacementServer.Route {

    @Override
    public String path() {
        return "/ad/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ad/".length());
        // Only the list and icon/<file>, so a request cannot leave the data folder.
        if (name.contains("..")) {
            ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "text/xml; charset=utf-8";
        ReplacementServer.sendFile(exchange, new File(ReplacementServer.data("ads"), name), type);
    }
}
