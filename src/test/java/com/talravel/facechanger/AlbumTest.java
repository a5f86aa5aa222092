/*
 * Robolectric tests of the saved-image album and the pager viewer it opens. Before each test,
 * openSecondImage writes two PNG files into the folder MyAlbum lists. It then opens the album,
 * taps the second grid cell and builds ImagePagerFragment from the intent that tap started, so the
 * viewer begins on page 1. The tests then delete, share, swipe and pinch in that viewer and check
 * the files on disk, the started intents and the page's image matrix. The touch and press helpers
 * come from FaceChangerActivityTest.
 */
package com.talravel.facechanger;

import static com.talravel.facechanger.FaceChangerActivityTest.press;
import static com.talravel.facechanger.FaceChangerActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	File first, second;
	ImagePagerFragment viewer;
	ViewPager pager;

	/**
	 * Writes a blank width-by-height PNG under the given name into the app folder, overwriting any
	 * file of that name. mkdirs makes the folder on first use. The .jpg names only fix the order,
	 * since MyAlbum sorts by path and so facechanger1 lands at position 0.
	 */
	File save(String name, int width, int height) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), Utils.app_name);
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Opens the album, taps the second image and opens the viewer it asks for. */
	@Before
	public void openSecondImage() throws Exception {
		first = save("facechanger1.jpg", 40, 30);
		second = save("facechanger2.jpg", 40, 30);
		MyAlbum album = Robolectric.setupActivity(MyAlbum.class);
		GridView grid = album.findViewById(R.id.album_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// MyAlbum's click listener reads only the position, so a null view is enough to act as a
		// tap on the second cell.
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(album).getNextStartedActivity();
		// Both paths travel in sorted order, so position 1 of the extra is the second file.
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), open.getStringArrayListExtra("Bitmap"));
		assertEquals(1, open.getIntExtra("position", -1));

		viewer = Robolectric.buildActivity(ImagePagerFragment.class, open).setup().get();
		// Runs the work the viewer posted to the main looper before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		pager = viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
	}

	/**
	 * Taps the viewer's delete control and returns the newest AlertDialog, the confirmation the
	 * tap is expected to show.
	 */
	AlertDialog delete() {
		viewer.findViewById(R.id.iv_delete).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void deleteYesRemovesTheShownImage() {
		// press also idles the looper, so whatever the positive button posts has run before the
		// file checks.
		press(delete(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(second.exists());
		assertTrue(first.exists());
		assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(MyAlbum.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteNoKeepsIt() {
		press(delete(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(second.exists());
	}

	@Test
	public void swipeThenDeleteActsOnThatPage() {
		// A rightward drag of 290 pixels at mid-height, sent through dispatchTouchEvent as one
		// gesture, should turn the pager back from page 1 to page 0.
		int y = pager.getHeight() / 2;
		for (MotionEvent event : new MotionEvent[] { touch(MotionEvent.ACTION_DOWN, 20, y),
				touch(MotionEvent.ACTION_MOVE, 50, y), touch(MotionEvent.ACTION_MOVE, 100, y),
				touch(MotionEvent.ACTION_MOVE, 310, y), touch(MotionEvent.ACTION_UP, 310, y) })
			pager.dispatchTouchEvent(event);
		assertEquals(0, pager.getCurrentItem());
		press(delete(), AlertDialog.BUTTON_POSITIVE);
		// Delete now acts on page 0, so only the first file goes.
		assertFalse(first.exists());
		assertTrue(second.exists());
	}

	@Test
	public void shareMoreSendsTheShownImage() {
		viewer.findViewById(R.id.iv_share).performClick();
		// The share dialog's img_more_my_album control is expected to start a chooser around an
		// ACTION_SEND whose stream is the shown file.
		ShadowDialog.getLatestDialog().findViewById(R.id.img_more_my_album).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(second), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void cameraSizePhotosAreDecodedNearScreenSize() throws Exception {
		// Both files are rewritten at 1200 by 900, and a fresh viewer is built from the same
		// intent, so its pages decode the larger images.
		save("facechanger1.jpg", 1200, 900);
		save("facechanger2.jpg", 1200, 900);
		viewer = Robolectric.buildActivity(ImagePagerFragment.class, viewer.getIntent()).setup().get();
		TouchImageView page = (TouchImageView) ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0);
		int shown = ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth();
		// The decoded width may be at most twice the screen width, so a photo this size must not
		// be decoded at full size.
		assertTrue(shown <= 2 * viewer.getResources().getDisplayMetrics().widthPixels);
	}

	@Test
	public void pinchZoomsThePage() {
		TouchImageView page = (TouchImageView) pager.getChildAt(0);
		float fitted = scale(page);
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 100));
		// The pointer index 1 in the action's upper bits marks the second finger as the one going
		// down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		page.dispatchTouchEvent(touch(secondDown, 50, 100, 250, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 300, 100));
		page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -75, 100, 375, 100));
		// The fingers start 200 apart and spread to 300, then to 450. The scale gesture begins on
		// the first move with that move's span as its base, so only the second move scales, by 450
		// / 300 = 1.5, on top of the fitted matrix.
		assertEquals(1.5f * fitted, scale(page), 0.01f);
	}

	/**
	 * Reads the x scale of the image matrix. Before any zoom this is FIT_CENTER's fitting factor,
	 * which the pinch test multiplies by 1.5.
	 */
	static float scale(TouchImageView page) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}
}
