/*
 * Describes a match (teams, logos, league, timing and status) plus its stream list, read from JSON
 * whose snake_case keys map onto the fields. Parcelling writes eleven strings and then the typed
 * stream list, and the Parcel constructor reads them back in that same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A live match with its stream servers. */
public class LiveMatch implements Parcelable {

    @SerializedName("home_team")
    public String homeTeam;
    @SerializedName("away_team")
    public String awayTeam;
    /**
     * The JSON keys are "home_logo" and "away_logo", but the fields are team1Logo and team2Logo;
     * JSON must use the keys.
     */
    @SerializedName("home_logo")
    public String team1Logo;
    @SerializedName("away_logo")
    public String team2Logo;
    @SerializedName("country")
    public String country;
    @SerializedName("round")
    public String round;
    @SerializedName("time")
    public String time;
    @SerializedName("note")
    public String note;
    @SerializedName("league")
    public String league;
    @SerializedName("status")
    public String status;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("streams")
    public List<StreamSource> streams;

    /**
     * All eleven values are plain strings, so a reordering here that writeToParcel does not match
     * would not fail; it would quietly put one field's value into another.
     */
    public LiveMatch(Parcel in) {
        homeTeam = in.readString();
        awayTeam = in.readString();
        team1Logo = in.readString();
        team2Logo = in.readString();
        country = in.readString();
        round = in.readString();
        time = in.readString();
        note = in.readString();
        league = in.readString();
        status = in.readString();
        startTime = in.readString();
        // Streams come last and are rebuilt through StreamSource.CREATOR; a null list stays null.
        streams = in.createTypedArrayList(StreamSource.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(team1Logo);
        dest.writeString(team2Logo);
        dest.writeString(country);
        dest.writeString(round);
        dest.writeString(time);
        dest.writeString(note);
        dest.writeString(league);
        dest.writeString(status);
        dest.writeString(startTime);
        dest.writeTypedList(streams);
    }

    public static final Creator<LiveMatch> CREATOR = new Creator<LiveMatch>() {
        @Override
        public LiveMatch createFromParcel(Parcel in) {
            return new LiveMatch(in);
        }

        @Override
        public LiveMatch[] newArray(int size) {
            return new LiveMatch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
