/*
 * Parses an M3U playlist into a flat JSON array of channel objects. The scanner splits the input
 * at each "#EXTINF"; the parser restores the marker, splits each chunk into its info line and URL
 * line, and reads the attributes with regexes. Entries are grouped by group-title in order of
 * first appearance and written out group by group. Per-group and wrapper objects are built too,
 * but only the flat array is returned, and null comes back when no entry survives or JSON building
 * throws.
 */
package app.playlist.m3u;

import com.galtania.zamtvbox.main.iptv.m3u8.PlaylistParseException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistParser {
    public final PlaylistScanner scanner;

    public PlaylistParser(InputStream inputStream, PlaylistScanner.Encoding encoding) {
        scanner = new PlaylistScanner(inputStream, encoding);
    }

    public static String groupOf(ChannelEntry entry){
        // An empty group-title falls into a group named "Default".
        return entry.info.group.equals("") ? "Default" : entry.info.group;
    }

    public JSONArray parseToJson(String title)
            throws IOException, ParseException, PlaylistParseException {
        Pattern TvgDuration = Pattern.compile("#EXTINF:(.*?) ");
        Pattern TvgIdAttribute = Pattern.compile("tvg-id=\"(.*?)\"");
        Pattern TvgNameAttribute = Pattern.compile("tvg-name=\"(.*?)\"");
        Pattern TvgLogoAttribute = Pattern.compile("tvg-logo=\"(.*?)\"");
        Pattern TvgGroupAttribute = Pattern.compile("group-title=\"(.*?)\"");
        Pattern TvgNameSeparator    = Pattern.compile(",");
        List<ChannelEntry> arrayList = new LinkedList<>();
        int index = 0;
        while (scanner.scanner.hasNext()) {
            // The scanner drops the delimiter, so the marker is added back here; the leading
            // header chunk containing "EXTM3U" is skipped.
            String next = "#EXTINF" + scanner.scanner.next();
            if(next.contains("EXTM3U")) continue;
            // Only chunks of exactly two lines become entries. "info\nurl\n" still gives two,
            // because split drops trailing empty strings, but a chunk with an extra option line
            // between them gives three and is dropped.
            String[] split = next.split("\\r?\\n");
            if (split.length == 2) {
                ChannelEntry entry = new ChannelEntry();
                String readline = split[0];
                ChannelMeta info = new ChannelMeta();
                Matcher matcher = TvgDuration.matcher(readline);
                String tvgDuration = "";
                if (matcher.find()) {
                    tvgDuration = matcher.group(1);
                }
                matcher = TvgIdAttribute.matcher(readline);
                info.tvgId = "";
                if (matcher.find()) {
                    info.tvgId = matcher.group(1);
                }
                matcher = TvgNameAttribute.matcher(readline);
                String tvgName = "";
                if (matcher.find()) {
                    tvgName = matcher.group(1);
                }
                matcher = TvgLogoAttribute.matcher(readline);
                info.logo = "";
                if (matcher.find()) {
                    info.logo = matcher.group(1);
                }
                matcher = TvgGroupAttribute.matcher(readline);
                info.group = "";
                if (matcher.find()) {
                    info.group = matcher.group(1);
                }
                // The name is the text after the last comma, since each find overwrites it: for
                // tvg-name="A,B",News the name is "News".
                matcher = TvgNameSeparator.matcher(readline);
                info.name = "";
                while (matcher.find()) {
                    info.name = readline.substring(matcher.end());
                }
                entry.info = info;
                entry.url = split[1];
                // The index counts every two-line chunk, including ones dropped just below, so
                // kept entries can have gaps.
                entry.index = index++;
                // Entries whose URL contains a double quote or is empty are dropped.
                if (!split[1].contains("\"") && !entry.url.equals("")) {
                    arrayList.add(entry);
                }
            }
        }
        if(arrayList.size() == 0) return null;
        // group the entries by group title, keeping the order in which groups first appear
        Map<String, List<ChannelEntry>> listGroup = new LinkedHashMap<>();
        for (ChannelEntry groupedEntry : arrayList) {
            String group = groupOf(groupedEntry);
            if (group == null) {
                throw new NullPointerException("element cannot be mapped to a null key");
            }
            List<ChannelEntry> groupEntries = listGroup.get(group);
            if (groupEntries == null) {
                groupEntries = new ArrayList<>();
                listGroup.put(group, groupEntries);
            }
            groupEntries.add(groupedEntry);
        }
        List<Map.Entry<String, List<ChannelEntry>>> groupList = new ArrayList(listGroup.entrySet());
        try {
            JSONArray jArray = new JSONArray();
            JSONObject data_all = new JSONObject();
            data_all.put("id", 0);
            data_all.put("name", title);
            JSONArray data_all_chanels = new JSONArray();
            // Slot 0 holds the object named by title; groups fill slots from 1, since i is
            // pre-incremented.
            jArray.put(0, data_all);
            // i walks groups and j the flat array, so entries come out grouped: News[a,c] then
            // Sport[b] gives a,c,b with "index" 0,2,1.
            int i=0, j = 0;
            final int groupCount= groupList.size();
            while(i<groupCount){
                JSONObject data = new JSONObject();
                data.put("id", "");
                data.put("name", groupList.get(i).getKey());
                JSONArray dataCateChanelsArray = new JSONArray();
                List<ChannelEntry> chanelsEntry = groupList.get(i).getValue();
                int k = 0;
                while (k < chanelsEntry.size()) {
                    ChannelEntry chanelEntry = chanelsEntry.get(k);
                    JSONObject dataCateChanel = new JSONObject();
                    dataCateChanel.put("id_channel", chanelEntry.info.tvgId);
                    dataCateChanel.put("name", chanelEntry.info.name);
                    dataCateChanel.put("description", "");
                    dataCateChanel.put("icon", chanelEntry.info.logo);
                    dataCateChanel.put("url", chanelEntry.url);
                    // "index" keeps each entry's original playlist position after regrouping.
                    dataCateChanel.put("index", chanelEntry.index);
                    dataCateChanelsArray.put(k, dataCateChanel);
                    data_all_chanels.put(j, dataCateChanel);
                    k++;
                    j++;
                }
                data.put("data", dataCateChanelsArray);
                jArray.put(++i, data);
            }
            data_all.put("data", data_all_chanels);

            JSONObject jObject = new JSONObject();
            jObject.put("img_url", "");
            jObject.put("data", jArray);

            // Only the flat array of all channels is returned.
            return data_all_chanels;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
