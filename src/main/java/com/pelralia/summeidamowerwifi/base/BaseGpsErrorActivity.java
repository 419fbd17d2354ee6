/*
 * GPS error broadcasts are received only between onResume and onPause, so a screen in the
 * background shows no dialog. checkLocationPermission first asks for the permissions when coarse
 * location is not granted. Only once it is granted does it check the system location mode, and
 * when that is off it offers to open the location settings. The permission result comes back to
 * the subclass with PERMISSIONS_LOCATION as its request code.
 */
package com.pelralia.summeidamowerwifi.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelralia.summeidamowerwifi.R;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

/**
 * Base of the screens that need the phone's location: checkLocationPermission() asks for the
 * location permission, or for the location service to be turned on, and while the screen is in
 * front a GPS error a mower reports ("ACTION_GPS_ERROR", the device name in "EXTRA_DEVICE") is
 * shown in a dialog.
 */
public abstract class BaseGpsErrorActivity extends BaseActivity {

    public static final String ACTION_GPS_ERROR = "ACTION_GPS_ERROR";
    public static final String EXTRA_DEVICE = "EXTRA_DEVICE";
    /**
     * The request code a subclass matches in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_LOCATION = 6;

    private final BroadcastReceiver gpsErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String device = intent.getStringExtra(EXTRA_DEVICE);
            // A broadcast without the device extra gets an empty title instead of null.
            new MessageDialog(BaseGpsErrorActivity.this, device == null ? "" : device, getString(R.string.gps_err)).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered through the activity's own registerReceiver, not LocalBroadcastManager, so
        // only system-wide broadcasts reach it.
        registerReceiver(gpsErrorReceiver, new IntentFilter(ACTION_GPS_ERROR));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(gpsErrorReceiver);
        super.onPause();
    }

    public void checkLocationPermission() {
        // Coarse location alone decides the branch. When it is missing, coarse, fine and Wi-Fi
        // state are requested together in one prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_LOCATION);
        } else if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) == Settings.Secure.LOCATION_MODE_OFF) {
            // Reached when permission is granted and LOCATION_MODE reads OFF; a missing setting
            // also counts as OFF through the default.
            ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.location_msg));
            dialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            dialog.show();
        }
    }
}
