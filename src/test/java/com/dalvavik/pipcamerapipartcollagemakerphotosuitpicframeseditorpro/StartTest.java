/*
 * Runs the launch path under Robolectric. The splash screen is pointed either at a local HTTP
 * server serving a stub JSON file or at a port with nothing listening. It must store the served ad
 * fields in the MyPref preferences only when the fetch succeeds, then open the home screen four
 * seconds in and finish. A third test checks that the home screen's two buttons open the frame
 * grid and the saved pictures.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // Frees the port after each test; stop(0) doesn't wait for exchanges still in
            // progress.
            server.stop(0);
        }
    }

    /** The launch: the splash stores the served ad settings, then opens the home screen. */
    @Test
    public void splashStoresAdSettingsAndOpensHome() throws Exception {
        final byte[] body = Files.readAllBytes(Paths.get("stubs/ad-server/ad_data.json"));
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad_data.json", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The exact length is sent, so the splash receives the stub file byte for byte.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // This is set before the splash is built, so its fetch goes to this server.
        Confingurationfile.Adjson_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_data.json";

        Splash_mainScreen splash = startSplashAndFetch();

        // The expected values come from the same bytes the server sent, so the test doesn't depend
        // on the stub's contents.
        JSONObject ad = new JSONObject(new String(body, "UTF-8")).getJSONArray("Ad_data").getJSONObject(0);
        SharedPreferences prefs = splash.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(ad.getString("Admob_Int_02"), prefs.getString("Admob_Int_02", null));
        assertEquals(ad.getString("Admob_Ban_06"), prefs.getString("Admob_Ban_06", null));
        // Two fields are stored under key names that differ from their JSON names.
        assertEquals(ad.getString("Ad_OpenClose"), prefs.getString("Admob_OpenClose", null));
        assertEquals(ad.getString("Review_time_duration"), prefs.getString("update_time_duration", null));
        assertEquals(ad.getString("Fb_native_ban"), prefs.getString("Fb_native_ban", null));
        assertOpensHomeAfterFourSeconds(splash);
    }

    @Test
    public void splashWithoutServerStoresNothingAndStillOpensHome() throws Exception {
        // Binding to port 0 and closing at once gives a port with nothing listening, so the fetch
        // is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int freePort = socket.getLocalPort();
        socket.close();
        Confingurationfile.Adjson_url = "http://127.0.0.1:" + freePort + "/ad_data.json";

        Splash_mainScreen splash = startSplashAndFetch();

        // A failed fetch must leave the preferences untouched.
        assertTrue(splash.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertOpensHomeAfterFourSeconds(splash);
    }

    @Test
    public void homeButtonsOpenTheFramesAndTheSavedPictures() {
        StartPip home = Robolectric.buildActivity(StartPip.class).setup().get();
        home.findViewById(R.id.btnMakePip).performClick();
        assertEquals(PIPGridAcivity_Start.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMyPip).performClick();
        assertEquals(MyPipActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the splash and waits until its ad-settings task has run and posted its result. */
    private Splash_mainScreen startSplashAndFetch() throws InterruptedException {
        Splash_mainScreen splash = Robolectric.buildActivity(Splash_mainScreen.class).setup().get();
        // AsyncTask.execute runs tasks one by one on SERIAL_EXECUTOR, so this one runs after the fetch.
        final CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetched.countDown();
            }
        });
        // Blocks the test thread for up to 20 seconds, then idles the main looper so whatever the
        // task posted back to it runs.
        assertTrue(fetched.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void assertOpensHomeAfterFourSeconds(Splash_mainScreen splash) {
        // idleFor advances the main looper's clock: nothing may start by 3900 ms, and the home
        // screen must start by 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartPip.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash must also finish, so back doesn't return to it.
        assertTrue(splash.isFinishing());
    }
}
