/*
 * Shows one tutorial as swipeable image pages, using the tutorial number, image count and online
 * flag from the launching intent. Each page is a TutorialFragment for the tutorial and a 1-based
 * step number, and the page count equals the image count. A background task downloads the
 * tutorial's menu image and hands it back through setBitmap so the share button can attach it.
 * Until it arrives, sharing sends text only. When ads are enabled it also shows a banner and asks
 * for an interstitial.
 */
package com.solnotix.hairstyles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.solnotix.hairstyles.fragments.TutorialFragment;
import com.solnotix.hairstyles.utils.AsyncTaskLoadImage;
import com.solnotix.hairstyles.utils.InterstitialManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TutorialActivity extends AppCompatActivity implements AsyncTaskLoadImage.OnBitmapDownloadedListener{

    private int tutorialNumber;
    private int imageCount;
    private boolean online;
    PagerAdapter pagerAdapter;
    MyApplication application;
    ViewPager pager;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Keeps the screen on while the user follows the steps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults of 0 and false, so the pager has no pages.
        if (extras != null) {
            tutorialNumber = extras.getInt("tutorialNumber");
            imageCount = extras.getInt("imageCount");
            online = extras.getBoolean("online");
        }

        initPager();
        // Needs the pager that initPager assigns, so the two calls must keep this order.
        initTabs();
        initAds();
        initShareBitmap();
    }

    private void initAds(){
        if(MyApplication.getInstance().getShowAds()) {
            AdView av = findViewById(R.id.adView);
            av.setVisibility(View.VISIBLE);
            av.loadAd(MyApplication.getInstance().getAdRequest());
            // Asks the interstitial manager to show an ad each time this activity is created while
            // ads are enabled.
            InterstitialManager.getInstance(this).showInterstitial();
        }
    }

    private void initShareBitmap(){
        // The URL is the prefix, the tutorial number, then "/menu.jpg"; for tutorial 12 it ends
        // "12/menu.jpg". The thread pool executor runs it alongside other AsyncTasks instead of
        // queuing it on the serial default.
        new AsyncTaskLoadImage(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.url_prefix) + tutorialNumber +"/menu.jpg");
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Download callback; until it is called the field stays null and sharing falls back to
        // text.
        this.bitmap = bitmap;
    }

    private void initTabs() {
        TabLayout tabDots = findViewById(R.id.tabDots);
        tabDots.setupWithViewPager(pager, true);
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions start at 0, so the first page asks the fragment for step 1.
            return TutorialFragment.newInstance(tutorialNumber, position+1, online);
        }

        @Override
        public int getCount() {
            // Taken from the launching intent; 0 when no extras were given.
            return imageCount;
        }

    }

    /**
     * Writes the bitmap as a PNG named fileName in an "images" folder in the cache dir,
     * overwriting any earlier file with that name. It then shares the file through a content URI
     * whose authority is the package name plus ".fileprovider", which must match the app's
     * FileProvider.
     */
    private void shareBitmap(Bitmap bitmap, String fileName, String text){
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file + "/"+ fileName +".png");
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            File image = new File(file, fileName+".png");
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", image);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                // The MIME type comes from the provider, based on the file's ".png" extension.
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The image could not be written: share the text alone.
            shareWithoutBitmap();
        }
    }

    private void shareWithoutBitmap(){
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + this.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
    }

    public void onShareClick(View view) {
        FlurryAgent.logEvent("Tutorial_Share_Click");
        // Same text that shareWithoutBitmap builds, sent as the caption beside the image.
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + this.getPackageName();
        // The bitmap is null until the menu image download has delivered it.
        if(bitmap == null){
            Log.i("btmp","shareWithoutBitmap");
            shareWithoutBitmap();
        } else {
            Log.i("btmp","shareBitmap");
            shareBitmap(bitmap,"Hairstyle", shareBody);
        }
    }

    public void onBackClick(View view) {
        finish();
    }

}
