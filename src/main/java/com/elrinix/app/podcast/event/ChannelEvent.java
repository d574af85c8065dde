/*
 * Carries no fields, so its type alone is what an instance conveys.
 */
package com.elrinix.app.podcast.event;

public class ChannelEvent {
    public ChannelEvent() {
    }
}
