/*
 * Checks the client screens by going through search results. tap builds ResultSearchActivity for a
 * query, taps its first row and follows the screen that row starts. assertAction taps a button and
 * checks the action and data of the intent it starts. The tests cover a full client's fields and
 * actions, a client that lacks most contacts, a farmacia row that opens ClientFarmActivity with
 * its extras, and the home farmacias button, which makes ClientFarmActivity look up the nearest
 * farmacia itself.
 */
package com.ralneza.buscame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClientTest extends BuscameTest {

    /** Searches for a client and taps its row. */
    static <T extends BaseActivity> T tap(String client) throws Exception {
        ResultSearchActivity results = Robolectric.buildActivity(ResultSearchActivity.class,
                new Intent().putExtra("searchData", client)).setup().get();
        RecyclerView list = loadedList(results, R.id.rvSearch);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(results);
    }

    static void assertAction(BaseActivity client, int buttonId, String action, String uri) {
        client.findViewById(buttonId).performClick();
        // Reading the next started intent also removes it from the queue, so each call checks only
        // its own tap.
        Intent intent = shadowOf(client).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void tappedClientShowsItsDetailsAndActions() throws Exception {
        ClientActivity client = tap("don luis");
        // Tapping the row logs through EventLogs, so the first entry under its tag must carry this
        // client's id.
        assertTrue(ShadowLog.getLogsForTag("EventLogs").get(0).msg.contains("id=2"));
        assertEquals("Pizzería Don Luis", client.getSupportActionBar().getTitle());
        assertEquals("Belgrano 45", ((TextView) client.findViewById(R.id.tvDir)).getText().toString());
        assertEquals("Pizzas a la piedra", ((TextView) client.findViewById(R.id.tvShortDesc)).getText().toString());
        assertEquals(1, ((LinearLayout) client.findViewById(R.id.llImages)).getChildCount());

        assertAction(client, R.id.btCall, Intent.ACTION_DIAL, "tel:0351 422-2000");
        assertAction(client, R.id.btWhatsapp, Intent.ACTION_VIEW, "https://wa.me/5493515552000");
        assertAction(client, R.id.btEmail, Intent.ACTION_SENDTO, "mailto:donluis@example.com");
        assertAction(client, R.id.btWeb, Intent.ACTION_VIEW, "http://donluis.example.com");
        assertAction(client, R.id.btFacebook, Intent.ACTION_VIEW, "https://facebook.com/donluis");
        assertAction(client, R.id.btInstagram, Intent.ACTION_VIEW, "https://instagram.com/donluis");
        // The map URI holds the Double text of the client's coordinates, repeated after q=.
        assertAction(client, R.id.btMap, Intent.ACTION_VIEW, "geo:-31.423,-64.19?q=-31.423,-64.19");
    }

    @Test
    public void actionsTheClientLacksAreHidden() throws Exception {
        ClientActivity client = tap("la esquina");
        assertEquals(View.VISIBLE, client.findViewById(R.id.btCall).getVisibility());
        // Each of these extras is missing or empty for this client, so setAction hid the button.
        for (int id : new int[]{R.id.btWhatsapp, R.id.btEmail, R.id.btWeb, R.id.btFacebook, R.id.btInstagram}) {
            assertEquals(View.GONE, client.findViewById(id).getVisibility());
        }
    }

    @Test
    public void farmaciaRowShowsItsNameAndImages() throws Exception {
        // The row carries a name extra, so ClientFarmActivity shows the farmacia without a
        // request.
        ClientFarmActivity farmacia = tap("farmacia central");
        assertEquals("Farmacia Central", farmacia.getSupportActionBar().getTitle());
        assertEquals(2, ((LinearLayout) farmacia.findViewById(R.id.llImages)).getChildCount());
    }

    @Test
    public void farmaciasButtonShowsTheNearestFarmacia() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btFarmacias).performClick();
        ClientFarmActivity farmacia = follow(home);
        LinearLayout images = farmacia.findViewById(R.id.llImages);
        // There is no name extra here, so the images appear only once the nearest-farmacia request
        // has been answered.
        waitFor(() -> images.getChildCount() == 2);
        assertEquals("Farmacia Central", farmacia.getSupportActionBar().getTitle());

        // A place far from every client; the new screen reads it in onCreate, so no farmacia is
        // found.
        placeDevice(10, 10);
        ClientFarmActivity none = Robolectric.buildActivity(ClientFarmActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.tvNoFarmacia).getVisibility() == View.VISIBLE);
    }
}
