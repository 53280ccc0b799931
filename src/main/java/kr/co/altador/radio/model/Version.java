/*
 * Holds two version strings, one per store platform, set through setters; toString prints both
 * quoted, and a null field prints as 'null'.
 */
package kr.co.altador.radio.model;

public class Version {
    private String apple;
    private String google;

    public void setApple(String apple) {
        this.apple = apple;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    @Override
    public String toString() {
        return "Version{" +
                "apple='" + apple + '\'' +
                ", google='" + google + '\'' +
                '}';
    }
}
