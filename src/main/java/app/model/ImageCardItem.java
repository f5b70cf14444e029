package app.model;

import com.google.gson.annotations.SerializedName;

/** A card of the TV home screen's menu rows. */
public class ImageCardItem {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /** The name of a drawable. */
    @SerializedName("imageName")
    public String imageName;
    /** "#rrggbb", or null. */
    @SerializedName("backgroundColor")
    public String backgroundColor;
}
