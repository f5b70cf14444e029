/*
 * Resolves a playable stream URL for channelId through a chain of four asynchronous requests. The
 * first reply is decrypted into JSON that gives st and e headers and a url_ip address. The GET to
 * url_ip returns text spliced into an AppConfig.urlApi path, and that reply is decrypted into
 * st_token, e and url_token. The GET to url_token, sent with those headers plus the device id,
 * returns plain JSON whose data.url is stored in player.streamUrl and played. A transport failure,
 * non-success status or parse error at any step ends in player.tryNextChannel.
 */
package app.player;

import android.net.Uri;
import com.orhanobut.logger.Logger;
import android.provider.Settings;

import d.w.AppHelpers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tv.ads.AppConfig;

public class ChannelUrlCallback implements Callback<String> {
    public final StreamPlayer player;
    public final String channelId;

    public ChannelUrlCallback(StreamPlayer player, String channelId) {
        this.player = player;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Logger.e("Error: " + t.getMessage());
        this.player.tryNextChannel();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            try {
                // The whole body is encrypted here, so it is decrypted before parsing; a missing
                // st, e or url_ip key throws JSONException and falls to the outer catch.
                JSONObject data = new JSONObject(AppConfig.decryptTrimmed(response.body()));


                HashMap<String, String> headers = new HashMap<>();
                headers.put("st", data.getString("st"));
                headers.put("e", data.getString("e"));
                String url = data.getString("url_ip");
                // Each enqueue returns at once and its callback runs later, so this method
                // finishes before the next request completes; later steps reach player and
                // channelId through the enclosing objects.
                AppHelpers.apiService().getWithHeaders(url, headers).enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        player.tryNextChannel();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> responseIp) {
                        if (responseIp.isSuccessful()) {
                            // For a reply body of node1 and channelId vtv1, the path is
                            // AppConfig.urlApi followed by node1/vtv1/v5; the body is used as is,
                            // so any whitespace in it lands in the URL.
                            String urlApi = AppConfig.urlApi + responseIp.body() + "/" + channelId + "/v5";
                            AppHelpers.apiService().getText(urlApi).enqueue(new Callback<String>() {
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    Logger.e("Error: " + t.getMessage());
                                    player.tryNextChannel();
                                }

                                @Override
                                public void onResponse(Call<String> call, Response<String> responseVT) {
                                    if (responseVT.isSuccessful()) {
                                        try {
                                            JSONObject responseVv = new JSONObject(AppConfig.decryptTrimmed(responseVT.body()));
                                            try {
                                                // A fresh map, separate from the first step's
                                                // headers, because this request needs the second
                                                // token pair plus X-DID.
                                                HashMap<String, String> headers = new HashMap<>();
                                                headers.put("st", responseVv.getString("st_token"));
                                                headers.put("e", responseVv.getString("e"));
                                                // The device's ANDROID_ID is sent as X-DID.
                                                // player.context must be non-null when this
                                                // callback runs.
                                                headers.put("X-DID", Settings.Secure.getString(player.context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                                String apiUrlVt = responseVv.getString("url_token");
                                                AppHelpers.apiService().getWithHeaders(apiUrlVt, headers).enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onFailure(Call<String> call, Throwable t) {
                                                        Logger.e("Error: " + t.getMessage());
                                                        player.tryNextChannel();
                                                    }

                                                    @Override
                                                    public void onResponse(Call<String> call, Response<String> responseVov) {
                                                        if (responseVov.isSuccessful()) {
                                                            try {
                                                                // This last reply is plain JSON, not decrypted, with
                                                                // the URL at data.url; it is stored on the player
                                                                // before playUri, so the player holds the address it
                                                                // is playing.
                                                                JSONObject vov = new JSONObject(responseVov.body());
                                                                player.streamUrl = vov.getJSONObject("data").getString("url");
                                                                player.playUri(Uri.parse(player.streamUrl));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                player.tryNextChannel();
                                                            }
                                                        } else {
                                                            Logger.e("Error: " + responseVov.raw().message());
                                                            player.tryNextChannel();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Takes any exception from building the headers or
                                                // enqueuing, including a JSONException for a missing
                                                // st_token, e or url_token key, so the JSONException
                                                // catch below only sees failures from parsing the
                                                // decrypted reply itself.
                                                player.tryNextChannel();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            player.tryNextChannel();
                                        }
                                    } else {
                                        Logger.e("Error: " + responseVT.raw().message());
                                        player.tryNextChannel();
                                    }
                                }
                            });
                        } else {
                            Logger.e("Error: " + responseIp.raw().message());
                            player.tryNextChannel();
                        }
                    }
                });

            } catch (JSONException e1) {
                e1.printStackTrace();
                // Reached when the first decrypted reply is not valid JSON or lacks a required
                // key.
                this.player.tryNextChannel();
            }
        } else {
            Logger.e("Error: " + response.raw().message());
            this.player.tryNextChannel();
        }
    }
}
