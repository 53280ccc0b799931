/*
 * Groups a Version with a list of ChannelImage entries and a list of ChannelBannerImage entries in
 * one holder. The setters keep the list references they receive and the getters return those same
 * references. As a result, a change made through either side shows up in both.
 */
package kr.co.altador.radio.model;

import java.util.List;

public class Property {
    private Version version;
    private List<ChannelImage> channelImageList;
    private List<ChannelBannerImage> channelBannerImageList;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public List<ChannelImage> getChannelImageList() {
        return channelImageList;
    }

    public void setChannelImageList(List<ChannelImage> channelImageList) {
        this.channelImageList = channelImageList;
    }

    public List<ChannelBannerImage> getChannelBannerImageList() {
        return channelBannerImageList;
    }

    public void setChannelBannerImageList(List<ChannelBannerImage> channelBannerImageList) {
        this.channelBannerImageList = channelBannerImageList;
    }

    /**
     * Each list prints through its own toString, which calls every element's toString. A null list
     * or version prints as null.
     */
    @Override
    public String toString() {
        return "Property{" +
                "version=" + version +
                ", channelImageList=" + channelImageList +
                ", channelBannerImageList=" + channelBannerImageList +
                '}';
    }
}
