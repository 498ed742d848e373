/*
 * Tests the search flow under Robolectric. A helper goes from the home screen to SearchActivity,
 * types a query and returns the Intent its search button starts, and the tests pass that Intent to
 * ResultSearchActivity. The tests check how many results the list holds, and that the query
 * outlives a recreate and a later start with no extras. They also check that a client's other
 * fields can match when it has no address, and that a query with no match shows the empty-result
 * view.
 */
package com.ralneza.buscame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BuscameTest {

    /**
     * Returns the started Intent, not an activity, so each test decides how to build
     * ResultSearchActivity from it; the Intent is the shadow's record of the next activity
     * started, so it is null if the search button started none.
     */
    static Intent search(String text) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btSearch).performClick();
        SearchActivity search = follow(home);
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        search.findViewById(R.id.btBuscar).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void findsNearbyClientsByRubroAndKeepsTheQuery() throws Exception {
        // "gastro" is in no name: it matches the rubro Gastronomía.
        ActivityController<ResultSearchActivity> results =
                Robolectric.buildActivity(ResultSearchActivity.class, search("gastro")).setup();
        assertEquals(3, loadedList(results.get(), R.id.rvSearch).getAdapter().getItemCount());

        // recreate() replaces the activity with a new instance, and the title and the count of 3
        // must both appear again in that instance.
        results.recreate();
        assertEquals("gastro", results.get().getSupportActionBar().getTitle());
        assertEquals(3, loadedList(results.get(), R.id.rvSearch).getAdapter().getItemCount());

        // This instance gets no Intent at all, so its title "gastro" and its 3 results cannot come
        // from extras and must come from what the earlier run kept.
        ResultSearchActivity again = Robolectric.buildActivity(ResultSearchActivity.class).setup().get();
        assertEquals("gastro", again.getSupportActionBar().getTitle());
        assertEquals(3, loadedList(again, R.id.rvSearch).getAdapter().getItemCount());
    }

    @Test
    public void aClientWithoutAddressIsMatchedByItsOtherFields() throws Exception {
        // The body holds a single client with no address field, rubro id 5 and distance 0.5, so
        // every list below can only show that client or nothing.
        MockWebServer server = answerEveryRequestWith(new MockResponse().setBody(
                "[{\"id\":9,\"name\":\"Kiosco Sur\",\"rubro\":{\"id\":5,\"title\":\"Kioscos\"},\"distance\":0.5}]"));
        ResultSearchActivity results = Robolectric.buildActivity(ResultSearchActivity.class,
                new Intent().putExtra("searchData", "pizza")).setup().get();
        // The 0 here and the 1 below come from the same client: the query "pizza" drops it, while
        // the rubro filter alone lists it, and its missing address must not break either path.
        assertEquals(0, loadedList(results, R.id.rvSearch).getAdapter().getItemCount());

        ClientsByRubroActivity kioscos = Robolectric.buildActivity(ClientsByRubroActivity.class,
                new Intent().putExtra("rubroId", 5)).setup().get();
        RecyclerView list = loadedList(kioscos, R.id.rvSearch);
        assertEquals(1, list.getAdapter().getItemCount());
        // With submit false only the query text changes, so the list has to filter as the text
        // changes; the test then waits for the count to reach 0.
        ListsTest.searchBox(kioscos).setQuery("pizza", false);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        server.shutdown();
    }

    @Test
    public void noMatchShowsTheEmptyResult() throws Exception {
        // The query "zapatería" has no match, so the list must be empty and tvEmptyResult must be
        // visible in its place.
        ResultSearchActivity results = Robolectric.buildActivity(ResultSearchActivity.class, search("zapatería")).setup().get();
        RecyclerView list = loadedList(results, R.id.rvSearch);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, results.findViewById(R.id.tvEmptyResult).getVisibility());
    }
}
