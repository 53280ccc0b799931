/*
 * ButtonTab whose addTabImageResId builds an ImageButton from a default and a clicked resource id,
 * appends it through ButtonTab's addView and leaves it unclicked.
 */
package lia.component;

import android.content.Context;
import android.util.AttributeSet;

public class ImageButtonTab extends ButtonTab {
	public ImageButtonTab(Context context) {
		super(context);
		init(context, null);
	}

	public ImageButtonTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	public void addTabImageResId(int defaultResId, int clickedResId) {
		ImageButton tabButton = new ImageButton(super.getContext());
		tabButton.setDefaultResId(defaultResId);
		tabButton.setClickedResId(clickedResId);

		super.addView(tabButton);
		// Called after adding, so the new tab starts in its unclicked state showing the default
		// bitmap.
		tabButton.setClicked(false);
	}
}
