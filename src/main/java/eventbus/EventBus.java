package eventbus;

import android.os.Handler;
import android.os.Looper;

import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import listener.EventListener;

/**
 * The app's internal event bus: one instance per process. Events are handed to every registered
 * listener on the main thread, in the order they were posted; a listener registers once however
 * often it asks. A listener taken out with clearActive (a stopped screen) gets no events until
 * setActive puts it back.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Copy-on-write collections let listeners register or unregister from inside onEvent without
     * breaking the delivery loop.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<EventListener> inactive = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        // A null listener is ignored, and a second registration is a no-op.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
        // Also dropped from the inactive set, so a later register starts active.
        inactive.remove(listener);
    }

    public void setActive(EventListener listener) {
        inactive.remove(listener);
    }

    public void clearActive(EventListener listener) {
        if (listener != null) {
            inactive.add(listener);
        }
    }

    public void post(final BaseEvent event) {
        // Always posted, even from the main thread, so delivery happens after the current call
        // returns and in posting order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    // Checked at delivery, not at post, so a listener paused in between misses the
                    // event.
                    if (!inactive.contains(listener)) {
                        listener.onEvent(event);
                    }
                }
            }
        });
    }
}
