package com.callavex.piano;

/**
 * The error handed to the app's own callbacks, wrapping a message or the original cause.
 */
public class GalmefenException extends Exception {

    public enum ExceptionType {
        GENERAL,
        FB_LOGIN
    }

    /**
     * Final and always GENERAL, so getType never returns FB_LOGIN for any instance of this class.
     */
    private final ExceptionType type = ExceptionType.GENERAL;

    public GalmefenException(String message) {
        super(message);
    }

    /**
     * The cause may be null; the message is then null too.
     */
    public GalmefenException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }

    public ExceptionType getType() {
        return type;
    }
}
