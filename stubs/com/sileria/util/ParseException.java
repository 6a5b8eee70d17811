package com.sileria.util;

/**
 * Stand-in for the Sileria utility library's checked parse exception.
 */
public class ParseException extends Exception {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
