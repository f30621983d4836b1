/*
 * Callback for a stream becoming ready and for batches of received messages wrapped in an Event.
 */
package org.cocos2dx;

import java.util.List;

public interface BaseListener {
    void onReady();

    void onEvent(Event event);

    /** Messages received on a stream. */
    final class Event {
        public final List<?> messages;

        public Event(List<?> messages) {
            this.messages = messages;
        }
    }
}
