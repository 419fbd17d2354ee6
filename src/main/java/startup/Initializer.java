package startup;

import app.net.link.CommandDispatcher;
import app.net.link.HeartbeatManager;
import app.net.link.PayloadSender;
import app.net.link.ResponseTimeoutManager;
import app.net.link.WorkServerConnector;

/**
 * Creates the link singletons before any connection starts, so the ones that listen on the event
 * bus are registered by then.
 */
public final class Initializer {

    private Initializer() {
    }

    /**
     * Only the creation matters; the instances are not kept here. Call before the first connection
     * starts.
     */
    public static void init() {
        WorkServerConnector.getInstance();
        HeartbeatManager.getInstance();
        PayloadSender.getInstance();
        CommandDispatcher.getInstance();
        ResponseTimeoutManager.getInstance();
    }
}
