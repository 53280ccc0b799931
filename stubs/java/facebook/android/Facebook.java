// Stand-in for the Facebook class of an old copy of the Facebook Android SDK
// (package facebook.android) that cannot be had. It does nothing.
package facebook.android;

public class Facebook {

    public Facebook(String appId) {
    }
}
