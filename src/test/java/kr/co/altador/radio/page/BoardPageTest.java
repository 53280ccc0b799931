/*
 * Opens the radio, switches to the board page and waits for its first ten rows before each test.
 * The tests then drive the list, paging, refresh and the write, edit and delete popups. They check
 * both the rows shown and RadioApiStub's post list, which starts with twelve posts. writePopup and
 * passwordPopup walk the dialog chain, and ShadowDialog.getLatestDialog identifies each newly
 * shown popup. close destroys the activity and then the play service.
 */
package kr.co.altador.radio.page;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import kr.co.altador.R;
import kr.co.altador.TestSupport;
import kr.co.altador.radio.RadioActivity;
import kr.co.altador.radio.popup.BoardPopup;
import kr.co.altador.radio.popup.EditPopup;
import kr.co.altador.radio.popup.ModifyPopup;
import kr.co.altador.radio.popup.PasswordPopup;
import kr.co.altador.stub.RadioApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardPageTest {

    private ActivityController<RadioActivity> radio;
    private ViewGroup list;

    @Before
    public void openBoard() {
        TestSupport.resetServer();
        radio = TestSupport.startRadio(new Intent());
        radio.get().findViewById(R.id.page_board_button).performClick();
        list = radio.get().findViewById(R.id.board_page_list);
        // Ten rows are the first page; the remaining two only come with scrolling.
        TestSupport.waitFor(() -> list.getChildCount() == 10);
    }

    @After
    public void close() {
        radio.pause().stop().destroy();
        TestSupport.playService.destroy();
    }

    @Test
    public void listShowsPostsPagesOnAndRefreshes() {
        TextView instruction = radio.get().findViewById(R.id.instruction);
        TestSupport.waitFor(() -> instruction.getText().toString().startsWith("따뜻한 사연"));
        // Row 0 holds the newest post.
        assertRow(0, "늘 좋은 방송 고맙습니다.", "관음", "2024-05-07 07:50:00");

        ScrollView scroll = radio.get().findViewById(R.id.board_list_layout);
        // Scrolling to the list's bottom loads the next page, bringing the count to all twelve
        // posts.
        scroll.scrollTo(0, list.getBottom());
        TestSupport.waitFor(() -> list.getChildCount() == 12);
        // A body's newline is kept in the row.
        assertRow(10, "찬불가 신청합니다.\n오늘도 평안하세요.", "지혜", "2024-05-01 08:30:00");
        assertRow(11, "아침 법문 잘 듣고 있습니다.", "보현", "2024-05-01 06:10:00");

        RadioApiStub.posts().clear();
        View refresh = radio.get().findViewById(R.id.navigation_right_button);
        assertTrue(refresh.isShown());
        refresh.performClick();
        // With the stub's list emptied, a refresh empties the rows and shows the no-posts view.
        TestSupport.waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, radio.get().findViewById(R.id.no_list_board).getVisibility());
    }

    @Test
    public void writesAPost() {
        Dialog write = writePopup("법우", "5678", "오늘 방송 감사합니다.");
        // Thirteen is the twelve starting posts plus the new one, and the popup closes once it is
        // saved.
        TestSupport.waitFor(() -> RadioApiStub.posts().size() == 13 && !write.isShowing());
        // The stub puts a new post at index 0, in front of the older ones.
        Map<String, Object> post = RadioApiStub.posts().get(0);
        assertEquals("법우", post.get("registered_by_user_name"));
        assertEquals("5678", post.get("password"));
        assertEquals("오늘 방송 감사합니다.", post.get("body"));
        waitForFirstRow("오늘 방송 감사합니다.");
        assertEquals("법우", text(list.getChildAt(0), R.id.board_writer));
    }

    @Test
    public void editsAPostWithItsPassword() {
        // "0000" is accepted for the first row's post.
        Dialog password = passwordPopup(R.id.edit_button, R.string.board_text05, "0000");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditPopup);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The password popup closes when the edit popup opens.
        assertFalse(password.isShowing());
        EditText body = edit.findViewById(R.id.popup_edit_body);
        // The edit popup opens filled with the post's current body.
        assertEquals("늘 좋은 방송 고맙습니다.", body.getText().toString());
        body.setText("늘 좋은 방송, 고맙습니다!");
        edit.findViewById(R.id.popup_edit_confirm).performClick();
        waitForFirstRow("늘 좋은 방송, 고맙습니다!");
        assertEquals("늘 좋은 방송, 고맙습니다!", RadioApiStub.posts().get(0).get("body"));
        assertFalse(edit.isShowing());
    }

    @Test
    public void deletesAPostWithItsPassword() {
        passwordPopup(R.id.delete_button, R.string.board_text06, "0000");
        TestSupport.waitFor(() -> "삭제되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Twelve minus the deleted one; the former second post becomes the first row.
        assertEquals(11, RadioApiStub.posts().size());
        waitForFirstRow("명상 안내 덕분에 잠을 잘 잡니다.");
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Fields are checked writer, then password, then body, with each confirm toasting only the
        // first empty one; the popup stays open throughout.
        Dialog write = writePopup("", "", "");
        assertEquals("작성자 성함을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.popup_board_writer)).setText("법우");
        write.findViewById(R.id.popup_confirm).performClick();
        assertEquals("비밀번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.popup_board_password)).setText("5678");
        write.findViewById(R.id.popup_confirm).performClick();
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isShowing());
        write.dismiss();

        // The password toast was already the latest one, so without a reset the next assert could
        // pass without the password popup showing any toast.
        ShadowToast.reset();
        Dialog password = passwordPopup(R.id.edit_button, R.string.board_text05, "");
        assertEquals("비밀번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.popup_board_password)).setText("0000");
        password.findViewById(R.id.popup_confirm).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditPopup);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.popup_edit_body)).setText(" ");
        edit.findViewById(R.id.popup_edit_confirm).performClick();
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // Nothing was written or changed: still twelve posts and the first body as it was.
        assertEquals(12, RadioApiStub.posts().size());
        assertEquals("늘 좋은 방송 고맙습니다.", RadioApiStub.posts().get(0).get("body"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Dialog password = passwordPopup(R.id.edit_button, R.string.board_text05, "9999");
        TestSupport.waitFor(() -> RadioActivity.popupDefault != null && RadioActivity.popupDefault.isShowing());
        // A wrong password opens the error popup, clears the typed password and keeps the password
        // popup open.
        assertEquals("비밀번호를 확인해주세요", text(RadioActivity.popupDefault.getWindow().getDecorView(), R.id.popup_error_body));
        assertEquals("", ((EditText) password.findViewById(R.id.popup_board_password)).getText().toString());
        assertTrue(password.isShowing());
        assertEquals("늘 좋은 방송 고맙습니다.", RadioApiStub.posts().get(0).get("body"));
    }

    @Test
    public void failedWriteShowsItsToast() {
        RadioApiStub.setFailing("writeBoardContent", true);
        Dialog write = writePopup("법우", "5678", "오늘 방송 감사합니다.");
        TestSupport.waitFor(() -> "게시판 등록에 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed write still closes the popup, and the post count stays at twelve.
        assertFalse(write.isShowing());
        assertEquals(12, RadioApiStub.posts().size());
    }

    /** Opens the write popup from the register button, types the fields and confirms. */
    private Dialog writePopup(String writer, String password, String body) {
        radio.get().findViewById(R.id.button_board_register).performClick();
        // The register button must open a BoardPopup, checked before its fields are filled.
        Dialog write = ShadowDialog.getLatestDialog();
        assertTrue(write instanceof BoardPopup);
        ((EditText) write.findViewById(R.id.popup_board_writer)).setText(writer);
        ((EditText) write.findViewById(R.id.popup_board_password)).setText(password);
        ((EditText) write.findViewById(R.id.board_body_edittext)).setText(body);
        write.findViewById(R.id.popup_confirm).performClick();
        // Returned whether or not confirm closed it, so callers can check what it still shows.
        return write;
    }

    /** The first row's edit icon, then edit or delete, then the password typed and confirmed. */
    private Dialog passwordPopup(int button, int title, String password) {
        // Always starts from the first row's modify icon.
        list.getChildAt(0).findViewById(R.id.board_modify).performClick();
        Dialog modify = ShadowDialog.getLatestDialog();
        assertTrue(modify instanceof ModifyPopup);
        modify.findViewById(button).performClick();
        // Picking edit or delete closes the modify popup before the password popup appears.
        assertFalse(modify.isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PasswordPopup);
        assertEquals(radio.get().getString(title), text(popup.getWindow().getDecorView(), R.id.password_popup_title));
        ((EditText) popup.findViewById(R.id.popup_board_password)).setText(password);
        popup.findViewById(R.id.popup_confirm).performClick();
        return popup;
    }

    /** Waits until the list is shown again with that text in its first row. */
    private void waitForFirstRow(String body) {
        // Requiring ten rows means the list is back on its first page, not the twelve rows of a
        // scrolled list or the empty list of a reload in progress.
        TestSupport.waitFor(() -> list.getChildCount() == 10 && text(list.getChildAt(0), R.id.board_body).equals(body));
    }

    private void assertRow(int position, String body, String writer, String date) {
        assertEquals(body, text(list.getChildAt(position), R.id.board_body));
        assertEquals(writer, text(list.getChildAt(position), R.id.board_writer));
        assertEquals(date, text(list.getChildAt(position), R.id.board_date));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
