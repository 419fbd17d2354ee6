/*
 * Fieldless bus event posted when the screen turns on.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

/**
 * 屏幕点亮时的唤醒事件
 */
public class WakeUpEvent extends BaseEvent {

    @Override
    public String toString() {
        return "WakeUpEvent{" +
                '}';
    }
}
