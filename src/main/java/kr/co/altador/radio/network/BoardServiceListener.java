/*
 * Callback pair for an outcome: response data with a code and total count, or an error message.
 */
package kr.co.altador.radio.network;

public interface BoardServiceListener {
    void getResponseData(int code, Object data, int totalCount);
    void getFailureResponse(String errorMessage);
}
