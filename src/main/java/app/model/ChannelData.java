/*
 * Wraps the list of group links, filled by Gson from the "groups" key. It moves across a Parcel by
 * handing each element to GroupLink's own writer and CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The sources loaded from a url: the phone's live groups, handed to the IPTV screens as "data". */
public class ChannelData implements Parcelable {

    @SerializedName("groups")
    public List<GroupLink> groups;

    public ChannelData(Parcel in) {
        // Reads back what writeToParcel wrote; a null list returns as null.
        groups = in.createTypedArrayList(GroupLink.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(groups);
    }

    public static final Creator<ChannelData> CREATOR = new Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel in) {
            return new ChannelData(in);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
