// Stand-in for the Cast Companion Library's TransientNetworkDisconnectionException (not served here), written for this app.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/**
 * Thrown when the connection to the cast device is lost for a while. The stand-in never throws it.
 */
public class TransientNetworkDisconnectionException extends Exception {

    public TransientNetworkDisconnectionException() {
        super("The cast connection is temporarily lost");
    }
}
