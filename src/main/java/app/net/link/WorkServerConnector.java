/*
 * Manages the app's TCP path to a work server, reached either through a balance server or at a
 * fixed local address, and reacts to network events from the event bus. In the balance flow,
 * startPayloadConnection connects to the balance server, and onConnected sends it a login. A
 * WORK_SERVER_GOT event then supplies the work server address, and updateWorkServerAddress drops
 * the balance connection and connects to that server, which gets its own login. In the direct
 * flow, startDirectConnection clears the balance address, so connecting to the local address
 * counts as joined at once. Joining starts a heartbeat burst. Losing the work server while working
 * retries through the balance server after one second.
 */
package app.net.link;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.communication.net.state.NetworkStateManager;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

import java.net.InetSocketAddress;

import app.net.HostSetting;
import eventbus.EventBus;
import com.pelralia.summeidamowerwifi.communication.event.events.ServerJoinedEvent;
import listener.EventListener;
import packet.PacketFactory;
import tcp.TcpConnectionManager;
import tcp.TcpSender;
import app.codec.AddressUtils;

public class WorkServerConnector implements EventListener {
    private static final String TAG = "WorkServerConnector";
    private static WorkServerConnector sharedInstance;
    private static final Object stateLock = new Object();
    private static final String handlerThreadName = WorkServerConnector.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    private final Handler handler;
    /**
     * A non-null value marks the balance flow and decides, in onConnected, which login is sent or
     * whether the join happens at once.
     */
    private InetSocketAddress payloadBalanceAddress;
    private InetSocketAddress workServerAddress;
    /**
     * Set true by either start runnable and false by stopWorking; onDisconnected reads it to
     * decide whether to reconnect.
     */
    private static Boolean working = Boolean.FALSE;

    private WorkServerConnector() {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        EventBus.getInstance().register(this);
        // Outside AP mode the balance server address is used.
        if (!UserPreference.getInstance().getISAp()) {
            // The address is resolved on the handler thread, so start runnables posted later on
            // the same thread see it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    payloadBalanceAddress = HostSetting.address("balance.server.example", 33491);

                }
            });
        }
    }

    public static synchronized WorkServerConnector getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WorkServerConnector();
        }

        return sharedInstance;
    }

    /**
     * Marks the app as connected and asks HeartbeatManager for a burst of 5 heartbeats spaced 5 s
     * apart. Its timeout falls at 27.5 s unless the heartbeats are acknowledged through
     * startHeartbeat.
     */
    private void onWorkServerReady() {
        MyApplication.getInstance().setConnected(true);

        HeartbeatManager.getInstance().scheduleHeartbeat(workServerAddress, 5, 5);

        synchronized (stateLock) {
        }
    }

    /**
     * A null address or one equal to the current address is ignored, so a repeated announcement of
     * the same server does not reconnect. The field changes on the caller's thread before the
     * connect runs, so getWorkServerAddress can return it while no connection exists yet.
     */
    private void updateWorkServerAddress(InetSocketAddress newWorkServerAddress) {
        if (newWorkServerAddress == null) {
            return;
        }

        if (AddressUtils.equal(workServerAddress, newWorkServerAddress)) {
            return;
        }

        workServerAddress = newWorkServerAddress;
        Log.i(TAG, "workServerAddress -----------" + workServerAddress);

        handler.post(new Runnable() {
            @Override
            public void run() {

                if (payloadBalanceAddress != null) {
                    // The balance connection is closed before the work server connection is
                    // opened.
                    TcpConnectionManager.getInstance().disconnectFromServer(payloadBalanceAddress);
                }
                boolean connected =  TcpConnectionManager.getInstance().connect(workServerAddress);

                MyApplication.getInstance().setConnected(connected);
                if (!connected) {
                    // Clearing the field after a failed connect lets a later announcement of the
                    // same address pass the equality check and retry.
                    workServerAddress = null;
                }
            }
        });
    }

    public InetSocketAddress getWorkServerAddress() {

        return workServerAddress;
    }

    @Override
    public void onEvent(BaseEvent event) {
        Log.d(TAG, event + "======");
        InetSocketAddress workServerAddr;

        if (event instanceof RemoteNetworkEvent) {
            RemoteNetworkEvent remoteNetworkEvent = (RemoteNetworkEvent) event;
            InetSocketAddress hostAddress = remoteNetworkEvent.getHostAddress();

            switch (remoteNetworkEvent.getNetworkCode()) {
                case REMOTE_NETWORK_CONNECTED:
                    onConnected(hostAddress);
                    break;

                case REMOTE_NETWORK_CONNECT_FAILED:

                    onConnectFailed(hostAddress);
                    break;

                case REMOTE_NETWORK_DISCONNECTED:
                    onDisconnected(hostAddress);
                    break;

                default:
                    break;
            }
        } else if (event instanceof WorkServerEvent) {
            WorkServerEvent workServerEvent = (WorkServerEvent) event;
            workServerAddr = workServerEvent.getWorkServerAddress();

            WorkServerEvent.WorkServerCode workServerCode = workServerEvent.getWorkServerCode();

            switch (workServerCode) {
                case WORK_SERVER_GOT:
                    updateWorkServerAddress(workServerAddr);
                    break;

                // Listeners get ServerJoinedEvent before heartbeats are scheduled.
                case WORK_SERVER_JOINED:
                    EventBus.getInstance().post(new ServerJoinedEvent());
                    onWorkServerReady();
                    break;

                default:
                    break;
            }
        }
    }

    /* Connects to the device's local address after the given delay. */
    public void startDirectConnection(long delayMS) {
        // Clearing the balance address makes onConnected treat the local connection as joined
        // straight away.
        if (payloadBalanceAddress != null) {
            payloadBalanceAddress = null;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                synchronized (working) {
                    working = Boolean.TRUE;

                    payloadBalanceAddress = null;

                    Log.i(TAG, "Tcp is trying to start working.   " + workServerAddress);
                    // The direct flow always targets this fixed address and port.
                    InetSocketAddress localAddress = HostSetting.address("203.0.113.254", 8088);
                    localAddress.getAddress();
                    updateWorkServerAddress(localAddress);
                }
            }
        }, delayMS);
    }

    /* Connects to the balance server after the given delay when no work server is set. */
    public void startPayloadConnection(long delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                synchronized (working) {
                    working = Boolean.TRUE;
                    // Because the field has just been cleared, the null check below always passes,
                    // so the balance address is rebuilt on every run.
                    payloadBalanceAddress = null;

                    Log.i(TAG, "Tcp is trying to start working.   " + workServerAddress);
                    // Connects only when no work server is set and the network reports as
                    // connected; otherwise this run only sets working.
                    if (workServerAddress == null && NetworkStateManager.getInstance().isConnected()) {
                        Log.i(TAG, "payloadBalanceAddress *****************" + payloadBalanceAddress);
                        if (payloadBalanceAddress == null) {
                            payloadBalanceAddress = HostSetting.address("balance.server.example", 33491);
                        }
                        payloadBalanceAddress.getAddress();
                        TcpConnectionManager.getInstance().connect(payloadBalanceAddress);
                    }
                }
            }
        }, delayMS);
    }

    /**
     * The stop is posted without delay, so a start posted earlier whose delay has not yet elapsed
     * still runs afterwards and sets working back to true.
     */
    public void stopWorking() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (working) {
                    working = Boolean.FALSE;

                    Log.i(TAG, "Tcp is going to finish work.");
                    TcpConnectionManager.getInstance().disconnectFromServer(payloadBalanceAddress);
                    if (workServerAddress != null) {
                        TcpConnectionManager.getInstance().disconnectFromServer(workServerAddress);

                        // Clearing the address makes a later work server announcement, even for
                        // the same server, start a fresh connection.
                        workServerAddress = null;
                    }
                }
            }
        });
    }

    private void onConnectFailed(InetSocketAddress hostAddress) {
        if (hostAddress == null) {
            return;
        }

        if ((payloadBalanceAddress == null) || !payloadBalanceAddress.equals(hostAddress)) {
            if ((workServerAddress == null) || !workServerAddress.equals(hostAddress)) {
                return;
            }
        }
    }

    /**
     * With a balance address set, a connection to the balance server triggers the balance login,
     * and a connection to the work server triggers the work-server login. Without a balance
     * address, reaching the work server posts WORK_SERVER_JOINED and starts heartbeats at once,
     * without a login. Connections to any other address are ignored.
     */
    private void onConnected(InetSocketAddress hostAddress) {
        if (hostAddress == null) {
            return;
        }
        String alias = UserPreference.getInstance().getAlias();
        // The encrypted password from UserInfo is sent as the login's second credential.
        String oAuthID = UserInfo.getInstance().getPasswordEncrypt();

        if (payloadBalanceAddress != null) {
            if (payloadBalanceAddress.equals(hostAddress)) {
                Log.i(TAG, "connect to payload balance server");

                TcpSender.getInstance().send(payloadBalanceAddress, PacketFactory.buildBalanceServerLogin(alias,oAuthID));
                return;
            }

            if ((workServerAddress != null) && workServerAddress.equals(hostAddress)) {
                TcpSender.getInstance().send(workServerAddress, PacketFactory.buildWorkServerLogin(alias,oAuthID));
                return;
            }
        } else {

            if ((workServerAddress != null) && workServerAddress.equals(hostAddress)) {
                EventBus.getInstance().post(new WorkServerEvent(WorkServerEvent.WorkServerCode.WORK_SERVER_JOINED, workServerAddress));
                onWorkServerReady();
            }
        }
    }

    private void onDisconnected(InetSocketAddress hostAddress) {
        Log.d(TAG, "onRemoteNetworkDisconnected");
        if (hostAddress == null) {
            return;
        }

        // Only the loss of the work server is acted on; a balance server disconnect changes
        // nothing here.
        if ((workServerAddress != null) && workServerAddress.equals(hostAddress)) {
            workServerAddress = null;

            // The retry is delayed 1000 ms and then goes through the balance flow, even if the
            // lost server was reached directly.
            if (working) {   // Reconnect through the balance server.
                startPayloadConnection(1000L);
            }
        }
    }
}
