package com.talravel.facechanger;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font grid adapter: cell i shows a sample word in the asset font font[i], in the array's order,
 * so a clicked position indexes that array.
 */
public class ListAdapter extends BaseAdapter {

	Activity activity;
	String[] font;
	Typeface[] typefaces;

	public ListAdapter(FaceChangerActivity editActivity, String[] font) {
		activity = editActivity;
		this.font = font;
		// Each font file is read once here, not again every time the grid binds a cell.
		typefaces = new Typeface[font.length];
		for (int i = 0; i < font.length; i++)
			typefaces[i] = Typeface.createFromAsset(activity.getAssets(), font[i]);
	}

	@Override
	public int getCount() {
		return font.length;
	}

	/**
	 * Returns the position itself, boxed, not the font name.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Nothing is recycled: each bind makes a new TextView and convertView is ignored.
		TextView tv_font = new TextView(activity);
		tv_font.setText("Abc");
		tv_font.setTextSize(22);
		tv_font.setTextColor(Color.WHITE);
		tv_font.setGravity(Gravity.CENTER);
		tv_font.setPadding(5, 10, 5, 10);
		// position must be below font.length, since typefaces was sized from that array.
		tv_font.setTypeface(typefaces[position]);
		return tv_font;
	}
}
