/*
 * Checks how lia's gallery, bitmap, mask and intro views lay out and draw once shown at a fixed
 * size in an activity. Drawing is read back through Drawn, a canvas that records the bitmap and
 * target rectangle of a drawBitmap call instead of painting. Gallery content comes from Tile, a
 * GalleryItem of fixed height that logs its clicks into a shared list. Tests that set an image
 * after the view is shown drain the main looper before they draw or measure, so work the view
 * posted has run.
 */
package lia.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.altador.R;

import lia.gallery.GalleryItem;
import lia.gallery.MetroGalleryLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static lia.component.Widgets.attrs;
import static lia.component.Widgets.show;
import static lia.component.Widgets.start;
import static lia.component.Widgets.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MetroGallery, the bitmap views, MaskImageColorView and IntroLayout: what they lay out and draw. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	/** A canvas that keeps the bitmap drawn into it and where. */
	private static class Drawn extends Canvas {
		/**
		 * The bitmap passed to drawBitmap. It stays null if the view never calls that
		 * four-argument overload.
		 */
		Bitmap bitmap;
		/**
		 * A copy of the destination rectangle, so later changes to the caller's Rect cannot alter
		 * what was recorded.
		 */
		Rect where;

		Drawn(View view) {
			// The view is drawn in the constructor, so a Drawn holds its result as soon as it
			// exists. A new Drawn is needed after the view changes, as the mask test does.
			view.draw(this);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			this.bitmap = bitmap;
			this.where = new Rect(dst);
		}
	}

	/**
	 * A gallery item of fixed height. It inflates the drop-down row layout, sets that view's
	 * height in onInit, and logs a click as "click <height>".
	 */
	private static class Tile extends GalleryItem {
		final int height;
		final List<String> events;

		Tile(int height, List<String> events) {
			this.height = height;
			this.events = events;
		}

		@Override public int getLayoutResId() { return R.layout.list_dropdown; }
		@Override public int getHeight() { return height; }
		@Override public void onInit(View v) { ((TextView) v).setHeight(height); }
		@Override public void onAppear() {}
		@Override public void onDisappear() {}
		@Override public void onClear() {}
		@Override public void onClick() { events.add("click " + height); }
	}

	@Test
	public void metroGalleryFillsTheShortestColumnAndScrollsToTheEnd() {
		Activity activity = start();
		// Two columns with no padding. The "#ff000000" background must come back as a
		// ColorDrawable of Color.BLACK.
		MetroGallery gallery = new MetroGallery(activity, attrs(R.attr.columnCount, "2", R.attr.padding, "0px", R.attr.backgroundColor, "#ff000000"));
		List<String> events = new ArrayList<>();
		// Tiles are placed in the shortest column. 100 goes to column 0, 50 to column 1, then 40
		// to column 1 again because 50 is still below 100. That gives column sizes 1 and 2.
		for (int height : new int[] {100, 50, 40}) {
			gallery.add(new Tile(height, events));
		}
		gallery.setOnScrollEndListener(g -> events.add("end"));
		// At 200 wide each column is 100 wide, so column 1 starts at x 100, and the 40 tile sits
		// below the 50 tile at y 50.
		show(activity, gallery, 200, 60);
		assertEquals(Color.BLACK, ((ColorDrawable) gallery.getBackground()).getColor());
		MetroGalleryLayout columns = (MetroGalleryLayout) gallery.getChildAt(0);
		assertEquals(1, columns.get(0).size());
		assertEquals(2, columns.get(1).size());
		assertEquals(100, columns.get(1).getLeft());
		assertEquals(50, columns.get(1).get(1).getView().getTop());

		// The tallest column is 100 high and the view is 60 high, so a scroll to 1000 is clamped
		// to 40. Reaching the end fires the end listener, which logs "end" before the tap's click.
		gallery.scrollTo(0, 1000);
		assertEquals(40, gallery.getScrollY());
		tap(columns.get(1).get(1).getView());
		assertEquals(Arrays.asList("end", "click 40"), events);
	}

	@Test
	public void bitmapViewsDrawTheirImageAtTheirSize() {
		Activity activity = start();
		// Shown at 30 by 20, the view must draw the btn_before bitmap stretched to exactly that
		// rectangle.
		BitmapView view = show(activity, new BitmapView(activity, attrs(R.attr.src, "@drawable/btn_before")), 30, 20);
		Drawn drawn = new Drawn(view);
		assertEquals(R.drawable.btn_before, shadowOf(drawn.bitmap).getCreatedFromResId());
		assertEquals(new Rect(0, 0, 30, 20), drawn.where);

		RatioBitmapView ratio = new RatioBitmapView(activity, null);
		ratio.setBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		// A 40 by 20 bitmap shown 200 wide with wrap-content height is expected to give 200 × 20 /
		// 40 = 100, which keeps the bitmap's proportions.
		show(activity, ratio, 200, WRAP);
		assertEquals(100, ratio.getHeight());
		// After the image changes and the looper drains, the height follows the new image's
		// proportions at the same 200 width, 200 here.
		ratio.setImageResId(R.drawable.btn_before);
		ShadowLooper.idleMainLooper();
		assertEquals(200, ratio.getHeight());
	}

	@Test
	public void maskImageColorViewColoursTheMask() {
		Activity activity = start();
		// Blue mask colour over an opaque white background in "difference" mode. The first drawn
		// pixel must be opaque blue, 0xff0000ff, and the image must fill the 30 by 20 view.
		MaskImageColorView view = new MaskImageColorView(activity, attrs(R.attr.src, "@drawable/btn_before", R.attr.maskColor, "#0000ff",
				R.attr.maskBackgroundColor, "#ffffffff", R.attr.maskImageMode, "difference"));
		show(activity, view, 30, 20);
		Drawn drawn = new Drawn(view);
		assertEquals(0xff0000ff, drawn.bitmap.getPixel(0, 0));
		assertEquals(new Rect(0, 0, 30, 20), drawn.where);

		// A 2 by 1 mask with one white pixel and one grey pixel of level 90, used to check
		// translucency mode with a red mask colour.
		Bitmap mask = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		mask.setPixel(0, 0, Color.WHITE);
		mask.setPixel(1, 0, Color.rgb(90, 90, 90));
		view.setMaskImageMode(MaskImageColorView.MASK_IMAGE_MODE_TRANSLUCENCY);
		view.setImage(mask);
		view.setMaskColor(Color.RED);
		drawn = new Drawn(view);
		// The white pixel must come out fully transparent (0), and the grey one as red with alpha
		// 90.
		assertEquals(0, drawn.bitmap.getPixel(0, 0));
		assertEquals(Color.argb(90, 255, 0, 0), drawn.bitmap.getPixel(1, 0));
	}

	@Test
	public void imageViewsTakeTheSizeOfAnImageSetLate() {
		Activity activity = start();
		// An UNSPECIFIED spec lets each view report its natural size, which must equal its image's
		// size.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		BitmapView view = show(activity, new BitmapView(activity), WRAP, WRAP);
		// The image is set only after the view is shown with wrap-content size. The looper is
		// drained so the view can take the image's size before it is drawn.
		view.setImageResId(R.drawable.btn_before);
		ShadowLooper.idleMainLooper();
		Bitmap image = view.getBitmap();
		assertEquals(new Rect(0, 0, image.getWidth(), image.getHeight()), new Drawn(view).where);
		view.measure(unspecified, unspecified);
		assertEquals(image.getWidth() + "x" + image.getHeight(), view.getMeasuredWidth() + "x" + view.getMeasuredHeight());

		MaskImageColorView mask = show(activity, new MaskImageColorView(activity), WRAP, WRAP);
		mask.setMaskColor(Color.RED);
		// A 3 by 2 all-black shape with a red mask colour must draw red up to its last pixel (2,
		// 1) and measure 3x2.
		Bitmap shape = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		shape.eraseColor(Color.BLACK);
		mask.setImage(shape);
		ShadowLooper.idleMainLooper();
		Drawn drawn = new Drawn(mask);
		assertEquals(Color.RED, drawn.bitmap.getPixel(2, 1));
		assertEquals(new Rect(0, 0, 3, 2), drawn.where);
		mask.measure(unspecified, unspecified);
		assertEquals("3x2", mask.getMeasuredWidth() + "x" + mask.getMeasuredHeight());
	}

	@Test
	public void introLayoutFadesOutAfterItsDelay() {
		Activity activity = start();
		// The intro waits 1000 ms and then fades for 300 ms. With isManagingStatusBar it must make
		// the window full screen while shown.
		IntroLayout intro = new IntroLayout(activity, attrs(R.attr.src, "@drawable/bg_ch1", R.attr.delayTime, "1000", R.attr.fadeTime, "300",
				R.attr.isManagingStatusBar, "true"));
		List<IntroLayout> hidden = new ArrayList<>();
		intro.setOnHideListener(hidden::add);
		show(activity, intro, MATCH, MATCH);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// At 900 ms the 1000 ms delay has not passed, so the intro is still visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(View.VISIBLE, intro.getVisibility());
		// By 1500 ms the delay and the 300 ms fade are over. The intro must be GONE, the
		// full-screen flag cleared, and the hide listener called once with the intro.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, intro.getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(Arrays.asList(intro), hidden);
	}
}
