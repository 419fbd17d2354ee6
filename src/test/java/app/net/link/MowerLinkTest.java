/*
 * Runs the app's mower link against a MowerServer fake on loopback. It covers the cloud join
 * through the balance and work servers, the direct (AP) join with heartbeats, frame decoding, and
 * how replies cancel command timeouts. setUp starts the fake with the AP and balance ports and a
 * free work port, points HostSetting at loopback, stores the alias and password hash, and
 * initialises the link layer. It then registers two observers: listener gathers link events into
 * events, and this object takes raw frames from the greenrobot bus into screenFrames. tearDown
 * stops the work connection, waits for its address to clear, then unregisters and releases.
 */
package app.net.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.RemoteNetworkEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.ServerJoinedEvent;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.codec.LengthFieldFrameDecoder;
import app.net.HostSetting;
import command.DeviceCommander;
import eventbus.EventBus;
import listener.EventListener;
import mower.MowerServer;
import packet.PacketDispatcher;
import packet.PacketFactory;
import startup.Initializer;
import tcp.TcpConnectionManager;

@RunWith(RobolectricTestRunner.class)
public class MowerLinkTest {

    private static final String MAC = "A1B2C3D4E5F6";

    private MowerServer mower;
    /**
     * Copy-on-write lists are used because frames and events may be added from other threads while
     * the test streams over them.
     */
    private final List<byte[]> screenFrames = new CopyOnWriteArrayList<>();
    private final List<BaseEvent> events = new CopyOnWriteArrayList<>();
    private final EventListener listener = events::add;

    @Subscribe
    public void onMessageEvent(byte[] frame) {
        screenFrames.add(frame);
    }

    @Before
    public void setUp() throws Exception {
        mower = new MowerServer(MowerServer.AP_PORT, MowerServer.BALANCE_PORT, 0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:1");
        UserPreference.getInstance().saveAlias("alias1");
        UserInfo.getInstance().setPasswordEncrypt("hash1");
        Initializer.init();
        TcpConnectionManager.getInstance().init(RuntimeEnvironment.getApplication());
        EventBus.getInstance().register(listener);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        WorkServerConnector.getInstance().stopWorking();
        // The looper is run until the connector reports no work server, and only then is the
        // connection manager released.
        waitFor(() -> WorkServerConnector.getInstance().getWorkServerAddress() == null, 100);
        EventBus.getInstance().unregister(listener);
        TcpConnectionManager.getInstance().release();
        mower.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /** Runs the paused main looper, advancing the clock stepMs at a time, until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition, long stepMs) {
        // The loop runs up to 300 rounds. Each round advances the looper clock by stepMs and then
        // sleeps 10 ms of real time so other threads can run. With stepMs 200 this covers 60 s of
        // looper time in about 3 s.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private boolean joined() {
        return events.stream().anyMatch(e -> e instanceof ServerJoinedEvent);
    }

    private long heartbeats() {
        // A heartbeat is told apart by bytes 3 and 4 both being -1, that is 0xFF.
        return mower.received.stream().filter(f -> f[3] == -1 && f[4] == -1).count();
    }

    @Test
    public void cloudModeJoinsThroughBalanceAndWorkServerAndCommandsRoundTrip() throws Exception {
        // AP mode is off, so the join goes through the balance server; the next check proves this
        // by the work port the connector ends on.
        UserPreference.getInstance().saveIsAp(false);
        WorkServerConnector.getInstance().startPayloadConnection(0);
        assertTrue(waitFor(this::joined, 50));
        assertEquals(mower.getWorkPort(), WorkServerConnector.getInstance().getWorkServerAddress().getPort());

        DeviceDao device = new DeviceDao();
        device.setDeviceMac(MAC);
        // The year goes as two bytes, high byte first: 7 × 256 + 0xE9 (233) = 2025. Month 3 and
        // day 9 follow, and the wait checks that the fake decoded the year as 2025.
        assertTrue(DeviceCommander.getInstance().setDate(device, null, null, new byte[]{7, (byte) 0xE9}, new byte[]{3}, new byte[]{9}));
        assertTrue(waitFor(() -> mower.year == 2025, 50));

        // What the command put on the wire reads back through the app's decoder and dispatcher.
        byte[] sent = mower.received.get(mower.received.size() - 1);
        LengthFieldFrameDecoder decoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 520, 2, 1, 0, 1, 0);
        decoder.decode(new ByteArrayInputStream(sent));
        byte[] frame = decoder.getFrame();
        assertTrue(PacketDispatcher.isValid(frame));
        // Index 4 carries the command's code, 0x1A for this set-date frame, and the payload keeps
        // the four bytes in their order.
        assertEquals(0x1A, frame[4]);
        assertEquals(MAC, PacketDispatcher.getMac(frame));
        assertArrayEquals(new byte[]{7, (byte) 0xE9, 3, 9}, PacketDispatcher.getPayload(frame));

        // The query reads the value back, and the screens get the answer with the device's MAC.
        DeviceCommander.getInstance().queryDate(device, null, null);
        // The answer to the query carries 0x19 at index 4 and reaches the screens on the
        // greenrobot bus.
        assertTrue(waitFor(() -> screenFrames.stream().anyMatch(f -> f[4] == 0x19), 50));
        byte[] answer = screenFrames.stream().filter(f -> f[4] == 0x19).findFirst().get();
        assertEquals(MAC, PacketDispatcher.getMac(answer));
        assertArrayEquals(new byte[]{7, (byte) 0xE9, 3, 9}, PacketDispatcher.getPayload(answer));
    }

    @Test
    public void aFrameCutOffByTheEndOfTheStreamFailsItsDecode() throws Exception {
        byte[] frame = PacketFactory.build(new byte[]{0, 0x1B}, MAC, new byte[]{8, 30});
        LengthFieldFrameDecoder decoder = new LengthFieldFrameDecoder(ByteOrder.BIG_ENDIAN, 520, 2, 1, 0, 1, 0);
        IOException[] failed = new IOException[1];
        // Decoding the frame without its last byte runs on a daemon thread joined for at most 5 s,
        // so a decode that blocks on the cut stream fails the test instead of hanging it.
        Thread reader = new Thread(() -> {
            try {
                decoder.decodeFrame(new ByteArrayInputStream(frame, 0, frame.length - 1), false);
            } catch (IOException e) {
                failed[0] = e;
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertNotNull(failed[0]);
    }

    @Test
    public void apModeJoinsTheMowerAndKeepsTheLinkWithHeartbeats() {
        UserPreference.getInstance().saveIsAp(true);
        // A value of 5 lets the fake answer heartbeats; 0 in the tests below leaves them
        // unanswered.
        mower.heartbeatInterval = 5;
        WorkServerConnector.getInstance().startDirectConnection(0);
        assertTrue(waitFor(this::joined, 50));
        InetSocketAddress address = WorkServerConnector.getInstance().getWorkServerAddress();
        // In AP mode the connector goes straight to the mower's AP port, with no balance step.
        assertEquals(MowerServer.AP_PORT, address.getPort());

        // Without answers the link drops 27.5 s after joining; the answers keep it.
        waitFor(() -> false, 200);
        // The empty wait ran 300 × 200 ms = 60 s of looper time, well past 27.5 s, and at least 8
        // heartbeats went out during it.
        assertTrue(TcpConnectionManager.getInstance().isConnected(address));
        assertTrue(heartbeats() >= 8);
    }

    @Test
    public void unansweredHeartbeatsDropTheLink() {
        UserPreference.getInstance().saveIsAp(true);
        mower.heartbeatInterval = 0;
        WorkServerConnector.getInstance().startDirectConnection(0);
        assertTrue(waitFor(this::joined, 50));
        InetSocketAddress address = WorkServerConnector.getInstance().getWorkServerAddress();
        // With no answers, the link has to drop within the 60 s of looper time this wait allows.
        assertTrue(waitFor(() -> !TcpConnectionManager.getInstance().isConnected(address), 200));
    }

    @Test
    public void aDisconnectAlsoCancelsTheReplyTimeoutOfTheStartHeartbeats() {
        mower.heartbeatInterval = 0;
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", MowerServer.AP_PORT);
        // The connection is made directly, without a join, so only the heartbeat scheduled below
        // is in play.
        TcpConnectionManager.getInstance().connect(address);
        assertTrue(waitFor(() -> TcpConnectionManager.getInstance().isConnected(address), 50));
        // One start heartbeat arms its 1.5 s reply timeout; the link to the address then drops and
        // is up again, which the armed timeout must not cut.
        HeartbeatManager.getInstance().scheduleHeartbeat(address, 1, 1);
        assertTrue(waitFor(() -> heartbeats() == 1, 10));
        HeartbeatManager.getInstance().onEvent(new RemoteNetworkEvent(RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_DISCONNECTED, address));
        // This is 300 × 10 ms = 3 s of looper time, twice the 1.5 s timeout, which would have
        // fired by now had the disconnect not cancelled it.
        waitFor(() -> false, 10);
        assertTrue(TcpConnectionManager.getInstance().isConnected(address));
    }

    @Test
    public void answerWithTheRequestsCodeAndMacCancelsItsTimeout() {
        DeviceDao device = new DeviceDao();
        device.setDeviceMac(MAC);
        int[] timeouts = new int[1];
        // The request has an empty payload while the answers carry one, so matching goes by code
        // and MAC, not by payload.
        byte[] request = PacketFactory.build(new byte[]{0, 0x1B}, MAC, new byte[0]);
        InetSocketAddress from = new InetSocketAddress("127.0.0.1", 9);

        DeviceCommandSender.sendCommand(device, request, 500, null, () -> timeouts[0]++);
        PacketDispatcher.dispatch(from, PacketFactory.build(new byte[]{0, 0x1B}, MAC, new byte[]{8, 30}));
        // Three seconds of looper time pass, six times the 500 ms timeout, and the counter stays
        // at 0.
        waitFor(() -> false, 10);
        assertEquals(0, timeouts[0]);

        DeviceCommandSender.sendCommand(device, request, 500, null, () -> timeouts[0]++);
        // This answer has the same code but another MAC, so it does not match and the timeout
        // fires.
        PacketDispatcher.dispatch(from, PacketFactory.build(new byte[]{0, 0x1B}, "000000000001", new byte[]{8, 30}));
        assertTrue(waitFor(() -> timeouts[0] == 1, 10));
        // A further 3 s brings no second firing, so the timeout runs only once.
        assertFalse(waitFor(() -> timeouts[0] > 1, 10));

        // Without a device nothing is sent and no timeout is armed.
        assertFalse(DeviceCommandSender.sendCommand(null, request, 500, null, () -> timeouts[0]++));
    }
}
