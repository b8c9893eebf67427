/*
 * Replacement for the chat server (not part of the app; the app reaches it through its
 * SERVER_CHAT_URL setting): a websocket server on port 8080 of the replacement server's address.
 * It pairs two waiting clients whose filters accept each other and relays between them, in the
 * envelope MessageServer reads: {"type": int, "message": {...}}.
 * Clients send 110 register (profile, condition), 115 reconnect (session_id), 120 text, 116 and 117
 * around a binary voice clip, 125 exit. The server answers 130 waiting (session_id), 140 start
 * (op_profile), 150 text (message_content, session_id, date), 116/117 and the clip, 160 end,
 * 170 partner offline, 145 reconnected (new_session) and 147 partner back.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ChatServer extends WebSocketServer {

    public static final int PORT = 8080;

    private static ChatServer running;

    /** One user in the chat: session, what it told at registering, and its partner. */
    private static final class Client {
        WebSocket socket;
        String session;
        JsonObject profile;
        JsonObject condition;
        Client partner;
    }

    private final Map<WebSocket, Client> clients = new HashMap<>();
    private final List<Client> waiting = new ArrayList<>();
    /** Matched clients whose connection dropped, by session, until they reconnect. */
    private final Map<String, Client> dropped = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatServer(InetAddress address) {
        super(new InetSocketAddress(address, PORT));
        setReuseAddr(true);
    }

    /** Starts the server once per process and waits until it listens. */
    static synchronized void start(InetAddress address) {
        if (running != null) {
            return;
        }
        running = new ChatServer(address);
        running.start();
        try {
            running.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        int type;
        JsonObject message;
        try {
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            type = envelope.get("type").getAsInt();
            message = envelope.getAsJsonObject("message");
        } catch (RuntimeException e) {
            return;
        }
        if (message == null) {
            return;
        }
        if (type == 110) {
            register(conn, message);
            return;
        }
        if (type == 115) {
            reconnect(conn, message);
            return;
        }
        Client client = clients.get(conn);
        if (client == null || client.partner == null) {
            return;
        }
        Client partner = client.partner;
        if (type == 120 && message.has("message_content")) {
            JsonObject out = new JsonObject();
            out.add("message_content", message.get("message_content"));
            out.addProperty("session_id", client.session);
            out.addProperty("date", System.currentTimeMillis());
            send(partner, 150, out);
        } else if (type == 116 || type == 117) {
            send(partner, type, new JsonObject());
        } else if (type == 125) {
            send(partner, 160, new JsonObject());
            partner.partner = null;
            client.partner = null;
            dropped.remove(partner.session);
        }
    }

    /** Binary frames are the voice clip between 116 and 117; they go to the partner as they are. */
    @Override
    public synchronized void onMessage(WebSocket conn, ByteBuffer bytes) {
        Client client = clients.get(conn);
        if (client != null && client.partner != null && client.partner.socket.isOpen()) {
            client.partner.socket.send(bytes);
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Client client = clients.remove(conn);
        if (client == null) {
            return;
        }
        waiting.remove(client);
        if (client.partner != null) {
            if (dropped.containsKey(client.partner.session)) {
                // both are gone: the chat is over
                dropped.remove(client.partner.session);
                return;
            }
            dropped.put(client.session, client);
            send(client.partner, 170, new JsonObject());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server could not start (for instance, another process holds the port)
            started.countDown();
        }
    }

    /** A new client gets a session and waits; the first waiting client that fits becomes its partner. */
    private void register(WebSocket conn, JsonObject message) {
        if (!message.has("profile") || !message.get("profile").isJsonObject()) {
            return;
        }
        Client client = new Client();
        client.socket = conn;
        client.session = UUID.randomUUID().toString();
        client.profile = message.getAsJsonObject("profile");
        client.condition = message.has("condition") && message.get("condition").isJsonObject()
                ? message.getAsJsonObject("condition") : new JsonObject();
        clients.put(conn, client);
        JsonObject out = new JsonObject();
        out.addProperty("session_id", client.session);
        send(client, 130, out);
        for (Client other : waiting) {
            if (accepts(client, other) && accepts(other, client)) {
                waiting.remove(other);
                client.partner = other;
                other.partner = client;
                start(client, other);
                start(other, client);
                return;
            }
        }
        waiting.add(client);
    }

    private void start(Client client, Client partner) {
        JsonObject out = new JsonObject();
        out.add("op_profile", partner.profile);
        send(client, 140, out);
    }

    /** A dropped client comes back under a new session; its partner, if still there, is told. */
    private void reconnect(WebSocket conn, JsonObject message) {
        Client client = message.has("session_id") ? dropped.remove(message.get("session_id").getAsString()) : null;
        if (client == null || client.partner == null || !client.partner.socket.isOpen()) {
            conn.send(envelope(160, new JsonObject()));
            return;
        }
        client.socket = conn;
        client.session = UUID.randomUUID().toString();
        clients.put(conn, client);
        JsonObject out = new JsonObject();
        out.addProperty("new_session", client.session);
        send(client, 145, out);
        send(client.partner, 147, new JsonObject());
    }

    /** Whether a client's filter takes the other: the same level, and gender unless it asks for any (2). */
    private static boolean accepts(Client client, Client other) {
        int gender = number(client.condition, "condition_gender", 2);
        return number(client.condition, "condition_level", 0) == number(other.condition, "condition_level", 0)
                && (gender == 2 || gender == number(other.profile, "profile_gender", 2));
    }

    private static int number(JsonObject object, String key, int fallback) {
        try {
            return object.get(key).getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void send(Client client, int type, JsonObject message) {
        if (client.socket.isOpen()) {
            client.socket.send(envelope(type, message));
        }
    }

    private static String envelope(int type, JsonObject message) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.add("message", message);
        return out.toString();
    }
}
