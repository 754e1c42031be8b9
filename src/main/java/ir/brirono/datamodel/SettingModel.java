/*
 * Holds app settings read by Gson: three download links and two version numbers, a forced one and
 * a latest one. The two versions are plain ints, so JSON without them leaves them at 0, and the
 * Bazar and Play links have getters only, so they are set only by deserialization.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

public class SettingModel {

    @SerializedName("downloadBazarUrl")
    private String downloadBazarUrl;
    @SerializedName("downloadPlayUrl")
    private String downloadPlayUrl;
    @SerializedName("downloadSiteUrl")
    private String downloadSiteUrl;
    @SerializedName("forcedVersion")
    private int forcedVersion;
    @SerializedName("latestVersion")
    private int latestVersion;

    public String getDownloadSiteUrl() {
        return downloadSiteUrl;
    }

    public void setDownloadSiteUrl(String downloadSiteUrl) {
        this.downloadSiteUrl = downloadSiteUrl;
    }

    public String getDownloadBazarUrl() {
        return downloadBazarUrl;
    }

    public String getDownloadPlayUrl() {
        return downloadPlayUrl;
    }

    public int getForcedVersion() {
        return forcedVersion;
    }

    public void setForcedVersion(int forcedVersion) {
        this.forcedVersion = forcedVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }
}
