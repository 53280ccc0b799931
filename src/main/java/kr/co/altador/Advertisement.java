/*
 * Holds one advertisement as a plain mutable bean: every field is filled through its setter, and
 * only the video address, link address, skip delay and skippable flag have getters, so those are
 * the only values other code can read back from it.
 */
package kr.co.altador;

public class Advertisement {
    private String id;
    private String title;
    private String vodUrl;
    private String linkUrl;
    /**
     * Seconds as a plain int, stored as given with no range check, so zero or negative values pass
     * through unchanged.
     */
    private int skpiTimeInSeconds;
    /**
     * Kept as an int flag rather than a boolean, so callers must compare it against a number.
     */
    private int isSkippable;
    private int isAvailable;
    private String lastModifiedDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    // 광고스킵 가능 시간(초)
    public int getSkpiTimeInSeconds() {
        return skpiTimeInSeconds;
    }

    public void setSkpiTimeInSeconds(int skpiTimeInSeconds) {
        this.skpiTimeInSeconds = skpiTimeInSeconds;
    }

    // 1 : 광고스킵 가능
    public int getIsSkippable() {
        return isSkippable;
    }

    public void setIsSkippable(int isSkippable) {
        this.isSkippable = isSkippable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
