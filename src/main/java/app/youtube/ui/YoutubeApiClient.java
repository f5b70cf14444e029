package app.youtube.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.common.io.BaseEncoding;

import app.tv.ads.AppConfig;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps the YouTube Data API for two kinds of paged requests: a video search and a playlist
 * listing, chosen by the type number (1 or 2) given to the constructor. The constructor builds the
 * client, whose request initializer adds the app's package name and signing-certificate hash to
 * every call, and prepares only the request object for that type. fetchVideos must then be called
 * with the same type; each call sends the saved page token, stores the next one, and turns the
 * reply into VideoItem objects through the matching parse method.
 */
public class YoutubeApiClient {
	/**
	 * Empty means no page token has been received yet, null that the last page has been fetched.
	 */
	public String nextPageToken = "";
	/**
	 * Built once per client; every request it creates goes through the initializer below.
	 */
	public YouTube youtube;
    public YouTube.Search.List searchRequest;
    /**
     * Only the request matching the constructor's type is created; the other one stays null.
     */
    public YouTube.PlaylistItems.List playlistRequest;
    
	/**
	 * The YoutubeApiClient object is used to make YouTube Data API requests.
	 * @param context
	 * @param type
	 */
	public YoutubeApiClient(final Context context, int type) {
        // The initializer runs on every outgoing request, so the certificate hash is computed
        // again for each call.
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
                // SHA-1 of the app's signing certificate
                String packageName = context.getPackageName();
                // Stays null when the package has no signatures or the lookup fails.
                String hexstring = null;
                try {
                    Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                    if (signatures.length > 0) {
                        MessageDigest md = MessageDigest.getInstance("SHA-1");
                        md.update(signatures[0].toByteArray());
                        // The SHA-1 digest is 20 bytes, so base16 gives 40 uppercase hex
                        // characters.
                        hexstring = BaseEncoding.base16().encode(md.digest());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // These two headers let an API key restricted to Android apps accept the request.
                request.getHeaders().set("X-Android-Package", context.getPackageName());
                request.getHeaders().set("X-Android-Cert", hexstring);
            }
        }).setApplicationName("SearchYoutube").build();
        // A type other than 1 or 2 builds no request object at all.
        switch (type) {
        	case 1:
	        	try {        		
		            searchRequest = youtube.search().list("id,snippet");
		            searchRequest.setKey(AppConfig.getYt(context));
		            searchRequest.setType("video");
		            // The field mask cuts the reply down to the parts read by parseSearchResults
		            // plus the page token.
		            searchRequest.setFields(
		                    "items(id/kind,id/videoId,snippet/title,snippet/description,snippet/publishedAt,snippet/thumbnails/medium/url),nextPageToken");
            	} catch (IOException e) {
	                Log.d("YC", "Could not initialize: "+ e);
	            }
        		break;
        	case 2:
	        	try {
            		playlistRequest = youtube.playlistItems().list("id,snippet");
            		playlistRequest.setKey(AppConfig.getYt(context));
            		// Playlist replies carry the video id under snippet/resourceId rather than
            		// under id, so this mask differs from the search one.
            		playlistRequest.setFields(
            				"items(" +
            				"snippet/resourceId/kind," +
            				"snippet/resourceId/videoId," +
            				"snippet/title," +
            				"snippet/description," +
            				"snippet/publishedAt," +
            				"snippet/thumbnails/medium/url" +
            				"),nextPageToken");

            	} catch (IOException e) {
                    Log.d("YC", "Could not initialize: "+ e);
                }
        		break;
        }
    }
	
	/**
	 * Runs a query to YouTube to fetch videos or playlists with a given query
	 * @param searchTerm
	 * @return
	 */
	public List<VideoItem> fetchVideos(String searchTerm, int type, Context context) {
		// A null token means the last page was already read, so later calls return an empty list
		// without a request.
		if(nextPageToken == null) return new ArrayList<VideoItem>();
		switch (type) {
        	case 1:
        		// The query is set again on every call, so a new term with an old token asks for a
        		// later page of the new term.
        		searchRequest.setQ(searchTerm);
		        // 25 results per page.
		        searchRequest.setMaxResults(25L);
		        // Sends the token from the previous search call. The token is replaced only when a
		        // call succeeds; a reply without one was the last page.
		        if(!nextPageToken.equals("")) searchRequest.setPageToken(nextPageToken);
		        try {
		            SearchListResponse searchResponse = searchRequest.execute();
		            // Null when this reply is the last page, which turns later calls into empty
		            // results.
		            nextPageToken = searchResponse.getNextPageToken();
		            List<SearchResult> searchResultList = searchResponse.getItems();
		            List<VideoItem> videos = new ArrayList<VideoItem>();
		            return searchResultList != null ? parseSearchResults(searchResultList.iterator(), context) : videos;
		        } catch (IOException e) {
		            Log.d("YC", "Could not search: "+ e);
		            // On failure the token is left as it was, so calling again asks for the same
		            // page.
		            return null;
		        }
        	// type must equal the constructor's type, since only that request object exists.
        	case 2:
		        // searchTerm is used as the playlist id here. It is paged as search is.
		        playlistRequest.setPlaylistId(searchTerm);
		        playlistRequest.setMaxResults(25L);
		        if(!nextPageToken.equals("")) playlistRequest.setPageToken(nextPageToken);
		        try {
		            PlaylistItemListResponse playlistResponse = playlistRequest.execute();
		            nextPageToken = playlistResponse.getNextPageToken();
		            List<PlaylistItem> playlistItemList = playlistResponse.getItems();
		            List<VideoItem> videos = new ArrayList<VideoItem>();
		            return playlistItemList != null ? parsePlaylistItems(playlistItemList.iterator(), context) : videos;
		        } catch (IOException e) {
		            Log.d("YC", "Could not search: "+ e);
		            return null;
		        }
		}
		// Reached only for a type other than 1 or 2.
		return null;
    }
	
	
	/**
	 * Parses the results of a search by putting them into a list of type video.
	 * @param iteratorSearchResults
	 * @return
	 */
    public static List<VideoItem> parseSearchResults(Iterator<SearchResult> iteratorSearchResults, Context context) {
        List<VideoItem> items = new ArrayList<VideoItem>();
        // An empty page only prints a notice; the empty list is still returned.
        if (!iteratorSearchResults.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }
        while (iteratorSearchResults.hasNext()) {
            SearchResult singleVideo = iteratorSearchResults.next();
            ResourceId rId = singleVideo.getId();

            // Confirm that the result represents a video or an error will be thrown
            if (rId.getKind().equals("youtube#video")) {
            	// Any exception while reading a result, such as a missing medium thumbnail, drops
            	// just that result and moves to the next one.
            	try {
                VideoItem item = new VideoItem();
                // Results whose title contains "private video", in any letter case, are skipped.
                if(singleVideo.getSnippet().getTitle().toLowerCase().contains("private video")) continue;
                Thumbnail thumbnail = singleVideo.getSnippet().getThumbnails().getMedium();
                item.videoId = singleVideo.getId().getVideoId();
                item.title = singleVideo.getSnippet().getTitle();
                item.description = singleVideo.getSnippet().getDescription();
                item.thumbnailUrl = thumbnail.getUrl();
                // The raw publish time is turned into display text by AppConfig before it is
                // stored.
                item.publishedAt = AppConfig.formatRelativeTime(singleVideo.getSnippet().getPublishedAt(), context);
                items.add(item);
                } catch (Exception e) {
				continue;
			}
            }
        }
        return items;
    }
    
    
    /**
     * Parses the items of a playlist by putting them into a list of type video.
	 * @param iteratorPlaylistItems
	 * @return
     */
    public static List<VideoItem> parsePlaylistItems(Iterator<PlaylistItem> iteratorPlaylistItems, Context context) {
        List<VideoItem> items = new ArrayList<VideoItem>();
        if (!iteratorPlaylistItems.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }
        while (iteratorPlaylistItems.hasNext()) {
        		PlaylistItem playlistItem = iteratorPlaylistItems.next();
          		// Titles containing "private video", in any case, are skipped before the row is
          		// built; this check sits outside the per-item try.
          		if(playlistItem.getSnippet().getTitle().toLowerCase().contains("private video")) continue;
        	try {
                VideoItem video = new VideoItem(); 
                Thumbnail thumbnail = playlistItem.getSnippet().getThumbnails().getMedium();
                // The video id comes from the snippet's resourceId, matching the playlist field
                // mask.
                video.videoId = playlistItem.getSnippet().getResourceId().getVideoId();
                video.title = playlistItem.getSnippet().getTitle();
                video.description = playlistItem.getSnippet().getDescription();
                video.publishedAt = AppConfig.formatRelativeTime(playlistItem.getSnippet().getPublishedAt(), context);
                video.thumbnailUrl = thumbnail.getUrl();
                items.add(video);
        	} catch (Exception e) {
				continue;
			}
        }
        return items;
    }
}
