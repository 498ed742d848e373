/*
 * Home screen: a navigation drawer and four shortcut buttons open the app's main screens, and an
 * auto-scrolling pager shows ads near the current location. onCreate sets up the drawer, then the
 * buttons, then callGetAdsService. That method first builds the pager around an empty ad list and
 * its adapter, then fills the same list when the response arrives. The arrow buttons, the
 * page-change listener and onResponse all read adArrayList to decide which arrows are visible. The
 * drawer toggle is synced in onPostCreate and receives configuration changes and action-bar taps.
 */
package com.ralneza.buscame;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralneza.buscame.ads.AdPagerAdapter;
import com.ralneza.buscame.gallery.AutoScrollViewPager;
import com.ralneza.buscame.network.BuscameCallback;
import com.ralneza.buscame.network.models.Ad;
import com.ralneza.buscame.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] navSections;
    private AutoScrollViewPager pager;
    private ImageButton leftNav, rightNav;
    /**
     * The same list object is handed to AdPagerAdapter, and adding to it and then calling
     * notifyDataSetChanged is how the pager gets its pages, so it must be filled in place rather
     * than replaced.
     */
    private ArrayList<Ad> adArrayList;
    private LinearLayout llGalleryEmpty;
    private AdPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setTitle("Buscame");
        initDrawer();

        LinearLayout rubrosBt = findViewById(R.id.btRubros);
        LinearLayout searchBt = findViewById(R.id.btSearch);
        LinearLayout infoBt = findViewById(R.id.btInfo);
        LinearLayout farmaciasBt = findViewById(R.id.btFarmacias);
        rubrosBt.setOnClickListener(this);
        searchBt.setOnClickListener(this);
        infoBt.setOnClickListener(this);
        farmaciasBt.setOnClickListener(this);
        callGetAdsService();
    }

    private void callGetAdsService() {
        // This must run before the request so that adArrayList, adapter and the arrow views exist
        // when onResponse touches them.
        setupAdPager();
        Call<List<Ad>> call = loader.getAds(this.getCurrentLocation().getLat(),
                this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE);
        call.enqueue(new BuscameCallback<List<Ad>>(this, true) {


            @Override
            public void onResponse(Call<List<Ad>> call, Response<List<Ad>> response) {
                super.onResponse(call, response);
                // Ads are appended only for a successful, non-null response. Anything else leaves
                // the list unchanged, and an unsuccessful response logs its error body.
                if (response.isSuccessful() && response.body() != null) {
                    adArrayList.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else if (response.errorBody() != null) {
                    try {
                        Log.e("Error;", "Error: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Arrow state after loading, with the pager on page 0: with 1 ad both arrows are
                // hidden; with 3 ads the right arrow shows and the left is hidden; with none both
                // are hidden and the empty-gallery placeholder appears.
                if (!adArrayList.isEmpty()) {
                    if (adArrayList.size() == 1) {
                        rightNav.setVisibility(View.GONE);
                    } else {
                        rightNav.setVisibility(View.VISIBLE);
                    }
                    leftNav.setVisibility(View.GONE);
                } else {
                    rightNav.setVisibility(View.GONE);
                    leftNav.setVisibility(View.GONE);
                    llGalleryEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Ad>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void setupAdPager() {
        pager = findViewById(R.id.pager);
        leftNav = findViewById(R.id.left_nav);
        rightNav = findViewById(R.id.right_nav);
        llGalleryEmpty = findViewById(R.id.llGalleryEmpty);
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = pager.getCurrentItem();
                // Held at 0, so pressing the left arrow on the first page keeps the pager on that
                // page.
                if (tab > 0) {
                    tab--;
                }
                pager.setCurrentItem(tab);
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = pager.getCurrentItem();
                // The right arrow moves forward one page from the current one.
                tab++;
                pager.setCurrentItem(tab);
            }
        });
        adArrayList = new ArrayList<>();
        adapter = new AdPagerAdapter(this, adArrayList);
        pager.setAdapter(adapter);
        // Auto-scroll starts while the list is still empty, and pages appear once onResponse adds
        // ads and notifies the adapter.
        pager.startAutoScroll();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 2 ads, page 0 shows right and hides left, and page 1 shows left and hides
                // right. With 4 ads, pages 1 and 2 show both arrows and page 3 hides the right
                // one.
                if (adArrayList.isEmpty()) {
                    leftNav.setVisibility(View.GONE);
                    rightNav.setVisibility(View.GONE);
                } else if (position == 0) {
                    if (adArrayList.size() == 2) {
                        rightNav.setVisibility(View.VISIBLE);
                    }
                    leftNav.setVisibility(View.GONE);
                } else if (position == adArrayList.size() - 1) {
                    if (adArrayList.size() == 2) {
                        leftNav.setVisibility(View.VISIBLE);
                    }
                    rightNav.setVisibility(View.GONE);
                } else {
                    leftNav.setVisibility(View.VISIBLE);
                    rightNav.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void initDrawer() {
        // The order of this string array must match the cases in selectItem, because the clicked
        // row position indexes both the switch and navSections.
        navSections = getResources().getStringArray(R.array.left_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerList = findViewById(R.id.left_drawer);
        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.item_menu, navSections);
        mDrawerList.setAdapter(adapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /* Opens the screen for the chosen navigation drawer entry */
    public void selectItem(int position) {
        Intent intent = null;
        // Positions 0 to 3 open the same screens as the four home buttons, and 4 opens the
        // registration web page through ACTION_VIEW.
        switch (position) {
            case 0:
                intent = new Intent(this, RubrosActivity.class);
                break;
            case 1:
                intent = new Intent(this, SearchActivity.class);
                break;
            case 2:
                intent = new Intent(this, InfoActivity.class);
                break;
            case 3:
                intent = new Intent(this, ClientFarmActivity.class);
                break;
            case 4:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.directory.example/register"));
                break;
        }
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        // Marks the chosen row as checked and uses its label as the activity title.
        mDrawerList.setItemChecked(position, true);
        setTitle(navSections[position]);
    }

    private void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Opens the same four screens as drawer rows 0 to 3, but without adding REORDER_TO_FRONT.
        // btFarmacias is the last case, so it needs no break.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btRubros:
                intent = new Intent(this, RubrosActivity.class);
                break;
            case R.id.btSearch:
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.btInfo:
                intent = new Intent(this, InfoActivity.class);
                break;
            case R.id.btFarmacias:
                intent = new Intent(this, ClientFarmActivity.class);
        }
        startActivity(intent);
    }
}
