package com.talravel.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo from the gallery into Utils.bitmap for the editor, or opens the
 * album of saved images.
 */
public class MainActivity extends Activity {

	/**
	 * Request code checked in onActivityResult; results for any other code are ignored.
	 */
	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btn_photo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});

		findViewById(R.id.btn_album).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyAlbum.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick stays on the home screen.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		try {
			// data.getData() is the Uri of the picked image.
			InputStream is = getContentResolver().openInputStream(data.getData());
			// A file that is no image decodes to null, and the editor then says "Image Not Loaded".
			Utils.bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// The editor starts only after Utils.bitmap is set, since it reads the photo from
			// there.
			startActivity(new Intent(this, FaceChangerActivity.class));
		} catch (IOException e) {
			// If the stream cannot be opened, Utils.bitmap keeps its old value and the home screen
			// stays.
			Log.i("Exception", "" + e.getMessage());
		}
	}
}
