/*
 * Runs three follow-up requests, each started inside the previous onResponse so the steps happen
 * strictly in order. The first decrypted body supplies the st and e headers plus url_ip. The plain
 * body fetched from url_ip is placed into an AppConfig.urlApi path with videoId. That decrypted
 * reply supplies st_token, e and url_token, and the token response's data.url becomes the player's
 * stream. Failures are handled the same way at every step: a network error, non-success status or
 * JSON problem calls player.playNextServer.
 */
package app.handlers;

import android.net.Uri;
import android.provider.Settings;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

import d.w.AppHelpers;

import app.tv.ads.AppConfig;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Resolves the stream URL in three steps: server address, encrypted token request data, then the token endpoint.
public class PlayerTokenCallback implements Callback<String> {
    public final PlayerActivityPhone player;
    /**
     * Inserted into the second request's path.
     */
    public final String videoId;

    public PlayerTokenCallback(PlayerActivityPhone player, String videoId) {
        this.player = player;
        this.videoId = videoId;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Logger.e("Error: " + t.getMessage());
        player.playNextServer();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            try {
                // Here the whole body is encrypted, not a data field. It must decrypt to JSON
                // containing st, e and url_ip, or the outer catch moves on to the next server.
                final JSONObject jsonObject = new JSONObject(AppConfig.decryptTrimmed(response.body()));
                HashMap<String, String> headers = new HashMap<>();
                headers.put("st", jsonObject.getString("st"));
                headers.put("e", jsonObject.getString("e"));

                // Sends st and e as headers to url_ip. The returned body is used as a path segment
                // and is not parsed.
                AppHelpers.apiService().getWithHeaders(jsonObject.getString("url_ip"), headers).enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Logger.e("Error: " + t.getMessage());
                        player.playNextServer();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // For example, a body of 12 and videoId abc give AppConfig.urlApi
                            // followed by 12/abc/v5. The body is inserted exactly as returned, so
                            // it must contain only the path segment.
                            String url = AppConfig.urlApi + response.body() + "/" + videoId + "/v5";

                            AppHelpers.apiService().getText(url).enqueue(new Callback<String>() {
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    Logger.e("Error: " + t.getMessage());
                                    player.playNextServer();
                                }

                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response.isSuccessful()) {
                                        try {
                                            // This reply is encrypted like the first one and must
                                            // decrypt to JSON containing st_token, e and
                                            // url_token.
                                            JSONObject json = new JSONObject(AppConfig.decryptTrimmed(response.body()));
                                            try {
                                                HashMap<String, String> headers = new HashMap<>();
                                                headers.put("st", json.getString("st_token"));
                                                headers.put("e", json.getString("e"));
                                                // The device's ANDROID_ID is sent as X-DID, and
                                                // st_token is sent under the st header name.
                                                headers.put("X-DID", Settings.Secure.getString(player.getContentResolver(), Settings.Secure.ANDROID_ID));

                                                AppHelpers.apiService().getWithHeaders(json.getString("url_token"), headers).enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onFailure(Call<String> call, Throwable t) {
                                                        Logger.e("Error: " + t.getMessage());
                                                        player.playNextServer();
                                                    }

                                                    @Override
                                                    public void onResponse(Call<String> call, Response<String> response) {
                                                        if (response.isSuccessful()) {
                                                            try {
                                                                // Unlike the earlier replies, the token response is
                                                                // plain JSON, read as data.url.
                                                                JSONObject json = new JSONObject(response.body());
                                                                player.streamUrl = json.getJSONObject("data").getString("url");
                                                                // prepareMediaSource is called only after both
                                                                // streamUrl and its parsed Uri have been stored on
                                                                // the player.
                                                                player.uri = Uri.parse(player.streamUrl);
                                                                player.prepareMediaSource();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                player.playNextServer();
                                                            }
                                                        } else {
                                                            Logger.e("Error: " + response.raw().message());
                                                            player.playNextServer();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Catches a missing st_token, e or url_token, or any
                                                // other error while building this request, and moves
                                                // on without logging.
                                                player.playNextServer();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            player.playNextServer();
                                        }
                                    } else {
                                        Logger.e("Error: " + response.raw().message());
                                        player.playNextServer();
                                    }
                                }
                            });
                        } else {
                            Logger.e("Error: " + response.raw().message());
                            player.playNextServer();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the first decrypted body is not JSON or lacks st, e or url_ip.
                player.playNextServer();
            }
        } else {
            Logger.e("Error: " + response.raw().message());
            player.playNextServer();
        }
    }
}
