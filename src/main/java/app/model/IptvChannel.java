/*
 * Holds an IPTV channel's name, icon url and stream url; the JSON key "icon" maps to imageUrl.
 * Parcelling writes and reads the three strings in the order name, icon, url, and both sides must
 * keep that order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An IPTV channel, as PlaylistParser writes it. */
public class IptvChannel implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String imageUrl;
    @SerializedName("url")
    public String url;

    /**
     * Each readString returns null where null was written, so missing fields stay null after the
     * round trip.
     */
    public IptvChannel(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(url);
    }

    public static final Creator<IptvChannel> CREATOR = new Creator<IptvChannel>() {
        @Override
        public IptvChannel createFromParcel(Parcel in) {
            return new IptvChannel(in);
        }

        @Override
        public IptvChannel[] newArray(int size) {
            return new IptvChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
