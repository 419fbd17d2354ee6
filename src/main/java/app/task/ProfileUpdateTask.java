/*
 * Posts a single key/value pair to the update URL and maps the JSON reply onto
 * ProfileUpdateCallback. Success, code 105 and any other code each get their own outcome.
 * Unreadable replies, transport failures and cancellation have their own callbacks too.
 */
package app.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.callback.ProfileUpdateCallback;
import app.net.HttpApi;
import app.net.JsonRequest;

/**
 * Changes one field of the signed-in user's profile (realName, nickName, address, occupation,
 * zipCode, email, age, sex "1"/"2", imageName), sent as that field. Sent when built.
 */
public class ProfileUpdateTask extends JsonRequest {

    private static final String URL = "https://mower-cloud.example/cloud/api/user/updateInfo";

    private final ProfileUpdateCallback callback;

    public ProfileUpdateTask(Context context, String key, String value, ProfileUpdateCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        send(context, HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        // getBoolean and getInt throw when the field is missing or of another type, and
        // JsonRequest turns that into onBadReply.
        if (reply.getBoolean("success")) {
            callback.onSuccess();
            return;
        }
        int code = reply.getInt("code");
        // 105 is the code that sends the user back to log in; every other refusal passes its
        // number on.
        if (code == 105) {
            callback.onLoginRequired();
        } else {
            callback.onError(code);
        }
    }

    @Override
    protected void onBadReply(String body) {
        callback.onError(body);
    }

    @Override
    protected void onTransportError(String error) {
        // The error text is dropped, so the callback only learns that no answer came.
        callback.onTimeout();
    }

    @Override
    protected void onCancelled() {
        // Reached only through cancel() before an answer, since JsonRequest marks the request done
        // just once.
        callback.onCancel();
    }
}
