/*
 * Walks the list screens against the ApiStub data: rubros to subrubros to clients, a rubro without
 * subrubros straight to its clients, the info útil list, and each list screen's error dialog when
 * the server fails. Rows are read through text, which looks up a TextView in a laid-out row.
 * searchBox expands the action bar's search item to reach its SearchView. openRubros starts the
 * rubros screen the way the home button does.
 */
package com.ralneza.buscame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends BuscameTest {

    static String text(RecyclerView list, int position, int viewId) {
        // Works only for rows that have a view holder, that is, rows already laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    static SearchView searchBox(Activity activity) {
        // The toolbar is found by appcompat's action_bar id, and R.id.search is the search item in
        // its menu.
        MenuItem item = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.search);
        // Expanding the item gives it its SearchView.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    static RubrosActivity openRubros() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btRubros).performClick();
        return follow(home);
    }

    @Test
    public void rubroWithSubrubrosOpensThemAndASubrubroItsClients() throws Exception {
        RubrosActivity rubros = openRubros();
        RecyclerView grid = loadedList(rubros, R.id.rvRubros);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three rubros: Farmacias, Gastronomía with subrubros, and a Ferretería that the next test
        // uses at row 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Farmacias", text(grid, 0, R.id.tvRubro));
        assertEquals("Gastronomía", text(grid, 1, R.id.tvRubro));
        // The rubro's image replaces the placeholder once the server sent it.
        ImageView image = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRubro);
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);

        // Gastronomía has subrubros, so the tap opens SubRubrosActivity, whose title comes from
        // the sbTitle extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        SubRubrosActivity subrubros = follow(rubros);
        assertEquals("Gastronomía", subrubros.getSupportActionBar().getTitle());
        // The subrubros come from the preferences that the rubro tap filled.
        RecyclerView subGrid = loadedList(subrubros, R.id.rvRubros);
        assertEquals(2, subGrid.getAdapter().getItemCount());
        assertEquals("Pizzerías", text(subGrid, 0, R.id.tvRubro));

        subGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A subrubro tap opens its clients, titled with the subrubro's name.
        ClientsBySubRubroActivity clients = follow(subrubros);
        assertEquals("Pizzerías", clients.getSupportActionBar().getTitle());
        RecyclerView list = loadedList(clients, R.id.rvSearch);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pizzería Don Luis", text(list, 0, R.id.tvPlace));
        // The distance is shown as a number followed by km.
        assertEquals("0.34 km", text(list, 0, R.id.tvDistance));
        assertEquals("Belgrano 45", text(list, 0, R.id.tvDir));
        assertEquals("0351 422-2000", text(list, 0, R.id.tvPhone));
        assertEquals("Pizzas y empanadas con envío a domicilio.", text(list, 0, R.id.tvLargeDesc));

        // The action bar's search box filters the loaded list by address as the user types.
        SearchView search = searchBox(clients);
        // false only sets the text without submitting it, so the filter runs as the text changes.
        search.setQuery("deán funes", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Pizzería La Esquina", text(list, 0, R.id.tvPlace));
        // Clearing the query brings back the whole loaded list.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void rubroWithoutSubrubrosOpensItsNearbyClients() throws Exception {
        RubrosActivity rubros = openRubros();
        RecyclerView grid = loadedList(rubros, R.id.rvRubros);
        // Row 0 has no subrubros, so its tap goes straight to ClientsByRubroActivity instead of
        // the subrubro grid.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClientsByRubroActivity farmacias = follow(rubros);
        assertEquals("Farmacias", farmacias.getSupportActionBar().getTitle());
        RecyclerView list = loadedList(farmacias, R.id.rvSearch);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Farmacia Central", text(list, 0, R.id.tvPlace));
        // The empty text stays hidden while the list has rows.
        assertEquals(View.GONE, farmacias.findViewById(R.id.tvEmptyResult).getVisibility());

        // The only Ferretería is far away.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ClientsByRubroActivity ferreterias = follow(rubros);
        // An empty answer still sets an adapter, so loadedList returns and the list has no rows.
        assertEquals(0, loadedList(ferreterias, R.id.rvSearch).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ferreterias.findViewById(R.id.tvEmptyResult).getVisibility());
    }

    @Test
    public void listScreensShowTheErrorWhenTheServerFailsAndTheirSearchBoxWaits() throws Exception {
        // Every screen in the loop hits this server, which answers each request with a 500.
        MockWebServer server = answerEveryRequestWith(new MockResponse().setResponseCode(500));
        // One intent serves every screen; searchData is the query that ResultSearchActivity
        // searches for.
        Intent intent = new Intent().putExtra("searchData", "pizza");
        for (Class<? extends Activity> screen : Arrays.asList(RubrosActivity.class, ClientsByRubroActivity.class,
                ClientsBySubRubroActivity.class, InfoActivity.class, ResultSearchActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Waits until a newer dialog has replaced the progress dialog.
            waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            // That newer dialog is the error, and it is still showing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            if (activity instanceof ClientsByRubroActivity || activity instanceof ClientsBySubRubroActivity) {
                // Typing with no list loaded filters nothing.
                searchBox(activity).setQuery("pizza", false);
            }
        }
        // Stops the server; pointAppAtStub points the next test back at the stub.
        server.shutdown();
    }

    @Test
    public void infoUtilListsTheNearbyInfoUtilClients() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btInfo).performClick();
        InfoActivity info = follow(home);
        RecyclerView list = loadedList(info, R.id.rvSearch);
        assertEquals(2, list.getAdapter().getItemCount());
        // The rows must arrive in this order.
        assertEquals("Comisaría Primera", text(list, 0, R.id.tvPlace));
        assertEquals("Hospital Municipal", text(list, 1, R.id.tvPlace));
    }
}
