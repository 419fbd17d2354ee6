package app.net;

/**
 * The answer to one HttpApi request, on the main thread; requestCode is the caller's own.
 */
public interface ResponseCallback {

    void onSuccess(String body, int requestCode);

    /**
     * From HttpApi, error is the failure's message or its text form.
     */
    void onError(String error, int requestCode);
}
