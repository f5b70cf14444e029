// Stand-in for ExoPlayer's DefaultDataSourceFactory (the real library is not served here): opens the uri with
// URLConnection, sending the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;

    /** The context is accepted and not used. */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UrlDataSource(userAgent);
    }

    private static final class UrlDataSource implements DataSource {

        private final String userAgent;
        private URLConnection connection;
        private InputStream input;

        UrlDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // Only schemes that java.net.URL knows open here, so a content or asset uri throws;
            // ExoPlayer's DefaultDataSource opens those.
            connection = new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code > 299) {
                    // ExoPlayer throws HttpDataSource.InvalidResponseCodeException, which carries
                    // the code; this stub throws a plain IOException.
                    throw new IOException("Response code: " + code);
                }
            } else {
                input = connection.getInputStream();
            }
            return connection.getContentLengthLong();
        }

        @Override
        public void close() throws IOException {
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                input = null;
                connection = null;
            }
        }
    }
}
