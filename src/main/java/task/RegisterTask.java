/*
 * Builds and sends the sign-up POST inside its constructor. The form holds the user name, the
 * password passed through HashUtils.encrypt, the code, appType "1", and the phone model, app
 * version and OS version from DeviceInfo. The three overrides each turn one outcome into one
 * RegisterCallback call: success true gives onSuccess with the reply's token and alias, success
 * false or an unreadable body gives onError, and a transport error gives onTimeout.
 */
package task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.helper.DeviceInfo;
import app.helper.HashUtils;
import app.net.HttpApi;
import app.net.JsonRequest;
import callback.RegisterCallback;

/**
 * Creates the account with the checked sign-up code; the password goes as its digest. Sent when
 * built.
 */
public class RegisterTask extends JsonRequest {

    private static final String URL = "https://cloud.example/app/api/user/register";

    private final RegisterCallback callback;

    public RegisterTask(Context context, String userName, String password, String code, RegisterCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", HashUtils.encrypt(password));
        params.put("code", code);
        params.put("appType", "1");
        params.put("phoneModel", DeviceInfo.getPhoneModel());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("osVersion", DeviceInfo.getOsVersion());
        callback.onStart();
        send(context, HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        // getBoolean throws JSONException when success is missing or is not a boolean, and that
        // exception leaves onReply before any callback is called.
        if (reply.getBoolean("success")) {
            callback.onSuccess(reply.getString("token"), reply.getString("alias"));
        } else {
            callback.onError();
        }
    }

    @Override
    protected void onBadReply(String body) {
        callback.onError();
    }

    @Override
    protected void onTransportError(String error) {
        callback.onTimeout();
    }
}
