// Stand-in for Glide's GlideUrl (Glide's AndroidX dependencies are not served here): a URL with
// the headers to send for it.
package com.bumptech.glide.load.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class GlideUrl {
    private final String url;
    private final LazyHeaders headers;

    public GlideUrl(String url, LazyHeaders headers) {
        this.url = url;
        this.headers = headers;
    }

    public InputStream openStream() throws IOException {
        URLConnection connection = new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection.getInputStream();
    }
}
