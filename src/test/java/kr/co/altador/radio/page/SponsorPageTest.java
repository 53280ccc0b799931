/*
 * Tests start the radio activity against a reset stub server, reach the sponsor pages through the
 * slide menu, and drive the donation form, the error popup and the sponsor tabs. openForm() opens
 * Sponsor 01 and swaps its donate-main button for the form, and fillForm() sets the name, the
 * spinner's prefix position and both number parts. A click on the donate button then leads to one
 * of three outcomes. It shows a refusal toast and sends nothing, or it sends the donation, which
 * RadioApiStub.donations() reads back, and resets the form. On an error answer it shows a
 * PopupDefault and leaves the form open. The tab buttons get a raw ACTION_UP because they take
 * touches only.
 */
package kr.co.altador.radio.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.popup.PopupDefault;
import kr.co.altador.stub.RadioApiStub;

import lia.component.RatioBitmapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio's sponsor pages: a donation call-back request, the ARS line, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SponsorPageTest {

    private ActivityController<RadioActivity> radio;
    private RadioActivity activity;

    @Before
    public void setUp() {
        // The tests that read RadioApiStub.donations() expect it to hold only what they sent after
        // this reset.
        TestSupport.resetServer();
        radio = TestSupport.startRadio(new Intent());
        activity = radio.get();
    }

    @After
    public void tearDown() {
        radio.pause().stop().destroy();
    }

    /** Sponsor 01: the form keeps name and number at the server, closes and thanks. */
    @Test
    public void donateSendsNameAndPhone() {
        openForm();
        // Spinner position 1 and the parts 1234 and 5678 give the sent number "011-1234-5678": the
        // prefix and both parts joined with hyphens.
        fillForm("홍길동", 1, "1234", "5678");
        activity.findViewById(R.id.button_donate).performClick();
        // The send is answered off the click's call, so the test waits until the form layout is
        // gone.
        TestSupport.waitFor(() -> activity.findViewById(R.id.layout_donate_main).getVisibility() == View.GONE);

        Map<String, String> donation = new LinkedHashMap<>();
        donation.put("name", "홍길동");
        donation.put("mobilePhoneNumber", "011-1234-5678");
        assertEquals(Collections.singletonList(donation), RadioApiStub.donations());
        // After a success the page returns to its start: the donate-main button is shown again and
        // the image shows img_mission3.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_donate_main).getVisibility());
        // assertSame checks that the view holds the very Bitmap of the drawable resource, not an
        // equal copy.
        assertSame(((BitmapDrawable) activity.getDrawable(R.drawable.img_mission3)).getBitmap(),
                ((RatioBitmapView) activity.findViewById(R.id.sponsor_donate_image)).getBitmap());
        // Concatenating the three fields checks in one assertion that all of them were emptied.
        assertEquals("", text(R.id.donate_name) + text(R.id.donate_phone_number01) + text(R.id.donate_phone_number02));
        // The phone prefix spinner is set back to its first entry.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.sponsor_phone_type)).getSelectedItemPosition());
    }

    /** An empty name or number part is refused with its toast, and nothing is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        openForm();
        // A name of a single space is refused like an empty one.
        fillForm(" ", 0, "1234", "5678");
        activity.findViewById(R.id.button_donate).performClick();
        assertEquals("성함을 입력해주세요.", ShadowToast.getTextOfLatestToast());

        // An empty second number part is refused.
        fillForm("홍길동", 0, "1234", "");
        activity.findViewById(R.id.button_donate).performClick();
        assertEquals("전화번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.donate_phone_number01)).setText("");
        ((EditText) activity.findViewById(R.id.donate_phone_number02)).setText("5678");
        // The toast log is reset because the previous refusal showed the same text. Without the
        // reset, the next assertion would pass even if no toast were shown.
        ShadowToast.reset();
        activity.findViewById(R.id.button_donate).performClick();
        assertEquals("전화번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        // None of the three refused clicks sent a donation.
        assertTrue(RadioApiStub.donations().isEmpty());
    }

    /** An error answer shows "Network Error" and leaves the form open. */
    @Test
    public void errorAnswerShowsNetworkError() {
        // The donate call is made to fail before the form is opened, so the first send gets an
        // error answer.
        RadioApiStub.setFailing("donate", true);
        openForm();
        fillForm("홍길동", 0, "1234", "5678");
        activity.findViewById(R.id.button_donate).performClick();
        // The wait ends only when the newest dialog is a PopupDefault and it is showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDefault && ShadowDialog.getLatestDialog().isShowing());

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Network Error", ((TextView) popup.findViewById(R.id.popup_error_body)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_donate_main).getVisibility());
    }

    /** A popup given its texts only, with no button listeners, closes on either button. */
    @Test
    public void popupWithTextsOnlyClosesOnItsButtons() {
        // The arguments are the title, the body, the confirm text and the cancel text, with no
        // listeners passed.
        PopupDefault popup = new PopupDefault(activity, "알림", "본문", "확인", "취소");
        popup.show();
        assertEquals("본문", ((TextView) popup.findViewById(R.id.popup_error_body)).getText().toString());
        popup.findViewById(R.id.popup_error_confirm).performClick();
        assertFalse(popup.isShowing());
        // The popup is shown again so the cancel button can be checked on its own.
        popup.show();
        popup.findViewById(R.id.popup_error_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    /** Sponsor 03 from the slide menu, the tabs move between the pages, Sponsor 02's ARS button dials its number. */
    @Test
    public void tabsMoveBetweenPagesAndArsDials() {
        // Opening Sponsor 03 selects both the pager and the tab at index 2.
        openMenu(R.id.page_sponsor03);
        // The sponsor page comes from the activity's static page layout at the PAGE_SPONSOR slot.
        SponsorPage page = (SponsorPage) RadioActivity.pageLayout.getPageAt(RadioActivity.PAGE_SPONSOR);
        assertEquals(activity.getString(R.string.sponsor), text(R.id.navigation_title_text));
        assertEquals(2, page.getPageViewer().getIndex());
        assertEquals(2, page.getButtonTab().getIndex());

        // Tab 1 moves the pager to Sponsor 02, where the ARS button is.
        touch(page.getButtonTab().getChildAt(1));
        assertEquals(1, page.getPageViewer().getIndex());
        activity.findViewById(R.id.ars_button).performClick();
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so the test
        // needs no call permission.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:060-555-0100"), dial.getData());

        touch(page.getButtonTab().getChildAt(0));
        assertEquals(0, page.getPageViewer().getIndex());
    }

    private void openMenu(int item) {
        activity.findViewById(R.id.navigation_left_button).performClick();
        activity.findViewById(item).performClick();
        // The main looper is idled so that work posted by the menu click, such as the page switch,
        // runs before any assertion.
        ShadowLooper.idleMainLooper();
    }

    /** Opens Sponsor 01 from the slide menu and its form with the donate button. */
    private void openForm() {
        openMenu(R.id.page_sponsor01);
        // Opening the form hides the button that opened it.
        activity.findViewById(R.id.button_donate_main).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_donate_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_donate_main).getVisibility());
    }

    private void fillForm(String name, int prefix, String part1, String part2) {
        ((EditText) activity.findViewById(R.id.donate_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.sponsor_phone_type)).setSelection(prefix);
        ((EditText) activity.findViewById(R.id.donate_phone_number01)).setText(part1);
        ((EditText) activity.findViewById(R.id.donate_phone_number02)).setText(part2);
    }

    /** The tabs take touches only. */
    private static void touch(View tab) {
        // Only an ACTION_UP is sent, with no ACTION_DOWN first, at (0, 0) with both times zero.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
