// Stand-in for ExoPlayer's OkHttpDataSourceFactory (the real extension is not served here): opens the uri with the
// given okhttp3 Call.Factory, sending the user agent and the default request properties as headers.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
    }

    private static final class OkHttpDataSource implements HttpDataSource {

        private final Call.Factory callFactory;
        private final String userAgent;
        private final RequestProperties requestProperties;
        private Response response;

        OkHttpDataSource(Call.Factory callFactory, String userAgent, RequestProperties requestProperties) {
            this.callFactory = callFactory;
            this.userAgent = userAgent;
            this.requestProperties = requestProperties;
        }

        /** A request property named User-Agent replaces the factory's user agent. */
        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // The spec's position and length are not used, so no Range header is sent, unlike
            // ExoPlayer's OkHttpDataSource, which asks for that byte range.
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            for (Map.Entry<String, String> property : requestProperties.getSnapshot().entrySet()) {
                request.header(property.getKey(), property.getValue());
            }
            response = callFactory.newCall(request.build()).execute();
            // This stub throws a plain IOException here, whereas ExoPlayer throws
            // HttpDataSource.InvalidResponseCodeException, which carries the response code and
            // headers.
            if (!response.isSuccessful()) {
                throw new IOException("Response code: " + response.code());
            }
            ResponseBody body = response.body();
            return body == null ? -1 : body.contentLength();
        }

        @Override
        public void close() {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            response = null;
        }
    }
}
