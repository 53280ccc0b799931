package lia.http;

import android.os.Handler;

import lia.manager.ActivityManager;
import lia.manager.ExecutorManager;
import lia.util.TaskUtils;

/**
 * Holds static entry points only, and instances are never created.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * <p>进行网络请求</p>
     *
     * @param method    请求方法
     * @param url       目标网址
     * @param parameter 网址参数
     * @param listener  网络反馈事件
     */
    public static HttpConnector request(String method, String url, HttpParameter parameter, HttpResponseData.OnResponseListener listener) {
        // Without an explicit handler, the response is delivered through
        // ActivityManager.getHandler().
        return request(method, url, parameter, listener, ActivityManager.getHandler());
    }

    /**
     * <p>进行网络请求</p>
     *
     * @param method  请求方法
     * @param url     目标网址
     * @param parameter 网址参数
     * @param listener 网络反馈事件
     * @param handler 指定执行网络反馈的线程
     */
    public static HttpConnector request(String method, String url, HttpParameter parameter, HttpResponseData.OnResponseListener listener, Handler handler) {
        HttpConnector connector = new HttpConnector(method);
        connector.setHandler(handler);
        connector.setUrl(url);
        connector.setHttpParameter(parameter);
        connector.setOnResponseListener(listener);

        // Uses the shared executor once ExecutorManager is initialised, and otherwise starts a
        // separate thread, so requests still run before that setup.
        if (ExecutorManager.isInited()) {
            ExecutorManager.excute(connector);
        } else {
            TaskUtils.startThread(connector);
        }
        // The connector is returned before the request finishes, so the caller keeps a handle to
        // it.
        return connector;
    }

    /**
     * <p>进行网络请求</p>
     *
     * @param method 请求方法
     * @param url 目标网址
     */
    public static HttpResponseData requestSync(String method, String url) {
        return requestSync(method, url, null);
    }

    /**
     * <p>进行网络请求</p>
     *
     * @param method 请求方法
     * @param url 目标网址
     * @param parameter 网址参数
     */
    public static HttpResponseData requestSync(String method, String url, HttpParameter parameter) {
        HttpConnector connector = new HttpConnector(method);
        connector.setUrl(url);
        connector.setHttpParameter(parameter);
        // Runs on the calling thread. No handler or listener is set, so the result comes back only
        // as the return value.
        return connector.request();
    }
}
