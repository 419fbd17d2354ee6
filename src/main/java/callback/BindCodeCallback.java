package callback;

/**
 * How a BindCodeRequest goes; each screen overrides the outcomes it shows. onRequestStart comes
 * first, onComplete last, whatever the outcome.
 */
public abstract class BindCodeCallback {

    /**
     * Comes before any outcome; every method here is empty, so a screen overrides only what it
     * shows.
     */
    public void onRequestStart() {
    }

    /** The code is on its way (e-mail, phone) or the social account is bound (Facebook, Twitter). */
    public void onSuccess() {
    }

    /** The server could not send the code (code 101). */
    public void onCodeRejected() {
    }

    /** The e-mail or phone number already belongs to an account (codes 100, 111, 112). */
    public void onAlreadyBound() {
    }

    /** Refused with another code. */
    public void onCodeError(int code) {
    }

    /** Binding the Facebook account was refused. */
    public void onFacebookError() {
    }

    /** Binding the Twitter account was refused. */
    public void onTwitterError() {
    }

    /** No answer from the server. */
    public void onTimeout() {
    }

    /** An answer that could not be read, described. */
    public void onError(String error) {
    }

    /**
     * Follows every outcome, so work that must always happen belongs here.
     */
    public void onComplete() {
    }

    public void onCancel() {
    }
}
