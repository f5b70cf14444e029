/*
 * Describes one stream server: its url, numeric type, id, name and a params object with request
 * options. JsonObject is not Parcelable, so params crosses the Parcel as its JSON text and is
 * parsed back on read.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/** One stream server of a channel or match: its url, its type and the request options it needs. */
public class StreamSource implements Parcelable {

    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public int type;
    @SerializedName("id")
    public String itemId;
    @SerializedName("name")
    public String name;
    /** {"user_agent": ..., "request_params": [{"key": ..., "value": ...}]} */
    @SerializedName("params")
    public JsonObject params;

    /**
     * Builds a source from url and type only; itemId, name and params start as null.
     */
    public StreamSource(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public StreamSource(Parcel in) {
        url = in.readString();
        type = in.readInt();
        itemId = in.readString();
        name = in.readString();
        String json = in.readString();
        // A null string means there were no params, so null is kept rather than parsed. For
        // example, {"user_agent":"x"} is written as that text and parsed back into an equal
        // JsonObject.
        params = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(itemId);
        dest.writeString(name);
        dest.writeString(params == null ? null : params.toString());
    }

    public static final Creator<StreamSource> CREATOR = new Creator<StreamSource>() {
        @Override
        public StreamSource createFromParcel(Parcel in) {
            return new StreamSource(in);
        }

        @Override
        public StreamSource[] newArray(int size) {
            return new StreamSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
