/*
 * Reads JSON into an ApiResponse whose data has the payload class, and writes request bodies, with
 * one shared ObjectMapper. Any IOException or runtime failure while reading becomes a
 * ParseException, which Requests.execute turns into an ApiError.
 */
package com.daltaro.parsers;

import com.daltaro.net.ApiResponse;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sileria.util.ParseException;

import java.io.IOException;

/**
 * Parses the server's JSON envelope whose payload is a T.
 */
public class AutoParser<T> {
    static final ObjectMapper MAPPER = new ObjectMapper();

    private final JavaType type;

    public AutoParser(Class<T> payloadType) {
        // The parametric type lets Jackson give data the payload class, such as
        // ApiResponse<UserLogin>, instead of a map.
        type = MAPPER.getTypeFactory().constructParametricType(ApiResponse.class, payloadType);
    }

    public ApiResponse<T> parse(String json) throws ParseException {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException | RuntimeException e) {
            throw new ParseException("Malformed JSON", e);
        }
    }

    /**
     * The JSON text of a request body.
     */
    public static String write(Object value) throws ParseException {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new ParseException("Not serializable", e);
        }
    }
}
