/*
 * Stores a playlist's name and url, mapped by Gson from matching keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** A saved IPTV playlist. */
public class IptvPlaylist {

    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
