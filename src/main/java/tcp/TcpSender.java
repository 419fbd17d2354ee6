/*
 * Sends byte arrays to connected servers one at a time on a dedicated HandlerThread, so the caller
 * never blocks on a socket write. send rejects a null address, null or empty data, and addresses
 * that TcpConnectionManager does not report as connected. Otherwise it queues a SendRequest as
 * message code 1. SendHandler passes that to writeData, which looks up the socket again, writes
 * and flushes. Any exception there posts REMOTE_NETWORK_ERROR so the manager closes that channel.
 */
package tcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import eventbus.EventBus;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;
import app.codec.ByteUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

//发送指令
public class TcpSender {

    private static final String TAG = "TcpSender";

    /**
     * 发送数据的线程名称。
     */
    private static final String sendThreadName = TcpSender.class.getCanonicalName() + ".SEND_THREAD_NAME";

    /**
     * 单例对象。
     */
    private static TcpSender instance;

    /**
     * 发送数据的线程Handler。
     */
    private Handler handler;

    /**
     * 一次请求消息发送消息。
     */
    private class SendRequest {
        /**
         * The socket is looked up from this address at write time, not when the request is queued.
         */
        InetSocketAddress address;
        /**
         * Stored as given, so the bytes written are whatever the array holds when the handler
         * thread runs.
         */
        byte[] data;

        public SendRequest(InetSocketAddress address, byte[] data) {
            this.address = address;
            this.data = data;
        }
    }

    /**
     * 单例get方法。
     *
     * @return 该类单例对象。
     */
    public static synchronized TcpSender getInstance() {
        // Lazy creation; synchronized so that only one send thread is ever started.
        if (instance == null) {
            instance = new TcpSender();
        }
        return instance;
    }

    /**
     * 私有构造。
     */
    private TcpSender() {
        // A single looper thread writes queued requests in the order send accepted them.
        HandlerThread handlerThread = new HandlerThread(sendThreadName);
        handlerThread.start();
        handler = new SendHandler(handlerThread.getLooper());
    }

    /**
     * 发送控制命令到指定服务器地址的设备。
     *
     * @param address 要发送数据的服务器的地址。
     * @param data    待发送的数据。
     * @return true已经请求发送数据；false不能发送数据。
     */
    public boolean send(InetSocketAddress address, byte[] data) {
        // A true result only means the request was queued; the write can still fail later, and
        // that is reported only through the bus.
        if (address == null || data == null || data.length == 0) {
            return false;
        }
        // The connection can drop between this check and the queued write; writeData covers that
        // by looking up the socket again.
        if (!TcpConnectionManager.getInstance().isConnected(address)) {
            return false;
        }
        // Message code 1 must match the case in SendHandler, or the request falls to the default
        // handler and is never written.
        handler.sendMessage(Message.obtain(null, 1, new SendRequest(address, data)));
        return true;
    }

    private class SendHandler extends Handler {

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    writeData((SendRequest) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * A null socket means the channel was closed after send accepted the request. The request is
     * dropped without an event, and handleMessage ignores the boolean result.
     */
    private synchronized boolean writeData(SendRequest request) {
        Socket socket = TcpConnectionManager.getInstance().getSocket(request.address);
        if (socket == null) {
            return false;
        }
        try {
            OutputStream os = socket.getOutputStream();
            os.write(request.data);
            os.flush();
            Log.i(TAG, "Server: " + request.address + " data: " + ByteUtil.toHexString(request.data, true));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"error-----"+e.toString());
            // The manager's onEvent finds this address's socket and closes the channel on its own
            // handler thread. That sets the entry to null, so later requests for this address are
            // dropped.
            EventBus.getInstance().post(new RemoteNetworkEvent(RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_ERROR,
                    request.address));
            return false;
        }
        return true;
    }
}
