package callback;

import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforModel;

/**
 * How a UserInfoLoader ends; each screen overrides the outcomes it shows.
 */
public abstract class UserInfoListener {

    /**
     * The user's data; empty by default, so a screen that ignores the result need not override it.
     */
    public void onLoaded(UserInforModel.DataBean user) {
    }

    /** The server does not know the signed-in user (code 105): the user must log in again. */
    public void onLoginRequired() {
    }

    /** No answer from the server. */
    public void onTimeout() {
    }

    /** Refused with another code, or an answer that could not be read, described. */
    public void onError(String error) {
    }
}
