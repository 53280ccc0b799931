/*
 * Holds one board entry as plain get/set fields, stored as strings or raw int flags with no
 * conversion or checks. Setters store exactly what they are given, so a null passes through and
 * toString prints it as null. The nested Type enum lists board categories, each tied to a fixed
 * integer code, and parseRole maps a code back to its constant.
 */
package kr.co.altador.radio.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, and every field is a non-transient instance field, so all of them go into the
 * serialized form.
 */
public class Board implements Serializable {
    private String uid;
    private String boardUid;
    private String body;
    /**
     * Kept as a raw int. Nothing here limits it to 0 or 1, so any int is stored and printed as is.
     */
    private int isNew;
    private String title;
    /**
     * Row number, view count and both dates are strings, so nothing is parsed or format-checked
     * here. Sorting or arithmetic needs the caller to convert them.
     */
    private String rowNumber;
    private String viewCount; // 조회수
    private String boardId;
    private String registeredDate;
    private String lastModifiedDate;
    private String imageUrl;
    private String mediaUrlGoogle;
    private String registeredByUserName;

    /**
     * Like isNew, these are raw ints that default to 0 on a new instance until a setter runs.
     */
    private int isDeleted;
    private int isAvailable;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBoardUid() {
        return boardUid;
    }

    public void setBoardUid(String boardUid) {
        this.boardUid = boardUid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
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

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMediaUrlGoogle() {
        return mediaUrlGoogle;
    }

    public void setMediaUrlGoogle(String mediaUrlGoogle) {
        this.mediaUrlGoogle = mediaUrlGoogle;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getRegisteredByUserName() {
        return registeredByUserName;
    }

    public void setRegisteredByUserName(String registeredByUserName) {
        this.registeredByUserName = registeredByUserName;
    }

    /**
     * Prints all fifteen fields in declaration order. String fields are wrapped in single quotes,
     * the three int flags appear bare, and a null string shows as null.
     */
    @Override
    public String toString() {
        return "Board{" +
                "uid='" + uid + '\'' +
                ", boardUid='" + boardUid + '\'' +
                ", body='" + body + '\'' +
                ", isNew=" + isNew +
                ", title='" + title + '\'' +
                ", rowNumber='" + rowNumber + '\'' +
                ", viewCount='" + viewCount + '\'' +
                ", boardId='" + boardId + '\'' +
                ", registeredDate='" + registeredDate + '\'' +
                ", lastModifiedDate='" + lastModifiedDate + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", mediaUrlGoogle='" + mediaUrlGoogle + '\'' +
                ", registeredByUserName='" + registeredByUserName + '\'' +
                ", isDeleted=" + isDeleted +
                ", isAvailable=" + isAvailable +
                '}';
    }

    /**
     * Board categories with codes 1 to 5 in declaration order. The trailing comma before the
     * semicolon is legal and adds no constant.
     */
    public enum Type {
        ANNOUNCEMENT(1),
        QUESTION(2),
        RADIO_CH1(3),
        RADIO_CH2(4),
        BOARD(5),;

        private final int code;

        /**
         * Reverse lookup from code to constant. It is filled in the static block because enum
         * constants are constructed before the enum's other static initializers run, so values()
         * is complete when the loop runs.
         */
        private static final Map<Integer, Type> VALUE_MAP = new HashMap<>();

        static {
            // If two constants ever shared a code, the later one in values() order would overwrite
            // the earlier one in the map.
            for (Type item : values()) {
                VALUE_MAP.put(item.getCode(), item);
            }
        }

        /**
         * Maps a code back to its constant, so parseRole(3) gives RADIO_CH1. A code with no
         * constant, such as 0 or 6, throws IllegalArgumentException instead of returning null.
         */
        public static Type parseRole(int code) {
            Type role = VALUE_MAP.get(code);

            if (role == null) {
                throw new IllegalArgumentException("Illegal code: " + code);
            }

            return role;
        }

        Type(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
