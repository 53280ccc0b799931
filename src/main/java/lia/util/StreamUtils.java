package lia.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 스트림 관련 유틸
 *
 *
 */
public final class StreamUtils {

	/**
	 * 예외 없이 InputStream을 닫는다.
	 * @param inputStream 닫을 스트림. null이면 무시
	 */
	public static void closeInputStream(InputStream inputStream) {
		if (inputStream == null) {
			return;
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private StreamUtils() {
	}
}
