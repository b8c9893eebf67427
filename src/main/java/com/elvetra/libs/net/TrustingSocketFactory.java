/*
 * Provides the https socket factory that HttpHelper registers on port 443 for its Apache clients.
 * The key store goes to the Apache superclass, but every socket is created from the SSLContext
 * passed to the constructor, which HttpHelper initializes with default key and trust managers. The
 * layered createSocket wraps an existing connection and checks the host name before returning. The
 * no-argument createSocket returns an unconnected socket from the same context.
 */
package com.elvetra.libs.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory that creates its sockets from an externally provided SSLContext.
 */
public class TrustingSocketFactory extends SSLSocketFactory {
    /**
     * Replaced by the constructor's context. Because getInstance can throw
     * NoSuchAlgorithmException, every constructor must declare that exception.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSocketFactory(SSLContext context, KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(truststore);
        sslContext = context;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        try {
            // Uses the verifier set on this factory, which HttpHelper sets to browser-compatible
            // matching. On a mismatch the socket is closed before the exception is rethrown, so a
            // rejected host leaves no open socket.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            sslSocket.close();
            throw e;
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
