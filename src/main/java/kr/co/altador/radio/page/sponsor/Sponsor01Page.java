/*
 * Runs a sponsor page whose donation form starts hidden behind a main button, and tapping that
 * button reveals the form and swaps the banner image. The submit button reads a name and a phone
 * number split into a spinner prefix and two text parts. It rejects blanks, joins the parts with
 * dashes and sends them through NetworkUtil.donate. A success result collapses the form back to
 * the main button, shows another banner image and clears every input for the next donor. A
 * non-success code or a transport failure only shows an error popup and leaves the entries in
 * place.
 */
package kr.co.altador.radio.page.sponsor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.page.AbstractPage;

import lia.component.RatioBitmapView;
import lia.util.StringUtils;
import lia.util.ToastUtils;

public class Sponsor01Page extends AbstractPage {
    private LinearLayout sponsorMain;
    private RatioBitmapView sponsorDonateImage;
    private ImageView buttonDonateMain;

    private ImageView buttonDonate;
    private EditText donateName;
    private Spinner phoneType;
    private EditText phoneNumber01;
    private EditText phoneNumber02;


    @Override
    public void onInit(View parent) {
        sponsorMain = parent.findViewById(R.id.layout_donate_main);
        sponsorDonateImage = parent.findViewById(R.id.sponsor_donate_image);
        buttonDonateMain = parent.findViewById(R.id.button_donate_main);
        // Opening the form goes one way here; only a successful donate response hides it again and
        // brings this button back.
        buttonDonateMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sponsorMain.setVisibility(View.VISIBLE);
                buttonDonateMain.setVisibility(View.GONE);
                sponsorDonateImage.setImageResId(R.drawable.img_mission1);
            }
        });


        donateName = parent.findViewById(R.id.donate_name);

        // Clears the placeholder while the field has focus and restores it on blur; the two phone
        // fields below follow the same pattern with their own hint.
        donateName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                donateName.setHint(hasFocus ? "" : "후원자");
            }
        });
        phoneType = parent.findViewById(R.id.sponsor_phone_type);
        phoneNumber01 = parent.findViewById(R.id.donate_phone_number01);
        phoneNumber01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                phoneNumber01.setHint(hasFocus ? "" : "0000");
            }
        });
        phoneNumber02 = parent.findViewById(R.id.donate_phone_number02);
        phoneNumber02.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                phoneNumber02.setHint(hasFocus ? "" : "0000");
            }
        });

        buttonDonate = parent.findViewById(R.id.button_donate);
        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //후원자 정보 저장
                String name = donateName.getText().toString().trim();
                String numType = phoneType.getSelectedItem().toString();
                String phoneNum01 = phoneNumber01.getText().toString().trim();
                String phoneNum02 = phoneNumber02.getText().toString().trim();

                // Values are trimmed first, so a field holding only spaces arrives here empty and
                // is rejected; the name is checked before the phone parts, so each tap shows at
                // most one toast.
                if (StringUtils.isNullOrWhitespace(name)) {
                    ToastUtils.show("성함을 입력해주세요.");
                    return;
                }

                if (StringUtils.isNullOrWhitespace(phoneNum01) || StringUtils.isNullOrWhitespace(phoneNum02)) {
                    ToastUtils.show("전화번호를 입력해주세요.");
                    return;
                }
                // With a selected spinner item whose text is P and parts 1234 and 5678, the value
                // sent is P-1234-5678; the spinner prefix itself is not validated.
                String phoneNumber = numType + "-" + phoneNum01 + "-" + phoneNum02;
                //네트워크 호출
                NetworkUtil.donate(name, phoneNumber, new BoardServiceListener() {
                    @Override
                    public void getResponseData(int resultCode, Object data, int nParam) {
                        // Any code other than NetworkUtil.SUCCESS goes to the error popup, even
                        // though the request itself got a response.
                        if (resultCode == NetworkUtil.SUCCESS) {
                            sponsorMain.setVisibility(View.GONE);
                            buttonDonateMain.setVisibility(View.VISIBLE);
                            sponsorDonateImage.setImageResId(R.drawable.img_mission3);
                            donateName.setText(null);
                            // Selection 0 returns the spinner to its first entry, so the next
                            // donor starts from the default prefix.
                            phoneType.setSelection(0);
                            phoneNumber01.setText(null);
                            phoneNumber02.setText(null);
                        } else {
                            Constants.showErrorPopup("Network Error");
                        }
                    }

                    @Override
                    public void getFailureResponse(String message) {
                        Constants.showErrorPopup(message);
                    }
                });
            }
        });


    }

    @Override
    public void onBind(Object object) {
        super.onBind(object);
    }

    @Override
    public void onUnbind(Object object) {
        super.onUnbind(object);
    }
}
