/*
 * Shows a page with a single call button that opens the phone dialer prefilled with a fixed
 * number, started through ActivityManager.
 */
package kr.co.altador.radio.page.sponsor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import kr.co.altador.R;
import kr.co.altador.radio.page.AbstractPage;

import lia.manager.ActivityManager;

public class Sponsor02Page extends AbstractPage {

    private ImageView arsButton;

    @Override
    public void onInit(View parent) {
        arsButton = parent.findViewById(R.id.ars_button);
        arsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer and waits for the user to press call, so no
                // call permission is needed.
                Intent arsCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:060-555-0100"));
                ActivityManager.startActivity(arsCall);
            }
        });
    }
}
