/*
 * Shows a swipeable full-screen viewer over a list of image file paths passed in the launching
 * intent, starting at the given position, and lets the user delete the current image, share it or
 * leave. The path of the page in view is kept in url, which is set from the start position and
 * updated on each page selection; the delete and share handlers read it at the moment they run.
 * Nearly every tap and pager scroll bumps the shared Utils.total_click counter and calls loadAds,
 * which requests an interstitial when the count reaches five; the load callback then shows it
 * through displayInterstitial. A banner is requested only if a connected network is found at
 * creation.
 */
package com.talravel.facechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerFragment extends Activity {

    ImageView back;
    ImageView delete;
    ImageView more;
    ImageView share;
    ImageView img_home;
    int get_position;
    /**
     * File paths in pager order, so page i shows the file at index i; both the adapter and the
     * page listener index into this list.
     */
    ArrayList<String> imagelist;
    ViewPager pager;
    /**
     * Path of the page currently in view; delete and share act on whatever it holds when tapped.
     */
    String url;
    /**
     * Uri of url, taken when the share dialog opens; every share target sends this value, so it
     * matches the page that was visible at that moment.
     */
    Uri localUri;
    /**
     * shareIntent, name1 and activity are reused by the three app-specific share handlers and
     * overwritten on each share.
     */
    Intent shareIntent;
    ComponentName name1;
    ActivityInfo activity;
    LinearLayout lv_adview;
    /**
     * Created once in onCreate; loadAds requests an ad into it and its listener shows the ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    public static final int INDEX = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fr_image_pager);
        pager = findViewById(R.id.pager);
        back = findViewById(R.id.full_image_back);
        more = findViewById(R.id.imgmoreapp);
        delete = findViewById(R.id.iv_delete);
        share = findViewById(R.id.iv_share);
        img_home=findViewById(R.id.imghome);
        Intent i = getIntent();
        imagelist = i.getStringArrayListExtra("Bitmap");
        // A missing "position" reads as 0, the first page.
        get_position = i.getExtras().getInt("position");
        pager.setAdapter(new ImageAdapter(imagelist));
        pager.setCurrentItem(get_position);
        // The page-change listener is attached further down, so url must be seeded here for the
        // starting page; a position outside the list throws at this call.
        url=imagelist.get(get_position);
        lv_adview = findViewById(R.id.lv_adview);
        // With no connected network, no banner request is made and lv_adview keeps whatever
        // visibility the layout gives it.
        if (isNetworkAvailable()) {
            lv_adview.setVisibility(View.VISIBLE);
            mAdView = findViewById(R.id.adView);
            // Marking the emulator as a test device makes requests from an emulator return test
            // ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }
        // The interstitial is configured on every start, but no request goes out here; one is only
        // made from loadAds once the counter reaches five.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("", "Ad Load");
                // Shows the ad as soon as its load completes, so it appears after the click that
                // triggered the request rather than on a later click.
                displayInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; loadAds has already reset the counter, so the next
                // request needs five more counted clicks.
                Log.e("", "Ad fail");
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps url pointing at the page now in view, so delete and share act on it.
                url= imagelist.get(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Counted on each scroll state change, so one swipe passing through dragging,
                // settling and idle can add up to three clicks.
                Utils.total_click++;
                loadAds();
            }
        });

                more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        Utils.total_click++;
                        loadAds();

                        // Opens the developer's store page in any app that handles the view
                        // action.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                    }
                });

                back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Utils.total_click++;
                        loadAds();
                        finish();
                        // Called right after finish so this transition is used for leaving the
                        // viewer.
                        overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);

                    }
                });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                // setCancelable(false) below means the dialog can only be closed with Yes or No,
                // not by pressing back or tapping outside.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImagePagerFragment.this);

                // set title
                alertDialogBuilder.setTitle("Delete Image");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure , you want to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // delete the image and go back to the album on success

                                Utils.total_click++;
                                loadAds();
                                // Deletes the file of the page currently in view, read through
                                // url.
                                File file = new File(url);
                                boolean deleted = file.delete();
                                // On success the viewer is replaced by MyAlbum, since the pager
                                // still holds the removed path; on failure the viewer stays as it
                                // was.
                                if (deleted){
                                    Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(ImagePagerFragment.this, MyAlbum.class);
                                    startActivity(i);
                                    finish();
                                }

                                else {
                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                                }

                                // Reached in both branches, so the dialog closes whether or not
                                // the delete worked.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing

                                Utils.total_click++;
                                loadAds();
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.total_click++;
                loadAds();
                Intent ii = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included,
                // leaving MainActivity as the only one.
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(ii);
                overridePendingTransition(R.anim.slid_in, R.anim.slid_out);

            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.total_click++;
                loadAds();
                // Captured now so the target handlers, which run later, all share the path that
                // was in view when the dialog opened.
                localUri = Uri.fromFile(new File(url));

                final Dialog alertDialog = new Dialog(ImagePagerFragment.this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                alertDialog.setContentView(R.layout.my_album_share_activity);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

                alertDialog.show();
                // The four targets are looked up in the dialog's layout, not the activity's.
                ImageView iv_facebook = alertDialog.findViewById(R.id.img_fb_my_album);
                ImageView iv_twitter = alertDialog.findViewById(R.id.img_twitter_my_album);
                ImageView iv_instagram = alertDialog.findViewById(R.id.img_instagram_my_album);
                ImageView iv_more = alertDialog.findViewById(R.id.img_more_my_album);

                iv_facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.total_click++;
                        loadAds();
                        // The dialog is closed first, whether or not the share goes ahead.
                        alertDialog.dismiss();

                        // Checks for the package before building the intent; if it is absent, only
                        // a toast is shown.
                        if (isInstalled("com.facebook.katana")) {

                            try {
                                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/png");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Utils.app_name + "\n Try this awesome  Face Changer application Must Download and give good reviews.  \n  https://play.google.com/store/apps/details?id=" + Utils.package_name);
                                // Reads the tag stored on the tapped view under the app_name key,
                                // or null if none was set.
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
                                shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);

                                // Lists the activities that accept this send intent and takes the
                                // first whose class name contains the keyword; if none matches,
                                // the loop ends without starting anything or showing a toast.
                                for (final ResolveInfo app : v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0)) {
                                    if (app.activityInfo.name.contains("facebook")) {
                                        activity = app.activityInfo;
                                        name1 = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Pinning the component sends the intent straight to that
                                        // activity, so no chooser appears.
                                        shareIntent.setComponent(name1);

                                        Toast.makeText(getApplicationContext(), "Share With Facebook", Toast.LENGTH_SHORT).show();

                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception while querying or starting, such as no activity
                                // existing for the component, ends up here as a failure toast.
                                Toast.makeText(getApplicationContext(), "Share With Facebook Failed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Facebook is not installed...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                iv_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.total_click++;
                        loadAds();
                        alertDialog.dismiss();

                        // Same steps as the first target, matching activity class names on
                        // "twitter".
                        if (isInstalled("com.twitter.android")) {

                            try {
                                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/png");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Utils.app_name + "\n Try this awesome  Face Changer application Must Download and give good reviews.  \n  https://play.google.com/store/apps/details?id=" + Utils.package_name);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
                                shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);

                                for (final ResolveInfo app : v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0)) {
                                    // The first matching activity wins; break stops the loop after
                                    // one start.
                                    if (app.activityInfo.name.contains("twitter")) {
                                        activity = app.activityInfo;
                                        name1 = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.setComponent(name1);

                                        Toast.makeText(getApplicationContext(), "Share With Twitter", Toast.LENGTH_SHORT).show();

                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Share With Twitter Failed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Twitter is not installed...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                iv_instagram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.total_click++;
                        loadAds();
                        alertDialog.dismiss();

                        // Same steps again, matching activity class names on "instagram".
                        if (isInstalled("com.instagram.android")) {

                            try {
                                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/png");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Utils.app_name + "\n Try this awesome  Face Changer application Must Download and give good reviews.  \n  https://play.google.com/store/apps/details?id=" + Utils.package_name);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) v.getTag(R.string.app_name));
                                shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);

                                for (final ResolveInfo app : v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0)) {
                                    if (app.activityInfo.name.contains("instagram")) {
                                        activity = app.activityInfo;
                                        name1 = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.setComponent(name1);

                                        Toast.makeText(getApplicationContext(), "Share With Instagram", Toast.LENGTH_SHORT).show();

                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Share With Instagram Failed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Instagram is not installed...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.total_click++;
                        loadAds();
                        // Unlike the other three targets, this one needs no installed check: any
                        // app that accepts the send intent can be picked.
                        try {
                            Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    Utils.app_name + "\n Try this awesome  Face Changer application Must Download and give good reviews. \n https://play.google.com/store/apps/details?id="
                                            + Utils.package_name);
                            intent.putExtra(Intent.EXTRA_STREAM, localUri);
                            // openInChooser wraps the send intent so the user always picks the
                            // app, under this title.
                            Intent openInChooser = Intent.createChooser(intent, "Share image using");
                            startActivity(openInChooser);
                        } catch (Exception e) {

                            Log.i("Exception", e.getMessage().toString());
                        }
                        // Unlike the three targets, this one dismisses the dialog only after the
                        // chooser starts, or after an exception is logged.
                        alertDialog.dismiss();
                    }
                });
            }
        });

    }

    public void displayInterstitial() {
        // Called from onAdLoaded; the isLoaded check keeps show from running when no ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    // Requests a new interstitial on every fifth counted click.
    protected void loadAds() {
        // Only an exact count of five makes a request: clicks one to four do nothing, and the
        // fifth resets the counter to 0 and starts a load, beginning the next round of five.
        if (Utils.total_click == 5) {
            Utils.total_click = 0;
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        }
    }

    /**
     * Builds one page per path. Each visible page decodes its file scaled down to about the
     * screen size.
     */
    private class ImageAdapter extends PagerAdapter {
        ArrayList<String> paths;

        /**
         * Keeps the list reference passed in, so positions line up with imagelist and url.
         */
        ImageAdapter(ArrayList<String> path) {
            this.paths = path;
            Log.d("jig", "" + path.size());
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false because the page is added to the container by hand
            // below.
            View imageLayout = inflater.inflate(R.layout.full_imageactivity,
                    view, false);
            assert imageLayout != null;
            TouchImageView imageView = imageLayout
                    .findViewById(R.id.full_image);

            // The bounds are read first so the file is halved in size for as long as half still
            // covers the screen's width or height, instead of decoding it at full camera size.
            // decodeFile returns null when the path cannot be decoded, and the page is then shown
            // empty.
            DisplayMetrics screen = getResources().getDisplayMetrics();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(paths.get(position), options);
            // For a 4000x3000 file on a 1080x1920 screen: at 1, half is 2000 wide, which is at
            // least 1080, so the size becomes 2; at 2, half is 1000x750, below both sides, so the
            // loop stops and the image decodes at 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                    || options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The second decode produces pixels at the chosen scale, each side divided by
            // inSampleSize.
            Bitmap bm = BitmapFactory.decodeFile(paths.get(position), options);
            imageView.setImageBitmap(bm);
            // Adds the page and returns that same view, which isViewFromObject later matches
            // against.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved and restoreState ignores what it is given, so after
            // recreation the pager rebuilds its pages from the list alone.
            return null;
        }


        /**
         * Field initialisers run before the constructor body, so the inflater is ready by the
         * first instantiateItem.
         */
        private LayoutInflater inflater = LayoutInflater.from(ImagePagerFragment.this);

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position once the pager no
            // longer keeps that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view matches only the object instantiateItem returned for it, which is that
            // view itself.
            return view.equals(object);
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or it is not connected; onCreate uses the
        // result to decide whether to request the banner.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Returns whether the given package is installed on the device.
    private boolean isInstalled(String pkgname) {
        boolean installed;

        try {
            // Only whether this lookup throws matters: a missing package raises
            // NameNotFoundException, which is caught as Exception and gives false.
            getPackageManager().getPackageInfo(pkgname,
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;

        }
        return installed;
    }
}
