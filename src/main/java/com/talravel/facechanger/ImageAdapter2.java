package com.talravel.facechanger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Category strip adapter: one thumbnail per entry of Utils.mThumbIds_emogies, in that order, so a
 * clicked position names the category Utils.sticker_name[position].
 */
public class ImageAdapter2 extends ImageAdapter3 {

	public ImageAdapter2(FaceChangerActivity editActivity) {
		super(editActivity, thumbnails(editActivity));
	}

	/**
	 * Decodes every thumbnail at full resource size up front, one bitmap per id, in array order.
	 */
	static ArrayList<Bitmap> thumbnails(FaceChangerActivity editActivity) {
		ArrayList<Bitmap> bmp = new ArrayList<Bitmap>();
		for (int id : Utils.mThumbIds_emogies)
			bmp.add(BitmapFactory.decodeResource(editActivity.getResources(), id));
		return bmp;
	}
}
