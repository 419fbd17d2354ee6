package app.callback;

/**
 * How a ProfileUpdateTask ends; each screen overrides the outcomes it shows.
 */
public abstract class ProfileUpdateCallback {

    /**
     * Every outcome does nothing here, so one a screen does not override is dropped without
     * notice.
     */
    public void onProgress(String message) {
    }

    public void onSuccess() {
    }

    /** Refused with this code. */
    public void onError(int code) {
    }

    /** The server does not know the signed-in user (code 105): the user must log in again. */
    public void onLoginRequired() {
    }

    /** No answer from the server. */
    public void onTimeout() {
    }

    /** An answer that could not be read, described. */
    public void onError(String error) {
    }

    public void onCancel() {
    }
}
