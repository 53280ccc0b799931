/*
 * Declares a page type whose onInit override ignores the parent view and does nothing.
 */
package kr.co.altador.radio.page.sponsor;

import android.view.View;

import kr.co.altador.radio.page.AbstractPage;

public class Sponsor03Page extends AbstractPage {

    @Override
    public void onInit(View parent) {

    }

}
