/*
 * Loads typefaces from the app's assets and keeps them under caller-chosen names, so later lookups
 * reuse the same Typeface; get returns null for an unknown name, and putting an existing name
 * replaces it.
 */
package lia.core;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

import lia.manager.ActivityManager;

public class FontMap {
	private HashMap<String, Typeface> map = new HashMap<String, Typeface>();

	public void put(String name, String assets) {
		put(name, assets, ActivityManager.getActivity());
	}
	
	public void put(String name, String assets, Context context) {
		map.put(name, Typeface.createFromAsset(context.getAssets(), assets));
	}
	
	public Typeface get(String name) {
		return map.get(name);
	}
}
