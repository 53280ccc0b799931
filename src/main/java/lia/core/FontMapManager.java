/*
 * Holds one shared FontMap behind static methods; init must run before put or get because fontMap
 * is null until then, and calling init again discards every loaded font.
 */
package lia.core;

import android.content.Context;
import android.graphics.Typeface;

public final class FontMapManager {

	private static FontMap fontMap;

	public static void init() {
		fontMap = new FontMap();
	}

	public static void put(String name, String assets) {
		fontMap.put(name, assets);
	}

	public static void put(String name, String assets, Context context) {
		fontMap.put(name, assets, context);
	}

	public static Typeface get(String name) {
		return fontMap.get(name);
	}

	private FontMapManager() {}
}
