package io.adtrace.sdk;

/**
 * Stand-in for the AdTrace ad-tracking SDK's event (io.adtrace.sdk.AdTraceEvent), which is not
 * served: it carries the event token to {@link AdTrace#trackEvent}.
 */
public class AdTraceEvent {

    final String eventToken;

    public AdTraceEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
