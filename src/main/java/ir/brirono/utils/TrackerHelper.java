/*
 * Forwards an event token to one of two tracking SDKs, as a new AdTraceEvent to AdTrace or through
 * Metrix.newEvent, and holds no state.
 */
package ir.brirono.utils;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import ir.dorravo.Metrix;

public class TrackerHelper {

    public TrackerHelper() {
    }

    public void createAdtraceEvent(String eventToken) {
        AdTraceEvent event = new AdTraceEvent(eventToken);
        AdTrace.trackEvent(event);
    }

    public void createMetrixEvent(String eventToken) {
        Metrix.newEvent(eventToken);
    }
}
