/*
 * Plays a channel's stream sources in ExoPlayer and moves through the channel's servers in order
 * whenever one can't be resolved or fails to play. The launching intent supplies the channel and
 * the channel list. Lifecycle callbacks create the player and start the current server, while list
 * taps and the server picker change the channel or serverIndex. playServer branches on the
 * stream's type: some URLs play directly, and others first go through a scraped page, a token
 * request or a chain of API posts whose callbacks end in playUri or prepareMediaSource. Failure
 * paths call playNextServer, and the asynchronous callbacks all read and write the same fields
 * (player, servers, serverIndex, streamUrl, headersJson, uri).
 */
package com.galtania.zamtvbox.phone;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.handlers.PlayerDataCallback;
import app.handlers.PlayerTokenCallback;
import app.handlers.QualitySelectListener;
import com.orhanobut.logger.Logger;
import app.model.Channel;
import app.model.StreamSource;
import app.tv.ads.AdManager;
import app.tv.ads.AppConfig;
import app.ui.list.ChannelAdapter;
import app.ui.list.LandscapeChannelAdapter;

import d.w.AppHelpers;

import okhttp3.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerActivityPhone extends AppCompatActivity implements PlaybackPreparer, PlayerControlView.VisibilityListener, LandscapeChannelAdapter.OnLandscapeChannelClickListener, ChannelAdapter.OnChannelClickListener {
    public PlayerView playerView;
    public TextView debugTextView;
    public ProgressBar progressBar;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;

    /**
     * Type code of the current stream; playServer branches on it: 3, 4 and 13 are scraped, 52 and
     * 50 have their own paths, values above 99 go to the API, and any other value plays directly.
     */
    public int streamType;
    /**
     * Empty string when the stream has no params, otherwise their Gson JSON; playUri treats the
     * empty string as "no custom user agent or request headers".
     */
    public String headersJson;
    public String streamUrl;
    public List<StreamSource> servers;
    /**
     * Index into servers of the source being tried; channel changes and onNewIntent reset it to 0,
     * and within this class only playNextServer advances it.
     */
    public int serverIndex = 0;
    public Channel channel;
    public List<Channel> channels;
    /**
     * Last stream URI chosen for playback, read by prepareMediaSource; a null value there makes it
     * move on to the next server.
     */
    public Uri uri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_phone);
        // The requested orientation serves as the fullscreen state. Portrait switches to landscape
        // fullscreen with the horizontal strip shown and the portrait grid hidden. Any other
        // value, including unspecified, takes the branch that returns to portrait.
        findViewById(R.id.demo_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int activityOrientation = getRequestedOrientation();
                if(activityOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ImageButton btnFull = findViewById(R.id.demo_action);
                    btnFull.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                    findViewById(R.id.rv_list_channel).setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    findViewById(R.id.ll_list_channel).setVisibility(View.GONE);
                }else{
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ImageButton btnFull = findViewById(R.id.demo_action);
                    btnFull.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    findViewById(R.id.ll_list_channel).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_list_channel).setVisibility(View.GONE);
                }
            }
        });

        // The intent must carry "channel", because onStart and onResume read channel.streams
        // straight away without a null check.
        channel = getIntent().getParcelableExtra("channel");
        channels = getIntent().getParcelableArrayListExtra("list_channel");
        progressBar = this.findViewById(R.id.progressBar2);
        debugTextView = this.findViewById(R.id.debug_text_view);

        // Labels the current channel's streams "Server 1" to "Server n", pre-checks the entry at
        // serverIndex and hands the tap to QualitySelectListener; the dialog is anchored to the
        // right edge.
        findViewById(R.id.btn_server).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                servers = channel.streams;
                CharSequence[] serverLabels = new CharSequence[servers.size()];

                for (int i = 0; i < servers.size(); i++) {
                    serverLabels[i] = "Server " + (i + 1);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivityPhone.this, R.style.MyAlertDialogThemePhone);
                builder.setSingleChoiceItems(serverLabels, serverIndex, new QualitySelectListener(PlayerActivityPhone.this));
                Dialog serverDialog = builder.create();
                serverDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams layoutParams = serverDialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.RIGHT ;
                serverDialog.getWindow().setAttributes(layoutParams);
                serverDialog.getWindow().setBackgroundDrawableResource(R.color.black_overlay);
                if (serverDialog.getWindow() != null) {
                    serverDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                }
                serverDialog.show();
            }
        });

        playerView = this.findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // Hidden at start so the portrait grid is the visible list; the fullscreen toggle swaps
        // the two.
        findViewById(R.id.rv_list_channel).setVisibility(View.GONE);

        RecyclerView rv_list_channel = this.findViewById(R.id.rv_list_channel);
        // A one-row horizontal grid acts as a scrolling strip for landscape, while the portrait
        // list uses four columns; both open scrolled to the "position" extra, defaulting to 0.
        rv_list_channel.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        LandscapeChannelAdapter ChannelItemAdapter = new LandscapeChannelAdapter(this, channels, this);
        rv_list_channel.setAdapter(ChannelItemAdapter);

        rv_list_channel.scrollToPosition(getIntent().getIntExtra("position", 0));

        RecyclerView rv_list_channel_portrait = this.findViewById(R.id.rv_list_channel_portrait);
        rv_list_channel_portrait.setLayoutManager(new GridLayoutManager(this, 4));
        ChannelAdapter chAdapter = new ChannelAdapter(this, channels, this);
        rv_list_channel_portrait.setAdapter(chAdapter);

        rv_list_channel_portrait.scrollToPosition(getIntent().getIntExtra("position", 0));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releasing first leaves player null, so the player == null check in onResume builds a new
        // player and starts the new channel instead of keeping the old stream.
        releasePlayer();
        setIntent(intent);
        // onResume plays the new intent's channel from its first server
        channel = intent.getParcelableExtra("channel");
        serverIndex = 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets the first claim on key events, so keys the controller handles drive
        // playback before the activity sees them.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before API 24 the player is freed on pause. From API 24 on it is freed in onStop, so it
        // keeps playing while paused but visible, for example in multi-window.
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 24 on, onStart has already built the player, so this runs only when player is
        // null, for example after onNewIntent released it. Before API 24 it runs on every resume.
        if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
            servers = channel.streams;
            initPlayer();
            // Uses serverIndex rather than 0, so coming back to the screen replays the server last
            // tried.
            playServer(channel.streams.get(serverIndex));
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            servers = channel.streams;
            initPlayer();
            playServer(channel.streams.get(serverIndex));
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Mirrors the built-in controller's visibility onto the custom controls_root overlay.
        this.findViewById(R.id.controls_root).setVisibility(visibility);
    }

    @Override
    public void preparePlayback() {
        // Called by the player view's retry action, so playback retries with the source that was
        // last prepared.
        player.retry();
    }

    public static void showControls(PlayerActivityPhone activity) {
        View controlView = activity.findViewById(R.id.controls_root);
        controlView.setVisibility(View.VISIBLE);
    }

    // Once the play count reaches the limit, an interstitial is shown before switching.
    public void playChannel(final int index){
        // Example with adInterval 3: showCount values 0 to 3 pass the check and switch directly,
        // giving four switches; the fifth goes through the interstitial. This method never resets
        // showCount.
        if (AdManager.showCount < (AdManager.adInterval + 1)) {
            AdManager.showCount++;
            serverIndex = 0;
            // index is the adapter position, so both adapters must hold the same list as channels.
            channel = channels.get(index);
            servers = channel.streams;
            debugTextView.setBackgroundResource(R.color.bg_ok);
            debugTextView.setText("Kênh: " + channel.name);
            playServer(channel.streams.get(0));
        } else {
            if (player != null) {
                // Stopping with reset drops the current source, so the old stream doesn't keep
                // playing behind the ad.
                player.stop(true);
            }
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    // The switch runs only inside onDismissed, so the new channel starts after the
                    // ad closes.
                    serverIndex = 0;
                    channel = channels.get(index);
                    servers = channel.streams;
                    debugTextView.setBackgroundResource(R.color.bg_ok);
                    debugTextView.setText("Kênh: " + channel.name);
                    playServer(channel.streams.get(0));
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        // Both list adapters report taps here.
        playChannel(position);
    }

    public void playServer(StreamSource stream){
        // Builds the player lazily when a switch arrives while none exists, for example after the
        // dialog or an ad.
        if(player == null){
            initPlayer();
        }
        // Clears the previous source so a stale stream doesn't keep playing while the new one is
        // resolved asynchronously.
        player.stop(true);

        progressBar.setVisibility(View.VISIBLE);
        this.streamUrl = stream.url;
        this.streamType = stream.type;
        if (stream.params == null) {
            this.headersJson = "";
        } else {
            this.headersJson = new Gson().toJson(stream.params);
        }

        switch (streamType) {
            case 3:
            case 4:
            case 13:
                // These types hold a page URL plus a pattern and are resolved by scraping.
                resolveStream();
                break;
            case 52:
                // url|base64(user agent)
                try{
                    // Starts from the system http.agent value; a decoded agent that is empty keeps
                    // that default.
                    String defaultAgent = System.getProperty("http.agent");
                    // The pipe is escaped because split takes a regex. A URL without a pipe has no
                    // agent part and moves on to the next server.
                    String[] params = streamUrl.split("\\|");
                    if(params.length > 1){
                        streamUrl = params[0];
                        uri = Uri.parse(streamUrl);
                        String agent = new String(Base64.decode(params[1], Base64.DEFAULT));
                        if(!agent.equals(""))
                            defaultAgent = agent;
                        if (uri != null) {
                            OkHttpDataSourceFactory dsf = new OkHttpDataSourceFactory(createHttpClient(), defaultAgent);
                            mediaSource = new HlsMediaSource.Factory(dsf).createMediaSource(uri);

                            // Prepares with resetPosition true and resetState false.
                            player.prepare(mediaSource,true,false);
                        }else{
                            playNextServer();
                        }
                    }else{
                        playNextServer();
                    }
                }catch (Exception e){
                    playNextServer();
                }
                break;
            case 50:
                String defaultUrl = this.streamUrl;
                // Requests AppConfig.ipApi and passes the activity and the original URL to
                // PlayerTokenCallback.
                AppHelpers.apiService().getText(AppConfig.ipApi).enqueue(new PlayerTokenCallback(this, defaultUrl));
                break;
            default:
                if (streamType > 99) {
                    // Type 101 is never played; it goes straight to the next server.
                    if (streamType == 101) {
                        playNextServer();
                    } else {
                        String streamId = streamUrl;
                        JSONObject jsonBodyObj = new JSONObject();
                        try {
                            // The id is the URL's UTF-8 bytes in Base64 without line breaks; for
                            // example "abc" becomes "YWJj".
                            jsonBodyObj.put("id", Base64.encodeToString(streamId.getBytes("UTF-8"), Base64.NO_WRAP));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            playNextServer();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            playNextServer();
                        }

                        Map<String, String> headersMap = new HashMap<>();
                        headersMap.put("Content-Type", "application/json");
                        // Posts {"id": ...} to AppConfig.urlByIdApi, and PlayerDataCallback
                        // receives the raw streamId.
                        AppHelpers.apiService().postJson(AppConfig.urlByIdApi, jsonBodyObj.toString(), headersMap).enqueue(new PlayerDataCallback(this, streamId));
                    }
                } else {
                    // All remaining types are URLs played directly, using headersJson for the user
                    // agent and headers.
                    playUri(Uri.parse(streamUrl), headersJson);
                }
                break;
        }
    }

    // url|base64(pattern that finds the stream link in the page)
    public void resolveStream() {
        try{
            // params[0] is the page to fetch and params[1] is the Base64 of the regex; a URL
            // without a pipe moves on to the next server.
            String[] params = streamUrl.split("\\|");
            if(params.length > 1){
                streamUrl = params[0];
                AppHelpers.apiService().getText(streamUrl).enqueue(new Callback<String>(){
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        t.printStackTrace();
                        playNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                // doc.html() serializes Jsoup's parsed tree, so the pattern is
                                // matched against that normalized HTML rather than the raw
                                // response text.
                                org.jsoup.nodes.Document doc = Jsoup.parse(response.body());
                                byte[] valueDecoded = Base64.decode(params[1], Base64.DEFAULT);
                                Pattern streamPattern = Pattern.compile(new String(valueDecoded, "UTF-8"));
                                Matcher matcher = streamPattern.matcher(doc.html());
                                // The loop keeps the last match. If two links match, the second is
                                // played. If none match, streamUrl keeps the page URL from
                                // params[0] and that is what gets prepared.
                                while (matcher.find()) {
                                    streamUrl = matcher.group();
                                }

                                Uri url = Uri.parse(streamUrl);
                                PlayerActivityPhone.this.uri = url;
                                prepareMediaSource();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                playNextServer();
                            }
                        }else{
                            playNextServer();
                        }
                    }
                });
            }else{
                playNextServer();
            }
        }catch (Exception e){
            playNextServer();
        }
    }

    /**
     * Posts the Base64 of a fetched response and the Base64 of its id to AppConfig.streamApi. The
     * reply's "data" field is passed through AppConfig.decryptTrimmed and parsed as JSON, and its
     * "stream" value is then played.
     */
    public void fetchStreamInfo(String response, String id) {
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("data", Base64.encodeToString(response.getBytes("UTF-8"), Base64.NO_WRAP));
            jsonBodyObj.put("id", Base64.encodeToString(id.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
            playNextServer();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            playNextServer();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        AppHelpers.apiService().postJson(AppConfig.streamApi, jsonBodyObj.toString(), headers).enqueue(new Callback<String>(){
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.e("Error: " + t.getMessage());
                playNextServer();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject body = new JSONObject(response.body());
                        String data = body.getString("data");
                        String decodedString = AppConfig.decryptTrimmed(data);

                        JSONObject streamJson = new JSONObject(decodedString);
                        streamUrl = streamJson.getString("stream");
                        // The whole decoded object becomes headersJson, so playUri takes its
                        // header branch and reads "user_agent" and "request_params" from it.
                        headersJson = streamJson.toString();
                        playUri(Uri.parse(streamUrl), headersJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        playNextServer();
                    }
                }else{
                    Logger.e("Error: " + response.raw().message());
                    playNextServer();
                }
            }
        });
    }

    /**
     * Builds a request from channelData. The "header" and "request_params" arrays of {key, value}
     * become maps, and with a duplicate key the later entry wins. The fetched text then goes to
     * fetchStreamInfo under channelId.
     */
    public void fetchChannelData(String channelId, JSONObject channelData) {
        try {
            Map<String, String> headers = new HashMap<>();
            if (channelData.has("header")) {
                JSONArray headerArray = channelData.getJSONArray("header");
                for (int i = 0; i < headerArray.length(); i++) {
                    JSONObject header = headerArray.getJSONObject(i);
                    String key = header.getString("key");
                    String value = header.getString("value");
                    headers.put(key, value);
                }
            }
            Map<String, String> requestParams = new HashMap<>();
            if (channelData.has("request_params")) {
                JSONArray paramsArray = channelData.getJSONArray("request_params");
                for (int i = 0; i < paramsArray.length(); i++) {
                    JSONObject param = paramsArray.getJSONObject(i);
                    String key = param.getString("key");
                    String value = param.getString("value");
                    requestParams.put(key, value);
                }
            }
            String requestBody = "";
            if (channelData.has("request_body")) {
                requestBody = channelData.getString("request_body");
            }

            // A missing "method" throws JSONException, which the outer catch turns into the next
            // server.
            String method = channelData.getString("method");
            // Only the exact lowercase "get" selects GET. Any other method posts form params if
            // present, otherwise the body if present, and with neither it moves on to the next
            // server.
            if(method.equals("get")) {
                AppHelpers.apiService().getWithHeaders(channelData.getString("url"), headers).enqueue(new Callback<String>(){
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        playNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String json = response.body();
                            fetchStreamInfo(json, channelId);
                        }else{
                            Logger.e("Error: " + response.raw().message());
                            playNextServer();
                        }
                    }
                });
            }else if(channelData.has("request_params")){
                AppHelpers.apiService().postWithParams(channelData.getString("url"), headers, requestParams).enqueue(new Callback<String>(){
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        playNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String json = response.body();
                            fetchStreamInfo(json, channelId);
                        }else{
                            Logger.e("Error: " + response.raw().message());
                            playNextServer();
                        }
                    }
                });
            }else if(channelData.has("request_body")){
                AppHelpers.apiService().postBody(channelData.getString("url"), headers, requestBody).enqueue(new Callback<String>(){
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        playNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String json = response.body();
                            fetchStreamInfo(json, channelId);
                        }else{
                            Logger.e("Error: " + response.raw().message());
                            playNextServer();
                        }
                    }
                });
            }else{
                playNextServer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            playNextServer();
        }
    }

    // Client that trusts the platform's certificates; OkHttp checks the host name itself.
    public OkHttpClient createHttpClient() {
        try {

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init((KeyStore) null);

            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager along with the socket factory; trustManagers[0] is
            // cast on the assumption that it is an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder.build();

        } catch (Exception e) {
            // Any failure while building the context falls back to a default OkHttp client.
            return new OkHttpClient();
        }
    }

    public void initPlayer() {
        // Does nothing while a player exists, so repeated calls from onStart, onResume and
        // playServer don't create a second one.
        if(player == null){
            player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventListener());
            // The true flag lets the player manage audio focus, so it pauses or ducks for other
            // apps' audio.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            // With playWhenReady set, each later prepare starts playback without another call.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            // Routes the player view's retry action to preparePlayback.
            playerView.setPlaybackPreparer(this);
            debugTextView.setBackgroundResource(R.color.bg_ok);
            debugTextView.setText("Kênh: " + channel.name);
        }
    }

    public final void prepareMediaSource() {
        if (uri != null) {
            MediaSource source;
            if (isHlsUri(uri)) {
                // Both branches use the system http.agent with no extra headers. HLS goes through
                // the OkHttp client; anything else uses the default data source with the standard
                // container extractors.
                OkHttpDataSourceFactory dsf = new OkHttpDataSourceFactory(createHttpClient(), System.getProperty("http.agent"));
                source = new HlsMediaSource.Factory(dsf).createMediaSource(uri);
            } else {
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                        System.getProperty("http.agent"));
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                source = new ProgressiveMediaSource.Factory(dataSourceFactory,
                        extractorsFactory).createMediaSource(uri);
            }

            // A stream resolved after onStop released the player is dropped; onStart plays the server again
            if (player != null) player.prepare(source);

        } else {
            playNextServer();
        }
    }

    /**
     * Checks only the URI path, not the query. "/live/index.m3u8?t=1" counts as HLS,
     * "/play?f=a.m3u8" doesn't, and because the test is contains, "/a.m3u8/x" does.
     */
    public final boolean isHlsUri(Uri url) {
        String path = url.getPath();
        if (path == null) {
            return false;
        }
        String lowercasedPath = path.toLowerCase(Locale.US);
        if (lowercasedPath.contains(".m3u8")) {
            return true;
        }
        return false;
    }

    /**
     * STATE_ENDED shows the custom controls, STATE_READY hides the spinner that playServer showed,
     * and any playback error moves on to the next server.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(playbackState == Player.STATE_ENDED){
                PlayerActivityPhone.showControls(PlayerActivityPhone.this);
            }else if(playbackState == Player.STATE_READY){
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            playNextServer();
        }
    }

    /**
     * An empty headerJson uses the default user agent. Otherwise a non-empty "user_agent" replaces
     * it, and non-empty "request_params" entries become request headers. If the JSON doesn't
     * parse, headerInfo stays null and the stream still plays with the default agent. The method
     * returns true on every path.
     */
    public boolean playUri(Uri uri, String headerJson){
        this.uri = uri;
        if(headerJson.equals("")){
            prepareMediaSource();
        }else{
            if (uri != null) {
                String agentString = System.getProperty("http.agent");
                JSONObject headerInfo = null;

                try{
                    headerInfo = new JSONObject(headerJson);
                    if(headerInfo.has("user_agent")
                            && !headerInfo.getString("user_agent").equals("")){
                        agentString = headerInfo.getString("user_agent");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                OkHttpDataSourceFactory dsf = new OkHttpDataSourceFactory(createHttpClient(), agentString);
                if(headerInfo != null && headerInfo.has("request_params")){
                    try {
                        JSONArray paramsArray = headerInfo.getJSONArray("request_params");
                        for(int i =0; i<paramsArray.length(); i++){
                            JSONObject param = paramsArray.getJSONObject(i);
                            if(param.has("key") && param.has("value")){
                                if(!param.getString("key").equals("") && !param.getString("value").equals("")){
                                    String key = param.getString("key");
                                    String value = param.getString("value");
                                    // Default request properties are sent with every request this
                                    // factory makes, including HLS playlist and segment fetches.
                                    dsf.getDefaultRequestProperties().set(key, value);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                MediaSource source;
                if(isHlsUri(uri)){
                    source = new HlsMediaSource.Factory(dsf).createMediaSource(uri);
                }else{
                    source = new ProgressiveMediaSource.Factory(dsf).createMediaSource(uri);
                }

                // as in prepareMediaSource, a released player means the screen has stopped
                if (player != null) player.prepare(source);
            } else {
                playNextServer();
            }
        }
        return true;
    }

    public void playNextServer(){
        // With 3 servers, a failure at index 0 tries 1, then 2; a failure at index 2 stops and
        // shows the error text instead of wrapping around.
        if((servers.size()-1) == serverIndex){
            // The text says the channel is being updated and asks the viewer to come back later;
            // it is shown on the error colour and the spinner is hidden.
            debugTextView.setText("Kênh " + channel.name + " đang cập nhật, vui lòng quay lại sau");
            debugTextView.setBackgroundResource(R.color.bg_error);
            this.findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }else{
            serverIndex++;
            playServer(servers.get(serverIndex));
        }
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field is what initPlayer, onResume and the prepare guards check to know
            // the player is gone.
            player = null;
            mediaSource = null;
        }
    }
}
