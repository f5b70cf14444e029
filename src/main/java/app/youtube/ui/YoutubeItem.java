package app.youtube.ui;

/**
 * One entry of the YouTube page's feed. A type of "1" means the id is a playlist id; any other
 * type means a single video id.
 */
public class YoutubeItem {
	public String id;
	public String title;
	public String thumbnailUrl;
	public String type;

	public YoutubeItem(String id, String title, String thumbnailURL, String type) {
		this.id = id;
		this.title = title;
		this.thumbnailUrl = thumbnailURL;
		this.type = type;
	}
}
