/*
 * Shows one position on a Google map, read from the launching intent's latitude and longitude
 * extras. onCreate first checks that Google Play services are usable, then reads the extras into
 * location, requests the map asynchronously and sets the title. onMapReady later places a
 * draggable marker at location. After the map view's first layout it moves the camera there at
 * zoom 14. A message listener opens a dialog only while enabled is true, which onResume sets and
 * onPause clears.
 */
package com.pelralia.summeidamowerwifi.ui.activity.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.dialog.MessageDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class DeviceMapsActivity extends BaseGpsErrorActivity
        implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback {

    public static final LatLng DEFAULT_LOCATION = new LatLng(32.1668499, 118.6968605);

    /**
     * Assigned only in onMapReady and only when location is non-null; addMarker uses it, so it
     * must be set first.
     */
    private GoogleMap googleMap;
    /**
     * Built from the intent extras in onCreate; a missing extra falls back to 0, so an intent with
     * no extras gives LatLng(0, 0).
     */
    private LatLng location;
    private double longitude, latitude;
    private int content;

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_maps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning early skips the map request, the title and the message listener.
        // checkPlayServices may have shown an error dialog, and cancelling that dialog finishes
        // the activity.
        if (!checkPlayServices(this)) {
            return;
        }

        if (getIntent() != null) {
            longitude = getIntent().getDoubleExtra("longitude", 0);
            latitude = getIntent().getDoubleExtra("latitude", 0);
            content = getIntent().getIntExtra("content", 0);
            // LatLng takes latitude first, while the extras are read longitude first.
            location = new LatLng(latitude, longitude);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called once the map is available, so location must already be set by this
        // point.
        mapFragment.getMapAsync(this);
        mTitleTextTv.setText(R.string.mower_location);

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if (enabled) {
                    showReadDialog(title, content);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    /**
     * Places a draggable marker with the azure default icon; the drag callbacks below are empty,
     * so dragging it does not change location.
     */
    private void addMarker(LatLng location) {
        googleMap.addMarker(new MarkerOptions()
                .position(location)
                .draggable(true)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
    }

    /**
     * Once the map is ready, marks the mower's location and zooms the camera onto it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no location nothing is configured, and googleMap stays null.
        if (location != null) {
            this.googleMap = googleMap;
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            addMarker(location);
            this.googleMap.setContentDescription(getResources().getString(
                    R.string.map_with_lots_of_markers));
            this.googleMap.setOnMarkerClickListener(this);
            this.googleMap.setOnInfoWindowClickListener(this);
            this.googleMap.setOnMarkerDragListener(this);
            // The camera move waits for the map view's global layout. The listener removes itself
            // first, so it runs only on the first layout pass.
            final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
            if (mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Reads the googleMap field, which was assigned above before this
                                // listener was registered.
                                DeviceMapsActivity.this.googleMap
                                        .moveCamera(CameraUpdateFactory
                                                .newLatLngZoom(location, 14f)
                                        );
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker-click behavior.
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    /**
     * Check if Google Play Services needs to be updated or enabled
     */
    public boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any result other than ConnectionResult.SUCCESS makes this method return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            // Only the four listed codes get the error dialog, and cancelling that dialog finishes
            // the given activity; other failure codes return false without one.
            switch (resultCode) {
                case ConnectionResult.SERVICE_MISSING:
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                case ConnectionResult.SERVICE_DISABLED:
                case ConnectionResult.SERVICE_INVALID:
                    GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 0, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            activity.finish();
                        }
                    }).show();
            }
            return false;
        }
        return true;
    }


    @OnClick({R.id.back_iv, R.id.title_text_tv})
    public void onViewClicked(View view) {
        // title_text_tv is also routed here but falls into default, so only the back image has an
        // effect.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    protected void showReadDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this, title, content);
        dialog.show();
        // The read flag is stored as soon as the dialog is shown.
        UserPreference.getInstance().saveIsRead(true);
    }
}
