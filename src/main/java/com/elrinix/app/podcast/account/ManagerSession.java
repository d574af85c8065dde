package com.elrinix.app.podcast.account;

/**
 * Session handed to a manager at construction. Callers pass null; it carries nothing yet.
 */
public class ManagerSession {
}
