/*
 * Robolectric tests of the home screen, each starting a fresh MainActivity with Utils.bitmap
 * cleared so a decoded photo shows up. A pick is simulated by delivering a result for the
 * ACTION_PICK intent the photo button started, either a real PNG from the cache directory or a
 * cancellation.
 */
package com.talravel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app from its launcher activity, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity home;

	@Before
	public void start() {
		Utils.bitmap = null;
		home = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void albumControlOpensTheAlbum() {
		home.findViewById(R.id.btn_album).performClick();
		assertEquals(MyAlbum.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		// The 20 by 10 PNG's width of 20 is how the test recognises the decoded bitmap.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		home.findViewById(R.id.btn_photo).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals("image/*", pick.getType());

		// receiveResult passes the result to onActivityResult with the started intent's request
		// code, so PICK_IMAGE matches.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(20, Utils.bitmap.getWidth());
		assertEquals(FaceChangerActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledPickStaysHome() {
		home.findViewById(R.id.btn_photo).performClick();
		// A cancelled result with null data returns before any decode, so Utils.bitmap stays null
		// and nothing is started.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(Utils.bitmap);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void fifthCountedClickRequestsAnInterstitial() {
		FaceChangerActivity editor = Robolectric.setupActivity(FaceChangerActivity.class);
		// With the count at 3, the first lv_cancel click raises it to 4 and the next resets it to
		// 0.
		Utils.total_click = 3;
		editor.findViewById(R.id.lv_cancel).performClick();
		assertEquals(4, Utils.total_click);
		// The log is cleared between the two clicks, so only the second click's logs are searched
		// for Ad fail under the empty tag.
		ShadowLog.clear();
		editor.findViewById(R.id.lv_cancel).performClick();
		assertEquals(0, Utils.total_click);
		// the stand-in has no ad to give, and the listener logs the failed request
		assertNotNull(ShadowLog.getLogsForTag("").stream().filter(l -> l.msg.equals("Ad fail")).findFirst().orElse(null));
	}
}
