package app.live.phone;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

import app.tv.ads.AppConfig;
import e.g.a.e_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookup whose reply is plain JSON carrying an encrypted "data" string. The decrypted object is
 * passed to fetchChannelData with the channel id.
 */
public class IdUrlCallback implements Callback<String> {
    public final PlayerActivityPhoneLive player;
    public final String channelId;
    public IdUrlCallback(PlayerActivityPhoneLive player, String channelId){
        this.player = player;
        this.channelId = channelId;
    }
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        e_2.b("Error: " + t.getMessage());
        player.tryNextServer();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()){
            try {
                JSONObject result = new JSONObject(response.body());
                String data = result.getString("data");


                // A missing "data" key, or decrypted text that is not JSON, throws JSONException
                // and moves on to the next server. fetchChannelData runs only when both parse.
                JSONObject decrypted = new JSONObject(AppConfig.decryptTrimmed(data));
                e_2.c("Get url by ID").d(decrypted.toString());

                player.fetchChannelData(channelId,decrypted);
            } catch (JSONException e) {
                e.printStackTrace();
                e_2.b("Error: " + e.getMessage());

                player.tryNextServer();
            }
        }else {
            e_2.b("Error: " + response.raw().message());
            player.tryNextServer();
        }
    }
}
