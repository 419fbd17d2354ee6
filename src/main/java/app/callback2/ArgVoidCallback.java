package app.callback2;

/**
 * Function taking one argument and returning nothing.
 */
public interface ArgVoidCallback {

    void call(Object arg);

}
