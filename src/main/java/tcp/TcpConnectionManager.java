/*
 * Singleton that keeps one Socket per server address in the sockets map, opens connections on
 * background threads and reacts to events on the bus. connect puts the socket into the map before
 * attempting the connection. On success it starts a ReceiveTask thread; on failure it posts
 * CONNECT_FAILED, which onEvent answers with delayed retries. Every disconnect path
 * (disconnectFromServer, release, network loss, REMOTE_NETWORK_ERROR) reaches closeChannel, which
 * sets the entry to null, closes the socket and posts DISCONNECTED from the handler thread. init
 * must run first to build the SSL context and subscribe to the bus, and TcpSender reads sockets
 * through getSocket.
 */
package tcp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelralia.summeidamowerwifi.R;
import eventbus.EventBus;
import listener.EventListener;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.NetworkStateEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;
import com.pelralia.summeidamowerwifi.communication.net.state.NetworkStateManager;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;
import ssl.SslContextFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

//TCP连接管理类：EventListener,接收广播并做相应处理
    public class TcpConnectionManager implements EventListener {
    private static final String TAG="TcpConnectionManager";

    /**
     * 工作线程名称。
     */
    private static final String handlerThreadName =
            TcpConnectionManager.class.getCanonicalName() + ".HANDLER_THREAD_NAME";

    /**
     * 单例对象。
     */
    private static TcpConnectionManager instance;

    /**
     * 工作线程Handler。
     */
    private final Handler handler;

    /**
     * 上下文的弱引用。
     */
    private WeakReference<Context> contextRef;

    /**
     * Failed addresses are stored here with a null value by connect. closeChannel looks addresses
     * up only in sockets, so walking this map closes something only when the same address also has
     * a live entry there.
     */
    private final Map<InetSocketAddress, Socket> secondarySockets;
    /**
     * 保存服务器的地址和SOCKET
     */
    private final Map<InetSocketAddress, Socket> sockets;

    /**
     * Built by init and set back to null by release.
     */
    private SSLContext sslContext;

    /**
     * 单例get方法。
     *
     * @return 该类单例对象。
     */
    public static synchronized TcpConnectionManager getInstance() {
        // Lazy creation; the synchronized method keeps concurrent first callers from building two
        // instances and two handler threads.
        if (instance == null) {
            instance = new TcpConnectionManager();
        }
        return instance;
    }

    /**
     * 私有构造。
     */
    private TcpConnectionManager() {
        // A dedicated looper thread, so network-loss handling, error closes and DISCONNECTED posts
        // run off the caller's thread, one at a time.
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        secondarySockets =new HashMap<>();
        sockets=new HashMap<>();
    }

    /**
     * 初始化
     * @param context 安卓系统上下文对象
     * @return true成功，false失败
     */
    public boolean init(Context context) {
        // A null context, or a context already held and not yet collected, returns false. A second
        // init therefore fails until release clears contextRef.
        if (context == null) {
            return false;
        }
        if (getContext() != null) {
            return false;
        }
        
        // Only the application context is kept, and weakly, so no Activity is held.
        contextRef = new WeakReference<>(context.getApplicationContext());

        context.getResources().openRawResource(R.raw.root);
        context.getResources().openRawResource(R.raw.gs_intermediate_ca);
        sslContext = SslContextFactory.create();

        EventBus.getInstance().register(this);

        return true;
    }

    /**
     * 获取上下文对象。
     *
     * @return Context对象，也可能为null。
     */
    private Context getContext() {
        if (contextRef == null) {
            return null;
        } else {
            return contextRef.get();
        }
    }

    /**
     * 对象使用完成后，可以调用此方法释放一些对象和资源。
     */
    public void release() {
        Log.d(TAG,"tcp断开连接--finish");
        EventBus.getInstance().unregister(this);
        // Both closing passes are queued on the handler thread and run after release returns. By
        // then sslContext and contextRef are already null.
        handler.post(new Runnable() {
            public void run() {
                synchronized (secondarySockets) {
                    Set<InetSocketAddress> keySet =secondarySockets.keySet();
                    // The keys are copied to an array first because disconnectFromServer removes
                    // entries, and removing while iterating the live keySet would throw
                    // ConcurrentModificationException.
                    InetSocketAddress[] addresses = keySet.toArray(new InetSocketAddress[0]);
                    for(InetSocketAddress address : addresses){
                        disconnectFromServer(address);
                    }

                }
            }
        });
        handler.post(new Runnable() {
            public void run() {
                synchronized (sockets) {
                    Set<InetSocketAddress> keySet =sockets.keySet();
                    InetSocketAddress[] addresses = keySet.toArray(new InetSocketAddress[0]);
                    for(InetSocketAddress address : addresses){
                        disconnectFromServer(address);
                    }

                }
            }
        });
        sslContext = null;
        contextRef = null;
    }

    /**
     * 连接服务器。
     *
     * @param address 服务器地址和端口信息。
     * @return true表示连接操作启动；false表示连接操作失败。
     */
    public boolean connect(final InetSocketAddress address) {
        if (address == null) {
            return false;
        }

        Socket temSocket = null;

        try {
            temSocket = new Socket();
            // The socket is in the map before the connection attempt, so getSocket finds it and
            // isConnected reports false until connect completes. A later CONNECT_FAILED event also
            // finds a non-null socket and gets past onEvent's null check.
            sockets.put(address, temSocket);
            temSocket.setTcpNoDelay(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        final Socket tcpSocket =temSocket;

        // Socket.connect blocks for up to 20000 ms, so it runs on a new thread. This method
        // returns true right away, and success is reported later by ReceiveTask's CONNECTED event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tcpSocket.connect(address, 20000);
                    //启动接收数据的线程
                    new Thread(new ReceiveTask(tcpSocket)).start();
                } catch (IOException e) {
                    //连接服务器失败
                    secondarySockets.put(address, null);
                    e.printStackTrace();
                    Log.d(TAG,"tcp断开连接--获取工作服务器失败");
                    EventBus.getInstance().post(new RemoteNetworkEvent(RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECT_FAILED, address));
                }
            }
        }).start();
        return true;
    }

    /**
     * 断开与服务器的连接。
     */
    public void disconnectFromServer(final InetSocketAddress address) {
        Log.d(TAG,"tcp断开连接--disconnectFromServer");
        // The application is marked disconnected even when address is null.
        MyApplication.getInstance().setConnected(false);
        if (address == null) {
            return;
        }

        // closeChannel takes the same monitor again, which Java's reentrant locking allows.
        // Removal comes after the close, so closeChannel still finds the socket and posts
        // DISCONNECTED; if the entry was already null, it posts nothing and the key is simply
        // dropped.
        synchronized (sockets) {
            closeChannel(address);
            sockets.remove(address);
        }
    }

    /**
     * 根据服务器地址，获取Socket对象。
     *
     * @param address 服务器地址。
     * @return Socket对象，也可能为null。
     */
    Socket getSocket(InetSocketAddress address) {
        if (address == null) {
            return null;
        }
        // Returns null both for an unknown address and for one whose channel closeChannel has
        // already set to null.
        return sockets.get(address);
    }

    /**
     * 查询是否连接服务器了。
     * <p>如果返回true，那么此刻可能连接已经断开，故此方法不能做到100%精确。</p>
     *
     * @return true已成功连接服务器；false未成功连接服务器。
     */
    public boolean isConnected(InetSocketAddress address) {
        if (address == null) {
            return false;
        }
        Socket socket = getSocket(address);
        if (socket == null) {
            return false;
        }
        // Socket.isConnected stays true after the peer has gone away; it reads false here only
        // before connect completes or once the entry has been set to null.
        return socket.isConnected();
    }

    private int reconnectCount = 0;

    /**
     * 收到EventBus发过来的系统事件。
     *
     * @param event EventBus发过来的系统事件。
     */
    @Override
    public void onEvent(BaseEvent event) {
        // Network loss is handed to the handler thread, so the closing work does not run on the
        // thread that posted the event.
        if (event instanceof NetworkStateEvent
                && ((NetworkStateEvent) event).getNetworkState() == NetworkStateManager.NetworkState.DISCONNECTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNetworkDisconnected();
                }
            });
        } else if (event instanceof RemoteNetworkEvent) {
            RemoteNetworkEvent evt = (RemoteNetworkEvent) event;
            final InetSocketAddress address = evt.getHostAddress();
            // Events for an address with no live socket are ignored. For example, a
            // REMOTE_NETWORK_ERROR arriving after closeChannel has already set the entry to null
            // does nothing. Codes other than the two cases below also fall through with no action.
            Socket socket = getSocket(address);
            if (socket != null) {
                switch (evt.getNetworkCode()) {
                    case REMOTE_NETWORK_ERROR:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeChannel(address);
                            }
                        });
                        break;
                    case REMOTE_NETWORK_CONNECT_FAILED:
                        // Retries are scheduled only while reconnectCount is below 5. Each retry
                        // increments the count after connect, so once five retries have run,
                        // further CONNECT_FAILED events are ignored.
                        if (reconnectCount < 5) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // After a 2000 ms pause, connect builds a new Socket that
                                        // replaces this address's entry in the map.
                                        Thread.sleep(2000);
                                        connect(address);
                                        reconnectCount = reconnectCount + 1;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 当网络断开时执行本方法，去关闭一些无用的网络通道。
     */
    private void onNetworkDisconnected() {
        // Closes every tracked channel but leaves the keys in place, so a later getSocket for
        // those addresses returns null.
        Log.d(TAG,"tcp断开连接--onNetworkDisconnected");
        synchronized(secondarySockets) {
            Set<InetSocketAddress> keySet = secondarySockets.keySet();
            InetSocketAddress[] keys = keySet.toArray(new InetSocketAddress[0]);
            for (InetSocketAddress address : keys) {
                closeChannel(address);
            }
        }
        synchronized(sockets) {
            Set<InetSocketAddress> keySet = sockets.keySet();
            InetSocketAddress[] keys = keySet.toArray(new InetSocketAddress[0]);
            for (InetSocketAddress address : keys) {
                closeChannel(address);
            }
        }
    }

    /**
     * Setting the entry to null before closing makes getSocket return null to TcpSender straight
     * away. A repeat call finds null and returns early, so at most one DISCONNECTED event is
     * posted per open socket. That event is posted from the handler thread, not while the sockets
     * lock is held.
     */
    private void closeChannel(InetSocketAddress address) {
        Log.d(TAG,"tcp断开连接--关闭通道");
        if (address != null) {
            synchronized (sockets) {
                Socket socket = sockets.get(address);
                if (socket != null) {
                    sockets.put(address, null);
                } else {
                    return;
                }
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                RemoteNetworkEvent event = new RemoteNetworkEvent(RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_DISCONNECTED, address);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(event);
                    }
                });
            }
        }
    }
}
