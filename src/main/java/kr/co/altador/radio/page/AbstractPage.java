/*
 * Gives pages empty bind and unbind hooks, and a helper that fills a ButtonTab with equal-width
 * text items, one per string resource id, then selects the first.
 */
package kr.co.altador.radio.page;

import android.graphics.Color;

import kr.co.altador.radio.view.MainMenuItemLayout;

import lia.component.ButtonTab;
import lia.manager.ActivityManager;
import lia.page.Page;
import lia.util.LayoutParamsUtils;

public abstract class AbstractPage extends Page {

	@Override
	public void onBind(Object data) {

	}

	@Override
	public void onUnbind(Object data) {

	}
	
	/**
	 * Each item gets weight 1 with width 0, so the tab's width is split evenly across the
	 * resIds.length items.
	 */
	public void addButtonTabMenu(ButtonTab buttonTab, int[] resIds) {
		for(int i = 0, count = resIds.length; i < count; i++) {
			MainMenuItemLayout menuItemLayout = new MainMenuItemLayout(getPager().getContext());
			menuItemLayout.setTextColor(Color.parseColor("#464646"));
			menuItemLayout.setDefaultTextColor(Color.parseColor("#464646"));
			menuItemLayout.setPressedTextColor(Color.parseColor("#FF6E25"));
			buttonTab.addView(menuItemLayout);
			LayoutParamsUtils.setLinearLayoutWeight(menuItemLayout, 1);
			LayoutParamsUtils.setLayoutSize(menuItemLayout, 0, LayoutParamsUtils.FILL_PARENT);
			String text = ActivityManager.getActivity().getResources().getString(resIds[i]);
			menuItemLayout.setText(text);
			// Labels over eight characters, for example nine, shrink to size 12.
			if(text.length() > 8){
				menuItemLayout.setTextSize(12);
			}
		}
		// Runs after the loop so index 0 names an item already added.
		buttonTab.setIndex(0);
	}
}
