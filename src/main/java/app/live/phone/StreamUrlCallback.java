/*
 * Resolves a playable stream url for a channel through a chain of four requests. The decrypted
 * first response supplies st and e headers for a request to url_ip. That body goes into a path
 * under AppConfig.urlApi together with the channel id. The decrypted reply from that path yields a
 * token request to url_token, and its data.url becomes currentUrl and streamUri before
 * prepareMediaSource runs. A network failure, a non-success status or a JSONException at any step
 * calls tryNextServer.
 */
package app.live.phone;

import android.net.Uri;
import android.provider.Settings;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

import d.w.AppHelpers;

import app.tv.ads.AppConfig;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamUrlCallback implements Callback<String> {
    public final String channelId;
    public final PlayerActivityPhoneLive player;
    public StreamUrlCallback(PlayerActivityPhoneLive player, String channelId){
        this.player = player;
        this.channelId = channelId;
    }
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Logger.e("Error: " + t.getMessage());
        player.tryNextServer();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()){
            try {
                JSONObject data = new JSONObject(AppConfig.decryptTrimmed(response.body()));
                HashMap<String, String> headers = new HashMap<>();
                // A missing st or e key throws a JSONException before any further request is sent.
                headers.put("st", data.getString("st"));
                headers.put("e", data.getString("e"));
                // The nested callbacks capture player and channelId, so every later step reports
                // to the same player.
                AppHelpers.apiService().getWithHeaders(data.getString("url_ip"), headers).enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        player.tryNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()){
                            // The url_ip response body is used as is, as the path segment between
                            // urlApi and the channel id, followed by /v5.
                            AppHelpers.apiService().getText(AppConfig.urlApi + (String)response.body()+"/"+channelId+"/v5").enqueue(new Callback<String>() {
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    Logger.e("Error: " + t.getMessage());
                                    player.tryNextServer();
                                }

                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response.isSuccessful()){
                                        try {
                                            // This data shadows the outer one, and its keys
                                            // differ: st_token and url_token here instead of st
                                            // and url_ip.
                                            JSONObject data = new JSONObject(AppConfig.decryptTrimmed(response.body()));
                                            // This catch of Exception also covers failures while
                                            // building the headers, such as reading ANDROID_ID.
                                            // Those go to tryNextServer without logging.
                                            try {
                                                HashMap<String, String> headers = new HashMap<>();
                                                headers.put("st", data.getString("st_token"));
                                                headers.put("e", data.getString("e"));
                                                // X-DID carries the device's
                                                // Settings.Secure.ANDROID_ID, read through the
                                                // player's content resolver.
                                                headers.put("X-DID",Settings.Secure.getString(player.getContentResolver(),
                                                        Settings.Secure.ANDROID_ID));
                                                AppHelpers.apiService().getWithHeaders(data.getString("url_token"), headers).enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onFailure(Call<String> call, Throwable t) {
                                                        Logger.e("Error: " + t.getMessage());
                                                        player.tryNextServer();
                                                    }

                                                    @Override
                                                    public void onResponse(Call<String> call, Response<String> response) {
                                                        if (response.isSuccessful()){
                                                            try {
                                                                // This final body is parsed as plain JSON without
                                                                // decryption, unlike the first and third responses.
                                                                JSONObject result = new JSONObject(response.body());
                                                                // The url sits inside a nested data object. If
                                                                // either key is missing, a JSONException is thrown
                                                                // and the next server is tried.
                                                                player.currentUrl = result.getJSONObject("data").getString("url");
                                                                player.streamUri = Uri.parse(player.currentUrl);
                                                                // streamUri is parsed from the same string stored in
                                                                // currentUrl, so the two agree before playback is
                                                                // prepared.
                                                                player.prepareMediaSource();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                player.tryNextServer();
                                                            }
                                                        }else {
                                                            Logger.e("Error: " + response.raw().message());
                                                            player.tryNextServer();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                player.tryNextServer();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            player.tryNextServer();
                                        }
                                    }else {
                                        Logger.e("Error: " + response.raw().message());
                                        player.tryNextServer();
                                    }
                                }
                            });
                        }else {
                            Logger.e("Error: " + response.raw().message());
                            player.tryNextServer();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                player.tryNextServer();
            }
        }else {
            Logger.e("Error: " + response.raw().message());
            player.tryNextServer();
        }
    }
}
