/*
 * Checks the update prompt that MainActivity shows at start, against a local HTTPS server whose
 * answer may carry a Last-Modified header. serve makes a key with keytool, makes the JVM's default
 * HTTPS socket factory trust it, starts the server and a CONNECT tunnel, and points the https
 * proxy properties at the tunnel, so the app's requests reach the local server. stopServer puts
 * the saved factory and properties back. The server counts requests: the first one, the check, is
 * answered at once, and every later one waits on the release latch, so a test can look at the
 * screen before the download arrives.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The update server is reached over TLS through Java's https proxy setting, pointed at a tunnel on
 * this machine to a server whose key keytool makes for www.updates.example and the test trusts.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateTest {
    /**
     * The fixed body served for every request; the downloaded file must equal it byte for byte.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3};
    private HttpsServer server;
    private ServerSocket proxy;
    /**
     * Shared with the server's handler, which may run off the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Values as they were before the test, read when the test object is built and restored in
     * stopServer.
     */
    private final String proxyHost = System.getProperty("https.proxyHost");
    private final String proxyPort = System.getProperty("https.proxyPort");
    private final SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    private void serve(String lastModified) throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        char[] password = "password".toCharArray();
        // waitFor holds the test until keytool has written the keystore, which is loaded on the
        // next line.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=www.updates.example", "-ext", "SAN=dns:www.updates.example", "-keystore", store.getPath(),
                "-storepass", "password").start().waitFor();
        KeyStore keys = KeyStore.getInstance(store, password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore serves as trust store, so the one generated key both identifies the
        // server and is the only certificate the client side accepts.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Every HttpsURLConnection opened after this uses the new context, which is how the app's
        // update check accepts the server.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system pick a free port, which the tunnel later reads back through
        // getAddress.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // The download, after the check, is answered once the test releases it.
            if (requests.incrementAndGet() > 1) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            // With no date the answer has no Last-Modified header, the case the second test uses.
            if (lastModified != null) {
                exchange.getResponseHeaders().add("Last-Modified", lastModified);
            }
            // The length is given in advance, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();

        // The proxy answers each CONNECT and then passes the bytes both ways to the server.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    // Closing the proxy in stopServer makes accept throw, which ends this loop and
                    // its thread.
                    Socket client = proxy.accept();
                    InputStream in = client.getInputStream();
                    // Skips the CONNECT request up to its blank line. n counts how many characters
                    // of CR LF CR LF have matched in a row, and a mismatch restarts at 1 if the
                    // byte is CR, otherwise at 0. For example CR CR LF CR LF goes 1, 1, 2, 3, 4
                    // and stops; end of stream also stops it.
                    for (int n = 0, c; n < 4 && (c = in.read()) >= 0; ) {
                        n = c == "\r\n\r\n".charAt(n) ? n + 1 : c == '\r' ? 1 : 0;
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    // Each tunnel opens its own plain socket to the HTTPS server, and TLS runs end
                    // to end through it.
                    Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort());
                    // One thread per direction, so a read waiting on one side never blocks the
                    // other.
                    new Thread(() -> pipe(client, upstream)).start();
                    new Thread(() -> pipe(upstream, client)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            // Shutting down output passes end of stream on, so the other side sees the direction
            // close.
            to.shutdownOutput();
        } catch (IOException closed) {
        }
    }

    @After
    public void stopServer() throws Exception {
        // Closing the proxy first stops new tunnels before the server goes away.
        proxy.close();
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        System.setProperty("https.proxyHost", proxyHost);
        System.setProperty("https.proxyPort", proxyPort);
    }

    @Test
    public void newerFileIsOfferedDownloadedAndInstalled() throws Exception {
        // The Download folder sits beside the folder TestData.storage returns, and the file is
        // expected there as MBPDA.apk.
        File download = new File(TestData.storage().getParentFile(), "Download");
        download.mkdirs();
        serve("Wed, 01 Jan 2099 00:00:00 GMT");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The check was answered at once with a Last-Modified header, so the prompt is already
        // showing when setup returns.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        // The screen does not wait for the download.
        assertFalse(new File(download, "MBPDA.apk").exists());
        // Lets the held download request be answered.
        release.countDown();
        Intent install = null;
        // Polls up to 100 times at 100 ms, about ten seconds, running the UI work each time until
        // a started activity is recorded.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            TestData.idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertArrayEquals(APK, Files.readAllBytes(new File(download, "MBPDA.apk").toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent reaches the file through a content URI of the app's file provider.
        assertEquals("com.melvilia.MBPDA.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void answerWithoutNewerDateShowsNoDialog() throws Exception {
        TestData.storage();
        serve(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without a Last-Modified header the check offers nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
