/*
 * Lets the user decorate the photo in Utils.bitmap with stickers and styled text, then save the
 * result and move on to the share screen. Tapping a category decodes every image in the matching
 * asset folder into bmp and shows them in the sub-list through ImageAdapter3. Tapping a sticker
 * there, or confirming text in the font dialog, adds a new OverlayView to overlays with an id
 * taken from count. The Done button captures the frame layout that holds the photo and its
 * overlays. Every button first increments Utils.total_click and calls loadAds, which requests an
 * interstitial once the counter reaches 5.
 */
package com.talravel.facechanger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Editing screen: shows the photo held in Utils.bitmap, lets stickers and rendered text be stacked
 * on it as OverlayView children of overlays, then writes the composed frame to external
 * storage.
 */
public class FaceChangerActivity extends AppCompatActivity {

	/**
	 * Created in onCreate, loaded by loadAds and shown from the listener's onAdLoaded, so an ad
	 * appears as soon as a load finishes.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Stickers decoded for the category that is currently open; replaced on each category tap and
	 * handed to ImageAdapter3 by reference, so a sub-list position indexes the same bitmap here.
	 */
	ArrayList<Bitmap> bmp;
	private AdView mAdView;
	LinearLayout lv_adview;
	ImageView ivMain, bcolor;
	LinearLayout lv_objects_item,lv_object,lv_cancel,lv_home, lv_font, lv_back, lv_reset,lv_done,lv_sb_cat_list;
	Drawable d;
	/**
	 * Next view id for an overlay; starts at 0 and is increased for stickers and text alike, so
	 * ids stay distinct within one activity instance, even after a reset.
	 */
	int count;
	RelativeLayout overlays;
	FrameLayout flv;
	Context ctx;
	HorizontalListView hlv_category_list, hlv_sub_list;
	/**
	 * Current text color, white until colorpicker's onOk changes it; the text dialog preview and
	 * AddText both read it, so a new dialog opens with the last chosen color.
	 */
	int cl = Color.WHITE;
	EditText editAddText;
	/**
	 * Image views of the text overlays, appended in AddText in the order they were created.
	 */
	ArrayList<ImageView> iv_array;

	/**
	 * Font asset file names; a position in the dialog's font grid is used directly as an index
	 * into this array by AddText.
	 */
	String font[] = { "f.ttf", "d.TTF", "i.TTF", "a.ttf", "b.ttf", "e.TTF",
			"g.TTF", "h.TTF", "c.ttf", "j.TTF", "k.TTF", "n.OTF", "o.TTF",
			"l.TTF", "m.TTF" };
	private AssetManager assetManager;
	/**
	 * Id of the most recently added text overlay, or of the text overlay tapped last.
	 */
	int text_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		ctx = this;

		ivMain = findViewById(R.id.ivfinal);
		lv_object = findViewById(R.id.lv_objects);
		lv_font = findViewById(R.id.lv_text);

		lv_home = findViewById(R.id.lvhome);
		lv_cancel = findViewById(R.id.lv_cancel);
		lv_sb_cat_list = findViewById(R.id.lv_sub_cate);

		lv_done = findViewById(R.id.lvdone);
		lv_back = findViewById(R.id.lv_back);
		lv_reset = findViewById(R.id.lvreset);
		flv = findViewById(R.id.sidephotolayout);
		lv_objects_item = findViewById(R.id.lv_objects_item);
		overlays = findViewById(R.id.photosortr123);
		
		hlv_category_list = findViewById(R.id.hlvSimpleList);

		hlv_sub_list = findViewById(R.id.hlvsubcatlist);

		iv_array = new ArrayList<ImageView>();
		assetManager = getAssets();

		hlv_category_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						
						// Clears the selection on existing overlays before the sticker panel
						// opens.
						disableall();
						LayoutParams params;
						params = new FrameLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.FILL_PARENT);

						// The 55-pixel bottom margin on overlays applies only while the sticker
						// strip is open; picking a sticker resets it to 0.
						params.setMargins(0, 0, 0, 55);
						overlays.setLayoutParams(params);
						
						// The panel opens only when it is hidden; a tap while it is open goes to
						// the else branch below.
						if (lv_sb_cat_list.getVisibility() == View.GONE) {

							lv_sb_cat_list.setVisibility(View.VISIBLE);
							Animation slide_left = AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.slide_left);
							lv_sb_cat_list.startAnimation(slide_left);
							bmp = new ArrayList<Bitmap>();
							try {
								// Files are decoded in listing order, so sub-list item i is file i
								// of the folder named by Utils.sticker_name[position]. An
								// IOException ends the loop with only the bitmaps decoded so far,
								// and the empty catch lets the strip show that partial list.
								String strImages[] = assetManager.list(Utils.sticker_name[position]);

								for (int i = 0; i < strImages.length; i++) {
									InputStream is;
									is = assetManager
											.open(Utils.sticker_name[position] + "/"
													+ strImages[i]);

									Bitmap bitmap = BitmapFactory
											.decodeStream(is);
									is.close();
									bmp.add(bitmap);
								}

							} catch (IOException e) {

							}
							Log.d("bmp", bmp.size() + "");

							hlv_sub_list.setAdapter(new ImageAdapter3(
									FaceChangerActivity.this, bmp));
							hlv_sub_list
									.setOnItemClickListener(new OnItemClickListener() {

										// This position shadows the category position and indexes
										// bmp.
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, final int position,
												long id) {
											
											
											LayoutParams params;
											params = new FrameLayout.LayoutParams(
													android.view.ViewGroup.LayoutParams.FILL_PARENT,
													android.view.ViewGroup.LayoutParams.FILL_PARENT);
											params.setMargins(0, 0, 0, 0);
											overlays.setLayoutParams(params);
											
											lv_sb_cat_list
													.setVisibility(View.GONE);

											if (overlays
													.getVisibility() == View.GONE)
												overlays
														.setVisibility(View.VISIBLE);

											// Each pick makes a new overlay appended as the last
											// child, so it is drawn above the photo and any
											// earlier overlays.
											final OverlayView ca = new OverlayView(
													FaceChangerActivity.this);
											ca.image.setImageBitmap(bmp
													.get(position));

											overlays.addView(ca);
											ca.setId(count++);


											// Tapping an existing overlay clears every selection
											// and closes the sticker strip.
											ca.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													LayoutParams params;
													params = new FrameLayout.LayoutParams(
															android.view.ViewGroup.LayoutParams.FILL_PARENT,
															android.view.ViewGroup.LayoutParams.FILL_PARENT);
													params.setMargins(0, 0, 0, 0);
													overlays.setLayoutParams(params);

													disableall();

													
													lv_sb_cat_list.setVisibility(View.GONE);
												}
											});
										}
									});
						}
						else
						{
							// Hiding the strip first makes the check below always pass, so tapping
							// a category while the strip is open reloads that category's stickers
							// instead of closing the panel.
							lv_sb_cat_list.setVisibility(View.GONE);
							disableall();
							
							params = new FrameLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.FILL_PARENT);

							params.setMargins(0, 0, 0, 55);
							overlays.setLayoutParams(params);
							
							if (lv_sb_cat_list.getVisibility() == View.GONE) {

								lv_sb_cat_list.setVisibility(View.VISIBLE);
								Animation slide_left = AnimationUtils
										.loadAnimation(getApplicationContext(),
												R.anim.slide_left);
								lv_sb_cat_list.startAnimation(slide_left);
								bmp = new ArrayList<Bitmap>();
								try {
									String strImages[] = assetManager.list(Utils.sticker_name[position]);

									for (int i = 0; i < strImages.length; i++) {
										InputStream is;
										is = assetManager
												.open(Utils.sticker_name[position] + "/"
														+ strImages[i]);

										Bitmap bitmap = BitmapFactory
												.decodeStream(is);
										is.close();
										bmp.add(bitmap);
									}

								} catch (IOException e) {

								}
								Log.d("bmp", bmp.size() + "");

								hlv_sub_list.setAdapter(new ImageAdapter3(
										FaceChangerActivity.this, bmp));
								hlv_sub_list
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, final int position,
													long id) {
												
												LayoutParams params;
												params = new FrameLayout.LayoutParams(
														android.view.ViewGroup.LayoutParams.FILL_PARENT,
														android.view.ViewGroup.LayoutParams.FILL_PARENT);

												params.setMargins(0, 0, 0, 0);
												overlays.setLayoutParams(params);
												
												lv_sb_cat_list
														.setVisibility(View.GONE);

												if (overlays
														.getVisibility() == View.GONE)
													overlays
															.setVisibility(View.VISIBLE);

												final OverlayView ca = new OverlayView(
														FaceChangerActivity.this);
												ca.image.setImageBitmap(bmp
														.get(position));

												overlays.addView(ca);
												ca.setId(count++);

												ca.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														LayoutParams params;
														params = new FrameLayout.LayoutParams(
																android.view.ViewGroup.LayoutParams.FILL_PARENT,
																android.view.ViewGroup.LayoutParams.FILL_PARENT);
														params.setMargins(0, 0, 0, 0);
														overlays.setLayoutParams(params);

														disableall();

														
														lv_sb_cat_list.setVisibility(View.GONE);
													}
												});
											}
										});
							}
						
						}
						
					}
				});

		lv_adview = findViewById(R.id.lv_adview);
		// The banner is requested only when a connected network exists; the interstitial is set up
		// in every case.
		if (isNetworkAvailable()) {
			lv_adview.setVisibility(View.VISIBLE);
			mAdView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(
					AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);
		}
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("", "Ad Load");
				displayInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("", "Ad fail");
			}
		});

		// Removes stickers and text alike; count and iv_array are left as they are.
		lv_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				overlays.removeAllViews();
			}
		});

		lv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every handler increments the counter and then calls loadAds straight away, so
				// the counter is checked at each value and cannot pass 5 without triggering a
				// request.
				Utils.total_click++;
				loadAds();
				FaceChangerActivity.this.finish();
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});

		lv_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();

				Intent ii = new Intent(getApplicationContext(),
						MainActivity.class);
				// Clearing the task makes MainActivity the only activity on a new stack, so this
				// screen is not returned to with Back.
				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				FaceChangerActivity.this.startActivity(ii);
				overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
			}
		});

		lv_font.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				
				if (overlays.getVisibility() == View.GONE)
					overlays.setVisibility(View.VISIBLE);
				// Selection is cleared before the text dialog opens, so the new text overlay is
				// the only candidate for selection.
				disableall();
				addtext();

				lv_sb_cat_list.setVisibility(View.GONE);
			}
		});

		lv_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.total_click++;
				loadAds();

				disableall();
				lv_sb_cat_list.setVisibility(View.GONE);

				// Runs after the selection is cleared and the strip is hidden, so the captured
				// frame matches what the user sees, without selection state from disableAll.
				SaveImg();

			}
		});

		lv_object.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				Animation slide_up = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_up);
				lv_objects_item.setVisibility(View.VISIBLE);
				lv_objects_item.startAnimation(slide_up);
				// The category adapter is set again each time the panel opens.
				add_designformenu();

			}
		});

		lv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				Animation slide_down = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_down);
				lv_objects_item.setVisibility(View.GONE);
				lv_objects_item.startAnimation(slide_down);
				lv_sb_cat_list.setVisibility(View.GONE);
				disableall();

			}
		});

		try {
			// Utils.bitmap must be set before this activity starts; if it is null a toast is shown
			// and the photo area stays empty while editing still works.
			if (Utils.bitmap != null) {
				ivMain.setImageBitmap(Utils.bitmap);

			} else {
				Toast.makeText(getApplicationContext(), "Image Not Loaded",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.i("Exception", e.getMessage().toString());
		}

	}

	Intent localIntent;
	Uri localUri;

	protected void SaveImg() {

		// The drawing cache of flv, which holds the photo and the overlays, gives the composed
		// frame as it appears on screen.
		flv.setDrawingCacheEnabled(true);
		Bitmap bmOverlay = flv.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + Utils.app_name);
		myDir.mkdirs();
		// The current time in milliseconds makes each save get a new name.
		String fname = "facechanger" + System.currentTimeMillis() + ".jpg";

		File file = new File(myDir, fname);

		// The file is written only when no file with this name exists yet.
		if (file.exists())
			file.delete();
		else {
			try {

				file.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file);
				bmOverlay.compress(Bitmap.CompressFormat.PNG, 10, ostream);
				ostream.close();
				// The media scanner broadcast makes the new file visible to gallery apps.
				localIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				localUri = Uri.fromFile(file);

				// Utils.uri passes the saved file's location to ShareFaceChanger.
				Utils.uri = localUri;
				localIntent.setData(localUri);
				sendBroadcast(localIntent);
				startActivity(new Intent(getApplicationContext(),
						ShareFaceChanger.class));
				overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void add_designformenu() {
		hlv_category_list.setAdapter(new ImageAdapter2(FaceChangerActivity.this));

	}

	/**
	 * The color button and the font grid both act on this dialog; editAddText and bcolor are
	 * stored in fields so colorpicker's onOk can recolor the preview text.
	 */
	private void addtext() {
		final Dialog alertDialog = new Dialog(FaceChangerActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.text_tab_text_dialog);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		alertDialog.show();

		editAddText = alertDialog.findViewById(R.id.edtText);
		bcolor = alertDialog.findViewById(R.id.bcolor);
		editAddText.setTextColor(cl);
		GridView list = alertDialog.findViewById(R.id.list);
		list.setAdapter(new ListAdapter(FaceChangerActivity.this, font));

		alertDialog.show();
		bcolor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				// Hides the soft keyboard before the color picker opens.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				colorpicker();
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> a, View v, int pos2, long id) {

				Utils.total_click++;
				loadAds();
				// Empty input shows a toast and keeps the dialog open; otherwise the tapped grid
				// position picks the font and the dialog closes.
				if (editAddText.getText().toString().equals(""))

					Toast.makeText(FaceChangerActivity.this, "Add Text",
							Toast.LENGTH_SHORT).show();

				else {

					AddText(editAddText.getText().toString(), pos2);
					alertDialog.dismiss();
				}
			}
		});
	}

	// color picker
	protected void colorpicker() {
		// The picker starts at cl; onOk updates both the preview and cl, while cancel leaves cl
		// unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(FaceChangerActivity.this,
				cl, new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						Utils.total_click++;
						loadAds();
						editAddText.setTextColor(color);
						cl = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						Utils.total_click++;
						loadAds();
						// cancel was selected by the user
					}
				});
		dialog.show();
	}

	/**
	 * Renders the text with the chosen font and color into a bitmap sized to fit it, and adds that
	 * bitmap as a new OverlayView on overlays.
	 */
	private void AddText(String text, int pos2) {
		try {

			Typeface typ = Typeface.createFromAsset(getAssets(), font[pos2]);
			Paint paint = new Paint();
			// Text is drawn at 100 pixels, and the overlay bitmap's size follows from this size.
			paint.setTextSize(100);
			paint.setTypeface(typ);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(cl);
			// Rounds the baseline down from the ascent; if ascent() returned -92.8, the baseline
			// would be (int) 93.3 = 93, so glyph tops start at the bitmap's top edge.
			float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is
																// negative
			Bitmap image = Bitmap.createBitmap(
					(int) (paint.measureText(text) + 0.5f),
					(int) (baseline + paint.descent() + 50.0f),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			canvas.drawText(text, 0, baseline, paint);

			d = new BitmapDrawable(getResources(), image);
			final OverlayView ca = new OverlayView(FaceChangerActivity.this);
			ca.image.setImageDrawable(d);
			overlays.addView(ca);
			ca.setId(count++);
			iv_array.add(ca.image);
			// The new text overlay becomes the current text_id until another text overlay is
			// tapped.
			text_id = ca.getId();
			ca.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.total_click++;
					loadAds();
					text_id = v.getId();
					disableall();
				}
			});

		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the ad only if a load has completed; otherwise nothing happens.
	 */
	public void displayInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	protected void loadAds() {
		// an interstitial is requested on every fifth click
		if (Utils.total_click == 5) {
			// Resetting to 0 starts the count toward the next request.
			Utils.total_click = 0;
			AdRequest adRequest1 = new AdRequest.Builder().build();

			mInterstitialAd.loadAd(adRequest1);

		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, or when the active network is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Clears selection on every overlay; children that are not OverlayView are skipped.
	 */
	public void disableall() {
		for (int i = 0; i < overlays.getChildCount(); i++) {
			if (overlays.getChildAt(i) instanceof OverlayView) {
				((OverlayView) overlays.getChildAt(i)).disableAll();
			}
		}

	}


}
