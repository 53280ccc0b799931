/*
 * Carries an exit banner's title, link address and image address; the title can only be set, while
 * the link and image addresses are read back through getters.
 */
package kr.co.altador;

public class ExitBanner {
    private String title;
    private String linkUrl;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
