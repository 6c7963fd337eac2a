// Stand-in for the maker's network library (com.renrafen.lib.net): request parameters, kept in order.
package com.renrafen.lib.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Params {
    public final Map<String, String> values = new LinkedHashMap<>();

    public static Params create() {
        return new Params();
    }

    public Params set(String key, String value) {
        values.put(key, value == null ? "" : value);
        return this;
    }

    /** key=value pairs joined with '&', form-url-encoded. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
