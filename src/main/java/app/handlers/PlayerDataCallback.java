/*
 * Retrofit callback for a channel data request. The body is JSON whose data field holds an
 * encrypted string; AppConfig.decryptTrimmed turns it into a second JSON object, which is passed
 * to player.fetchChannelData together with the stored videoId. Network failures, non-success
 * statuses and JSON errors all fall back to player.playNextServer.
 */
package app.handlers;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

import app.tv.ads.AppConfig;

import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDataCallback implements Callback<String> {
    public final PlayerActivityPhone player;
    public final String videoId;

    public PlayerDataCallback(PlayerActivityPhone player, String videoId) {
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
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");
                
                // The decrypted text must itself be valid JSON; otherwise the JSONException path
                // moves on to the next server.
                jsonObject = new JSONObject(AppConfig.decryptTrimmed(data));
                player.fetchChannelData(videoId, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("Error: " + e.getMessage());
                player.playNextServer();

            }
        } else {
            Logger.e("Error: " + response.raw().message());
            player.playNextServer();
        }
    }
}
