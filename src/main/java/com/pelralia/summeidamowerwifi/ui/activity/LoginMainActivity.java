/*
 * Landing screen before sign-in. The login, sign-up and guest taps open their screens directly,
 * while the direct-mode tap passes a two-stage gate before DirectModelConnect1Activity. The first
 * stage makes sure coarse location permission is held: on Android 6.0 and later it is requested at
 * run time, and the flow resumes in onRequestPermissionsResult once granted. The second stage
 * checks that the system location setting is on; if it is off, a dialog offers to open the
 * location settings screen. Views are bound by annotation, and the layout comes from getLayoutId.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.activity.direct.DirectModelConnect1Activity;

import androidx.core.app.ActivityCompat;

import app.dialog.ConfirmDialog;

import app.helper.ActivityNavigator;

public class LoginMainActivity extends BaseActivity {
    /** Request code for the location permission request */
    private static final int PERMISSIONS_LOCATION = 6;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.sign_up_tv)
    TextView mSignUpTv;

    /**
     * Passed to LoginActivity as the pushTag extra; no code in this class assigns it, so the extra
     * carries the default false.
     */
    private boolean hasPushTag;
    private ConfirmDialog locationAgreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Confirming this dialog re-enters checkLocationPermission, so it can prompt for location
        // access again.
        locationAgreeDialog = new ConfirmDialog(this, getString(R.string.location_agree_msg));
        locationAgreeDialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                checkLocationPermission();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.sign_up_tv, R.id.login_tv, R.id.direct_mode_tv, R.id.explore_as_guest_tv})
    public void onViewClicked(View view) {
        // The ids here must match the @OnClick list; any other id falls through to the empty
        // default.
        switch (view.getId()) {
            case R.id.login_tv:
                ActivityNavigator.startActivityWithExtra(this, LoginActivity.class, "pushTag", hasPushTag);
                break;
            case R.id.sign_up_tv:
                ActivityNavigator.startActivity(this, SignUpActivity.class);
                break;
            case R.id.explore_as_guest_tv:
                ActivityNavigator.startActivity(this, ExplareGuestActivity.class);
                break;
            case R.id.direct_mode_tv:
                checkLocationPermission();
                break;
            default:
                break;
        }
    }

    /**
     * A permission request is answered asynchronously by the system dialog, so the granted path
     * continues in onRequestPermissionsResult, not here.
     */
    private void checkLocationPermission() {
        // Before API 23, permissions are granted at install time, so only the location service
        // needs checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkLocationService();
        } else {
            // Coarse location alone decides whether to ask; the request then covers all three
            // permissions under PERMISSIONS_LOCATION.
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_LOCATION);
            } else {
                checkLocationService();
            }
        }
    }

    /**
     * Opens the system location settings screen without waiting for a result, so the user taps
     * direct mode again after turning location on.
     */
    public static void openLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void checkLocationService() {
        if (isLocationEnabled()) {
            ActivityNavigator.startActivity(this, DirectModelConnect1Activity.class);
        } else {
            // A new dialog is built on each call, and confirming it opens the location settings.
            ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.location_msg));
            dialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    openLocationSettings(LoginMainActivity.this);
                }
            });
            dialog.show();
        }
    }

    /**
     * Reads the global location mode: any mode other than off counts as enabled, and a missing
     * setting counts as off.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_LOCATION:
                // Goes on only when the first listed permission is coarse location and it was
                // granted; a denial or empty arrays, as from an interrupted request, end the flow
                // here.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationService();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
