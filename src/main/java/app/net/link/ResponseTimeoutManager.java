/*
 * Tracks pending device requests and fires a TimeoutCallback when no response arrives in time.
 * register stores the callback under a key built by SessionKeys.buildKey from the device MAC and
 * two status bytes, then posts a delayed runnable on its own looper thread. handleResponse
 * rebuilds the same key from bytes 3 and 4 of the response and removes both the runnable and the
 * callback, so a response that arrives in time suppresses the timeout.
 */
package app.net.link;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import session.SessionKeys;

public class ResponseTimeoutManager {
    private static final String TAG = CommandDispatcher.class.getSimpleName();
    private static final String handlerThreadName = ResponseTimeoutManager.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    private static ResponseTimeoutManager sharedInstance;
    private final Map callbacks;
    private final Handler handler;
    private final Map timeoutRunnables;

    private ResponseTimeoutManager() {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        callbacks = new HashMap();
        timeoutRunnables = new HashMap();
    }

    private byte[] extractStatusBytes(byte[] payload) {
        byte[] sBytes = new byte[2];

        System.arraycopy(payload, 3, sBytes, 0, 2);

        return sBytes;
    }

    public static synchronized ResponseTimeoutManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ResponseTimeoutManager();
        }

        return sharedInstance;
    }

    /**
     * A non-positive timeout posts no runnable, so the callback stays stored until a matching
     * response removes it.
     */
    private void scheduleTimeout(final String key, long timeoutMS) {
        if (timeoutMS <= 0) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable removes its own entry first. The callback then runs on the handler
                // thread and is discarded afterwards, so it fires at most once per registration.
                timeoutRunnables.remove(key);
                TimeoutCallback callback = (TimeoutCallback) callbacks.get(key);

                if (callback != null) {
                    callback.onTimeout();
                    Log.e("time_out",key);
                    callbacks.remove(key);
                }
            }
        };

        timeoutRunnables.put(key, runnable);
        handler.postDelayed(runnable,timeoutMS);
    }

    public void handleResponse(String deviceMac, boolean isValid, byte[] response) {
        // Remove the request.
        String key = SessionKeys.buildKey(deviceMac, extractStatusBytes(response));

        if (timeoutRunnables.containsKey(key)) {
            // Remove the timeout task.
            Runnable runnable = (Runnable) timeoutRunnables.remove(key);

            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }

        if (callbacks.get(key) == null) {
            return;
        }

        callbacks.remove(key);
    }

    /**
     * Registering a key that already exists replaces the stored callback.
     */
    void register(String deviceMac, byte[] status, long timeoutMS, TimeoutCallback callback) {
        if (callback == null) {
            return;
        }

        String key = SessionKeys.buildKey(deviceMac, status);
        callbacks.put(key, callback);

        // Schedule timeout.
        scheduleTimeout(key, timeoutMS);
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
