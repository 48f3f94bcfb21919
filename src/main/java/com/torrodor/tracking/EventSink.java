package com.torrodor.tracking;

public interface EventSink {
    void logEvent(int event);
    /**
     * time is elapsed milliseconds, as computed by ModeEventListener.
     */
    void logTimedEvent(int event, long time);
    void logEventText(int event, String label);
}
