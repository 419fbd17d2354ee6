/*
 * Bus event carrying one NetworkStateManager.NetworkState value.
 * NetworkStateManager.refreshNetworkState builds it after the state changes and posts it from its
 * handler thread.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

import com.pelralia.summeidamowerwifi.communication.net.state.NetworkStateManager;

/**
 * 网络状态事件
 */
public class NetworkStateEvent extends BaseEvent {
    private NetworkStateManager.NetworkState networkState;

    public NetworkStateEvent(NetworkStateManager.NetworkState networkState) {
        this.networkState = networkState;
    }

    public NetworkStateManager.NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public String toString() {
        return "NetworkStateEvent{" +
                "networkState=" + networkState +
                '}';
    }
}
