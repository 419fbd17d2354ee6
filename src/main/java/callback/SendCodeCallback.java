package callback;

/**
 * How a SendCodeRequest ends; each screen overrides the outcomes it shows.
 */
public abstract class SendCodeCallback {

    /** The code is on its way. */
    public void onSuccess() {
    }

    /** The server could not send the code (code 101). */
    public void onCodeRejected() {
    }

    /** The account already exists (codes 100, 111, 112). */
    public void onAlreadyBound() {
    }

    /** No answer from the server. */
    public void onTimeout() {
    }

    /** Any other answer, described. */
    public void onError(String error) {
    }

    /**
     * The request was cancelled; empty by default, like every outcome here.
     */
    public void onCancel() {
    }
}
