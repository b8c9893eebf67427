/*
 * Replacement server (not part of the app): the account API under https://api.app.example/v2
 * (the app's ApiUrl). Social login makes or finds the user and gives an access token; coins,
 * avatar, backups and logout act on the token's user. State lives in memory for the server's
 * life; data/account/blocked.txt lists the social accounts whose login is refused.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AccountRoute implements ReplacementServer.Route {

    /** One account, known by its provider and social id. */
    private static final class Account {
        String id, name, email, userName, avatar;
        int coin;
        byte[] avatarBytes;
        /** Backups by app id. */
        final Map<String, JsonObject> backups = new HashMap<>();
    }

    /** Accounts by "provider:social id" and by user id. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private int lastId;

    @Override
    public String path() {
        return "/v2/";
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/v2/user/social")) {
            login(exchange, form(new String(body, StandardCharsets.UTF_8)));
            return;
        }
        if (path.startsWith("/v2/avatar/")) {
            Account account = accounts.get(path.substring("/v2/avatar/".length()).replaceAll("/.*", ""));
            if (account == null || account.avatarBytes == null) {
                ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                ReplacementServer.send(exchange, 200, "image/jpeg", account.avatarBytes);
            }
            return;
        }
        Account account = tokens.get(query.get("access_token"));
        if (account == null) {
            answer(exchange, 401, null, "invalid access token");
            return;
        }
        JsonObject data = new JsonObject();
        switch (path) {
            case "/v2/user/post-coin": {
                String coin = form(new String(body, StandardCharsets.UTF_8)).get("coin");
                if (coin == null || !coin.matches("-?\\d{1,9}")) {
                    answer(exchange, 400, null, "coin missing");
                    return;
                }
                account.coin += Integer.parseInt(coin);
                data.addProperty("coin", account.coin);
                break;
            }
            case "/v2/user/get-coin":
                data.addProperty("coin", account.coin);
                break;
            case "/v2/user/logout":
                tokens.remove(query.get("access_token"));
                break;
            case "/v2/user/upload-avatar": {
                String image = form(new String(body, StandardCharsets.UTF_8)).get("avatar");
                if (image == null || image.isEmpty()) {
                    answer(exchange, 400, null, "avatar missing");
                    return;
                }
                account.avatarBytes = Base64.getDecoder().decode(image);
                account.avatar = "https://api.app.example/v2/avatar/" + account.id + "/"
                        + System.currentTimeMillis() + ".jpg";
                data.addProperty("avatar", account.avatar);
                break;
            }
            case "/v2/backup/post-data": {
                JsonObject backup = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!backup.has("app_id") || !backup.has("data")) {
                    answer(exchange, 400, null, "app_id and data are needed");
                    return;
                }
                backup.addProperty("time", System.currentTimeMillis());
                account.backups.put(backup.get("app_id").getAsString(), backup);
                data.addProperty("time", backup.get("time").getAsLong());
                break;
            }
            case "/v2/backup/get-data": {
                JsonObject backup = account.backups.get(query.get("app_id"));
                if (backup == null) {
                    answer(exchange, 404, null, "no backup");
                    return;
                }
                data = backup;
                break;
            }
            default:
                answer(exchange, 404, null, "unknown request");
                return;
        }
        answer(exchange, 200, data, null);
    }

    /** Refuses a blocked or incomplete social account, else logs it in with a new token. */
    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String provider = form.get("provider_type");
        String socialId = form.get("social_id");
        if (socialId == null || socialId.isEmpty() || !("1".equals(provider) || "2".equals(provider))) {
            answer(exchange, 400, null, "provider_type and social_id are needed");
            return;
        }
        File blocked = ReplacementServer.data("account/blocked.txt");
        for (String line : Files.readAllLines(blocked.toPath())) {
            if (line.trim().equals(provider + " " + socialId)) {
                answer(exchange, 403, null, "account blocked");
                return;
            }
        }
        Account account = accounts.get(provider + ":" + socialId);
        if (account == null) {
            account = new Account();
            account.id = "u" + (++lastId);
            String email = form.getOrDefault("email", "");
            account.userName = email.contains("@") ? email.substring(0, email.indexOf('@')) : account.id;
            accounts.put(provider + ":" + socialId, account);
            accounts.put(account.id, account);
        }
        account.name = form.get("name");
        account.email = form.get("email");
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("user_id", account.id);
        data.addProperty("user_name", account.userName);
        data.addProperty("fullname", account.name);
        data.addProperty("avatar", account.avatar);
        data.addProperty("coin", account.coin);
        answer(exchange, 200, data, null);
    }

    /** {"status":1,"data":...} or {"status":0,"message":...}. */
    private static void answer(HttpExchange exchange, int code, JsonObject data, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", data != null ? 1 : 0);
        if (data != null) {
            json.add("data", data);
        } else {
            json.addProperty("message", message);
        }
        ReplacementServer.send(exchange, code, "application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a query string or form body. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
