package app.handlers;

import android.net.Uri;
import android.provider.Settings;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

import core.util.ApkInstaller;

import app.tv.ads.AppConfig;

import e.g.logger.Logger;

import java.util.HashMap;

import l.b;
import l.d_2;
import l.w;

import org.json.JSONException;
import org.json.JSONObject;

// Resolves the stream URL in three steps: server address, encrypted token request data, then the token endpoint.
public class PlayerTokenCallback implements d_2<String> {
    public final PlayerActivityPhone player;
    public final String videoId;

    public PlayerTokenCallback(PlayerActivityPhone player, String videoId) {
        this.player = player;
        this.videoId = videoId;
    }

    @Override
    public void a(b<String> call, Throwable t) {
        Logger.error("Error: " + t.getMessage());
        player.playNextServer();
    }

    @Override
    public void b(b<String> call, w<String> response) {
        if (response.a()) {
            try {
                final JSONObject jsonObject = new JSONObject(AppConfig.decryptTrimmed(response.b));
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("st", jsonObject.getString("st"));
                hashMap.put("e", jsonObject.getString("e"));

                ApkInstaller.getApiService().requestWithHeaders(jsonObject.getString("url_ip"), hashMap).h(new d_2<String>() {
                    @Override
                    public void a(b<String> call, Throwable t) {
                        Logger.error("Error: " + t.getMessage());
                        player.playNextServer();
                    }

                    @Override
                    public void b(b<String> call, w<String> response) {
                        if (response.a()) {
                            String url = AppConfig.urlApi + response.b + "/" + videoId + "/v5";

                            ApkInstaller.getApiService().request(url).h(new d_2<String>() {
                                @Override
                                public void a(b<String> call, Throwable t) {
                                    Logger.error("Error: " + t.getMessage());
                                    player.playNextServer();
                                }

                                @Override
                                public void b(b<String> call, w<String> response) {
                                    if (response.a()) {
                                        try {
                                            JSONObject json = new JSONObject(new String(AppConfig.decryptTrimmed(response.b)));
                                            try {
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("st", json.getString("st_token"));
                                                hashMap.put("e", json.getString("e"));
                                                hashMap.put("X-DID", Settings.Secure.getString(player.getContentResolver(), "android_id"));

                                                ApkInstaller.getApiService().requestWithHeaders(json.getString("url_token"), hashMap).h(new d_2<String>() {
                                                    @Override
                                                    public void a(b<String> call, Throwable t) {
                                                        Logger.error("Error: " + t.getMessage());
                                                        player.playNextServer();
                                                    }

                                                    @Override
                                                    public void b(b<String> call, w<String> response) {
                                                        if (response.a()) {
                                                            try {
                                                                JSONObject json = new JSONObject(response.b);
                                                                player.streamUrl = json.getJSONObject("data").getString("url");
                                                                player.uri = Uri.parse(player.streamUrl);
                                                                player.prepareMediaSource();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                player.playNextServer();
                                                            }
                                                        } else {
                                                            Logger.error("Error: " + response.a.f);
                                                            player.playNextServer();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                player.playNextServer();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            player.playNextServer();
                                        }
                                    } else {
                                        Logger.error("Error: " + response.a.f);
                                        player.playNextServer();
                                    }
                                }
                            });
                        } else {
                            Logger.error("Error: " + response.a.f);
                            player.playNextServer();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                player.playNextServer();
            }
        } else {
            Logger.error("Error: " + response.a.f);
            player.playNextServer();
        }
    }
}
