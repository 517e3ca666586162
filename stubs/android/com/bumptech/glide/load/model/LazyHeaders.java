// Stand-in for Glide's LazyHeaders (Glide's AndroidX dependencies are not served here): the request
// headers of a GlideUrl.
package com.bumptech.glide.load.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class LazyHeaders {
    final Map<String, String> headers;

    private LazyHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public LazyHeaders build() {
            return new LazyHeaders(headers);
        }
    }
}
