package com.elrinix.app.podcast.event;

public class SettingsEvent {
    private final int type;

    public SettingsEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
