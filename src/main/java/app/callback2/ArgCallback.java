package app.callback2;

/**
 * Function taking one argument and returning a value.
 */
public interface ArgCallback {

    Object call(Object arg);

}
