/*
 * Turns a stored path into a URL: blank gives null, http or https URLs pass unchanged, and
 * anything else becomes the path parameter of a fixed download endpoint.
 */
package kr.co.altador.radio;

import lia.util.FilenameUtils;
import lia.util.StringUtils;

public class PathHelper {

	public static String get(String path) {
		if (StringUtils.isBlank(path)) return null;

		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}

		return "https://radio.example:8087/RadioAPI/api/file/get?path=" + path;
	}

	public static String getFilename(String path) {
		return FilenameUtils.getName(path);
	}
}
