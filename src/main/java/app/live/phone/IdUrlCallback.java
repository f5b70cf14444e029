/*
 * Handles a channel-id lookup for the player. The data field of the JSON body is decrypted into a
 * JSON object and passed to fetchChannelData along with the id. A network failure, a non-success
 * status or a JSONException each make the player move on through tryNextServer.
 */
package app.live.phone;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

import app.tv.ads.AppConfig;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IdUrlCallback implements Callback<String> {
    public final PlayerActivityPhoneLive player;
    public final String channelId;
    public IdUrlCallback(PlayerActivityPhoneLive player, String channelId){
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
                JSONObject result = new JSONObject(response.body());
                // If the data key is missing, getString throws a JSONException, which is handled
                // below like a failed server.
                String data = result.getString("data");


                // Only JSONException is caught, so any other exception thrown by decryptTrimmed is
                // not turned into a call to tryNextServer.
                JSONObject decrypted = new JSONObject(AppConfig.decryptTrimmed(data));
                Logger.t("Get url by ID").json(decrypted.toString());

                player.fetchChannelData(channelId,decrypted);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("Error: " + e.getMessage());

                player.tryNextServer();
            }
        }else {
            Logger.e("Error: " + response.raw().message());
            player.tryNextServer();
        }
    }
}
