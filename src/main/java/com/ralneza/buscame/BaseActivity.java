/*
 * Gives every screen a shared setup: onCreate builds the API loader and the preferences, then
 * stores the device's last known location so subclasses can read it through getCurrentLocation.
 * Subclasses must call super.onCreate before they use loader or prefs. When the location
 * permission is missing, the activity asks for it and recreates itself once it is granted, so
 * onCreate runs again and the location gets stored. The progress dialog is built on first use and
 * reused, and the error dialogs and image strip give each screen one common way to show load state
 * and client images.
 */
package com.ralneza.buscame;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ralneza.buscame.network.BuscameLoader;
import com.ralneza.buscame.network.models.CurrentLocation;
import com.ralneza.buscame.utils.Constants;
import com.ralneza.buscame.utils.PreferencesManager;

/**
 * Base of every screen: the API loader, the preferences, the current location, the progress
 * indicator and the error dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code that ties the permission answer back to the request made in updateLocation.
     */
    private static final int LOCATION_REQUEST = 1;

    protected BuscameLoader loader;
    protected PreferencesManager prefs;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new BuscameLoader();
        prefs = new PreferencesManager(this);
        // Runs after prefs exists because a location that is found is written into it.
        updateLocation();
    }

    // Keeps the device's last known location in the preferences, or asks for the permission.
    private void updateLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            // Without the permission nothing is read now, and the stored location stays whatever
            // an earlier run saved until the answer arrives.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The network provider is tried only when GPS has no fix.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With neither fix the preferences keep their earlier value, so getCurrentLocation may
        // return an older location.
        if (location != null) {
            prefs.setCurrentLocation(new CurrentLocation(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the screen again, now with the location.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    public CurrentLocation getCurrentLocation() {
        return prefs.getCurrentLocation();
    }

    public void showProgress() {
        // One dialog per activity, reused by every showProgress call; it is not cancelable, so
        // Back does not hide it before hideProgress runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Cargando...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when showProgress never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showDialogError() {
        showDialogError("No se pudo obtener la información del servidor.");
    }

    public void showDialogError(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("Aceptar", null)
                .show();
    }

    // Shows each image of a client, from the server's image address, in R.id.llImages.
    protected void showImages(String[] imgs) {
        LinearLayout llImages = findViewById(R.id.llImages);
        // Side of the square in pixels for 200 dp; for example, density 2.0 gives 400 px.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        for (String img : imgs) {
            ImageView imageView = new ImageView(this);
            // Views are appended, so a second call adds its images after the ones already shown.
            llImages.addView(imageView, new LinearLayout.LayoutParams(size, size));
            Glide.with(this)
                    .load(Constants.IMAGE_URL + img)
                    .placeholder(R.drawable.storefront_outline_60dp)
                    .centerCrop()
                    .into(imageView);
        }
    }
}
