/*
 * Codes for the local socket connection: connected, disconnected, a failed connect attempt, or a
 * local server error.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

    public enum LocalNetworkCode {
        /**
         * 已连接
         */
        LOCAL_SOCKET_CONNECTED,
        /**
         * 与本地服务器断开连接
         */
        LOCAL_SOCKET_DISCONNECTED,
        /**
         * 与本地服务器连接失败
         */
        LOCAL_SOCKET_CONNECT_FAILED,
        /**
         * 本地服务器出错
         */
        LOCAL_SOCKET_ERROR
    }
