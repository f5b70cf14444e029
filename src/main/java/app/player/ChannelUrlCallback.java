package app.player;

import android.net.Uri;
import android.provider.Settings;

import d.w.z;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.tv.ads.AppConfig;

/**
 * This starts a chain of three more requests. It decrypts this reply for the url_ip address, uses
 * that result to build the API URL, fetches a token from url_token, then reads the final stream
 * URL. Every failure path at every step ends in tryNextChannel.
 */
public class ChannelUrlCallback implements l.d_2<String> {
    public final StreamPlayer fragment;
    public final String channelId;

    public ChannelUrlCallback(StreamPlayer fragment, String channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public void a(l.b<String> call, Throwable t) {
        // A transport failure on the first request moves on to the next channel.
        e.g.a.e_2.b("Error: " + t.getMessage());
        this.fragment.tryNextChannel();
    }

    @Override
    public void b(l.b<String> call, l.w<String> response) {
        if (response.a()) {
            try {
                JSONObject data = new JSONObject(AppConfig.decryptTrimmed(response.b));


                // getString throws JSONException if "st" or "e" is missing. That exception lands
                // in the outer catch and moves to the next channel.
                HashMap<String, String> key = new HashMap<>();
                key.put("st", data.getString("st"));
                key.put("e", data.getString("e"));
                String url = data.getString("url_ip");
                z.t().a(url, key).h(new l.d_2<String>() {
                    @Override
                    public void a(l.b<String> call, Throwable t) {
                        e.g.a.e_2.b("Error: " + t.getMessage());
                        fragment.tryNextChannel();
                    }

                    @Override
                    public void b(l.b<String> call, l.w<String> responseIp) {
                        if (responseIp.a()) {
                            // The raw body is inserted between urlApi and the channel id. With a
                            // body of "x" and channel "42" this gives urlApi + "x/42/v5".
                            String urlApi = AppConfig.urlApi + responseIp.b + "/" + channelId + "/v5";
                            z.t().e(urlApi).h(new l.d_2<String>() {
                                @Override
                                public void a(l.b<String> call, Throwable t) {
                                    e.g.a.e_2.b("Error: " + t.getMessage());
                                    fragment.tryNextChannel();
                                }

                                @Override
                                public void b(l.b<String> call, l.w<String> responseVT) {
                                    if (responseVT.a()) {
                                        try {
                                            // The second reply is also decrypted before parsing.
                                            // Its token field is "st_token", not "st" as in the
                                            // first reply.
                                            JSONObject responseVv = new JSONObject(new String(AppConfig.decryptTrimmed(responseVT.b)));
                                            try {
                                                HashMap<String, String> key = new HashMap<>();
                                                key.put("st", responseVv.getString("st_token"));
                                                key.put("e", responseVv.getString("e"));
                                                // The device's ANDROID_ID is sent as X-DID.
                                                // fragment.context must be non-null when this
                                                // callback runs.
                                                key.put("X-DID", Settings.Secure.getString(fragment.context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                                String apiUrlVt = responseVv.getString("url_token");
                                                z.t().a(apiUrlVt, key).h(new l.d_2<String>() {
                                                    @Override
                                                    public void a(l.b<String> call, Throwable t) {
                                                        e.g.a.e_2.b("Error: " + t.getMessage());
                                                        fragment.tryNextChannel();
                                                    }

                                                    @Override
                                                    public void b(l.b<String> call, l.w<String> responseVov) {
                                                        if (responseVov.a()) {
                                                            try {
                                                                // Unlike the earlier replies, this one is parsed as
                                                                // plain JSON without decryption. It must contain
                                                                // data.url.
                                                                JSONObject vov = new JSONObject(responseVov.b);
                                                                // The URL is stored on the player before playback so
                                                                // it stays readable afterwards.
                                                                fragment.streamUrl = vov.getJSONObject("data").getString("url");
                                                                fragment.playUri(Uri.parse(fragment.streamUrl));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                fragment.tryNextChannel();
                                                            }
                                                        } else {
                                                            e.g.a.e_2.b("Error: " + responseVov.a.f);
                                                            fragment.tryNextChannel();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // A missing st_token, e or url_token is caught here,
                                                // so the outer JSONException catch only sees a
                                                // malformed decrypted body.
                                                fragment.tryNextChannel();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            fragment.tryNextChannel();
                                        }
                                    } else {
                                        e.g.a.e_2.b("Error: " + responseVT.a.f);
                                        fragment.tryNextChannel();
                                    }
                                }
                            });
                        } else {
                            e.g.a.e_2.b("Error: " + responseIp.a.f);
                            fragment.tryNextChannel();
                        }
                    }
                });

            } catch (JSONException e1) {
                e1.printStackTrace();
                this.fragment.tryNextChannel();
            }
        } else {
            e.g.a.e_2.b("Error: " + response.a.f);
            this.fragment.tryNextChannel();
        }
    }
}
