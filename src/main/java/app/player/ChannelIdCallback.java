package app.player;

import org.json.JSONException;
import org.json.JSONObject;

import app.tv.ads.AppConfig;

/**
 * The reply is plain JSON whose "data" field holds an encrypted JSON string. The decrypted object
 * goes to fetchStream, and any failure falls back to tryNextChannel.
 */
public class ChannelIdCallback implements l.d_2<String> {
    public final StreamPlayer fragment;
    public final String channelId;

    public ChannelIdCallback(StreamPlayer fragment, String channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public void a(l.b<String> call, Throwable t) {
        e.g.a.e_2.b("Error: " + t.getMessage());
        this.fragment.tryNextChannel();
    }

    @Override
    public void b(l.b<String> call, l.w<String> response) {
        if(response.a()) {
            try {
                JSONObject jObject = new JSONObject(response.b);
                String data = jObject.getString("data");

                JSONObject result = new JSONObject(AppConfig.decryptTrimmed(data));
                // The full decrypted result is logged before use.
                e.g.a.e_2.c("Get url by ID").d(result.toString());

                this.fragment.fetchStream(this.channelId, result);
            } catch (JSONException e) {
                e.printStackTrace();
                e.g.a.e_2.b("Error: " + e.getMessage());
                this.fragment.tryNextChannel();
            }
        } else {
            e.g.a.e_2.b("Error: " + response.a.f);
            this.fragment.tryNextChannel();
        }
    }
}
