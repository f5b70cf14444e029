/*
 * One parsed playlist channel: its metadata, stream URL and position in the source; entries order
 * by name.
 */
package app.playlist.m3u;

public class ChannelEntry implements Comparable {

	public ChannelMeta info;
	public String url;
	public int index;

	@Override
	public int compareTo(Object object) {
		// Both entries need non-null info and info.name, or this throws.
		return info.name.compareTo(((ChannelEntry)object).info.name);
	}
}
