/*
 * Shown after an image is saved: it toasts that the save succeeded, loads a banner ad when a
 * network is connected, and offers buttons that share Utils.uri with promotional text, either to
 * one app's share activity or through a system chooser. It also has back and home navigation and a
 * list of image tiles that open store pages. Every button and tile adds one to the static click
 * counter in Utils and then calls loadAds, which on the fifth click resets the counter and
 * requests an interstitial. The listener set in onCreate shows that interstitial as soon as it
 * loads.
 */
package com.talravel.facechanger;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ShareFaceChanger extends AppCompatActivity {

	ImageView img_back, img_home, img_more, img_fb, img_twitter, img_instagram;
	ListView lv_share;
	
	/**
	 * shareIntent, activity and name1 are scratch fields that each app-specific share click
	 * overwrites; they keep only the last built intent and its matched target.
	 */
	Intent shareIntent;
	ActivityInfo activity;
	ComponentName name1;
	private InterstitialAd mInterstitialAd;
	private com.google.android.gms.ads.AdView mAdView;
	LinearLayout lv_adview;
	/**
	 * Drawable ids shown as list tiles; their order must match the position branches in
	 * ImageAdapter.getView, so index 0 opens the first store page, and so on.
	 */
	private Integer[] image_array = { R.drawable.apkshare,
			R.drawable.whatsappcover, R.drawable.photocollagemaker,
			R.drawable.videotomp3, R.drawable.videomirror };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_xml);
		lv_share = findViewById(R.id.list_share);
		lv_share.setAdapter(new ImageAdapter(ShareFaceChanger.this, image_array));

		img_fb = findViewById(R.id.img_fb);
		img_back = findViewById(R.id.imgback_share);
		img_home = findViewById(R.id.imghome_share);
		img_twitter = findViewById(R.id.img_twitter);
		img_instagram = findViewById(R.id.img_instagram);
		img_more = findViewById(R.id.img_more);
		// The toast appears every time onCreate runs, including when the system recreates the
		// activity.
		Toast.makeText(getApplicationContext(), "Save Successfully",
				Toast.LENGTH_LONG).show();
		lv_adview=findViewById(R.id.lv_adview);
		
		// The banner is requested only when a connection exists; otherwise lv_adview keeps
		// whatever visibility the layout gives it and mAdView stays null.
		if (isNetworkAvailable()) {
			
			lv_adview.setVisibility(View.VISIBLE);
			//Admob
			//  Banner Ads 
			mAdView=findViewById(R.id.adView);
			// Adding the emulator device id makes requests made from an emulator receive test ads.
			AdRequest adRequest=new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();
			mAdView.loadAd(adRequest);
			
		}

		//  Interstital Ads
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			// The ad is shown the moment it loads, so it appears shortly after the fifth click's
			// request completes.
			public void onAdLoaded() {
				Log.e("", "Ad Load");
				displayInterstitial();
			}

			// A failed load is only logged; loadAds has already reset the counter, so another
			// request needs five more clicks.
			public void onAdFailedToLoad(int errorCode) {
				Log.e("", "Ad fail");
			}
		});
		
		img_fb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The counter is a static field, so clicks made on other screens count toward the
				// same threshold.
				Utils.total_click=Utils.total_click+1;
				loadAds();
				// isInstalled only checks that the package exists; the share still needs a matching
				// activity below, and if none matches nothing starts and no message is shown.
				if(isInstalled("com.facebook.katana"))
				{
					try {
					
						// A new intent is built on every click, so no extras or component from an
						// earlier click carry over.
						shareIntent=new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_TEXT,Utils.app_name+"\n Make a Photo Collage  with some one special and your friends also editing text and emoji and share on social media like as facebook,twitter,instagram,whatsapp..try this awesome  Photo Collage Maker application Must Download  \n  https://play.google.com/store/apps/details?id="+ Utils.package_name);
						// The subject is whatever tag the clicked view holds under the key
						// R.string.app_name, or null if it holds none.
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
						shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.uri);
						// The query lists activities able to take this PNG send intent. The first
						// one whose class name, not package name, contains "facebook" becomes the
						// explicit target, and break stops after one launch.
						for (ResolveInfo app : v.getContext().getPackageManager()
								.queryIntentActivities(shareIntent, 0)) {
							if (app.activityInfo.name.contains("facebook")) {
								// facebook found
								activity = app.activityInfo;
								 name1 = new ComponentName(
										activity.applicationInfo.packageName,
										activity.name);
								 shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								// setComponent makes the intent explicit, so the system launches
								// that activity directly instead of asking the user.
								shareIntent.setComponent(name1);
								Toast.makeText(getApplicationContext(),
										"Share With Facebook",
										Toast.LENGTH_SHORT).show();
								// Any exception thrown while building or starting the intent,
								// including a failed launch, is caught below and reported with the
								// failure toast.
								v.getContext().startActivity(shareIntent);
								break;
						

						}
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"Share With Facebook Failed", Toast.LENGTH_SHORT).show();
					}
					}
				else
				{

					Toast.makeText(getApplicationContext(),
							"Facebook is not installed...", Toast.LENGTH_SHORT)
							.show();

				}
				
			}
		});
		
		// Follows the same steps as the Facebook button, except for the package it checks and the
		// substring "twitter" it matches.
		img_twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Utils.total_click=Utils.total_click+1;
				loadAds();
				if(isInstalled("com.twitter.android"))
				{
					try {
					
						shareIntent=new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_TEXT,Utils.app_name+"\n Make a Photo Collage  with some one special and your friends also editing text and emoji and share on social media like as facebook,twitter,instagram,whatsapp..try this awesome  Photo Collage Maker application Must Download  \n  https://play.google.com/store/apps/details?id="+ Utils.package_name);
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
						shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.uri);
						for (ResolveInfo app : v.getContext().getPackageManager()
								.queryIntentActivities(shareIntent, 0)) {
							if (app.activityInfo.name.contains("twitter")) {
								// twitter found
								activity = app.activityInfo;
								 name1 = new ComponentName(
										activity.applicationInfo.packageName,
										activity.name);
								 shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								shareIntent.setComponent(name1);
								Toast.makeText(getApplicationContext(),
										"Share With Twitter",
										Toast.LENGTH_SHORT).show();
								v.getContext().startActivity(shareIntent);
								break;
					

						}
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"Share With Twitter Failed", Toast.LENGTH_SHORT).show();
					}
					}
				else
				{

					Toast.makeText(getApplicationContext(),
							"Twitter is not installed...", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		// Follows the same steps again, checking the Instagram package and matching the substring
		// "instagram".
		img_instagram.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Utils.total_click=Utils.total_click+1;
				loadAds();
				if(isInstalled("com.instagram.android"))
				{
					try {
					
						shareIntent=new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_TEXT,Utils.app_name+"\n Make a Photo Collage  with some one special and your friends also editing text and emoji and share on social media like as facebook,twitter,instagram,whatsapp..try this awesome  Photo Collage Maker application Must Download  \n  https://play.google.com/store/apps/details?id="+ Utils.package_name);
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
						shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.uri);
						for (ResolveInfo app : v.getContext().getPackageManager()
								.queryIntentActivities(shareIntent, 0)) {
							if (app.activityInfo.name.contains("instagram")) {
								// instagram found
								activity = app.activityInfo;
								 name1 = new ComponentName(
										activity.applicationInfo.packageName,
										activity.name);
								 shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								shareIntent.setComponent(name1);
								Toast.makeText(getApplicationContext(),
										"Share With Instagram",
										Toast.LENGTH_SHORT).show();
								v.getContext().startActivity(shareIntent);
								break;
					

						}
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"Share With Instagram Failed", Toast.LENGTH_SHORT).show();
					}
					}
				else
				{

					Toast.makeText(getApplicationContext(),
							"Instagram is not installed...", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});
		img_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click=Utils.total_click+1;
				loadAds();
				try {
					// Without a saved image uri, the user gets a toast and no chooser opens.
					if (Utils.uri != null) {
						shareImg();
					} else {
						Toast.makeText(getApplicationContext(),
								"Image Not Loaded", Toast.LENGTH_SHORT).show();
						
					}

				} catch (Exception e) {
					Log.i("Exception", e.getMessage().toString());
				}
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click=Utils.total_click+1;
				loadAds();
				// overridePendingTransition is called right after finish so this screen's exit
				// uses these animations.
				ShareFaceChanger.this.finish();
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});

		img_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.total_click=Utils.total_click+1;
				loadAds();

				// NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity
				// starts as the only activity and Back cannot return to this screen.
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

				overridePendingTransition(R.anim.slid_in, R.anim.slid_out);

			}
		});
	}

	
	//share image on another application
	private void shareImg() {

		try {

			Toast.makeText(getApplicationContext(), "Share Image",
					Toast.LENGTH_SHORT).show();
			Intent share = new Intent();

			share.setAction(Intent.ACTION_SEND);

			// Unlike the app-specific buttons, which use image/png, this uses a wildcard image
			// type, so any app accepting images is listed.
			share.setType("image/*");

			share.putExtra(
					Intent.EXTRA_TEXT,
					Utils.app_name
							+ "\n Try this awesome  Face Changer application Must Download and give good reviews. \n https://play.google.com/store/apps/details?id="
							+ Utils.package_name);

			share.putExtra(Intent.EXTRA_STREAM, Utils.uri);

			// The chooser wraps the send intent so the user always picks the app, under this
			// title.
			Intent chooser = Intent.createChooser(share, "Share image using");

			startActivity(chooser);

		}

		catch (Exception e) {
			Log.i("Exception", e.getMessage().toString());
		}
	}
	/**
	 * getPackageInfo throws when the package is missing; any exception is treated as not
	 * installed. A true result does not mean a share activity matching the name filter exists.
	 */
	private boolean isInstalled(String pkgname) {
		boolean installed = true;

		try {
		
			getPackageManager().getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);

		} catch (Exception e) {
		
			installed = false;
		}
		return installed;
	}
	/**
	 * Binds one tile per drawable id. getItem and getItemId both return the position itself rather
	 * than the drawable id.
	 */
	public class ImageAdapter extends BaseAdapter {

		public Integer[] image_array;
		Activity activity;
		LayoutInflater inflater;

		public ImageAdapter(ShareFaceChanger share_Activity, Integer[] image_array) {
			this.image_array = image_array;
			this.activity = share_Activity;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return image_array.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		//this method is used to show app list on listview
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			ViewHolder viewHolder;
			// Rows are inflated only when no recycled view is supplied; the ViewHolder stored as
			// the tag caches the ImageView so findViewById runs once per row.
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.app_list, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_image = rowView
						.findViewById(R.id.imageView1);

				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			viewHolder.iv_image.setImageResource(image_array[position]);
			// The listener is set on every bind because a recycled row may now show a different
			// position, and it captures this call's final position.
			viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.total_click = Utils.total_click + 1;
					loadAds();
					// For example, tapping the tile at position 2 (third drawable) opens the store
					// page for the third package below.
					if (position == 0) {
						openplayapp("com.talravel.apkshare");
						
					} else if (position == 1) {
						openplayapp("com.talravel.whatsapp.hindistatus");
					} else if (position == 2) {
						openplayapp("com.talravel.photocollagemaker");
					} else if (position == 3) {
						openplayapp("com.talravel.videotomp3converter");
						
					} else {
						openplayapp("com.talravel.mirrorvideoeditor");
					}

				}
			});

			return rowView;
		}

		public class ViewHolder {
			public ImageView iv_image;
		}

	}
	//open the Play Store page of another application
	private void openplayapp(String pkgname) {
		// A plain https view intent is used, so whichever app handles that link, a browser or a
		// store app, opens the page.
		Intent viewIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ pkgname));
		startActivity(viewIntent);
	}
	
	//  display interstital ad on screen screen
	public void displayInterstitial() {
		// The isLoaded guard prevents show from being called before an ad has arrived.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	
	//load intertital ad after 5 clicks
	protected void loadAds() {
		// Callers increment the counter before calling, so clicks one to four do nothing and click
		// five requests an ad and resets the counter to 0. Unlike the banner request, this one
		// adds no test device.
		if (Utils.total_click == 5) {
			Utils.total_click = 0;
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	//check internet access in device
	private boolean isNetworkAvailable() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which the null check
		// turns into false.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();


}
}
