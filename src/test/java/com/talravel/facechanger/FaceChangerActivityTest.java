/*
 * Robolectric tests of the photo editor. Before each test a blank 200 by 200 bitmap goes into
 * Utils.bitmap for the editor to load, and overlays is the container that gets one OverlayView per
 * added sticker or text. Tests click the editor's controls, strip items and dialog buttons, and
 * feed OverlayView MotionEvents built by touch. They then check visibility, overlay count and
 * size, the saved file and the started intents. touch and press are shared with AlbumTest.
 */
package com.talravel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceChangerActivityTest {

	FaceChangerActivity editor;
	ViewGroup overlays;

	@Before
	public void open() {
		Utils.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		editor = Robolectric.setupActivity(FaceChangerActivity.class);
		overlays = editor.findViewById(R.id.photosortr123);
	}

	View click(int id) {
		View view = editor.findViewById(id);
		view.performClick();
		return view;
	}

	/**
	 * A HorizontalListView holds a single LinearLayout row, so child 0 is that row and its child
	 * at position is the item view made for that position.
	 */
	View item(int list, int position) {
		return ((ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0)).getChildAt(position);
	}

	/** A touch event with one pointer per x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		// Pointer i gets id i and the pair xy[2i], xy[2i+1]; the integer division drops an odd
		// trailing value.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are zero, the x and y precision are one, and the meta state, buttons, device,
		// edge flags, source and flags are all zero.
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Opens the sticker panel, picks the category and then the sticker, and idles the looper so
	 * posted work runs. It returns the last child of overlays, which is the newest overlay.
	 */
	OverlayView addSticker(int category, int sticker) {
		click(R.id.lv_objects);
		item(R.id.hlvSimpleList, category).performClick();
		item(R.id.hlvsubcatlist, sticker).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (OverlayView) overlays.getChildAt(overlays.getChildCount() - 1);
	}

	@Test
	public void stickers() throws Exception {
		click(R.id.lv_objects);
		View panel = editor.findViewById(R.id.lv_objects_item), strip = editor.findViewById(R.id.lv_sub_cate);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The category strip has one item per entry of Utils.mThumbIds_emogies, as ImageAdapter2
		// builds it.
		assertEquals(Utils.mThumbIds_emogies.length, ((ViewGroup) item(R.id.hlvSimpleList, 0).getParent()).getChildCount());

		item(R.id.hlvSimpleList, 2).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Category 2 is expected to list one sticker per file in the asset folder eye.
		assertEquals(editor.getAssets().list("eye").length, ((ViewGroup) item(R.id.hlvsubcatlist, 0).getParent()).getChildCount());

		item(R.id.hlvsubcatlist, 1).performClick();
		assertEquals(1, overlays.getChildCount());
		Bitmap sticker = ((BitmapDrawable) ((OverlayView) overlays.getChildAt(0)).image.getDrawable()).getBitmap();
		// The new overlay must show the same pixels as editor.bmp.get(1), the sticker at the
		// clicked position.
		assertTrue(sticker.sameAs(editor.bmp.get(1)));
		assertEquals(View.GONE, strip.getVisibility());

		item(R.id.hlvSimpleList, 0).performClick();
		// Reopening a category and then cancelling must hide both the panel and the strip.
		click(R.id.lv_cancel);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void placing() {
		OverlayView sticker = addSticker(0, 0);
		float x = sticker.getX(), y = sticker.getY();
		// ACTION_DOWN draws the selection frame, which is why a background is present.
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		assertNotNull(sticker.getBackground());
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
		// The move of 50, 30 from 10,10 exceeds the touch slop, so the overlay shifts by exactly
		// that difference.
		assertEquals(x + 50, sticker.getX(), 0.1);
		assertEquals(y + 30, sticker.getY(), 0.1);

		int width = sticker.image.getWidth();
		assertTrue(width > 0);
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// The fingers at 10,10 and 40,50 are 50 apart (a 30-40-50 triangle).
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 40, 50));
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 70, 90));
		// Moving the second finger to 70,90 makes the triangle 60-80-100, so the span ratio is 2
		// and the image's layout width is twice the starting width.
		assertEquals(2 * width, sticker.image.getLayoutParams().width);

		editor.disableall();
		assertNull(sticker.getBackground());

		// a tap reaches the activity's listener, which closes the sticker strip
		item(R.id.hlvSimpleList, 1).performClick();
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// A one-pixel move stays under the slop, so ACTION_UP counts as a tap and runs
		// performClick.
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 11, 10));
		assertEquals(View.GONE, editor.findViewById(R.id.lv_sub_cate).getVisibility());
	}

	@Test
	public void text() {
		click(R.id.lv_text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView fonts = dialog.findViewById(R.id.list);
		assertEquals(editor.font.length, fonts.getAdapter().getCount());

		// With the text field still empty, a font click only toasts Add Text and adds no overlay.
		fonts.performItemClick(null, 0, 0);
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertEquals(0, overlays.getChildCount());

		((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
		// Once the field holds Hello, clicking font 11 adds one overlay and closes the dialog.
		fonts.performItemClick(null, 11, 11);
		assertEquals(1, overlays.getChildCount());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Clicks a dialog button, then idles the main looper so work posted by the button's handler
	 * has run before the caller checks.
	 */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the text dialog and then its colour picker, and touches the top edge of the picker's
	 * square at saturation times its width. The picker is left open so the caller can accept or
	 * cancel it.
	 */
	AlertDialog pickColour(float saturation) {
		click(R.id.lv_text);
		ShadowDialog.getLatestDialog().findViewById(R.id.bcolor).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		// the square's top edge is full brightness, with saturation growing to the right
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, saturation * square.getWidth(), 0));
		return picker;
	}

	@Test
	public void colour() {
		// Full saturation at full brightness is expected to give Color.RED, and accepting it sets
		// both cl and the text field's colour.
		press(pickColour(1), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, editor.cl);
		assertEquals(Color.RED, editor.editAddText.getCurrentTextColor());

		// Cancelling a half-saturation pick must leave cl at red.
		press(pickColour(0.5f), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, editor.cl);
	}

	@Test
	public void resetKeepsThePhoto() {
		// Two stickers from different categories are added, and reset must remove every overlay
		// while ivfinal keeps the photo.
		addSticker(3, 0);
		addSticker(4, 1);
		click(R.id.lvreset);
		assertEquals(0, overlays.getChildCount());
		assertNotNull(((ImageView) editor.findViewById(R.id.ivfinal)).getDrawable());
	}

	@Test
	public void doneSavesAndOpensTheShareScreen() {
		// Done is expected to write a non-empty file into the app folder, record its path in
		// Utils.uri, broadcast a media scan first and start ShareFaceChanger.
		addSticker(1, 0);
		click(R.id.lvdone);
		File saved = new File(Utils.uri.getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), Utils.app_name), saved.getParentFile());
		assertTrue(saved.length() > 0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(ShareFaceChanger.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAndHome() {
		click(R.id.lvhome);
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home must start MainActivity as a new task that clears the old one, and back must finish
		// the editor.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		click(R.id.lv_back);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void noPhotoSaysSo() {
		// With no photo in Utils.bitmap, a new editor is expected to toast Image Not Loaded.
		Utils.bitmap = null;
		Robolectric.setupActivity(FaceChangerActivity.class);
		assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
	}
}
