/*
 * Holds one installed app's label, package name and first-install time, saved and restored through
 * Gson under the JSON keys given on each field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** An installed app, as the favourite apps are saved. */
public class AppInfo {

    @SerializedName("label")
    public String label;
    @SerializedName("packageName")
    public String packageName;
    @SerializedName("firstInstallTime")
    public long firstInstallTime;

    /**
     * Gives Gson a constructor to call before it fills the fields from JSON.
     */
    public AppInfo() {
    }

    public AppInfo(String label, String packageName, long firstInstallTime) {
        this.label = label;
        this.packageName = packageName;
        this.firstInstallTime = firstInstallTime;
    }
}
