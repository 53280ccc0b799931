package kr.co.altador.radio.network;

public interface BoardServiceListener {
    void getResponseData(int requestCode, Object data, int responseCode);
    void getFailureResponse(String errorMessage);
}
