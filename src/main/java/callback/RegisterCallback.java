package callback;

/**
 * How a RegisterTask goes.
 */
public interface RegisterCallback {

    /**
     * Called first, before any of the outcomes below.
     */
    void onStart();

    /** The account exists now; the server's token and push alias for it. */
    void onSuccess(String token, String alias);

    /** Refused: wrong code or the account exists already. */
    void onError();

    /** No answer from the server. */
    void onTimeout();
}
