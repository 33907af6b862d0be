package com.google.android.apps.authenticator;

/**
 * Thrown when a code cannot be computed for an account.
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
