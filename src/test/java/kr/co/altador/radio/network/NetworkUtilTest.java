/*
 * Calls NetworkUtil's board requests directly against the reset stub and records what each
 * listener receives. One test writes a post, reads the first page of the summary list, and tries
 * an edit with the wrong password. The other swaps NetworkUtil's static boardService for a
 * Retrofit service whose OkHttp interceptor answers every request with status 500. It restores the
 * original in finally so later tests are unaffected.
 */
package kr.co.altador.radio.network;

import java.util.ArrayList;
import java.util.List;

import kr.co.altador.TestSupport;
import kr.co.altador.radio.model.Board;
import kr.co.altador.stub.RadioApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /** What a listener was handed. */
    private static class Answer implements BoardServiceListener {
        /**
         * Stays null until a response arrives; await waits on it.
         */
        Integer code;
        Object data;

        @Override
        public void getResponseData(int code, Object data, int extra) {
            // data is stored before code because await watches only code, so data is in place by
            // the time await returns.
            this.data = data;
            this.code = code;
        }

        @Override
        public void getFailureResponse(String message) {
            // Any failure callback fails the test by throwing.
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
        // The body keeps its newline; the read-back below expects it unchanged.
        NetworkUtil.writeBoardContent("general", "법우", "", "5678", null, "첫 줄\n둘째 줄", "1", write);
        assertEquals(NetworkUtil.SUCCESS, (int) write.await().code);

        Answer summary = new Answer();
        NetworkUtil.getBoardSummaryList(Board.Type.BOARD.getCode(), null, "1", "10", summary);
        List<Board> list = (List<Board>) summary.await().data;
        // Page "1" with size "10" returns ten posts, and the newly written post comes first.
        assertEquals(10, list.size());
        Board first = list.get(0);
        assertEquals("첫 줄\n둘째 줄", first.getBody());
        assertEquals("법우", first.getRegisteredByUserName());

        Answer edit = new Answer();
        // The post was written with "5678", so "1234" must come back as ERROR and leave the stub's
        // first post unchanged.
        NetworkUtil.editBoardContent(first.getUid(), first.getBoardId(), "1234", null, "바꾼 글", "1", edit);
        assertEquals(NetworkUtil.ERROR, (int) edit.await().code);
        assertEquals("첫 줄\n둘째 줄", RadioApiStub.posts().get(0).get("body"));
    }

    @Test
    public void postsDeleteEditAndPasswordCheckReportAnErrorStatusAsAFailure() {
        TestSupport.resetServer();
        BoardService api = ReflectionHelpers.getStaticField(NetworkUtil.class, "boardService");
        // The interceptor answers without any network: status 500 with an empty body of no media
        // type.
        OkHttpClient failing = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Internal Server Error")
                .body(ResponseBody.create("", null)).build()).build();
        // Same base URL and Gson converter as the real service, so only the transport's answer
        // differs.
        ReflectionHelpers.setStaticField(NetworkUtil.class, "boardService", new Retrofit.Builder().baseUrl(NetworkUtil.API_BASE_URL)
                .client(failing).addConverterFactory(GsonConverterFactory.create()).build().create(BoardService.class));
        try {
            List<String> failures = new ArrayList<>();
            BoardServiceListener listener = new BoardServiceListener() {
                @Override
                public void getResponseData(int code, Object data, int extra) {
                    // A success callback for any of the four calls fails the test with its code.
                    throw new AssertionError(code);
                }

                @Override
                public void getFailureResponse(String message) {
                    failures.add(message);
                }
            };
            NetworkUtil.writeBoardContent("general", "법우", "", "5678", null, "글", "1", listener);
            NetworkUtil.checkAndGetBoardPassword("1", "general", "1234", listener);
            NetworkUtil.editBoardContent("1", "general", "1234", null, "바꾼 글", "1", listener);
            NetworkUtil.deleteBoardContent("1", "general", "1234", listener);
            TestSupport.waitFor(() -> failures.size() == 4);
            // Index 3 is whichever call answered last; each gets the same 500 from the
            // interceptor.
            assertEquals("Internal Server Error", failures.get(3));
        } finally {
            ReflectionHelpers.setStaticField(NetworkUtil.class, "boardService", api);
        }
    }
}
