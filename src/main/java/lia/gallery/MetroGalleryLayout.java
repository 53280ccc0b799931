/*
 * Lays gallery items out in side-by-side columns of equal weight, each a GalleryListLayout, with
 * padding spacers between, around and below them. Each new item goes to the column whose
 * accumulated item height is currently smallest, which keeps the column heights roughly even.
 * clear and request are forwarded to every column with the same arguments.
 */
package lia.gallery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lia.util.LayoutParamsUtils;

public class MetroGalleryLayout extends LinearLayout implements GalleryLayoutComponent {
	private int columnCount;
	private List<GalleryListLayout> list;

	public MetroGalleryLayout(Context context, int columnCount, int padding) {
		super(context);
		init(context, columnCount, padding);
	}

	private void init(Context context, int columnCount, int padding) {
		super.setOrientation(LinearLayout.VERTICAL);
		LinearLayout columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(columnsLayout, LayoutParamsUtils.FILL_PARENT, LayoutParamsUtils.WRAP_CONTENT);
		list = new ArrayList<GalleryListLayout>(columnCount);
		for(int i = 0; i < columnCount; i++) {
			// A spacer precedes each column and one more follows the last, so n columns get n+1
			// vertical gaps of padding width.
			columnsLayout.addView(new View(context), padding, LayoutParamsUtils.FILL_PARENT);
			GalleryListLayout layout = new GalleryListLayout(context, padding);
			columnsLayout.addView(layout, LayoutParamsUtils.FILL_PARENT, LayoutParamsUtils.WRAP_CONTENT);
			LayoutParamsUtils.setLinearLayoutWeight(layout, 1.0f);
			list.add(layout);
		}
		columnsLayout.addView(new View(context), padding, LayoutParamsUtils.FILL_PARENT);
		// Bottom strip of padding height under all the columns.
		super.addView(new View(context), LayoutParamsUtils.FILL_PARENT, padding);
		this.columnCount = columnCount;
	}

	public GalleryListLayout get(int index) {
		return list.get(index);
	}

	@Override
	public void add(GalleryItem galleryItem) {
		// Starts from column 0, so at least one column is required. Only a strictly smaller length
		// moves the choice, so ties go to the lower index; lengths 300, 200, 200 pick index 1.
		int minGalleryListLayoutIndex = 0;
		int minLength = get(0).getLength();
		for(int i = 1; i < columnCount; i++) {
			if (minLength <= get(i).getLength()) {
				continue;
			}
			minLength = get(i).getLength();
			minGalleryListLayoutIndex = i;
		}
		GalleryListLayout layout = get(minGalleryListLayoutIndex);
		layout.add(galleryItem);
	}
	
	@Override
	public void clear() {
		int size = list.size();
		for(int i = 0; i < size; i++) {
			get(i).clear();
		}
	}

	@Override
	public void request(int top, int bottom) {
		int size = list.size();
		for(int i = 0; i < size; i++) {
			get(i).request(top, bottom);
		}
	}
}
