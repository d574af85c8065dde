/*
 * Holds no fields, so one instance cannot be told from another.
 */
package com.elrinix.app.podcast.event;

public class ListRefreshEvent {
    public ListRefreshEvent(boolean allowRotation) {
    }
}
