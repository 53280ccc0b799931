package kr.co.altador.radio.network;

import java.util.List;

import kr.co.altador.TestSupport;
import kr.co.altador.radio.model.Board;
import kr.co.altador.stub.RadioApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /** What a listener was handed. */
    private static class Answer implements BoardServiceListener {
        Integer code;
        Object data;

        @Override
        public void getResponseData(int code, Object data, int extra) {
            this.data = data;
            this.code = code;
        }

        @Override
        public void getFailureResponse(String message) {
            throw new AssertionError(message);
        }

        Answer await() {
            TestSupport.waitFor(() -> code != null);
            return this;
        }
    }

    @Test
    public void writesAPostFindsItFirstAndIsRefusedAnEditWithAWrongPassword() {
        TestSupport.resetServer();
        Answer write = new Answer();
        NetworkUtil.writeBoardContent("general", "법우", "", "5678", null, "첫 줄\n둘째 줄", "1", write);
        assertEquals(NetworkUtil.SUCCESS, (int) write.await().code);

        Answer summary = new Answer();
        NetworkUtil.getBoardSummaryList(Board.Type.BOARD.getCode(), null, "1", "10", summary);
        List<Board> list = (List<Board>) summary.await().data;
        assertEquals(10, list.size());
        Board first = list.get(0);
        assertEquals("첫 줄\n둘째 줄", first.getBody());
        assertEquals("법우", first.getRegisteredByUserName());

        Answer edit = new Answer();
        NetworkUtil.editBoardContent(first.getUid(), first.getBoardId(), "1234", null, "바꾼 글", "1", edit);
        assertEquals(NetworkUtil.ERROR, (int) edit.await().code);
        assertEquals("첫 줄\n둘째 줄", RadioApiStub.posts().get(0).get("body"));
    }
}
