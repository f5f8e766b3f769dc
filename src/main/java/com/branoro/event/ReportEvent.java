package com.branoro.event;

/** Something worth reporting (e.g. a failed configuration), by tag, posted on the EventBus. */
public class ReportEvent {

    public final String tag;
    public final String message;

    public ReportEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
