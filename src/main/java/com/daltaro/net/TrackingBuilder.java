/*
 * Collects macro and value pairs and substitutes them into each tracking URL, encoding the values
 * as UTF-8 form text. Requests also uses encode to escape path segments and query values.
 */
package com.daltaro.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills tracking URL macros such as %%ROOM_ID%% with their URL-encoded values.
 */
public class TrackingBuilder {
    /**
     * Insertion order fixes the order of replacement; adding the same macro again keeps its first
     * position but takes the later value.
     */
    private final Map<String, String> macros = new LinkedHashMap<>();

    public TrackingBuilder addTrackingMacro(String macro, String value) {
        macros.put(macro, value);
        return this;
    }

    /**
     * The URLs with every macro replaced; null for null.
     */
    public List<String> prepareTrackingUrls(List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<String> prepared = new ArrayList<>();
        for (String url : urls) {
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                url = url.replace(macro.getKey(), encode(macro.getValue()));
            }
            prepared.add(url);
        }
        return prepared;
    }

    /**
     * Null becomes an empty string, so a missing value blanks its macro; for example, "a b&c"
     * becomes "a+b%26c".
     */
    static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
