package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A menu row of the TV home screen (res/raw/category, res/raw/setting). */
public class MenuConfig {

    @SerializedName("title")
    public String title;
    @SerializedName("cards")
    public List<ImageCardItem> cards;
}
