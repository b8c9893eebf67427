/*
 * Replacement server (not part of the app): the TLS key of its HTTPS side. A self-signed key for
 * every host of the hosts file is made with the JDK's keytool once per host list and kept in the
 * temporary folder, so that every JVM on this machine uses the same one. Like a certificate a
 * tester installs on a device, the key's certificate becomes the JVM's trust store
 * (javax.net.ssl.trustStore); the app's own TLS checks stay as they are.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class SelfSignedTls {
    private static final char[] PASSWORD = "replacement".toCharArray();

    private SelfSignedTls() {
    }

    /** The server's TLS context; the JVM trusts its certificate from now on. */
    static SSLContext serverContext() throws IOException {
        try {
            return load();
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static SSLContext load() throws IOException, GeneralSecurityException, InterruptedException {
        Set<String> hosts = hosts();
        File dir = new File(System.getProperty("java.io.tmpdir"), "replacement-server");
        dir.mkdirs();
        File keys = new File(dir, "server-" + Integer.toHexString(hosts.hashCode()) + ".p12");
        if (!keys.isFile()) {
            generate(keys, hosts);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }

        File trust = new File(dir, keys.getName().replace("server-", "trust-"));
        if (!trust.isFile()) {
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("replacement-server", keyStore.getCertificate("server"));
            File part = File.createTempFile("trust", ".part", dir);
            try (OutputStream out = new FileOutputStream(part)) {
                trustStore.store(out, PASSWORD);
            }
            Files.move(part.toPath(), trust.toPath(), StandardCopyOption.ATOMIC_MOVE);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        // The JVM's first TLS provider: under Robolectric that is Conscrypt, which the JDK's own
        // TLS classes cannot start with once it comes first.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Every host name of the hosts file the JVM was given (stubs/hosts by default). */
    private static Set<String> hosts() throws IOException {
        File file = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        Set<String> hosts = new LinkedHashSet<>();
        for (String line : Files.readAllLines(file.toPath())) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                hosts.add(words[i]);
            }
        }
        return hosts;
    }

    /** Runs keytool for a key whose certificate names every host. */
    private static void generate(File keys, Set<String> hosts) throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder();
        for (String host : hosts) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        File part = new File(keys.getParentFile(), keys.getName() + "." + ProcessHandle.current().pid());
        Process keytool = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=replacement-server", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", part.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        Files.move(part.toPath(), keys.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }
}
