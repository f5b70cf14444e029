/*
 * Plays a live match taken from the launching intent, trying that match's stream sources in order
 * until one plays. playServer resolves each source by its numeric type: it plays the url directly,
 * scrapes it from a page, or starts an HTTP lookup whose callback carries on asynchronously. Each
 * failure it detects calls tryNextServer, which advances the shared serverIndex and calls
 * playServer again until the list runs out. Lifecycle callbacks build the player and play the
 * current server on start or resume, and release it on stop or pause, depending on API level.
 * Portrait and landscape match lists, a server picker dialog and a fullscreen toggle drive channel
 * and server changes.
 */
package com.galtania.zamtvbox.phone.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import d.w.AppHelpers;

import com.orhanobut.logger.Logger;
import app.model.LiveMatch;
import app.model.StreamSource;
import app.ui.list.LiveMatchAdapter;
import app.ui.list.LiveMatchLandscapeAdapter;
import app.live.phone.IdUrlCallback;
import app.live.phone.LineSelectListener;
import app.live.phone.StreamUrlCallback;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;

import okhttp3.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PlayerActivityPhoneLive extends AppCompatActivity
        implements PlaybackPreparer, PlayerControlView.VisibilityListener, LiveMatchLandscapeAdapter.OnLiveLandscapeMatchClickListener, LiveMatchAdapter.OnLiveMatchClickListener {
    /**
     * Null whenever no player exists: before the first initPlayer and after releasePlayer.
     * Asynchronous callbacks check it before preparing a source.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    /**
     * The resolved url that prepareMediaSource plays. playWithConfig and the scrape and type 52
     * paths set it first.
     */
    public Uri streamUri = null;
    public MediaSource mediaSource;
    public ProgressBar progressBar;
    public TextView debugTextView;
    /**
     * The current match's stream list. tryNextServer indexes it, so it must be reassigned whenever
     * currentChannel changes.
     */
    public List<StreamSource> servers;
    /**
     * Position in servers of the source being tried. It is reset to 0 on a new intent or a new
     * channel, and the server dialog uses it as the checked item.
     */
    public int serverIndex = 0;
    /**
     * Starts as the raw source url and is overwritten by each resolution step, such as the part
     * before '|', a scraped match or the "stream" value of a lookup reply.
     */
    public String currentUrl;
    public int streamType;
    /**
     * A JSON string of per-source options, or "" when the source has no params. An empty value
     * makes playWithConfig fall back to prepareMediaSource.
     */
    public String streamConfig;
    public LiveMatch currentChannel;
    public List<LiveMatch> channels;

    /**
     * Forces the control overlay visible. The player listener calls it when playback ends, so the
     * controls stay reachable after a live stream stops.
     */
    public static void showControls(PlayerActivityPhoneLive context) {
        context.findViewById(R.id.controls_root).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view sees keys first, so remote and media keys drive its controller. Only
        // keys it does not consume reach the activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_phone);
        findViewById(R.id.tv_time_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.demo_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait switches to fullscreen landscape, showing the horizontal match strip
                // and hiding the portrait list. Any other requested orientation takes the path
                // back to portrait and reverses this.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams. FLAG_FULLSCREEN,
                            WindowManager.LayoutParams. FLAG_FULLSCREEN);
                    ((ImageButton) findViewById(R.id.demo_action)).setImageResource(R.drawable.exo_controls_fullscreen_exit);
                    findViewById(R.id.rv_list_channel).setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    findViewById(R.id.ll_list_channel).setVisibility(View.GONE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ((ImageButton) findViewById(R.id.demo_action)).setImageResource(R.drawable.exo_controls_fullscreen_enter);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    findViewById(R.id.ll_list_channel).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_list_channel).setVisibility(View.GONE);
                }
            }
        });
        // Both extras must be present: later code reads currentChannel.streams and builds the
        // adapters from channels without null checks.
        this.currentChannel = getIntent().getParcelableExtra("channel");
        this.channels = getIntent().getParcelableArrayListExtra("list_channel");
        progressBar = findViewById(R.id.progressBar2);
        debugTextView = findViewById(R.id.debug_text_view);
        findViewById(R.id.btn_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are numbered from 1, so with three streams the dialog lists "Server 1" to
                // "Server 3" with the item at serverIndex checked.
                servers = currentChannel.streams;
                CharSequence[] serverLabels = new CharSequence[servers.size()];
                for (int i = 0; i < servers.size(); i++) {
                    serverLabels[i] = "Server " + (i + 1);
                }
                AlertDialog.Builder builder = (new AlertDialog.Builder(PlayerActivityPhoneLive.this, R.style.MyAlertDialogThemePhone));
                // The selection is handled by LineSelectListener, which gets this activity so it
                // can reach its public state.
                AlertDialog.Builder d = builder.setSingleChoiceItems(serverLabels, serverIndex, new LineSelectListener(PlayerActivityPhoneLive.this));
                AlertDialog alertDialog = d.create();
                alertDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();

                // Anchors the dialog to the right edge over a translucent black background, so the
                // video stays visible beside it.
                wmlp.gravity = Gravity.RIGHT;
                alertDialog.getWindow().setAttributes(wmlp);
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
                Window window = alertDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // Assigns the slide-in animation style on the dialog window's attributes
                    // before show is called.
                    wlp.windowAnimations = R.style.SlidingDialogAnimation;
                }
                alertDialog.show();
            }
        });

        playerView = findViewById(R.id.player_view);
        // Controller show and hide events come back through onVisibilityChange, which mirrors them
        // on controls_root.
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        findViewById(R.id.rv_list_channel).setVisibility(View.GONE);
        RecyclerView rv = findViewById(R.id.rv_list_channel);
        // A one-row horizontal grid serves as the landscape channel strip. It starts hidden and is
        // shown only in fullscreen.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PlayerActivityPhoneLive.this, 1, GridLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(gridLayoutManager);
        LiveMatchLandscapeAdapter liveMatchLandscapeAdapter = new LiveMatchLandscapeAdapter(PlayerActivityPhoneLive.this, channels, PlayerActivityPhoneLive.this);
        rv.setAdapter(liveMatchLandscapeAdapter);
        // Both lists open scrolled to the "position" extra (default 0), so the playing match is in
        // view.
        rv.scrollToPosition(getIntent().getIntExtra("position", 0));

        RecyclerView rvData = findViewById(R.id.rv_list_channel_portrait);
        rvData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // This activity is both the context and the click listener for each adapter.
        LiveMatchAdapter matchAdapter = new LiveMatchAdapter(this, this.channels, this);
        rvData.setAdapter(matchAdapter);
        rvData.addItemDecoration(new DividerItemDecoration(rvData.getContext(), DividerItemDecoration.VERTICAL));

        rvData.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        // Releasing the player here makes the next onResume build a fresh one, which plays the
        // new intent's match from its first server.
        setIntent(intent);
        this.currentChannel = intent.getParcelableExtra("channel");
        this.serverIndex = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released in onPause, and on later versions in onStop. This
        // matches where onResume and onStart create it, so each create has one release.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 or lower it plays on every resume. On newer versions onStart has usually built
        // the player already, so this runs only when player is null, such as after onNewIntent
        // released it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            this.servers = this.currentChannel.streams;
            initPlayer();
            playServer(this.currentChannel.streams.get(this.serverIndex));
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On newer APIs playback follows the visible lifecycle: it starts here with the current
        // server index and is torn down in onStop.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            this.servers = this.currentChannel.streams;
            initPlayer();
            playServer(this.currentChannel.streams.get(this.serverIndex));
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Keeps the custom controls root in step with the player view's own controller visibility.
        findViewById(R.id.controls_root).setVisibility(visibility);
    }

    @Override
    public void preparePlayback() {
        // The player view calls this when play is pressed while the player is idle, for example
        // after an error. retry prepares the last source again.
        player.retry();
    }


    /**
     * Builds headers from "header", form parameters from "request_params" and a body from
     * "request_body", each a list of key/value objects except the body. With method "get" the url
     * is fetched with headers only. Otherwise request_params is used if present, else
     * request_body; with neither, the next server is tried.
     */
    public void fetchChannelData(final String contentId, JSONObject streamInfo) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            if (streamInfo.has("header")) {
                JSONArray headerArray = streamInfo.getJSONArray("header");
                for (int i = 0; i < headerArray.length(); i++) {
                    JSONObject header = headerArray.getJSONObject(i);
                    // Each entry needs "key" and "value". A missing one throws JSONException,
                    // which the catch below turns into a move to the next server.
                    headers.put(header.getString("key"), header.getString("value"));
                }
            }
            final HashMap<String, String> requestParam = new HashMap<>();
            if (streamInfo.has("request_params")) {
                JSONArray paramsArray = streamInfo.getJSONArray("request_params");
                for (int i = 0; i < paramsArray.length(); i++) {
                    JSONObject param = paramsArray.getJSONObject(i);
                    requestParam.put(param.getString("key"), param.getString("value"));
                }
            }
            // Left empty when absent. It is sent only by the request_body branch, which runs only
            // when the key exists.
            String requestBody = "";
            if (streamInfo.has("request_body")) {
                requestBody = streamInfo.getString("request_body");
            }
            // The comparison is case sensitive: only "get" selects the GET request, and any other
            // value goes down the POST branches.
            if (streamInfo.getString("method").equals("get")) {
                AppHelpers.apiService().getWithHeaders(streamInfo.getString("url"), headers).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        Logger.e("Error: " + t);
                        tryNextServer();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String body = response.body();
                            // The raw response body and contentId go to requestStreamUrl, which
                            // asks the stream API for the playable url.
                            requestStreamUrl(body, contentId);
                            return;
                        }
                        Logger.e("Error: " + response.raw().message());
                        tryNextServer();
                    }
                });
            } else if (streamInfo.has("request_params")) {
                // request_params takes priority over request_body when both keys are present.
                AppHelpers.apiService().postWithParams(streamInfo.getString("url"), headers, requestParam).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        Logger.e("Error: " + t);
                        tryNextServer();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String body = response.body();
                            requestStreamUrl(body, contentId);
                            return;
                        }
                        Logger.e("Error: " + response.raw().message());
                        tryNextServer();
                    }
                });
            } else if (streamInfo.has("request_body")) {
                // Sends the request_body string as is, with the same headers as the other
                // branches.
                AppHelpers.apiService().postBody(streamInfo.getString("url"), headers, requestBody).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        Logger.e("Error: " + t);
                        tryNextServer();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String body = response.body();
                            requestStreamUrl(body, contentId);
                            return;
                        }
                        Logger.e("Error: " + response.raw().message());
                        tryNextServer();
                    }
                });
            } else {
                // A non-get method with no params and no body gives nothing to send, so the next
                // server is tried.
                tryNextServer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tryNextServer();
        }
    }

    public void requestStreamUrl(String originData, String channelId) {
        final JSONObject jsonGetStreamUrl = new JSONObject();
        try {
            // The fetched data and the id are each Base64 encoded from UTF-8 without line breaks
            // and posted as the "data" and "id" fields of a JSON object.
            jsonGetStreamUrl.put("data", Base64.encodeToString(originData.getBytes("UTF-8"), Base64.NO_WRAP));
            jsonGetStreamUrl.put("id", Base64.encodeToString(channelId.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
            tryNextServer();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tryNextServer();
        }

        Logger.t("Origin data").i(originData);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        // The JSON is sent to AppConfig.streamApi. Both failure callbacks and an unsuccessful
        // status move on to the next server.
        AppHelpers.apiService().postJson(AppConfig.streamApi, jsonGetStreamUrl.toString(), headers).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Logger.e("Error: " + t);
                tryNextServer();
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject reply = new JSONObject(response.body());
                        String data = reply.getString("data");
                        // The reply's "data" string goes through AppConfig.decryptTrimmed and must
                        // yield JSON. A parse error falls into the catch and tries the next
                        // server.
                        String decrypted = AppConfig.decryptTrimmed(data);
                        JSONObject jsonStream = new JSONObject(decrypted);
                        Logger.t("stream url return").json(jsonStream.toString());
                        // "stream" holds the url. The whole decrypted object becomes streamConfig,
                        // so any user_agent or request_params inside it apply in playWithConfig.
                        currentUrl = jsonStream.getString("stream");
                        streamConfig = jsonStream.toString();
                        playWithConfig(Uri.parse(currentUrl), streamConfig);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tryNextServer();
                    }
                    return;
                }
                Logger.e("Error: " + response.raw().message());
                tryNextServer();
            }
        });
    }

    public void initPlayer() {
        // Creates the player only once. Callers may call this freely, and playServer relies on
        // that to rebuild after a release.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventListener());
            // The second argument makes the player handle audio focus itself, pausing when another
            // app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            // Setting play-when-ready before any source means playback starts as soon as a
            // prepared source reaches STATE_READY.
            playerView.setPlaybackPreparer(this);
            debugTextView.setBackgroundResource(R.color.bg_ok);
            debugTextView.setText("Trận: " + currentChannel.homeTeam + " vs " + currentChannel.awayTeam);
            TextView textView = findViewById(R.id.tv_time_detail);
            textView.setText(currentChannel.league + " - " + currentChannel.status);
        }
    }

    public final void prepareMediaSource() {
        MediaSource mediaSource;
        if (streamUri != null) {
            // HLS goes through OkHttp with the system user agent. Anything else is read as a
            // progressive file through the default data source with the same agent.
            if (isHlsUri(streamUri)) {
                String userAgent = System.getProperty("http.agent");
                OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), userAgent);
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(streamUri);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(
                        new DefaultDataSourceFactory(this, System.getProperty("http.agent")),
                        new DefaultExtractorsFactory()).createMediaSource(streamUri);
            }
            // A stream resolved after onStop released the player is dropped; onStart plays the
            // server again.
            if (player != null) player.prepare(mediaSource);
        } else {
            tryNextServer();
        }

    }

    public final boolean isHlsUri(Uri uri) {
        // Only the path is checked, not the query. "/live/Index.M3U8" counts as HLS, but
        // "/x?f=a.m3u8" has path "/x" and is treated as progressive.
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        return path.contains(".m3u8");
    }

    public OkHttpClient createHttpClient() {
        return new OkHttpClient();
    }

    /**
     * Nulls player and mediaSource after release, so late network callbacks skip preparing and the
     * next playServer or initPlayer builds a new player.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            this.mediaSource = null;
        }
    }

    public void selectChannel(final int position) {
        // Ad gating: with adInterval 3, calls made while showCount is 0 to 3 switch at once and
        // increment it. When showCount reaches 4, the interstitial is shown and the switch waits
        // for it to close.
        if (AdManager.showCount >= AdManager.adInterval + 1L) {
            if (player != null) {
                // Stops and resets the current stream so it does not play behind the ad.
                player.stop(true);
            }
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    // A new match starts again from its first stream, and servers is updated so
                    // tryNextServer walks the new list.
                    serverIndex = 0;
                    currentChannel = channels.get(position);
                    servers = currentChannel.streams;
                    debugTextView.setBackgroundResource(R.color.bg_ok);
                    debugTextView.setText("Trận: " + currentChannel.homeTeam + " vs " + currentChannel.awayTeam);
                    ((TextView) PlayerActivityPhoneLive.this.findViewById(R.id.tv_time_detail))
                            .setText(currentChannel.startTime + " - " + currentChannel.league);
                    playServer(currentChannel.streams.get(0));
                }
            });
        } else {
            // This path counts toward the next ad and performs the same switch without waiting.
            AdManager.showCount++;
            serverIndex = 0;
            currentChannel = channels.get(position);
            servers = currentChannel.streams;
            debugTextView.setBackgroundResource(R.color.bg_ok);
            debugTextView.setText("Trận: " + currentChannel.homeTeam + " vs " + currentChannel.awayTeam);
            ((TextView) findViewById(R.id.tv_time_detail))
                    .setText(currentChannel.startTime + " - " + currentChannel.league);
            playServer(currentChannel.streams.get(0));
        }
    }

    public void playServer(StreamSource serverSelected) {
        if (player == null) {
            initPlayer();
        }
        // stop(true) clears the previous source, so nothing from the old server keeps playing
        // while this one resolves. The progress bar stays up until STATE_READY.
        player.stop(true);
        progressBar.setVisibility(View.VISIBLE);
        currentUrl = serverSelected.url;
        streamType = serverSelected.type;
        // Params are serialized with Gson so playWithConfig can read them back as a JSONObject.
        if (serverSelected.params == null) {
            streamConfig = "";
        } else {
            streamConfig = new Gson().toJson(serverSelected.params);
        }
        // The stream type decides how the playable url is resolved
        switch (streamType) {
            // Types 3, 4 and 13 all resolve the url by scraping a page with a regex carried in the
            // url.
            case 3:
                scrapeStreamUrl();
                return;
            case 4:
                scrapeStreamUrl();
                return;
            case 13:
                scrapeStreamUrl();
                return;
            // Type 50 first fetches text from AppConfig.ipApi. StreamUrlCallback receives the
            // activity and the original url to carry on.
            case 50:
                final String streamWithoutIp = currentUrl;
                AppHelpers.apiService().getText(AppConfig.ipApi).enqueue(new StreamUrlCallback(this, streamWithoutIp));
                return;
            case 52:
                // The url is "stream url|base64 user agent"
                try {
                    String defaultAgent = System.getProperty("http.agent");
                    // With "a|b", parts[0] is the stream and parts[1] the encoded agent. A url
                    // without '|' has one part and goes straight to the next server.
                    String[] parts = currentUrl.split("\\|");
                    if (parts.length > 1) {
                        currentUrl = parts[0];
                        streamUri = Uri.parse(this.currentUrl);
                        // A decoded agent that is empty keeps the system agent. A bad Base64 value
                        // throws and is caught below as a failure.
                        String userAgent = new String(Base64.decode(parts[1], Base64.DEFAULT));
                        if (!userAgent.equals("")) {
                            defaultAgent = userAgent;
                        }
                        if (streamUri != null) {
                            OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), defaultAgent);
                            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(streamUri);
                            mediaSource = hlsMediaSource;
                            // Resets the position but keeps player state while preparing the new
                            // HLS source.
                            player.prepare(hlsMediaSource, true, false);
                            return;
                        }
                        tryNextServer();
                        return;
                    }
                    tryNextServer();
                    return;
                } catch (Exception e) {
                    tryNextServer();
                    return;
                }
            // Type 101 is always skipped in favour of the next server.
            case 101:
                tryNextServer();
                return;
            default:
                // Every other type above 99 treats the url as an id, posts it Base64 encoded to
                // AppConfig.urlByIdApi, and leaves the result to IdUrlCallback.
                if (streamType > 99) {
                    String streamId = currentUrl;
                    JSONObject jsonGetOnlineConfig = new JSONObject();
                    try {
                        jsonGetOnlineConfig.put("id", Base64.encodeToString(streamId.getBytes("UTF-8"), Base64.NO_WRAP));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tryNextServer();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        tryNextServer();
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    AppHelpers.apiService().postJson(AppConfig.urlByIdApi, jsonGetOnlineConfig.toString(), headers).enqueue(new IdUrlCallback(this, streamId));
                } else {
                    // Types 99 and below without a special case play the url directly, using
                    // streamConfig for agent and headers.
                    playWithConfig(Uri.parse(currentUrl), streamConfig);
                }
        }
    }

    public void tryNextServer() {
        // At the last index it stops and shows the error text in the error colour. With three
        // servers, index 2 is final, so index 0 or 1 moves on and index 2 ends the search.
        if (this.servers.size() - 1 == this.serverIndex) {
            debugTextView.setText("Trận: " + currentChannel.homeTeam + " vs " + currentChannel.awayTeam + " đang cập nhật, vui lòng quay lại sau");
            debugTextView.setBackgroundResource(R.color.bg_error);
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
            return;
        }
        // playServer may fail synchronously and call back here, so one call can advance through
        // several servers in a row.
        serverIndex++;
        playServer(this.servers.get(this.serverIndex));
    }

    public boolean playWithConfig(Uri streamUrl, String streamConfig) {
        streamUri = streamUrl;
        // No config means plain playback with default factories, skipping the OkHttp header setup.
        if (streamConfig.equals("")) {
            prepareMediaSource();
            return true;
        }
        if (streamUri != null) {
            MediaSource mediaSource;
            String userAgent = System.getProperty("http.agent");
            JSONObject jConfig = null;
            try {
                jConfig = new JSONObject(streamConfig);
                // A non-empty user_agent replaces the system agent. A config that isn't valid JSON
                // leaves jConfig null and the system agent in use.
                if (jConfig.has("user_agent")) {
                    if (!jConfig.getString("user_agent").equals("")) {
                        userAgent = jConfig.getString("user_agent");
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            OkHttpDataSourceFactory okHttpDataSourceFactory = new OkHttpDataSourceFactory(createHttpClient(), userAgent);
            if (jConfig != null) {
                try {
                    // Each request_params entry with a non-empty key and value becomes a default
                    // request property (an HTTP header) on every request this factory makes.
                    if (jConfig.has("request_params")) {
                        JSONArray paramsArray = jConfig.getJSONArray("request_params");
                        for (int i = 0; i < paramsArray.length(); i++) {
                            JSONObject param = paramsArray.getJSONObject(i);
                            if(param.has("key") && param.has("value")){
                                if(!param.getString("key").equals("") && !param.getString("value").equals("")){
                                    okHttpDataSourceFactory.getDefaultRequestProperties().set(param.getString("key"), param.getString("value"));
                                }
                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
            // Both branches share the configured OkHttp factory, so the agent and headers apply to
            // HLS and progressive sources alike.
            if (isHlsUri(streamUri)) {
                mediaSource = new HlsMediaSource.Factory(okHttpDataSourceFactory)
                        .createMediaSource(streamUri);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(okHttpDataSourceFactory)
                        .createMediaSource(streamUri);
            }
            // as in prepareMediaSource, a released player means the screen has stopped
            if (player != null) player.prepare(mediaSource);
        } else {
            tryNextServer();
        }
        return true;
    }

    // The url is "page url|base64 regex"; the last match of the regex in the page is played
    public void scrapeStreamUrl() {
        String streamWithoutParser;
        try {
            // parts is captured by the callback below, where parts[1] is decoded as the regex.
            String[] parts = currentUrl.split("\\|");
            if (parts.length > 1) {
                currentUrl = parts[0];
                streamWithoutParser = currentUrl;
                AppHelpers.apiService().getText(streamWithoutParser).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        t.printStackTrace();
                        tryNextServer();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                Document document = Jsoup.parse(response.body());
                                // The regex runs over Jsoup's re-serialized HTML, not the raw
                                // body, so patterns must match the normalized markup.
                                Pattern streamPattern = Pattern.compile(new String(Base64.decode(parts[1], Base64.DEFAULT), "UTF-8"));

                                Matcher matcher = streamPattern.matcher(document.html());

                                // Each match overwrites currentUrl, so the last match wins. With
                                // no match, currentUrl stays the page url and that is what gets
                                // played.
                                while (matcher.find()) {
                                    currentUrl = matcher.group();
                                }
                                // prepareMediaSource then chooses HLS or progressive from this
                                // url's path.
                                streamUri = Uri.parse(currentUrl);
                                prepareMediaSource();
                                return;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                tryNextServer();
                                return;
                            }
                        }
                        tryNextServer();
                    }
                });
                return;
            }
            tryNextServer();
        } catch (Exception e) {
            tryNextServer();
        }
    }

    /**
     * Ties player events to the server fallback: READY hides the spinner, ENDED shows the
     * controls, and any playback error moves to the next server.
     */
    public class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                showControls(PlayerActivityPhoneLive.this);
            } else if (playbackState == Player.STATE_READY) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // A source that resolved but cannot play also falls through to the next server, ending
            // with the error message after the last one.
            tryNextServer();
        }
    }
}
