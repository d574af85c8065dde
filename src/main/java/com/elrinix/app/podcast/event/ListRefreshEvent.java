package com.elrinix.app.podcast.event;

public class ListRefreshEvent {
    private final boolean allowRotation;

    public ListRefreshEvent(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }

    public boolean isAllowRotation() {
        return allowRotation;
    }
}
