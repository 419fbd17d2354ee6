package request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpApi;
import app.net.JsonRequest;

/**
 * Checks the sign-up code the user typed for that account. Sent when built.
 */
public class CheckCodeRequest extends JsonRequest {

    private static final String URL = "https://cloud.example/app/api/user/checkCode";

    public interface CheckCodeCallback {

        /** success, or the server's code (102: wrong code; 0: an answer that could not be read). */
        void onResult(boolean success, int code);

        void onTimeout();
    }

    private final CheckCodeCallback callback;

    public CheckCodeRequest(Context context, String code, String userName, CheckCodeCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("code", code);
        send(context, HttpApi.GET, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        boolean success = reply.getBoolean("success");
        // Code is 0 both on success and, from onBadReply, for an unreadable answer, so only the
        // flag tells them apart.
        callback.onResult(success, success ? 0 : reply.getInt("code"));
    }

    @Override
    protected void onBadReply(String body) {
        callback.onResult(false, 0);
    }

    @Override
    protected void onTransportError(String error) {
        // No start or completion callback exists here; the caller sees only a result or a timeout.
        callback.onTimeout();
    }
}
