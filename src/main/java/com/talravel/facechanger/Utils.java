package com.talravel.facechanger;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

//  This Class holds shared variables and the stickers used in the application
public class Utils extends Application {
	
	/**
	 * Clicks counted across screens since the last interstitial request; each screen's loadAds
	 * resets it to 0 when it reaches 5.
	 */
	public static int total_click=0;
	
	public static String app_name = "Face Changer"; //application name

	//application package name
	public static String package_name = "com.talravel.facechanger";
	
	/**
	 * Image to share; a null value makes the "more" button show "Image Not Loaded" instead of
	 * sharing.
	 */
	public static Uri uri;

	public static Bitmap bitmap;
	
	// List of all stickers
	public static int[] mThumbIds_emogies = { R.drawable.cap51, R.drawable.ear21,
			R.drawable.eye9, R.drawable.glasses77, R.drawable.hair,
			R.drawable.lip1, R.drawable.mask_13, R.drawable.moustache16,
			R.drawable.nose_7, R.drawable.stache_24 };

	/**
	 * Parallel to mThumbIds_emogies: entry i names the sticker at the same index, so both arrays
	 * must keep equal length and order.
	 */
	public static String[] sticker_name = { "cap", "ear", "eye", "glasses",
			"hair", "lip", "mask_", "moustache", "nose_", "stache" };
}
