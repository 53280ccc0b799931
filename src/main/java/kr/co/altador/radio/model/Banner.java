/*
 * Holds one banner record: its id, title, availability flag, a nested BannerBody with image and
 * link addresses, and registration, modification, start and end dates kept as strings. Every field
 * is set through a setter and none has a getter here.
 */
package kr.co.altador.radio.model;

public class Banner {
    private String id;
    private String title;
    private int isAvailable;
    private BannerBody body;
    private String registeredDate;
    private String lastModifiedDate;
    private String startDate;
    private String endDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setBody(BannerBody body) {
        this.body = body;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
