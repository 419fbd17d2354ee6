package app.callback;

/**
 * Function taking no argument and returning nothing.
 */
public interface VoidCallback {

    /**
     * Same shape as Callback.
     */
    void call();

}
