package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootDataTest {

    @Test
    public void serverTvDataParsesAndSurvivesAParcel() throws Exception {
        RootData parsed = new Gson().fromJson(Files.readString(Paths.get("stubs/server/data/tv.json")), RootData.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parsed, 0);
        parcel.setDataPosition(0);
        RootData root = parcel.readParcelable(RootData.class.getClassLoader());

        assertNotNull(new JSONObject(root.notification));
        assertEquals(2, root.groups.groups.size());
        ChannelGroup.ChannelGroupItem news = root.groups.groups.get(0);
        assertEquals("Thời sự", news.title);
        Channel film = news.channels.get(3);
        assertEquals("film1", film.id);
        assertEquals("Phim 1", film.name);
        assertEquals("http://media.media-service.example/img/film1.png", film.getImageUrl());
        StreamSource source = film.streams.get(0);
        assertEquals(1, source.type);
        assertEquals("StandInTV/2.0", new JSONObject(new Gson().toJson(source.params)).getString("user_agent"));
        assertEquals(52, news.channels.get(1).streams.get(0).type);
        assertEquals(4, root.groups.groups.get(1).channels.get(2).streams.size());
        assertEquals("Radio 1", root.radio.channels.get(0).name);
        assertEquals("http://live.media-service.example/api/v4_live_today", root.channelData.groups.get(0).url);
    }
}
