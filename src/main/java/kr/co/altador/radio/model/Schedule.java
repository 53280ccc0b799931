/*
 * Holds one schedule entry as unchecked string fields plus an associated ChannelImage. The nested
 * ChannelType enum defines two channel kinds with integer codes 1 and 2, and parseRole maps a code
 * back to its constant through a lookup table built once when the enum loads.
 */
package kr.co.altador.radio.model;

import java.util.HashMap;
import java.util.Map;

public class Schedule {
    private String num;
    /**
     * yyyymmdd and airtime are stored and returned as given, with no parsing or format check. A
     * caller that compares or orders entries must convert them itself.
     */
    private String yyyymmdd;
    private String airtime;
    private String title;
    private String rowNumber;
    private ChannelImage channelImage;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getYyyymmdd() {
        return yyyymmdd;
    }

    public void setYyyymmdd(String yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }

    public String getAirtime() {
        return airtime;
    }

    public void setAirtime(String airtime) {
        this.airtime = airtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public ChannelImage getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(ChannelImage channelImage) {
        this.channelImage = channelImage;
    }

    /**
     * Prints the fields in declaration order, nesting the ChannelImage's own toString output, or
     * null if none is set.
     */
    @Override
    public String toString() {
        return "Schedule{" +
                "num='" + num + '\'' +
                ", yyyymmdd='" + yyyymmdd + '\'' +
                ", airtime='" + airtime + '\'' +
                ", title='" + title + '\'' +
                ", rowNumber='" + rowNumber + '\'' +
                ", channelImage=" + channelImage +
                '}';
    }

    public enum ChannelType {
        BUDDHIST_WRITINGS(1),
        BUDDHIST_MUSIC(2),;

        private final int code;

        /**
         * Filled in the static block once the constants exist. A later constant with a duplicate
         * code would replace an earlier one here.
         */
        private static final Map<Integer, ChannelType> VALUE_MAP = new HashMap<>();

        static {
            for (ChannelType item : values()) {
                VALUE_MAP.put(item.getCode(), item);
            }
        }

        /**
         * parseRole(2) returns BUDDHIST_MUSIC, and any code other than 1 or 2 throws
         * IllegalArgumentException. Callers must pass only known codes or catch the exception.
         */
        public static ChannelType parseRole(int code) {
            ChannelType ct = VALUE_MAP.get(code);

            if (ct == null) {
                throw new IllegalArgumentException("Illegal code: " + code);
            }

            return ct;
        }

        ChannelType(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
