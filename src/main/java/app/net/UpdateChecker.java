package app.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelralia.summeidamowerwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ConfirmDialog;
import app.helper.DeviceInfo;

/**
 * Asks the server for the app's latest version ({"success":true,"data":{"version":"x.y.z"}}) and,
 * when it is newer than this app's versionName, offers to open the app's store page.
 */
public final class UpdateChecker implements ResponseCallback {

    private final Activity activity;

    private UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** Starts the check; the answer comes back on the main thread. */
    public static UpdateChecker newInstance(Activity activity, String url) {
        UpdateChecker checker = new UpdateChecker(activity);
        // The activity is the request's tag, so cancelling that tag drops the check too.
        HttpApi.sendRequest(activity, activity, HttpApi.GET, url, null, 0, checker);
        return checker;
    }

    @Override
    public void onSuccess(String body, int requestCode) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            // Nothing is shown when the server reports failure, sends no data, or the activity is
            // finishing.
            if (!json.optBoolean("success") || data == null || activity.isFinishing()) {
                return;
            }
            // A missing version reads as "", which counts as 0 and so is never newer.
            String latest = data.optString("version");
            if (compareVersions(latest, DeviceInfo.getAppVersion(activity)) > 0) {
                ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.new_version_found, latest));
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        openStorePage();
                    }
                });
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // No answer: the check is tried again at the next start.
    }

    private void openStorePage() {
        try {
            // Opens the store page through a market: link; when no app handles it, the exception
            // is caught and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Compares dotted version names number by number ("1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        // "1.10" against "1.9" compares 10 with 9, so the result is positive; "1.2" and "1.2.0"
        // are equal.
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            // Non-digits are dropped before parsing: "0-beta1" reads as 1, "rc" as 0. A part too
            // large for an int also reads as 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
