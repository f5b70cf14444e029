package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The matches of a live group. */
public class ChannelList {

    @SerializedName("channels")
    public List<LiveMatch> channels;
}
