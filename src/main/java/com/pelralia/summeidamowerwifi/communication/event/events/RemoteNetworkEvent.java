/*
 * Bus event that reports the result of a remote server connection. It pairs a RemoteNetworkCode
 * with the server's socket address. Both are set once in the constructor and exposed only through
 * getters, and toString prints both for logging.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

import java.net.InetSocketAddress;

/**
 * 远程服务器连接状态对应的事件
 */
public class RemoteNetworkEvent extends BaseEvent {
    /**
     * 远程服务器连接状态类型
     */
    public  enum RemoteNetworkCode {
        /**
         * 已连接
         */
        REMOTE_NETWORK_CONNECTED,
        /**
         * 与远程服务器断开连接
         */
        REMOTE_NETWORK_DISCONNECTED,
        /**
         * 与远程服务器连接失败
         */
        REMOTE_NETWORK_CONNECT_FAILED,
        /**
         * 远程服务器出错
         */
        REMOTE_NETWORK_ERROR
    }
    private RemoteNetworkCode networkCode;
    /**
     * Stored exactly as passed, with no null check, so readers get whatever address the sender
     * supplied.
     */
    private InetSocketAddress hostAddress;

    /**
     * 远程网络连接状态事件
     * @param networkCode 远程服务器连接状态类型
     * @param hostAddress 远程服务器的地址
     */
    public RemoteNetworkEvent(RemoteNetworkCode networkCode, InetSocketAddress hostAddress) {
        this.networkCode = networkCode;
        this.hostAddress = hostAddress;
    }

    public InetSocketAddress getHostAddress() {
        return hostAddress;
    }

    public RemoteNetworkCode getNetworkCode() {
        return networkCode;
    }

    @Override
    public String toString() {
        return "RemoteNetworkEvent{" +
                "networkCode=" + networkCode +
                ", hostAddress=" + hostAddress +
                '}';
    }
}
