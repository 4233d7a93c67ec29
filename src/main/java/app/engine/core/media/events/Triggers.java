/*
 * Keeps a subscriber list per trigger name and calls onTrigger on the subscribers that currently
 * accept events. Firing a name nobody subscribed to does nothing.
 */
package app.engine.core.media.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Named triggers: firing a name tells each of its subscribers that accepts events.
 */
public class Triggers {
    public final HashMap<String, List<VisibilityEvents>> subscribers = new HashMap<>();

    public void subscribe(String name, VisibilityEvents subscriber) {
        // Appends without a check, so a subscriber added twice is called twice for each fire.
        subscribers.computeIfAbsent(name, key -> new ArrayList<>()).add(subscriber);
    }

    public void fire(String name) {
        List<VisibilityEvents> list = subscribers.get(name);
        if (list == null) return;
        // Walks a copy, so a subscriber may subscribe during a call. acceptsEvents is asked again
        // on every fire.
        for (VisibilityEvents subscriber : new ArrayList<>(list)) {
            if (subscriber.acceptsEvents()) subscriber.onTrigger(name);
        }
    }
}
