/*
 * Defines a callback that takes one object argument and returns an object.
 */
package app.callback;

public interface ArgCallback {

    Object call(Object arg);

}
