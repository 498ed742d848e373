/*
 * Fills the client screen from the launching intent's extras and wires each contact button to an
 * intent built from one extra. setAction either hides a button whose value is null or empty, or
 * gives it a click listener that starts the intent, so each button's visibility depends only on
 * its own extra.
 */
package com.ralneza.buscame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralneza.buscame.utils.Utils;

/**
 * A client's details, images and actions (call, WhatsApp, e-mail, web, Facebook, Instagram and
 * map), from the extras that SearchAdapter sends. An action whose value is missing is hidden.
 */
public class ClientActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        Intent extras = getIntent();
        String phone = extras.getStringExtra("phone");
        getSupportActionBar().setTitle(extras.getStringExtra("name"));
        ((TextView) findViewById(R.id.tvDistance)).setText(extras.getStringExtra("distance"));
        ((TextView) findViewById(R.id.tvDir)).setText(extras.getStringExtra("dir"));
        ((TextView) findViewById(R.id.tvPhone)).setText(phone);
        ((TextView) findViewById(R.id.tvShortDesc)).setText(extras.getStringExtra("shortDesc"));
        ((TextView) findViewById(R.id.tvLargeDesc)).setText(extras.getStringExtra("largeDesc"));
        String[] imgs = extras.getStringArrayExtra("imgs");
        // Without the imgs extra the image strip stays empty.
        if (imgs != null) {
            showImages(imgs);
        }

        String whatsapp = extras.getStringExtra("whatsapp");
        String email = extras.getStringExtra("email");
        String web = extras.getStringExtra("linkWeb");
        String facebook = extras.getStringExtra("linkFacebook");
        String instagram = extras.getStringExtra("linkInstagram");
        double lat = extras.getDoubleExtra("lat", 0);
        double lng = extras.getDoubleExtra("lng", 0);
        // A client without a location has 0, 0.
        String geo = lat == 0 && lng == 0 ? null : "geo:" + lat + "," + lng + "?q=" + lat + "," + lng;
        setAction(R.id.btCall, phone, Intent.ACTION_DIAL, "tel:" + phone);
        // The null check keeps a missing WhatsApp value out of Utils.removeNonNumericCharacters;
        // the button is then hidden anyway.
        setAction(R.id.btWhatsapp, whatsapp, Intent.ACTION_VIEW,
                "https://wa.me/" + (whatsapp == null ? "" : Utils.removeNonNumericCharacters(whatsapp)));
        setAction(R.id.btEmail, email, Intent.ACTION_SENDTO, "mailto:" + email);
        setAction(R.id.btWeb, web, Intent.ACTION_VIEW, web);
        setAction(R.id.btFacebook, facebook, Intent.ACTION_VIEW, facebook);
        setAction(R.id.btInstagram, instagram, Intent.ACTION_VIEW, instagram);
        // geo serves as both value and URI; for lat -31.423 and lng -64.19 it reads
        // geo:-31.423,-64.19?q=-31.423,-64.19, and a null geo hides the button.
        setAction(R.id.btMap, geo, Intent.ACTION_VIEW, geo);
    }

    private void setAction(int buttonId, String value, final String action, final String uri) {
        View button = findViewById(buttonId);
        // The URI is built before this check, so a hidden button's URI, such as "tel:null" for a
        // missing phone, is never used.
        if (value == null || value.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action and uri are final so the listener can capture them, and the intent is
                // built anew on each tap.
                startActivity(new Intent(action, Uri.parse(uri)));
            }
        });
    }
}
