/*
 * Tests PlaylistParser.parseToJson on M3U text read from an in-memory UTF-8 stream with "Playlist"
 * as the name.
 */
package app.playlist.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistParserTest {

    static JSONArray parse(String m3u) throws Exception {
        return new PlaylistParser(new ByteArrayInputStream(m3u.getBytes(StandardCharsets.UTF_8)),
                PlaylistScanner.Encoding.UTF_8).parseToJson("Playlist");
    }

    /**
     * Four entries go in and three come out: the one with an #EXTVLCOPT line between #EXTINF and
     * its URL is dropped. The rest come grouped by group-title in the order each group first
     * appears, so News Two follows News One ahead of Sport One, and News Two carries index 2.
     */
    @Test
    public void twoGroupsInOrderOfFirstAppearanceAndBadEntriesDropped() throws Exception {
        JSONArray channels = parse("#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"a1\" tvg-logo=\"http://logo/a1.png\" group-title=\"News\",News One\n"
                + "http://media/a1.m3u8\n"
                + "#EXTINF:-1 tvg-id=\"b1\" group-title=\"Sport\",Sport One\n"
                + "http://media/b1.m3u8\n"
                + "#EXTINF:-1 tvg-id=\"x\" group-title=\"News\",With option\n"
                + "#EXTVLCOPT:http-user-agent=x\n"
                + "http://media/x.m3u8\n"
                + "#EXTINF:-1 tvg-id=\"a2\" group-title=\"News\",News Two\n"
                + "http://media/a2.m3u8\n");
        assertEquals(3, channels.length());
        JSONObject first = channels.getJSONObject(0);
        assertEquals("News One", first.getString("name"));
        // tvg-id maps to id_channel, tvg-logo to icon and the text after the comma to name.
        assertEquals("a1", first.getString("id_channel"));
        assertEquals("http://logo/a1.png", first.getString("icon"));
        assertEquals("http://media/a1.m3u8", first.getString("url"));
        assertEquals("News Two", channels.getJSONObject(1).getString("name"));
        assertEquals(2, channels.getJSONObject(1).getInt("index"));
        assertEquals("Sport One", channels.getJSONObject(2).getString("name"));
    }

    @Test
    public void nothingUsableGivesNull() throws Exception {
        // The only entry's URL contains quote characters; with nothing usable left, the parser
        // returns null rather than an empty array.
        assertNull(parse("#EXTM3U\n#EXTINF:-1,Quoted\nhttp://media/\"q\".m3u8\n"));
    }
}
