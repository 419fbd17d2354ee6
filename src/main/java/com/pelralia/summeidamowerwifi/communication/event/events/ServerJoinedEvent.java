package com.pelralia.summeidamowerwifi.communication.event.events;

/**
 * Posted once the app has joined the work server (or the mower, in AP mode).
 */
public class ServerJoinedEvent extends BaseEvent {
}
