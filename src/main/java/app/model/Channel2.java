package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An IPTV channel, as PlaylistParser writes it. */
public class Channel2 implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String imageUrl;
    @SerializedName("url")
    public String url;

    public Channel2(Parcel in) {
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

    public static final Creator<Channel2> CREATOR = new Creator<Channel2>() {
        @Override
        public Channel2 createFromParcel(Parcel in) {
            return new Channel2(in);
        }

        @Override
        public Channel2[] newArray(int size) {
            return new Channel2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
