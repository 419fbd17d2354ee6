/*
 * Moves outgoing payloads onto a dedicated background looper, so send returns at once and
 * PacketDispatcher.dispatch is called for one payload at a time, in the order send was called.
 * getInstance lazily creates the single instance, which starts that thread in its constructor.
 */
package app.net.link;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.net.InetSocketAddress;

import packet.PacketDispatcher;

public class PayloadSender {
    private static PayloadSender sharedInstance;
    private static final String parseThreadName = PayloadSender.class.getCanonicalName() + ".PARSE_THREAD_NAME";
    private Handler handler;

    private PayloadSender() {
        // Start parse thread.
        HandlerThread parseThread = new HandlerThread(parseThreadName);
        parseThread.start();

        // Create parse handler.
        handler = new SenderHandler(parseThread.getLooper());
    }

    public static synchronized PayloadSender getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PayloadSender();
        }

        return sharedInstance;
    }

    /**
     * The payload array is queued by reference, not copied, so the caller should not change it
     * until it has been dispatched.
     */
    public synchronized void send(boolean inOrderMessage, InetSocketAddress dstAddress, byte[] payload) {
        handler.sendMessage(Message.obtain(null, 1, new SendTask(inOrderMessage, dstAddress, payload)));
    }

    private class SenderHandler extends Handler {

        public SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What code 1 is the only code that send posts; the task's address and payload are
                // passed straight to the dispatcher.
                case 1:
                    PacketDispatcher.dispatch(((SendTask) msg.obj).getAddress(), ((SendTask) msg.obj).getPayload());
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Holds one queued send; the first constructor argument is stored as reconnect.
     */
    private class SendTask {
        private boolean reconnect;
        private InetSocketAddress address;
        private byte[] payload;

        public SendTask(boolean reconnect, InetSocketAddress address, byte[] payload) {
            this.reconnect = reconnect;
            this.address = address;
            this.payload = payload;
        }

        byte[] getPayload() {
            return payload;
        }

        InetSocketAddress getAddress() {
            return address;
        }
    }
}
