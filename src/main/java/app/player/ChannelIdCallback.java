/*
 * Handles the reply to a channel-ID lookup. The JSON body carries an encrypted data string, which
 * is decrypted with AppConfig.decryptTrimmed, parsed as JSON and passed with channelId to
 * player.fetchStream. A transport failure, a non-success status or a JSONException while parsing
 * each end in player.tryNextChannel instead.
 */
package app.player;

import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.orhanobut.logger.Logger;

import app.tv.ads.AppConfig;

public class ChannelIdCallback implements Callback<String> {
    public final StreamPlayer player;
    public final String channelId;

    public ChannelIdCallback(StreamPlayer player, String channelId) {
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
        if(response.isSuccessful()) {
            try {
                // Two parse steps: the outer body is plain JSON, and only its data field is
                // encrypted.
                JSONObject jObject = new JSONObject(response.body());
                String data = jObject.getString("data");

                JSONObject result = new JSONObject(AppConfig.decryptTrimmed(data));
                Logger.t("Get url by ID").json(result.toString());

                this.player.fetchStream(this.channelId, result);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("Error: " + e.getMessage());
                this.player.tryNextChannel();
            }
        } else {
            Logger.e("Error: " + response.raw().message());
            this.player.tryNextChannel();
        }
    }
}
