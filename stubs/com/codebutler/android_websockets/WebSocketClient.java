/*
 * Stand-in for codebutler's android-websockets WebSocketClient. It hands the work on to
 * Java-WebSocket's client.
 */
package com.codebutler.android_websockets;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebSocketClient {

    /** Callbacks, called on the socket's own thread. */
    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI uri;
    private final Listener listener;
    private final Map<String, String> headers = new HashMap<String, String>();
    private org.java_websocket.client.WebSocketClient socket;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                // Headers go into a map, so a repeated name keeps only its last value, unlike
                // android-websockets, which writes every pair into the handshake.
                headers.put(header.getName(), header.getValue());
            }
        }
    }

    /** Connects in the background; a client that was connected before connects anew. */
    public synchronized void connect() {
        if (isConnected()) {
            return;
        }
        socket = new org.java_websocket.client.WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        };
        socket.connect();
    }

    /** Closes the connection. */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
        }
    }

    /** True while the connection is open. */
    public boolean isConnected() {
        return socket != null && socket.isOpen();
    }

    public void send(String text) {
        socket.send(text);
    }

    public void send(byte[] data) {
        socket.send(data);
    }
}
