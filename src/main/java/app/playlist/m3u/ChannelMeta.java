/*
 * Attribute values from one #EXTINF line; the parser sets each to "" when absent.
 */
package app.playlist.m3u;

public class ChannelMeta {
	public String name;
	public String logo;
	public String group;
	public String tvgId;
}
