/*
 * Models a two-level tree: a list of titled items, each holding its channels. It is parcelled as
 * nested typed lists, so ChannelGroupItem hands each channel to Channel.CREATOR. Each constructor
 * reads in the same order as the matching writeToParcel writes.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The TV channel groups. */
public class ChannelGroup implements Parcelable {

    @SerializedName("groups")
    public List<ChannelGroupItem> groups;

    public ChannelGroup(Parcel in) {
        // A null list written by writeTypedList comes back as null, not empty.
        groups = in.createTypedArrayList(ChannelGroupItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(groups);
    }

    public static final Creator<ChannelGroup> CREATOR = new Creator<ChannelGroup>() {
        @Override
        public ChannelGroup createFromParcel(Parcel in) {
            return new ChannelGroup(in);
        }

        @Override
        public ChannelGroup[] newArray(int size) {
            return new ChannelGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** A titled group of channels. */
    public static class ChannelGroupItem implements Parcelable {

        @SerializedName("title")
        public String title;
        @SerializedName("channels")
        public List<Channel> channels;

        public ChannelGroupItem(Parcel in) {
            // The title is read before the channels because writeToParcel writes it first;
            // swapping only one side would misalign the Parcel.
            title = in.readString();
            channels = in.createTypedArrayList(Channel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(channels);
        }

        public static final Creator<ChannelGroupItem> CREATOR = new Creator<ChannelGroupItem>() {
            @Override
            public ChannelGroupItem createFromParcel(Parcel in) {
                return new ChannelGroupItem(in);
            }

            @Override
            public ChannelGroupItem[] newArray(int size) {
                return new ChannelGroupItem[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are parcelled, so the flags are 0.
            return 0;
        }
    }
}
