package app.handlers;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

import app.tv.ads.AppConfig;

import e.g.logger.Logger;

import l.b;
import l.d_2;
import l.w;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDataCallback implements d_2<String> {
    public final PlayerActivityPhone player;
    public final String videoId;

    public PlayerDataCallback(PlayerActivityPhone player, String videoId) {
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
                JSONObject jsonObject = new JSONObject(response.b);
                String data = jsonObject.getString("data");
                
                jsonObject = new JSONObject(AppConfig.decryptTrimmed(data));
                player.fetchChannelData(videoId, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("Error: " + e.getMessage());
                player.playNextServer();

            }
        } else {
            Logger.error("Error: " + response.a.f);
            player.playNextServer();
        }
    }
}
