/*
 * Adapter that shows a list of sticker bitmaps as fixed 100 by 78 pixel tiles for the horizontal
 * sub-list. It keeps the caller's list reference, so positions in the list match indexes into the
 * activity's bmp.
 */
package com.talravel.facechanger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAdapter3 extends BaseAdapter {

	Activity activity;

	LayoutInflater inflater;
	ArrayList<Bitmap> bmp;

	public ImageAdapter3(FaceChangerActivity editActivity, ArrayList<Bitmap> bmp) {

		this.bmp = bmp;
		activity = editActivity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bmp.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as the item; clients read the bitmap from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is not reused.
		ImageView iv_image = new ImageView(activity);

		iv_image.setImageBitmap(bmp.get(position));
		iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image.setLayoutParams(new AbsListView.LayoutParams(100, 78));
		iv_image.setPadding(8, 5, 8, 5);
		return iv_image;
	}

	public static class ViewHolder {

		public ImageView iv_image;

	}

}
