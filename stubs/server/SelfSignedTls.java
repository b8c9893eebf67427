/*
 * Replacement server (not part of the app): the TLS key of its HTTPS side. data/tls/server.p12 holds
 * a self-signed key whose certificate names every host of stubs/hosts; data/tls/trust.p12 holds
 * that certificate, and surefire gives it to the JVM as its trust store, as a tester installs a
 * certificate on a device. The app's own TLS checks stay as they are.
 */
package server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class SelfSignedTls {
    private static final char[] PASSWORD = "replacement".toCharArray();

    private SelfSignedTls() {
    }

    /** The server's TLS context, with the shipped key. */
    static SSLContext serverContext() throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ReplacementServer.data("tls/server.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            // The JVM's first TLS provider: under Robolectric that is Conscrypt, which the JDK's own
            // TLS classes cannot start with once it comes first.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
