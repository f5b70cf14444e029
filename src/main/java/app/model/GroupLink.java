/*
 * Pairs a title with a url, filled by Gson from "title" and "url". Both are parcelled as strings
 * and read back in the order they are written.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A titled source that is loaded from its url: a live match group or an IPTV playlist. */
public class GroupLink implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;

    public GroupLink(Parcel in) {
        title = in.readString();
        // The url comes second in both directions; either field may be null and returns as null.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<GroupLink> CREATOR = new Creator<GroupLink>() {
        @Override
        public GroupLink createFromParcel(Parcel in) {
            return new GroupLink(in);
        }

        @Override
        public GroupLink[] newArray(int size) {
            return new GroupLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
