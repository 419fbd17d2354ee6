package app.callback;

import java.util.concurrent.Callable;

/**
 * No argument function returning a value.
 */
public interface Thunk extends Callable {
    /**
     * Unlike {@link Callable}, declares no checked exception.
     */
    @Override
    Object call();
}
