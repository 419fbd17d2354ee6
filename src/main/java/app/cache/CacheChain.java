package app.cache;

/**
 * The rest of a chain of cache steps, handed to each CacheStrategy.
 */
public interface CacheChain {
}
