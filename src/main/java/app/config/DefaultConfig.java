/*
 * Singleton default configuration that supplies no cache (getCache returns null) and returns
 * callbacks from wrap unchanged.
 */
package app.config;

import app.callback.Callback;
import app.cache.Cache;

public class DefaultConfig
{
    private static final DefaultConfig INSTANCE = new DefaultConfig();

    public static DefaultConfig getInstance()
    {
        return INSTANCE;
    }

    public Cache getCache()
    {
        return null;
    }

    public Callback wrap(Callback callback)
    {
        return callback;
    }
}
