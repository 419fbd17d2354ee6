/*
 * Forwards device responses to one process-wide listener. getInstance lazily creates the single
 * instance under the class lock, and the constructor starts its own looper thread.
 * dispatchResponse does nothing until setListener has stored a listener, and each later non-null
 * listener replaces the previous one.
 */
package app.net.link;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher {
    public static final String WIFI_COMMAND_ACTION = CommandDispatcher.class.getCanonicalName() + ".WIFI_COMMAND_CONCERNED";
    private static CommandDispatcher sharedInstance;
    private static final String handlerThreadName = CommandDispatcher.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    private final Map pendingRequests;
    private final Handler handler;
    private CommandListener listener;

    private CommandDispatcher() {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();

        // Create a handler.
        handler = new Handler(handlerThread.getLooper());
        pendingRequests = new HashMap();
    }

    public static synchronized CommandDispatcher getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CommandDispatcher();
        }

        return sharedInstance;
    }

    public void dispatchResponse(boolean resultOK, byte[] response) {
        if (listener == null) {
            return;
        }

        listener.onResponse(resultOK, response);
    }

    /**
     * A null argument is ignored, so once a listener is set it can be replaced but never cleared
     * through this method.
     */
    void setListener(CommandListener listener) {
        if (listener == null) {
            return;
        }

        this.listener = listener;
    }

    public interface CommandListener {
        void onResponse(boolean state, byte[] msg);
    }
}
