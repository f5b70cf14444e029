/*
 * Plain holder for one video row, filled by YoutubeApiClient's parsers.
 */
package app.youtube.ui;

public class VideoItem {
	public String title;
	public String thumbnailUrl;
	public String description;
	public String videoId;
	public String publishedAt;
}
