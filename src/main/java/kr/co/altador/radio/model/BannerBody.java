/*
 * Holds the image address and link address nested inside a Banner, both set only through setters.
 */
package kr.co.altador.radio.model;

public class BannerBody {
    private String imageUrl;
    private String linkUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
