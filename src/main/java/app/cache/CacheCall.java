/*
 * One-method contract whose execute reports its outcome through a CacheCallback.
 */
package app.cache;

import app.callback.CacheCallback;

/** <p>描述：缓存的接口</p> */
public interface CacheCall {
  void execute(CacheCallback callback);
}
