package com.talravel.facechanger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Shows every item of its adapter left to right in one row that scrolls sideways, and calls the
 * item click listener with the tapped item's view and position.
 */
public class HorizontalListView extends HorizontalScrollView {

	LinearLayout row;
	AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A scroll view takes a single child, so every item goes into this row.
		row = new LinearLayout(context);
		addView(row);
	}

	/**
	 * Rebuilds the whole row on each call, asking the adapter for fresh views with no recycling.
	 */
	public void setAdapter(final Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(position, null, row);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The AdapterView argument is always null here, so the listener must not read
					// it.
					listener.onItemClick(null, v, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
}
