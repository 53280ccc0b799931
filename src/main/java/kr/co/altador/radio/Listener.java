/*
 * Callbacks fired when the network, auto-play or auto-close settings change.
 */
package kr.co.altador.radio;

public interface Listener {
    public void onNetworkEnableChanged();
    public void onAutoPlayEnableChanged();
    public void onAutoCloseEnableChanged();
}
