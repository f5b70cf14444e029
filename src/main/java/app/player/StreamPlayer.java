/*
 * Adapts an ExoPlayer instance to the Leanback PlayerAdapter contract and plays a TV channel from
 * a list of alternative stream sources, falling back to the next source whenever one fails.
 * playChannel chooses how to resolve each source by its type: direct play, scraping a page with a
 * regex, a header-driven request to a stream API, or an id lookup. Every resolution path ends in
 * preparePlayback or playWithParams, which build a MediaSource and prepare the player, while every
 * failure path goes through tryNextChannel. ExoPlayer state callbacks and the surface callbacks
 * share the ready and surfaceReady flags, and the Leanback host is told the player is prepared
 * only when both allow it.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;


import d.w.AppHelpers;

import app.model.StreamSource;

import com.orhanobut.logger.Logger;

import app.tv.ads.AppConfig;

import okhttp3.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Implements Player.EventListener so ExoPlayer's state and error events drive the Leanback
 * callbacks and the fallback to the next source.
 */
public class StreamPlayer extends PlayerAdapter implements Player.EventListener {

    /**
     * Created in the constructor and released in onDetachedFromHost; after that this adapter
     * cannot play again.
     */
    public final SimpleExoPlayer player;
    /**
     * True only while the last ExoPlayer state was STATE_BUFFERING; it is reset on every state
     * change.
     */
    public boolean buffering;
    /**
     * Set on the first STATE_READY after a prepare and cleared by stopPlayback, so the prepared
     * notification fires once per prepared source.
     */
    public boolean ready = false;
    /**
     * Tracks whether a SurfaceHolder is currently attached; isPrepared needs it when a surface
     * host is present.
     */
    public boolean surfaceReady;

    public SurfaceHolderGlueHost surfaceHolderGlueHost;
    /**
     * Reports position and buffered position, then reposts itself every 16 ms (about 60 updates a
     * second) until setProgressUpdatingEnabled(false) removes it.
     */
    public final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(StreamPlayer.this);
            getCallback().onBufferedPositionChanged(StreamPlayer.this);
            handler.postDelayed(this, 16);
        }
    };
    public final Handler handler = new Handler();

    /**
     * Uri handed to preparePlayback or playWithParams; a null value there makes playback fall
     * through to tryNextChannel.
     */
    public Uri mediaUri = null;
    /**
     * Index into channels of the source now playing; tryNextChannel advances it and the server
     * picker overwrites it.
     */
    public int channelIndex = 0;
    public List<StreamSource> channels;
    public String channelId = "";
    public String channelName = "";
    /**
     * JSON text of the current source's extra parameters, or the empty string when it has none;
     * playWithParams reads user_agent and request_params from it.
     */
    public String requestParams;
    public CharSequence[] serverNames;
    public String streamUrl;
    /**
     * Numeric source type that selects the branch in playChannel.
     */
    public int streamType;
    public Context context;
    public int audioStreamType;

    /**
     * Builds the ExoPlayer right away and registers this object as its listener; channelId and
     * channelName stay empty, which skips the analytics event in tryNextChannel.
     */
    public StreamPlayer(Context context, List<StreamSource> channels) {
        this.context = context;
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), new DefaultLoadControl());
        this.player.addListener(this);
        this.channels = channels;
    }

    /**
     * Same as the two-argument constructor but also stores the channel id and name used for the
     * analytics events.
     */
    public StreamPlayer(Context context, List<StreamSource> channels, String channelId, String channelName) {
        this.context = context;
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), new DefaultLoadControl());
        this.player.addListener(this);
        this.channels = channels;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * Returns -1 until the player has reached STATE_READY, so the Leanback UI does not show a
     * position for an unprepared source.
     */
    @Override
    public long getCurrentPosition() {
        return ready ? player.getCurrentPosition() : -1L;
    }

    @Override
    public long getDuration() {
        return ready ? player.getDuration() : -1L;
    }

    /**
     * With a SurfaceHolderGlueHost attached, being prepared also needs a live surface; without
     * such a host, ready alone decides.
     */
    @Override
    public boolean isPrepared() {
        return ready && (surfaceHolderGlueHost == null || surfaceReady);
    }

    /**
     * Seeks before the first STATE_READY are dropped rather than queued.
     */
    @Override
    public void seekTo(final long millis) {
        if (!ready) {
            return;
        }
        player.seekTo(millis);
    }

    /**
     * Removes any pending update first so that enabling twice never runs two update loops at once.
     */
    @Override
    public void setProgressUpdatingEnabled(boolean on) {
        handler.removeCallbacks(positionUpdater);
        if (!on) {
            return;
        }

        handler.postDelayed(positionUpdater, 16);
    }

    /**
     * Builds an HTTP request from a JSON description and sends the response body on to
     * requestStreamUrl. "header" and "request_params" are arrays of {key, value} objects copied
     * into maps; a repeated key keeps the last value. The method must equal "get" exactly, which
     * is case sensitive. Any other method becomes a form POST when request_params exists,
     * otherwise a body POST when request_body exists, otherwise the source is skipped.
     */
    public void fetchStream(final String channelId, JSONObject dynamicData) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            if (dynamicData.has("header")) {
                JSONArray jsonArray = dynamicData.getJSONArray("header");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject headerObject = jsonArray.getJSONObject(i);
                    headers.put(headerObject.getString("key"), headerObject.getString("value"));
                }
            }

            final HashMap<String, String> requestParams = new HashMap<>();
            if (dynamicData.has("request_params")) {
                JSONArray jsonArray = dynamicData.getJSONArray("request_params");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject paramObject = jsonArray.getJSONObject(i);
                    requestParams.put(paramObject.getString("key"), paramObject.getString("value"));
                }
            }

            String requestBody = "";
            if (dynamicData.has("request_body")) {
                requestBody = dynamicData.getString("request_body");
            }

            // A missing "method" throws JSONException, which the catch below turns into a move to
            // the next source.
            final String method = dynamicData.getString("method");

            // Create http request
            if (method.equals("get")) {
                // Headers go with the GET; requestParams and requestBody are not used on this
                // branch.
                Call<String> getCall = AppHelpers.apiService().getWithHeaders(dynamicData.getString("url"), headers);
                getCall.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        Logger.e("Error: " + throwable.getMessage());
                        tryNextChannel();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String htmlData = response.body();
                            Logger.t("HTML data").d("" + htmlData);
                            // The raw response text is handed on unparsed; requestStreamUrl
                            // encodes it and asks the stream API for the real URL.
                            requestStreamUrl(htmlData, channelId);
                        } else {
                            Logger.e("Error: " + response.raw().message());
                            tryNextChannel();
                        }
                    }
                });
            } else {
                if (dynamicData.has("request_params")) {
                    Call<String> postFormCall = AppHelpers.apiService().postWithParams(dynamicData.getString("url"), headers, requestParams);
                    postFormCall.enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            Logger.e("Error: " + throwable.getMessage());
                            tryNextChannel();
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                String htmlData = response.body();
                                Logger.t("html data").d("" + htmlData);
                                requestStreamUrl(htmlData, channelId);
                            } else {
                                Logger.e("Error: " + response.raw().message());
                                tryNextChannel();
                            }
                        }
                    });
                } else {
                    if (dynamicData.has("request_body")) {
                        Call<String> postBodyCall = AppHelpers.apiService().postBody(dynamicData.getString("url"), headers, requestBody);
                        postBodyCall.enqueue(new retrofit2.Callback<String>() {
                            @Override
                            public void onFailure(Call<String> call, Throwable throwable) {
                                Logger.e("Error: " + throwable.getMessage());
                                tryNextChannel();
                            }

                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.isSuccessful()) {
                                    String htmlData = response.body();
                                    Logger.t("html data").d("" + htmlData);
                                    requestStreamUrl(htmlData, channelId);
                                } else {
                                    Logger.e("Error: " + response.raw().message());
                                    tryNextChannel();
                                }
                            }
                        });
                    } else {
                        // Neither params nor a body were given for a non-GET request, so nothing
                        // can be sent and the next source is tried.
                        tryNextChannel();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tryNextChannel();
        }
    }

    /**
     * Builds an OkHttp client whose TLS context uses the platform's default trust managers; if any
     * step throws, a plain default OkHttpClient is returned instead.
     */
    public OkHttpClient createHttpClient() {
        try {
            // The platform's trusted certificates; OkHttp checks the host name itself
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the matching X509TrustManager alongside the socket factory; the first
            // manager returned by the default factory is used.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
            return builder.build();
        } catch (Exception e) {
            return new OkHttpClient();
        }
    }

    /**
     * Checks only the URI path, lowercased, for ".m3u8" anywhere in it. For example
     * "/live/Index.M3U8" gives true, while "/play?f=a.m3u8" gives false because the query is not
     * part of getPath.
     */
    public final boolean isHlsUri(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }

        String fileName = path.toLowerCase(Locale.US);
        if (fileName.contains(".m3u8")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isPlaying() {
        return isPlayingNow();
    }

    /**
     * Playing means prepared, in STATE_READY and set to play when ready; buffering or paused
     * states give false.
     */
    public boolean isPlayingNow() {
        boolean isPlaying = player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
        return ready && isPlaying;
    }

    /**
     * Shows the spinner while buffering or before the first STATE_READY.
     */
    public void updateUi() {
        boolean showSpinner = buffering || !ready;
        getCallback().onBufferingStateChanged(this, showSpinner);
    }


    /**
     * Moves to the next source, or when the last source has already been tried, logs an analytics
     * error event (only when id and name are set) and shows a non-cancelable alert whose OK button
     * finishes the activity. context must therefore be an Activity. With an empty list, size - 1
     * is -1, so the else branch runs, the index becomes 1, the bound check fails and the same
     * alert is shown.
     */
    public void tryNextChannel() {
        if (channels.size() - 1 == channelIndex) {
            try {
                if (!channelId.equals("") && !channelName.equals("")) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, channelId);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT, channelName + " - " + Build.VERSION.RELEASE);
                    mFirebaseAnalytics.logEvent("zamtv_channel_error", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Kênh đang được cập nhật, vui lòng quay lại sau");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity)context).finish();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            // Showing a dialog for a finishing activity would fail, so the alert is skipped in
            // that case.
            if (!((Activity)context).isFinishing()){
                dialog.show();
            }

        } else {
            try {
                // Incremented before the bound check, so after this runs with the index already
                // past the end it stays past the end.
                channelIndex++;
                if (channelIndex < channels.size()) {
                    String name = channels.get(channelIndex).url;
                    Logger.i(name);
                    playChannel(channels.get(channelIndex));
                    // playChannel only prepares the source; this makes it start as soon as it is
                    // ready.
                    player.setPlayWhenReady(true);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Kênh đang được cập nhật, vui lòng quay lại sau");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)context).finish();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    if (!((Activity)context).isFinishing()){
                        dialog.show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves one source according to its type. Types 3, 4 and 13 scrape a page; 50 asks
     * AppConfig.ipApi and hands the result to ChannelUrlCallback; 52 plays HLS with a user agent
     * embedded in the URL; 101 is skipped at once; any other value up to 99 plays the URL directly
     * with its params; values above 99 look the id up through AppConfig.urlByIdApi. Most of these
     * finish asynchronously, so this call only starts the work.
     */
    public void playChannel(StreamSource stream) {
        // Called before the new source is set so the spinner reflects the not-yet-ready state
        // straight away.
        updateUi();

        streamUrl = stream.url;
        streamType = stream.type;
        Logger.t("Stream play").i(streamUrl);

        if (stream.params == null) {
            requestParams = "";
        } else {
            // The params object is serialised to JSON so playWithParams can read user_agent and
            // request_params from it.
            requestParams = (new Gson()).toJson(stream.params);
        }
        switch (streamType) {
            case 3:
            case 4:
            case 13:
                scrapeStreamUrl();
                break;
            case 50: {
                // For this type the url field holds a channel id rather than a playable address.
                final String channelId = streamUrl;
                Call<String> urlCall = AppHelpers.apiService().getText(AppConfig.ipApi);
                urlCall.enqueue(new ChannelUrlCallback(this, channelId));
                break;
            }
            case 52: {
                // Url and base64 encoded user agent, separated by '|'
                try {
                    String userAgent = System.getProperty("http.agent");
                    String[] streamData = streamUrl.split("\\|");
                    if (streamData.length > 1) {
                        streamUrl = streamData[0];
                        mediaUri = Uri.parse(streamUrl);
                        String data = new String(Base64.decode(streamData[1], Base64.DEFAULT));
                        if (!data.equals("")) {
                            // An encoded part that decodes to an empty string keeps the system
                            // http.agent value.
                            userAgent = data;
                        }
                        stopPlayback();
                        if (mediaUri != null) {
                            HttpDataSource.BaseFactory dataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), userAgent);
                            // This type is always built as HLS, whatever the URL's extension.
                            MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
                            player.prepare(mediaSource);
                            player.setAudioStreamType(audioStreamType);
                            player.setVideoListener(new ChannelVideoListener(this));
                            updateUi();
                            getCallback().onPlayStateChanged(this);
                        } else {
                            tryNextChannel();
                        }
                    } else {
                        tryNextChannel();
                    }
                } catch (Exception e) {
                    tryNextChannel();
                }
                break;
            }
            case 101: {
                tryNextChannel();
                break;
            }
            default: {
                // Every remaining type up to 99, other than those handled above, is played
                // straight from its URL.
                if (streamType <= 99) {
                    // Play data with json string
                    playWithParams(Uri.parse(streamUrl), requestParams);
                    break;
                }
                // Play with stream api
                String channelId = streamUrl;
                JSONObject postData = new JSONObject();
                try {
                    // The id is sent Base64-encoded without line breaks inside a JSON body.
                    postData.put("id", Base64.encodeToString(channelId.getBytes("UTF-8"), Base64.NO_WRAP));
                } catch (JSONException e) {
                    e.printStackTrace();
                    tryNextChannel();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tryNextChannel();
                }

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                Call<String> postCall = AppHelpers.apiService().postJson(AppConfig.urlByIdApi, postData.toString(), headers);
                // The lookup result is handled by ChannelIdCallback, which gets this player and
                // the raw id.
                postCall.enqueue(new ChannelIdCallback(this, channelId));
                break;
            }
        }
    }

    /**
     * Expects streamUrl as "pageUrl|base64Regex": it fetches the page, decodes the regex, runs it
     * over the page and plays the last match. When nothing matches, streamUrl still holds the page
     * URL and that is what gets played.
     */
    public void scrapeStreamUrl() {
        try {
            final String[] streamData = streamUrl.split("\\|");
            if (streamData.length > 1) {
                streamUrl = streamData[0];

                Call<String> streamCall = AppHelpers.apiService().getText(streamUrl);
                streamCall.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        throwable.printStackTrace();
                        tryNextChannel();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The regex runs over Jsoup's re-serialised HTML from doc.html(),
                                // not over the raw body, so patterns must match the normalised
                                // markup.
                                org.jsoup.nodes.Document doc = Jsoup.parse(response.body());
                                Pattern pattern = Pattern.compile(new String(Base64.decode(streamData[1], Base64.DEFAULT), "UTF-8"));
                                Matcher matcher = pattern.matcher(doc.html());
                                // Each match overwrites streamUrl, so with three matches the third
                                // one is played.
                                while (matcher.find()) {
                                    streamUrl = matcher.group();
                                }

                                playUri(Uri.parse(streamUrl));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                tryNextChannel();
                            }
                        } else {
                            tryNextChannel();
                        }
                    }
                });
            } else {
                tryNextChannel();
            }
        } catch (Exception e) {
            tryNextChannel();
        }
    }

    /**
     * Sends the fetched page text and the channel id, each Base64-encoded, to AppConfig.streamApi.
     * The "data" field of the reply is passed through AppConfig.decryptTrimmed and parsed as JSON;
     * its "stream" field is the URL to play.
     */
    public void requestStreamUrl(String htmlData, String channelId) {
        // Send request data to the stream api server
        JSONObject postData = new JSONObject();
        try {
            postData.put("data", Base64.encodeToString(htmlData.getBytes("UTF-8"), Base64.NO_WRAP));
            postData.put("id", Base64.encodeToString(channelId.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
            tryNextChannel();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tryNextChannel();
        }
        Logger.t("Origin data").i(htmlData);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Call<String> streamCall = AppHelpers.apiService().postJson(AppConfig.streamApi, postData.toString(), headers);
        streamCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                Logger.e("Error: " + throwable.getMessage());
                tryNextChannel();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject rspObject = new JSONObject(response.body());
                        JSONObject streamObject = new JSONObject(AppConfig.decryptTrimmed(rspObject.getString("data")));
                        Logger.t("stream url return").json(streamObject.toString());
                        streamUrl = streamObject.getString("stream");
                        // The whole decoded object becomes the params, so any user_agent or
                        // request_params it carries reach the data source in playWithParams.
                        requestParams = streamObject.toString();
                        playWithParams(Uri.parse(streamUrl), requestParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tryNextChannel();
                    }
                } else {
                    Logger.e("Error: " + response.raw().message());
                    tryNextChannel();
                }
            }
        });
    }

    /**
     * Stops the current source, then builds a fresh MediaSource for mediaUri using the system
     * http.agent as user agent. HLS paths load through the OkHttp client from createHttpClient;
     * anything else goes through DefaultDataSourceFactory, which can also read local and content
     * URIs. A null mediaUri moves to the next source.
     */
    public final void preparePlayback() {
        // Clears ready first so the coming STATE_READY is treated as a new preparation and fires
        // onPreparedStateChanged again.
        stopPlayback();

        if (mediaUri != null) {
            String userAgent = System.getProperty("http.agent");
            MediaSource mediaSource;
            if (isHlsUri(mediaUri)) {
                HttpDataSource.BaseFactory dataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), userAgent);

                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
            } else {
                // This is the MediaSource representing the media to be played.
                mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, userAgent), new DefaultExtractorsFactory())
                        .createMediaSource(mediaUri);
            }

            player.prepare(mediaSource);
            player.setAudioStreamType(audioStreamType);

            // Only size changes are forwarded, so the Leanback host can fit the video's aspect
            // ratio.
            player.setVideoListener(new SimpleExoPlayer.VideoListener() {
                @Override
                public void onRenderedFirstFrame() { }
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    getCallback().onVideoSizeChanged(StreamPlayer.this, width, height);
                }
            });

            updateUi();
            // Tells the host the play state may have changed; actual playback still waits for
            // setPlayWhenReady.
            getCallback().onPlayStateChanged(StreamPlayer.this);

        } else {
            tryNextChannel();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) { }
    @Override
    public void onRepeatModeChanged(int repeatMode) {}
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    /**
     * Falls back to the next source first, then reports the error with its type and renderer index
     * through the Leanback error string.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        tryNextChannel();
        getCallback().onError(this, error.type,context.getString(R.string.lb_media_player_error, error.type, error.rendererIndex));
    }

    /**
     * STATE_READY marks the source prepared only on its first occurrence. If a surface host exists
     * but has no surface yet, the prepared notification is left to setSurface. Other states only
     * refresh the spinner, except STATE_ENDED, which also reports completion.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        buffering = false;
        if (state == Player.STATE_READY && !ready) {
            ready = true;
            if (surfaceHolderGlueHost == null || surfaceReady) {
                getCallback().onPreparedStateChanged(StreamPlayer.this);
            }
        } else if (state == Player.STATE_BUFFERING) {
            buffering = true;
        } else if (state == Player.STATE_ENDED) {
            getCallback().onPlayStateChanged(StreamPlayer.this);
            getCallback().onPlayCompleted(StreamPlayer.this);
        }
        updateUi();
    }

    /**
     * The prepared-state notification is sent only when a surface is attached; player.stop runs in
     * every case so any previous source is dropped before a new prepare.
     */
    public void stopPlayback() {
        if (ready) {
            ready = false;
            updateUi();
            if (surfaceReady) {
                getCallback().onPreparedStateChanged(StreamPlayer.this);
            }
        }
        player.stop();
    }

    @Override
    public void play() {
        resumePlayback();
    }

    /**
     * Does nothing while already playing, so repeated play presses send no extra play-state
     * callbacks.
     */
    public void resumePlayback() {
        if (!isPlayingNow()) {
            player.setPlayWhenReady(true);
            getCallback().onPlayStateChanged(this);
            player.getPlaybackState();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            player.setPlayWhenReady(false);
            getCallback().onPlayStateChanged(this);
        }
    }

    /**
     * Plays a URI with default settings, with no extra headers and the system user agent.
     */
    public void playUri(Uri videoUri) {
        Logger.t("Stream data source").i(videoUri.toString());
        this.mediaUri = videoUri;
        preparePlayback();
    }

    /**
     * With empty params this is the same as playUri. Otherwise the params JSON may set user_agent
     * and a request_params array whose entries become default HTTP headers on every request;
     * entries with a missing or empty key or value are skipped. Malformed JSON is logged and
     * playback goes on with the system user agent and no headers. Both HLS and progressive sources
     * use the OkHttp factory here, so the headers apply to either. Returns true on every path.
     */
    public boolean playWithParams(final Uri videoUri, final String jsonParams) {
        Logger.t("Stream data source").i(videoUri.toString());
        Logger.t("Stream request param").i(jsonParams);
        this.mediaUri = videoUri;
        if (jsonParams.equals("")) {
            preparePlayback();
        } else {
            stopPlayback();
            if (mediaUri != null) {
                String userAgent = System.getProperty("http.agent");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonParams);
                    // An empty user_agent string keeps the system default.
                    if (jsonObject.has("user_agent") && !jsonObject.getString("user_agent").equals("")) {
                        userAgent = jsonObject.getString("user_agent");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpDataSource.BaseFactory dataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), userAgent);
                if (jsonObject != null) {
                    // Add request params if any
                    try {
                        if (jsonObject.has("request_params")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("request_params");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject requestObject = jsonArray.getJSONObject(i);
                                if (requestObject.has("key") && requestObject.has("value")) {
                                    if (!requestObject.getString("key").equals("") && !requestObject.getString("value").equals("")) {
                                        String key = requestObject.getString("key");
                                        String value = requestObject.getString("value");
                                        // Headers set on the factory's default request properties
                                        // go out on each request made by data sources it creates.
                                        dataSourceFactory.getDefaultRequestProperties().set(key, value);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                MediaSource mediaSource;
                if (isHlsUri(mediaUri)) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
                } else {
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri);
                }

                player.prepare(mediaSource);
                player.setAudioStreamType(audioStreamType);
                // The listener is built with this player so it can forward video size changes.
                player.setVideoListener(new ChannelVideoSizeListener(this));
                updateUi();
                getCallback().onPlayStateChanged(StreamPlayer.this);
            } else {
                tryNextChannel();
            }
        }
        return true;
    }

    /**
     * Does nothing when surface availability has not changed, so surfaceChanged-style repeats do
     * not re-attach the holder. On a real change it hands the holder, or null, to ExoPlayer and,
     * if already ready, reports the prepared state again, since isPrepared depends on
     * surfaceReady.
     */
    public void setSurface(SurfaceHolder surface) {
        boolean wasSurfaceReady = surfaceReady;
        surfaceReady = surface != null;
        if (wasSurfaceReady == surfaceReady) {
            return;
        }

        player.setVideoSurfaceHolder(surface);
        if (surfaceReady) {
            if (ready) {
                getCallback().onPreparedStateChanged(StreamPlayer.this);
            }
        } else {
            if (ready) {
                getCallback().onPreparedStateChanged(StreamPlayer.this);
            }
        }
    }

    /**
     * Replaces the source list and the channel identity and logs an open-channel analytics event;
     * it neither resets channelIndex nor starts playback.
     */
    public void openChannel (List<StreamSource> channels, String channelId, String channelName) {
        this.channels = channels;
        this.channelId = channelId;
        this.channelName = channelName;

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.channelId);
            bundle.putString(FirebaseAnalytics.Param.CONTENT, this.channelName + " - " + Build.VERSION.RELEASE);
            mFirebaseAnalytics.logEvent("zamtv_open_channel", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the sources as "Server 1" to "Server n" with the current index preselected. Picking
     * one sets channelIndex, so a later tryNextChannel continues from the chosen server rather
     * than the old position.
     */
    public void showServerPicker(List<StreamSource> channels) {
        this.channels = channels;
        serverNames = new CharSequence[this.channels.size()];
        for (int i = 0; i < serverNames.length; i++) {
            serverNames[i] = "Server " + (i + 1);
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setSingleChoiceItems(serverNames,
                channelIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        channelIndex = which;
                        String name = StreamPlayer.this.channels.get(which).url;
                        playChannel(StreamPlayer.this.channels.get(which));
                        dialog.dismiss();
                    }
                });

        final Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        // Places the dialog against the right edge of the screen.
        wmlp.gravity = Gravity.RIGHT;

        alertDialog.getWindow().setAttributes(wmlp);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        }
        alertDialog.show();
    }

    /**
     * Only a SurfaceHolderGlueHost gets the surface callback; for other hosts
     * surfaceHolderGlueHost stays null and isPrepared ignores the surface.
     */
    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            surfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            surfaceHolderGlueHost.setSurfaceHolderCallback(new SurfaceCallback());
        }
    }

    /**
     * Unhooks the surface callback, stops playback and releases ExoPlayer; the player is final, so
     * this adapter cannot be reused after detaching.
     */
    @Override
    public void onDetachedFromHost() {
        if (surfaceHolderGlueHost != null) {
            surfaceHolderGlueHost.setSurfaceHolderCallback(null);
            surfaceHolderGlueHost = null;
        }
        stopPlayback();
        player.release();
    }

    /**
     * Bridges SurfaceHolder lifecycle events into setSurface; size and format changes are ignored
     * because the holder stays the same.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }
    }
}
