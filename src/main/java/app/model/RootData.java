/*
 * Bundles the app's top-level payload: a notice string, the TV channel groups, a single radio
 * group and the group-link data. Nested objects are parcelled with writeParcelable, which records
 * each object's class so that readParcelable can find its CREATOR through the given class loader.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The app's data from AppConfig.tvUrl. */
public class RootData implements Parcelable {

    /** A JSON object in a string: notices, settings and updates. */
    @SerializedName("notification")
    public String notification;
    @SerializedName("groups")
    public ChannelGroup groups;
    @SerializedName("radio")
    public ChannelGroup.ChannelGroupItem radio;
    @SerializedName("channel_data")
    public ChannelData channelData;

    public RootData(Parcel in) {
        notification = in.readString();
        // The nested objects are read in the order notification, groups, radio, channelData, which
        // matches writeToParcel; any of them may be null.
        groups = in.readParcelable(ChannelGroup.class.getClassLoader());
        radio = in.readParcelable(ChannelGroup.ChannelGroupItem.class.getClassLoader());
        channelData = in.readParcelable(ChannelData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notification);
        // Passing the flags on lets the nested writers see the same write flags.
        dest.writeParcelable(groups, flags);
        dest.writeParcelable(radio, flags);
        dest.writeParcelable(channelData, flags);
    }

    public static final Creator<RootData> CREATOR = new Creator<RootData>() {
        @Override
        public RootData createFromParcel(Parcel in) {
            return new RootData(in);
        }

        @Override
        public RootData[] newArray(int size) {
            return new RootData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
