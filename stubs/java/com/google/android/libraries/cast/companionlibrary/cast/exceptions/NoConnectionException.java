// Stand-in for the Cast Companion Library's NoConnectionException (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/**
 * Thrown when a call needs a connected cast device and there is none.
 */
public class NoConnectionException extends Exception {

    public NoConnectionException() {
        super("No cast device is connected");
    }
}
