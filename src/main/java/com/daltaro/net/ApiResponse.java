package com.daltaro.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's envelope: an error code (0 for none), its message, and the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse<T> {
    private int error;
    private String message;
    private T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
