/*
 * One-method contract that takes a cache call and a chain and returns an Object.
 */
package app.cache;

public interface CacheStrategy {
    Object apply(CacheCall call, CacheChain chain);
}
