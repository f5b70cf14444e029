package app.tv.core.model;

import com.google.gson.annotations.SerializedName;

import app.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube channel of the TV YouTube screen: its title (the row header) and its videos (the
 * row's grid). Gson builds the list as an ArrayList, which YTFragment relies on.
 */
public class Channel {

    @SerializedName("title")
    public String title;
    @SerializedName("videos")
    public List<MediaItem> videos = new ArrayList<>();
}
