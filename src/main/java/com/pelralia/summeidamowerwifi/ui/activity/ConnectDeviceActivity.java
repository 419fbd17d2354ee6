package com.pelralia.summeidamowerwifi.ui.activity;

import android.util.Log;

import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import app.net.HostSetting;
import packet.PacketDispatcher;
import packet.PacketFactory;

/**
 * Hands the home Wi-Fi's name, BSSID and password to a mower in set-up mode: its Wi-Fi module
 * listens on UDP port CONFIG_PORT, so the three texts (PacketFactory.texts) are broadcast there once
 * a second until the module answers. Each answer goes to onDataReceived; an answer that is a
 * mower-link frame names the module's MAC, reported through onConnectStatus(true, mac). A socket
 * that cannot be used is reported as onConnectStatus(false, null). Once the mower has joined the
 * Wi-Fi it reports online through the mower link, as for any device.
 */
public abstract class ConnectDeviceActivity extends CommunicationActivity {

    public static final int CONFIG_PORT = 48899;
    private static final String BROADCAST_HOST = "255.255.255.255";

    private volatile DatagramSocket configSocket;
    private volatile boolean configStopped;

    public void startConnect(String ssid, String bssid, String password) {
        final byte[] request = PacketFactory.texts(ssid, bssid, password);
        final InetSocketAddress target = HostSetting.address(BROADCAST_HOST, CONFIG_PORT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the socket on every exit: an answer, a stop or an
                // error.
                try (DatagramSocket socket = new DatagramSocket()) {
                    // Published so onDestroy can close it and wake the blocked receive.
                    configSocket = socket;
                    socket.setBroadcast(true);
                    // Each receive waits 1 s, so the texts are broadcast once a second: 10 s
                    // without an answer sends 10 packets.
                    socket.setSoTimeout(1000);
                    // An answer longer than 512 bytes is cut to 512.
                    byte[] buffer = new byte[512];
                    while (!configStopped) {
                        socket.send(new DatagramPacket(request, request.length, target));
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(answer);
                        } catch (SocketTimeoutException e) {
                            continue;
                        }
                        // Copies only the received bytes; the first answer of any kind ends the
                        // loop.
                        report(Arrays.copyOf(answer.getData(), answer.getLength()));
                        return;
                    }
                } catch (IOException e) {
                    // Closing the socket in onDestroy makes receive throw; configStopped keeps
                    // that from being reported as a failure.
                    if (!configStopped) {
                        Log.e("ConnectDeviceActivity", "set-up failed", e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onConnectStatus(false, null);
                            }
                        });
                    }
                }
            }
        }, "device-config").start();
    }

    private void report(final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDataReceived(true, data);
                // Every answer goes to onDataReceived; only a valid mower-link frame reports
                // success.
                if (PacketDispatcher.isValid(data)) {
                    onConnectStatus(true, PacketDispatcher.getMac(data));
                }
            }
        });
    }

    /** An answer of the mower's Wi-Fi module; isUdp is true for the set-up answers. */
    public void onDataReceived(boolean isUdp, byte[] data) {
    }

    /** The set-up's outcome: true with the MAC of the module that took the Wi-Fi, or false. */
    public void onConnectStatus(boolean isDeviceConnected, String deviceMac) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before closing, so the thread sees the stop when its receive throws.
        configStopped = true;
        DatagramSocket socket = configSocket;
        if (socket != null) {
            socket.close();
        }
    }
}
