/*
 * Drives HomeActivity against the ApiStub data and against MockWebServer answers. It checks that
 * each home button and the drawer item at the same index start the same screen, and that the last
 * drawer item opens a web page. It checks that the ad gallery fills with the nearby ads, moves
 * with its arrow buttons and opens the tapped ad's client, and that an empty answer shows the
 * empty gallery. It checks that a denied location permission is asked for and the screen loads
 * once it is granted, and that server failures show the progress dialog and then an error dialog.
 */
package com.ralneza.buscame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BuscameTest {

    @Test
    public void buttonsAndDrawerOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Buscame", home.getSupportActionBar().getTitle());
        int[] buttons = {R.id.btRubros, R.id.btSearch, R.id.btInfo, R.id.btFarmacias};
        Class<?>[] screens = {RubrosActivity.class, SearchActivity.class, InfoActivity.class, ClientFarmActivity.class};
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Five items: the four screens in button order, then the register link.
        assertEquals(5, drawer.getAdapter().getCount());
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // click just made.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Drawer item i must open the same screen as buttons[i].
            drawer.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.performItemClick(null, 4, 4);
        Intent register = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals("https://www.directory.example/register", register.getDataString());
    }

    @Test
    public void nearbyAdsFillTheGalleryAndOpenTheirClient() throws Exception {
        List<String> logged = new ArrayList<>();
        // OkHttp logs through the java.util.logging Logger named after OkHttpClient, so this
        // handler receives what it writes.
        Logger httpLog = Logger.getLogger(OkHttpClient.class.getName());
        Handler capture = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        httpLog.addHandler(capture);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        View left = home.findViewById(R.id.left_nav);
        View right = home.findViewById(R.id.right_nav);
        // The stand-in has three ads, one of them far from the device.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // Removed before the asserts so the handler stops collecting during later tests.
        httpLog.removeHandler(capture);
        // The request carries the device's location, which stays out of the log.
        assertFalse(logged.toString().contains(String.valueOf(LAT)));
        assertEquals(View.GONE, home.findViewById(R.id.llGalleryEmpty).getVisibility());
        // On the first page only the right arrow shows; on the last page only the left one shows.
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        // With two pages, one tap on the right arrow reaches the last page, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The first child is the view built for page 0, so its click runs AdPagerAdapter's
        // listener.
        pager.getChildAt(0).performClick();
        Intent client = shadowOf(home).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), client.getComponent().getClassName());
        assertEquals("Pizzería Don Luis", client.getStringExtra("name"));
    }

    @Test
    public void noAdsShowsTheEmptyGallery() throws Exception {
        // Far from every ad, so the answer holds none.
        placeDevice(10, 10);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.llGalleryEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.right_nav).getVisibility());
    }

    @Test
    public void asksForTheLocationAndLoadsAgainOnceGranted() throws Exception {
        // With the permission denied, onCreate requests it instead of reading the location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test calls the result method itself, as the system would after the dialog; a granted
        // answer makes the activity recreate and load again.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter().getCount() == 2);
        // The stored latitude must equal placeDevice's exactly, hence the zero delta.
        assertEquals(LAT, controller.get().getCurrentLocation().getLat(), 0);
    }

    @Test
    public void showsProgressThenAnErrorWhenTheServerFailsOrIsUnreachable() throws Exception {
        MockWebServer server = new MockWebServer();
        // The answer waits, so that the progress shows until it comes.
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        // This server replaces the stub for this test only; pointAppAtStub resets the property
        // before the next test.
        System.setProperty("buscame.api.url", server.url("/api/").toString());
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // LAT and LNG enter the path through Double.toString, so the request must carry the device
        // position unchanged.
        assertEquals("/api/getAllPublicidad/" + LAT + "/" + LNG + "/25",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The 500 arrives after the one-second header delay; the progress then hides and an error
        // dialog takes its place.
        waitFor(() -> !progress.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());

        // A successful answer with no body leaves the gallery empty.
        server.enqueue(new MockResponse().setResponseCode(204));
        // The 204 was queued after the first answer was used, so this new screen receives it.
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.llGalleryEmpty).getVisibility() == View.VISIBLE);

        // With the server down, the next request fails to connect.
        server.shutdown();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for a dialog that is newer than the first error and is not the progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != error && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
