package request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpApi;
import app.net.JsonRequest;
import callback.BindCodeCallback;

/**
 * Binds another account to the signed-in one. Type 1 (e-mail) and 2 (phone) ask for a code sent
 * to that account, which subBindAccount then confirms; type 3 (Facebook) and 4 (Twitter) bind the
 * social account (its id, under its name) at once. Sent when built.
 */
public class BindCodeRequest extends JsonRequest {

    private static final String URL = "https://mower.example/app/api/user/bindAccount";

    private final String type;
    private final BindCodeCallback callback;

    /**
     * @param account the e-mail address or phone number (types 1, 2), or the social account's name
     * @param thirdId the social account's id (types 3, 4), else ""
     */
    public BindCodeRequest(Context context, String type, String account, String thirdId, String countryCode,
                           BindCodeCallback callback) {
        this.type = type;
        this.callback = callback;
        // For social types, "account" carries the social id and the name goes as accountName; for
        // types 1 and 2, "account" is the address or number itself.
        boolean social = "3".equals(type) || "4".equals(type);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("account", social ? thirdId : account);
        if (social) {
            params.put("accountName", account);
        }
        params.put("countryCode", countryCode);
        // Runs before the request is sent, so it precedes every other callback.
        callback.onRequestStart();
        send(context, HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        // Every reply, bad reply and transport error ends in onComplete; a cancel ends in onCancel
        // alone.
        if (reply.getBoolean("success")) {
            callback.onSuccess();
        } else {
            int code = reply.getInt("code");
            // Social types report their own error whatever the code. Codes 101, 100, 111 and 112
            // are only told apart for types 1 and 2.
            if ("3".equals(type)) {
                callback.onFacebookError();
            } else if ("4".equals(type)) {
                callback.onTwitterError();
            } else if (code == 101) {
                callback.onCodeRejected();
            } else if (code == 100 || code == 111 || code == 112) {
                callback.onAlreadyBound();
            } else {
                callback.onCodeError(code);
            }
        }
        callback.onComplete();
    }

    @Override
    protected void onBadReply(String body) {
        callback.onError(body);
        callback.onComplete();
    }

    @Override
    protected void onTransportError(String error) {
        callback.onTimeout();
        callback.onComplete();
    }

    @Override
    protected void onCancelled() {
        callback.onCancel();
    }
}
