/*
 * Sends a registration-code request as soon as it is constructed and maps the JSON reply onto the
 * SendCodeCallback. A true success flag calls onSuccess; otherwise the numeric code picks the
 * callback. An unreadable body, a transport error and a cancel each have their own handler.
 */
package request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpApi;
import app.net.JsonRequest;
import callback.SendCodeCallback;

/**
 * Asks the server to send a sign-up code to a new e-mail address (sign types 1000, 1009: type 1)
 * or phone number (1001, 1008: type 2). Sent when built.
 */
public class SendCodeRequest extends JsonRequest {

    private static final String URL = "https://cloud.example/app/api/user/check/register";

    private final SendCodeCallback callback;

    public SendCodeRequest(Context context, String userName, int signType, String countryCode, SendCodeCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // Only sign types 1001 and 1008 send "2"; every other value, not just 1000 and 1009, falls
        // back to "1".
        params.put("type", signType == 1001 || signType == 1008 ? "2" : "1");
        params.put("countryCode", countryCode);
        send(context, HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        if (reply.getBoolean("success")) {
            callback.onSuccess();
            return;
        }
        int code = reply.getInt("code");
        if (code == 101) {
            callback.onCodeRejected();
        } else if (code == 100 || code == 111 || code == 112) {
            callback.onAlreadyBound();
        } else {
            // Any other refusal reaches onError as text, so code 120 gives "refused: 120".
            callback.onError("refused: " + code);
        }
    }

    @Override
    protected void onBadReply(String body) {
        callback.onError(body);
    }

    @Override
    protected void onTransportError(String error) {
        callback.onTimeout();
    }

    @Override
    protected void onCancelled() {
        callback.onCancel();
    }
}
