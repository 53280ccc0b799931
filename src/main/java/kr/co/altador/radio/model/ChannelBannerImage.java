/*
 * Bundles a Channel with a font colour and an image URL, stored and returned as given.
 */
package kr.co.altador.radio.model;

public class ChannelBannerImage {
    private Channel channel;
    private String fontColor;
    private String imageUrl;

    /**
     * Returns the stored value or null. Both branches give the same result as returning the field
     * directly, and getImageUrl behaves the same way.
     */
    public String getFontColor() {
        if (fontColor != null) {
            return fontColor;
        }
        return null;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getImageUrl() {
        if (imageUrl != null) {
            return imageUrl;
        }
        return null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * The printed text is labelled ChannelImage rather than this class's name, so logs show that
     * label.
     */
    @Override
    public String toString() {
        return "ChannelImage{" +
                "fontColor='" + fontColor + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", channel=" + channel +
                '}';
    }
}
