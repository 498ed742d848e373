/*
 * Base for the Robolectric tests. Before each test it starts an ApiStub server over stubs/data,
 * once per JVM, and points the app's API and image URLs at it through system properties. It also
 * places the device at LAT, LNG with the location permission granted. The static helpers let tests
 * drive screens across threads: waitFor pumps the main looper until a network answer has been
 * applied, follow starts whatever screen an activity asked for, and loadedList waits for a list
 * screen's adapter.
 */
package com.ralneza.buscame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiStub;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Runs the app against the API stand-in in stubs/, with the device at a place near its data.
 */
public abstract class BuscameTest {

    static final double LAT = -31.4201, LNG = -64.1888;
    static ApiStub stub;

    @Before
    public void pointAppAtStub() throws Exception {
        // stub is static, so the server and the image URL outlive a single test and class.
        if (stub == null) {
            stub = new ApiStub(Paths.get("stubs/data"));
            System.setProperty("buscame.image.url", stub.url() + "images/uploads/");
        }
        // Set again each time because some tests point it at their own MockWebServer.
        System.setProperty("buscame.api.url", stub.url() + "api/");
        placeDevice(LAT, LNG);
    }

    /** Points the app at a server that gives every request the same answer. */
    static MockWebServer answerEveryRequestWith(MockResponse answer) {
        MockWebServer server = new MockWebServer();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(answer);
        System.setProperty("buscame.api.url", server.url("/api/").toString());
        return server;
    }

    static void placeDevice(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission, BaseActivity asks for it instead of reading the simulated
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up with a failure after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // The extra 100 ms lets work posted after the condition came true run before the
                // test goes on.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            // The pause lets background threads deliver answers between polls.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the screen that the given activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Waits for a list screen's answer, then its rows. */
    static RecyclerView loadedList(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
