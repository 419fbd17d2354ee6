/*
 * Keeps TCP peers alive by sending heartbeat packets from a background looper and closes a peer's
 * connection when its timeout message fires. scheduleHeartbeat runs a fixed burst of start
 * heartbeats and then arms a single timeout. startHeartbeat records a per-address interval, runs
 * periodic heartbeats, and clears any pending timeout each time it is called. All three kinds of
 * message carry the same InetSocketAddress instance for a given peer, kept in connectedAddresses.
 * A disconnect event from the event bus calls stopHeartbeat, which drops that peer's queued
 * messages and its interval.
 */
package app.net.link;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import eventbus.EventBus;
import listener.EventListener;
import packet.PacketFactory;
import tcp.TcpConnectionManager;
import tcp.TcpSender;

public class HeartbeatManager implements EventListener {
    private static final String TAG = "HeartbeatManager";
    private static HeartbeatManager sharedInstance;
    private static final String heartBeatThreadName = HeartbeatManager.class.getCanonicalName() + ".HEART_BEAT_NAME";
    private final Handler handler;
    private final Map pendingAddresses;
    /**
     * Maps each address to the first instance seen for it. That instance is the obj of every
     * queued message, because Handler.removeMessages and hasMessages match obj by identity, not by
     * equals. An equal but distinct address object passed by a caller would match nothing.
     */
    private final Map connectedAddresses;
    /**
     * Interval in seconds per address; the handler multiplies it by 1000 for milliseconds.
     */
    private final Map heartbeatIntervals;

    private HeartbeatManager() {
        pendingAddresses = new HashMap();
        connectedAddresses = new HashMap();
        heartbeatIntervals = new HashMap();

        HandlerThread handlerThread = new HandlerThread(heartBeatThreadName);
        handlerThread.start();

        // All heartbeat messages are handled one at a time on this dedicated thread.
        handler = new HeartbeatHandler(handlerThread.getLooper());

        // The singleton registers itself on creation, so disconnect events reach it for as long as
        // the process runs.
        EventBus.getInstance().register(this);
    }

    public static synchronized HeartbeatManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HeartbeatManager();
        }

        return sharedInstance;
    }

    private void stopHeartbeat(InetSocketAddress address) {
        Log.d(TAG, "stop heart------");
        if (address == null) {
            return;
        }

        synchronized (connectedAddresses) {
            // Remove the address from connected list.
            InetSocketAddress connectedAddress = (InetSocketAddress) connectedAddresses.remove(address);

            if (connectedAddress != null) {
                // Start heartbeats and the reply timeout they arm are cleared whether or not a
                // periodic interval was ever set.
                handler.removeMessages(HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG, connectedAddress);
                handler.removeMessages(HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG, connectedAddress);

                // Remove the heartbeat interval.
                Object interval = heartbeatIntervals.remove(address);

                if (interval != null) {
                    handler.removeMessages(HeartbeatHandler.HEART_BEAT_MSG, connectedAddress);
                }
            }
        }
    }

    /**
     * The interval is in seconds. On the first call for an address, the interval is stored and any
     * pending start burst is cancelled, so periodic mode replaces it. A different interval cancels
     * the old periodic loop and starts a new one. The same interval only clears the pending
     * timeout. Example: with interval 5, the first periodic heartbeat goes out 5000 ms later.
     */
    public void startHeartbeat(InetSocketAddress address, int interval) {
        if ((address == null) || (interval <= 0)) {
            return;
        }

        boolean intervalChanged = false;
        // This placeholder is read only when intervalChanged is true, and in both of those
        // branches it has already been overwritten.
        int timeoutMessageWhat = Integer.MAX_VALUE;

        synchronized (heartbeatIntervals) {
            Object oldInterval = heartbeatIntervals.get(address);

            if (oldInterval == null) {
                intervalChanged = true;
                heartbeatIntervals.put(address, interval);
                timeoutMessageWhat = HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG;
            } else if (((Integer) oldInterval).intValue() != interval) {
                intervalChanged = true;
                heartbeatIntervals.put(address, interval);
                timeoutMessageWhat = HeartbeatHandler.HEART_BEAT_MSG;
            }
        }

        synchronized (connectedAddresses) {
            InetSocketAddress connectedAddress;
            connectedAddress = (InetSocketAddress) connectedAddresses.get(address);

            if (connectedAddress != null) {
                // Because every call clears the pending timeout, repeated calls postpone the
                // disconnect even when the interval does not change.
                handler.removeMessages(HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG, connectedAddress);

                if (intervalChanged) {
                    handler.removeMessages(timeoutMessageWhat, connectedAddress);
                }
            } else {
                connectedAddress = address;
                connectedAddresses.put(address, address);
            }

            if (intervalChanged) {
                // Start the periodic heartbeat.
                handler.sendMessageDelayed(Message.obtain(null, HeartbeatHandler.HEART_BEAT_MSG, connectedAddress), interval * 1000);
            }
        }
    }

    /**
     * Sends requestCount start heartbeats spaced interval seconds apart, the first one at once.
     * Example: (address, 5, 5) sends at 0, 5, 10, 15 and 20 s. The last one arms a timeout 7.5 s
     * later, at 27.5 s, unless startHeartbeat or stopHeartbeat clears it first.
     */
    void scheduleHeartbeat(InetSocketAddress address, int interval, int requestCount) {
        if ((address == null) || (interval <= 0) || (requestCount <= 0)) {
            return;
        }

        synchronized (connectedAddresses) {
            InetSocketAddress connectedAddress;
            connectedAddress = (InetSocketAddress) connectedAddresses.get(address);

            if (connectedAddress != null) {
                // The periodic heartbeat is already running.
                if (handler.hasMessages(HeartbeatHandler.HEART_BEAT_MSG, connectedAddress)) {
                    return;
                }

                // Remove the previous heart beat request if existing.
                handler.removeMessages(HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG, connectedAddress);
            } else {
                connectedAddresses.put(address, address);
                connectedAddress = address;
            }

            handler.sendMessage(Message.obtain(null, HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG, interval, requestCount, connectedAddress));
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof RemoteNetworkEvent) {
            RemoteNetworkEvent remoteNetworkEvent = (RemoteNetworkEvent) event;
            InetSocketAddress hostAddress = remoteNetworkEvent.getHostAddress();

            switch (remoteNetworkEvent.getNetworkCode()) {
                case REMOTE_NETWORK_DISCONNECTED:
                    stopHeartbeat(hostAddress);
                    break;

                default:
                    break;
            }
        }
    }

    private class HeartbeatHandler extends Handler {
        public static final int HEART_BEAT_MSG = 5;
        public static final int HEART_BEAT_START_TIMEOUT_MSG = 4;
        public static final int HEART_BEAT_TIMEOUT_MSG = 6;

        public HeartbeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            InetSocketAddress address;
            switch (msg.what) {
                case HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG:
                    address = (InetSocketAddress) msg.obj;
                    // arg1 carries the interval in seconds and arg2 the number of heartbeats still
                    // to send, including this one.
                    int requestCount = msg.arg2 - 1;

                    int interval = msg.arg1;

                    if (requestCount > 0) {
                        handler.sendMessageDelayed(Message.obtain(null, HeartbeatHandler.HEART_BEAT_START_TIMEOUT_MSG, interval, requestCount, msg.obj), interval * 1000);
                    } else {
                        handler.removeMessages(HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG, msg.obj);
                        // 1500 × interval ms is one and a half intervals; any earlier timeout is
                        // removed first, so only one is pending after the burst.
                        handler.sendMessageDelayed(Message.obtain(null, HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG, msg.obj), 1500 * interval);
                    }

                    // Send a heart beat request.
                    TcpSender.getInstance().send(address, PacketFactory.buildHeartbeat());
                    break;
                case HeartbeatHandler.HEART_BEAT_MSG:
                    address = (InetSocketAddress) msg.obj;
                    int periodicInterval;
                    Object intervalObj = heartbeatIntervals.get(address);

                    // A missing interval means stopHeartbeat has run, so the periodic loop ends
                    // here.
                    if (intervalObj == null) {
                        return;
                    }

                    periodicInterval = ((Integer) intervalObj).intValue();
                    // The next tick is queued before sending, so the loop continues even if this
                    // send fails. Each tick queues another timeout without removing the earlier
                    // ones. If startHeartbeat is not called, the earliest timeout fires 1.5
                    // intervals after its tick.
                    handler.sendMessageDelayed(Message.obtain(null, HeartbeatHandler.HEART_BEAT_MSG, msg.obj), periodicInterval * 1000);
                    TcpSender.getInstance().send(address, PacketFactory.buildHeartbeat());
                    handler.sendMessageDelayed(Message.obtain(null, HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG, msg.obj), periodicInterval * 1500);

                    break;
                case HeartbeatHandler.HEART_BEAT_TIMEOUT_MSG:
                    address = (InetSocketAddress) msg.obj;

                    // stopHeartbeat first drops this peer's queued messages so no more heartbeats
                    // go out, then the TCP connection is closed.
                    stopHeartbeat(address);
                    TcpConnectionManager.getInstance().disconnectFromServer(address);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
