/*
 * Shows one fixed location, OFFICE_LOCATION, on a Google map with a custom info window holding a
 * title, phone number and address. onCreate inflates the layout, requests the map only if Google
 * Play services are usable, and wires the title and back image by hand. onMapReady adds the
 * marker, installs the info window adapter and the listeners, and sets a minimum zoom of 14. Once
 * the map view has been laid out, it centers the camera on the marker. A tap on the map lifts the
 * zoom limits again.
 */
package com.pelralia.summeidamowerwifi.ui.activity.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelralia.summeidamowerwifi.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerDragListener, GoogleMap.OnMapClickListener {

    public static final LatLng OFFICE_LOCATION = new LatLng(51.27768, 6.5144513);

    private GoogleMap googleMap;
    /**
     * Holds the office marker created by addOfficeMarker; the adapter reads its title and snippet
     * when the info window opens.
     */
    private Marker marker;
    private TextView titleTextTv;
    private ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Check that Google Play services is available
        if (checkPlayServices(this)) {
            // Without Play services no map is requested, but the title and back button below are
            // still set up.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        titleTextTv = findViewById(R.id.title_text_tv);
        titleTextTv.setText(R.string.distributor_information);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The snippet needs text on both sides of its '=', because fillInfoWindow reads both halves.
     */
    private void addOfficeMarker() {
        // The snippet holds "phone=address"; the info window splits it at '='
        marker = googleMap.addMarker(new MarkerOptions()
                .position(OFFICE_LOCATION)
                .title("Example Distributor")
                .draggable(true)
                .snippet("+00 0000 0000000=Example Street\n 1, 00000 Example City")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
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

    /**
     * Once the map is ready, marks the office location, wires the listeners
     * and moves the camera onto the marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before addOfficeMarker runs, because that method adds the marker through this
        // field.
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        addOfficeMarker();
        this.googleMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnInfoWindowClickListener(this);
        this.googleMap.setOnMarkerDragListener(this);
        this.googleMap.setOnMapClickListener(this);
        // The animated zoom to 14 and the minimum zoom of 14 keep the user from zooming out below
        // level 14 until onMapClick removes the limits.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(14f));
        googleMap.setMinZoomPreference(14f);
        this.googleMap.setContentDescription(getResources().getString(
                R.string.map_with_lots_of_markers));

        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // newLatLngBounds with padding needs the map view to have a size, so the camera move waits
        // for the global layout. The listener then removes itself so it runs only once.
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Bounds built from a single point are centered on OFFICE_LOCATION;
                            // the 50 is the padding in pixels around the bounds.
                            LatLngBounds bounds = new LatLngBounds.Builder()
                                    .include(OFFICE_LOCATION)
                                    .build();
                            mapView
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            MapsActivity.this
                                    .googleMap
                                    .moveCamera(CameraUpdateFactory
                                            .newLatLngBounds(bounds, 50)
                                    );
                        }
                    }
            );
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
        // When the info window is already open, returning true consumes the tap so the map skips
        // its default marker-click behavior; otherwise false lets that default run.
        if (marker.isInfoWindowShown()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }
    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map clears both the minimum set in onMapReady and any maximum zoom
        // preference.
        googleMap.resetMinMaxZoomPreference();
    }

    /**
     * Supplies only the contents of the info window. getInfoWindow returns null, so the map keeps
     * its default frame and calls getInfoContents instead.
     */
    private class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once per adapter and refilled for each marker, so every info window shows this
         * same view object.
         */
        private final View view;

        InfoWindowAdapter(Activity activity) {
            view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, view);
            return view;
        }

        private void fillInfoWindow(Marker marker, View view) {
            TextView title = view.findViewById(R.id.title);
            TextView address = view.findViewById(R.id.address);
            TextView telTv = view.findViewById(R.id.tel_tv);
            title.setText(marker.getTitle());
            // For the office snippet, parts[0] gets the text before '=' as the phone line, and
            // parts[1] gets the text after it as the address, including its embedded line break.
            String[] parts = marker.getSnippet().split("=");
            telTv.setText(parts[0]);
            address.setText(parts[1]);
        }
    }
}
