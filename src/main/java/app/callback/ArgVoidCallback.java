package app.callback;

/**
 * Function taking one argument and returning nothing.
 */
public interface ArgVoidCallback {

    /**
     * Each caller sets what arg means.
     */
    void call(Object arg);

}
