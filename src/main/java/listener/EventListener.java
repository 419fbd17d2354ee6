package listener;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;

/**
 * Receives the events posted on the app's internal event bus.
 */
public interface EventListener {

    /**
     * The event arrives typed as BaseEvent; the listener tells its concrete kind apart itself.
     */
    void onEvent(BaseEvent event);
}
