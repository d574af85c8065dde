/*
 * Holds no fields, so no getter can return data from an instance.
 */
package com.elrinix.app.podcast.event;

public class SettingsEvent {
    public SettingsEvent(int type) {
    }
}
