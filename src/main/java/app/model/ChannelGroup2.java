package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A titled source that is loaded from its url: a live match group or an IPTV playlist. */
public class ChannelGroup2 implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;

    public ChannelGroup2(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<ChannelGroup2> CREATOR = new Creator<ChannelGroup2>() {
        @Override
        public ChannelGroup2 createFromParcel(Parcel in) {
            return new ChannelGroup2(in);
        }

        @Override
        public ChannelGroup2[] newArray(int size) {
            return new ChannelGroup2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
