/*
 * Sends the social-account login POST from its constructor, after telling the callback onStart.
 * The form holds the numeric type as text, the account id, the account name, appType "1" and the
 * DeviceInfo fields. Each handler reports one outcome to RequestCallback and then calls onFinish:
 * success, reply code 105, any other refusal or an unreadable body, or a transport error with its
 * message.
 */
package task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.helper.DeviceInfo;
import app.net.HttpApi;
import app.net.JsonRequest;
import callback.RequestCallback;

/**
 * Logs in with a social account: type 1 Facebook, 2 Twitter, by the account's id. Sent when built.
 */
public class ThirdPartyLoginTask extends JsonRequest {

    private static final String URL = "https://cloud.example/mower/api/user/thirdPartLogin";

    private final RequestCallback callback;

    public ThirdPartyLoginTask(Context context, int type, String name, String userId, RequestCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("account", userId);
        params.put("accountName", name);
        params.put("appType", "1");
        params.put("phoneModel", DeviceInfo.getPhoneModel());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("osVersion", DeviceInfo.getOsVersion());
        callback.onStart();
        send(context, HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        if (reply.getBoolean("success")) {
            // All five strings must be present, because a missing one makes getString throw, and
            // then onFinish is skipped as well.
            callback.onSuccess(reply.getString("token"), reply.getString("imageName"), reply.getString("nickName"),
                    reply.getString("alias"), reply.getString("password"));
        } else if (reply.getInt("code") == 105) {
            // The code is read only when success is false, so a code of 105 on a successful reply
            // is never looked at.
            callback.onBindPhone();
        } else {
            callback.onError();
        }
        callback.onFinish();
    }

    @Override
    protected void onBadReply(String body) {
        callback.onError();
        callback.onFinish();
    }

    @Override
    protected void onTransportError(String error) {
        callback.onFailure(error);
        callback.onFinish();
    }
}
