package app.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One request of the request and task classes: sent through HttpApi, its JSON reply (or its
 * failure) handed to the subclass once, on the main thread. After cancel() nothing more is handed on.
 */
public abstract class JsonRequest implements ResponseCallback {

    /**
     * Set by the first of reply, error or cancel; every later one is ignored.
     */
    private boolean done;

    protected void send(Context context, int method, String url, Map<String, ?> params) {
        // This object is both the tag and the callback, so cancel() drops only this request.
        HttpApi.sendRequest(context, this, method, url, params, 0, this);
    }

    public void cancel() {
        if (!done) {
            // Set before cancelling, so a reply that was already posted is ignored.
            done = true;
            HttpApi.cancelRequest(this);
            onCancelled();
        }
    }

    @Override
    public final void onSuccess(String body, int requestCode) {
        if (done) {
            return;
        }
        done = true;
        try {
            // A JSONException from onReply, such as a missing field, also lands in onBadReply.
            onReply(new JSONObject(body));
        } catch (JSONException e) {
            onBadReply(body);
        }
    }

    @Override
    public final void onError(String error, int requestCode) {
        if (!done) {
            done = true;
            onTransportError(error);
        }
    }

    /** The server's answer; a missing field it needs throws, which counts as a bad reply. */
    protected abstract void onReply(JSONObject reply) throws JSONException;

    /** The answer was not the JSON the request expects. */
    protected abstract void onBadReply(String body);

    /** No answer: the server could not be reached or did not answer in time. */
    protected abstract void onTransportError(String error);

    /**
     * Called once, and only when cancel() comes before any answer.
     */
    protected void onCancelled() {
    }
}
