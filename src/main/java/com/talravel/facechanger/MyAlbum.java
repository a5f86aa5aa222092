package com.talravel.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the images saved in the app folder; a tap opens ImagePagerFragment on that image.
 */
public class MyAlbum extends Activity {

	/**
	 * Sorted file paths; the viewer gets this same list plus the tapped index into it.
	 */
	ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_album);

		// The folder SaveImg writes to; it is missing until the first save, and then the grid is
		// empty.
		File[] files = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + Utils.app_name).listFiles();
		if (files != null) {
			// Sorted by path as text, so facechanger10.jpg comes before facechanger2.jpg.
			Arrays.sort(files);
			for (File file : files)
				paths.add(file.getPath());
		}

		GridView grid = findViewById(R.id.album_grid);
		grid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv_image = new ImageView(MyAlbum.this);
				// A thumbnail needs no more than a quarter of the saved size in each direction.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				// Each bind decodes the file again; no bitmap is kept between binds.
				iv_image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
				// Every cell is 150 pixels high and fills its column's width.
				iv_image.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 150));
				return iv_image;
			}
		});
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MyAlbum.this, ImagePagerFragment.class);
				// The whole list goes with the tap, so the viewer's pages follow the grid's order.
				i.putStringArrayListExtra("Bitmap", paths);
				i.putExtra("position", position);
				startActivity(i);
			}
		});
	}
}
