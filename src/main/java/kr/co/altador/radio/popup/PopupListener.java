/*
 * Defines a two-method callback interface whose methods take no arguments and return nothing.
 */
package kr.co.altador.radio.popup;

public interface PopupListener {
    void confirmListener();

    void cancelListener();

}
