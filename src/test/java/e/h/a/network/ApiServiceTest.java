package e.h.a.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.RootData;
import app.tv.ads.AppConfig;

import com.google.gson.Gson;

import d.w.z;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void getReachesTheServerByTheAppsHostName() throws Exception {
        Response<String> response = z.t().getText("http://tv.media-service.example/api/v4_tv").execute();
        assertTrue(response.isSuccessful());
        String json = AppConfig.decryptWithContext(RuntimeEnvironment.getApplication(), response.body());
        assertEquals(2, new Gson().fromJson(json, RootData.class).groups.groups.size());
    }

    @Test
    public void formPostSendsItsFieldsAndHeaders() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("channel", "sport3");
        Response<String> response = z.t().postWithParams("http://page.media-service.example/page/sport3", new HashMap<>(), fields).execute();
        assertTrue(response.body(), response.body().contains("src=\"http://media.media-service.example/hls/sport3.m3u8\""));

        fields.put("channel", "other");
        assertEquals(403, z.t().postWithParams("http://page.media-service.example/page/sport3", new HashMap<>(), fields).execute().code());
    }
}
