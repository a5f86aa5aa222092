/*
 * Robolectric tests of the share screen, which reads the saved image from Utils.uri. Setup points
 * Utils.uri at a file in the app folder, then idles the main looper so the screen's posted work,
 * such as the save toast, has run. click returns the intent a control started, or null if it
 * started none.
 */
package com.talravel.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFaceChangerTest {

	ShareFaceChanger share;

	@Before
	public void open() {
		Utils.uri = Uri.fromFile(new File("/sdcard/Face Changer/facechanger1.jpg"));
		share = Robolectric.setupActivity(ShareFaceChanger.class);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent click(int id) {
		share.findViewById(id).performClick();
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void facebook() throws Exception {
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		click(R.id.img_fb);
		// With no package of that name installed, the control only toasts.
		assertEquals("Facebook is not installed...", ShadowToast.getTextOfLatestToast());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(share.getPackageManager()).installPackage(facebook);
		// Installing the package and registering an activity that takes ACTION_SEND of images lets
		// the next click resolve. The sent intent must name that activity and carry Utils.uri as
		// its stream.
		ComponentName composer = new ComponentName("com.facebook.katana", "com.facebook.composer.ShareActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		shadowOf(share.getPackageManager()).addActivityIfNotPresent(composer);
		shadowOf(share.getPackageManager()).addIntentFilterForActivity(composer, filter);

		Intent sent = click(R.id.img_fb);
		assertEquals(composer, sent.getComponent());
		assertEquals(Utils.uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void more() {
		Intent chooser = click(R.id.img_more);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/*", sent.getType());
		assertEquals(Utils.uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

		Utils.uri = null;
		click(R.id.img_more);
		assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherAppsRowOpensItsStorePage() {
		// Takes the third row of list_share; its imageView1 click should open that row's store
		// page.
		ViewGroup row = (ViewGroup) ((ViewGroup) share.findViewById(R.id.list_share)).getChildAt(2);
		row.findViewById(R.id.imageView1).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.talravel.photocollagemaker",
				shadowOf(share).getNextStartedActivity().getDataString());
	}

	@Test
	public void homeAndBack() {
		// Home must clear the task into MainActivity, and back must finish this screen.
		Intent home = click(R.id.imghome_share);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		click(R.id.imgback_share);
		assertTrue(share.isFinishing());
	}
}
