/*
 * Fetches the signed-in user's profile with a GET and hands the outcome to a UserInfoListener.
 * Constructing it sends nothing; each load call sends the request, and the reply handlers pick
 * onLoaded, onLoginRequired, onError or onTimeout.
 */
package request;

import android.content.Context;

import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforModel;

import org.json.JSONObject;

import app.net.HttpApi;
import app.net.JsonRequest;
import callback.UserInfoListener;

/**
 * Loads the signed-in user's bindings and profile (the user goes by the token HttpApi sends).
 */
public class UserInfoLoader extends JsonRequest {

    private static final String URL = "https://api.lawnapp.example/service/api/user/userInfo";

    private final Context context;
    private final UserInfoListener listener;

    public UserInfoLoader(Context context, UserInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        send(context, HttpApi.GET, URL, null);
    }

    @Override
    protected void onReply(JSONObject reply) {
        // The reply is parsed again from its text into UserInforModel. Success alone is not
        // enough, because data must also be present; otherwise the code decides.
        UserInforModel model = UserInforModel.objectFromData(reply.toString());
        if (model.isSuccess() && model.getData() != null) {
            listener.onLoaded(model.getData());
        } else if (model.getCode() == 105) {
            listener.onLoginRequired();
        } else {
            listener.onError("refused: " + model.getCode());
        }
    }

    @Override
    protected void onBadReply(String body) {
        listener.onError(body);
    }

    @Override
    protected void onTransportError(String error) {
        listener.onTimeout();
    }
}
