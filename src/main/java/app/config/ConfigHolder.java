/*
 * Process-wide holder that lazily fills an AtomicReference with the DefaultConfig singleton on the
 * first getConfig call.
 */
package app.config;

import java.util.concurrent.atomic.AtomicReference;

public final class ConfigHolder
{
    private static final ConfigHolder INSTANCE
            = new ConfigHolder();

    private final AtomicReference<DefaultConfig> config;

    ConfigHolder()
    {
        this.config = new AtomicReference<>();
    }

    public static ConfigHolder getInstance()
    {
        return INSTANCE;
    }

    public DefaultConfig getConfig()
    {
        if (config.get() == null)
        {
            // compareAndSet from null lets concurrent first callers race: only one set succeeds,
            // and all callers then read the same stored value.
            config.compareAndSet(null, DefaultConfig.getInstance());
        }

        return config.get();
    }

}
