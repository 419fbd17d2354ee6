package app.callback;

/**
 * Function taking no argument and returning nothing.
 */
public interface Callback {

    /**
     * Same shape as VoidCallback; NoOpCallback implements both, so one instance serves either.
     */
    void call();

}
