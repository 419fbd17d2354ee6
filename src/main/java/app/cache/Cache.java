package app.cache;

/**
 * A store of cached responses, as DefaultConfig hands it out.
 */
public interface Cache {
}
