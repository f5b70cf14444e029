/*
 * Media entry filled by Gson from the JSON keys id, title and thumbnailURL, and passed between
 * Android components as a Parcelable.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaItem implements Parcelable {

    @SerializedName("id")
    public String itemId;
    @SerializedName("title")
    public String title;
    @SerializedName("thumbnailURL")
    public String thumbnailUrl;

    /**
     * Fields are read in the order writeToParcel writes them: itemId, title, thumbnailUrl.
     * Changing one order without the other puts values into the wrong fields.
     */
    public MediaItem(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
