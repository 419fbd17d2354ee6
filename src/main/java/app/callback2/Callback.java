package app.callback2;

/**
 * Function taking no argument and returning nothing.
 */
public interface Callback {

    void call();

}
