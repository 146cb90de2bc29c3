// Stand-in for PolyScope's EventManager: the listeners of each event type, to which the host publishes.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

@Singleton
public class EventManager {
    private final List<Object[]> listeners = new CopyOnWriteArrayList<Object[]>();

    public <T> Subscription addStrongListener(Class<T> type, T listener) {
        final Object[] registration = {type, listener};
        listeners.add(registration);
        return new Subscription() {
            @Override
            public void dispose() {
                listeners.remove(registration);
            }
        };
    }

    /** The listeners of the type, in the order they were added. */
    public <T> List<T> getListeners(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Object[] registration : listeners) {
            if (registration[0] == type) {
                result.add(type.cast(registration[1]));
            }
        }
        return result;
    }
}
