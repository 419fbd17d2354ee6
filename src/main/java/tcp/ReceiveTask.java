/*
 * Reads one connected TCP stream on its own thread and forwards every complete frame it decodes to
 * PayloadSender along with the peer's address. run chooses the SSL socket when that field is
 * non-null, otherwise the plain socket if it is still open. Either loop posts a CONNECTED event on
 * the bus before the first read, then blocks in the decoder. The first IOException from decoding
 * makes it ask TcpConnectionManager to disconnect that address, and the thread then ends.
 */
package tcp;

import android.util.Log;

import eventbus.EventBus;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;
import app.codec.LengthFieldFrameDecoder;
import app.codec.ByteUtil;
import app.net.link.PayloadSender;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;

import javax.net.ssl.SSLSocket;

//接收数据的任务类

public class ReceiveTask implements Runnable {

    private static final String TAG = "ReceiveTask";

    /**
     * The plain socket passed in by the constructor; TcpConnectionManager builds a ReceiveTask
     * with it only after connect has succeeded.
     */
    private Socket socket;
    /**
     * Checked before socket in run; the constructor does not set it, so a task built that way uses
     * the plain-socket loop.
     */
    private SSLSocket sslSocket;

    public ReceiveTask(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        // When neither branch matches (no SSL socket and the plain socket is null or closed), run
        // returns at once without posting any event.
        if(sslSocket!=null){
            receiveLoopSsl();
        }else if(socket!=null&&!socket.isClosed()){
            receiveLoop();
        }
    }

    private void receiveLoop() {
        //获取输入流
        InputStream is = null;
        // If getInputStream fails, the error is only logged, is stays null and the method returns
        // without a CONNECTED or disconnect event.
        try {
            is = socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG,"inputStream:" + e.toString());
        }
        if (is != null) {
            EventBus.getInstance().post(new RemoteNetworkEvent(
                    RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECTED, (InetSocketAddress) socket.getRemoteSocketAddress()));
            Log.i(TAG, "start tcp receiver: " + socket.getRemoteSocketAddress());
            //循环收数据
            final InetSocketAddress hostAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            // A fresh decoder for each connection keeps its buffered partial-frame state tied to
            // this one stream.
            LengthFieldFrameDecoder lengthFieldFrameDecoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 520, 2, 1, 0, 1,0);
            // Ends only through the break on an IOException from decode.
            while (true) {
                try {
                    lengthFieldFrameDecoder.decode(is);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG,""+e.toString());
                    Log.d(TAG,"tcp断开连接======receive_exception");
                    // Closes the socket, sets its map entry to null and then removes it; the
                    // manager also posts a DISCONNECTED event for this address.
                    TcpConnectionManager.getInstance().disconnectFromServer((InetSocketAddress)socket.getRemoteSocketAddress());
                    break;
                }
                // An iteration whose decode produced no frame yields null here and forwards
                // nothing.
                byte[] content = lengthFieldFrameDecoder.getFrame();
                if (content != null) {
                    Log.i(TAG, "content----------------: " + ByteUtil.toHexString(content,true));
                    // The flag true and the captured address go with each frame.
                    PayloadSender.getInstance().send(true, hostAddress, content);
                }
            }
        }

    }

    /**
     * Same sequence as receiveLoop over the SSL socket; only the log format differs, with the hex
     * dump marking the listed byte offsets.
     */
    private void receiveLoopSsl() {
        if(sslSocket!=null) {
            //获取输入流
            InputStream is = null;
            try {
                is = sslSocket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,"inputStream:" + e.toString());
            }
            if (is != null) {
                EventBus.getInstance().post(new RemoteNetworkEvent(
                        RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECTED, (InetSocketAddress) sslSocket.getRemoteSocketAddress()));
                Log.i(TAG, "start tcp receiver: " + sslSocket.getRemoteSocketAddress());
                //循环收数据
                final InetSocketAddress hostAddress = (InetSocketAddress) sslSocket.getRemoteSocketAddress();
                LengthFieldFrameDecoder lengthFieldFrameDecoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 520, 2, 1, 0, 1,0);
                while (true) {
                    try {
                        lengthFieldFrameDecoder.decode(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG,""+e.toString());
                        Log.d(TAG,"tcp断开连接--receive_exception");
                        TcpConnectionManager.getInstance().disconnectFromServer((InetSocketAddress)sslSocket.getRemoteSocketAddress());
                        break;
                    }
                    byte[] content = lengthFieldFrameDecoder.getFrame();
                    if (content != null) {
                        Log.i(TAG, "content: " + ByteUtil.toHexStringMarked(content,true,new int[]{0,1,7,9,11,12,13,15}));
                        PayloadSender.getInstance().send(true, hostAddress, content);
                    }
                }
            }
        }
    }
}
