// Stand-in for the FacebookError class of an old copy of the Facebook Android SDK
// (package facebook.android) that cannot be had.
package facebook.android;

public class FacebookError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }

    public FacebookError(String message, String type, int code) {
        super(message);
    }
}
