/*
 * Holds the outcome of one request: a status code, a success flag, the OkHttp Response and the
 * HttpConnector behind it, all filled in through setters. The content getters read from the
 * response body. shutdown hands off to the connector to end the request.
 */
package lia.http;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>该类主要保存网络反馈的数据和状态</p>
 * <p>同时也捕获网络反馈并执行网络反馈的接口</p>
 */
public class HttpResponseData {
    /**
     * Stays -1 until setStatusCode is called.
     */
    private int statusCode = -1;
    private boolean successful = false;
    private HttpConnector httpConnector = null;
    private Response response = null;

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setHttpConnector(HttpConnector httpConnector) {
        this.httpConnector = httpConnector;
    }

    /**
     * <p>获取反馈状态</p>
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * <p>对方是否有返回内容</p>
     */
    public void setSuccessful(boolean value) {
        successful = value;
    }

    /**
     * <p>对方是否有返回内容</p>
     */
    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Returns null when no response is set or reading the body throws. An OkHttp body can be read
     * only once, so use either this stream or getContentString for a given response.
     */
    public InputStream getContent() {
        if (this.response == null) {
            return null;
        }
        ResponseBody body = this.response.body();

        InputStream inputStream = null;
        try {
            inputStream = body.byteStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public String getContentString() {
        if (this.response == null) {
            return null;
        }
        ResponseBody body = this.response.body();

        String content = null;
        try {
            // Reads the whole body into one string and closes it.
            content = body.string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * <p>结束一次网络请求</p>
     */
    public void shutdown() {
        // Does nothing when no connector was attached.
        if (httpConnector == null) {
            return;
        }
        httpConnector.shutdown();
    }

    public interface OnResponseListener {
        /**
         * <p>当接收到网络反馈时，由线程池的线程所取得</p>
         */
        public Object onResponseInWorkerThread(boolean isSuccessful, HttpResponseData data);
        /**
         * <p>当接收到网络反馈时，取得线程池所传递过来的值</p>
         */
        public void onResponseInUiThread(boolean isSuccessful, HttpResponseData data, Object result);
    }
}
