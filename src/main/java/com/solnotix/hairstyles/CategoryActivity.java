/*
 * Hosts the category browser: on creation it sets up the image library, loads the category list
 * once from an XML asset into a static list, then wires a toolbar, a tabbed pager of categories,
 * an optional banner ad and a rating prompt. The list is filled before the pager is built, and
 * other code reads it through the static getter. Item clicks arrive through
 * recyclerViewListClicked and open TutorialActivity with the tutorial number, image count and
 * online flag as extras. Handlers named in the layout share the app, hand off to MainActivity's
 * subscription flow, or run a two-step rating dialog that leads to email or the store page.
 */
package com.solnotix.hairstyles;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.solnotix.hairstyles.adapter.CategoryPagerAdapter;
import com.solnotix.hairstyles.adapter.RecyclerViewClickListener;
import com.solnotix.hairstyles.model.CategoryModel;
import com.solnotix.hairstyles.model.XMLHandler;
import com.solnotix.hairstyles.utils.FixAppBarLayoutBehavior;

import hotchemi.android.rate.AppRate;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CategoryActivity extends AppCompatActivity implements RecyclerViewClickListener {

    private ViewPager viewPager;
    /**
     * Shared by all instances for the life of the process and filled only while it is null, so a
     * recreated activity reuses the parsed list. It stays null if parsing fails, and the next
     * creation then parses again.
     */
    private static ArrayList<CategoryModel> mCategoryModels;
    /**
     * Passed to AppRate as the minimum days since install before the rating dialog may appear.
     */
    static final int RATE_ME_DAYS = 3;
    /**
     * Passed to AppRate as the minimum launch count before the rating dialog may appear.
     */
    static final int RATE_ME_LAUNCHES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so any Fresco image view inflated by the layout or created by
        // the pager finds Fresco ready.
        // Fresco's pure-Java pipeline: its native code cannot load on every host.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build());
        setContentView(R.layout.activity_category);
        // Must run before initViewPager so the category list exists when the pager and its pages
        // are created.
        initTutorialArray();
        initToolBar();
        initViewPager();
        // Needs the viewPager field that initViewPager assigns, so the two calls must keep this
        // order.
        initTabs();
        initAds();
        // monitor() counts this launch, so it runs before showRateMe checks the day and launch
        // thresholds.
        initRateMe();
        showRateMe();
    }

    /**
     * Returns null before the first activity creation or after a failed parse.
     */
    public static ArrayList<CategoryModel> getCategoryModels() {
        return mCategoryModels;
    }

    private void initTutorialArray() {
        // The asset path comes from a string resource rather than being fixed in code.
        if (mCategoryModels == null) mCategoryModels = parseXML(getResources().getString(R.string.dataLocation));
    }

    private void initAds() {
        // The ad flag lives on the application object; when it is false no view is shown and no
        // request is made.
        if (MyApplication.getInstance().getShowAds()) {
            AdView av = findViewById(R.id.adViewCategory);
            av.setVisibility(View.VISIBLE);
            av.loadAd(MyApplication.getInstance().getAdRequest());
        }
    }

    private void initRateMe() {
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) findViewById(R.id.appBar).getLayoutParams();
        // The cast requires the app bar's parent to be a CoordinatorLayout; any other parent
        // throws ClassCastException.
        layoutParams.setBehavior(new FixAppBarLayoutBehavior());

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        CategoryPagerAdapter adapter
                = new CategoryPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
    }

    private void initTabs() {
        TabLayout tabs = findViewById(R.id.tabs);
        // The second argument turns on auto-refresh, so the tabs follow changes in the adapter's
        // pages.
        tabs.setupWithViewPager(viewPager, true);
    }

    /**
     * Layout click handler. CLEAR_TOP returns to the existing MainActivity and finishes the
     * activities above it, including this one; the "subscribe" extra makes MainActivity start the
     * purchase once billing is ready.
     */
    public void subscribeButton(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("subscribe", true);
        startActivity(intent);
    }

    public void shareApp(View view) {
        // The text is the share message, a space, the store-details prefix and then this package
        // name.
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + this.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
    }

    /**
     * "No" to the first question offers feedback by email and "Yes" offers the store page; each
     * first-level handler dismisses its own dialog after showing the follow-up.
     */
    public void onRateClick(View view) {
        FlurryAgent.logEvent("Selection_Rate_Click");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.rate_like);
        builder.setNegativeButton(R.string.rate_like_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(CategoryActivity.this);
                builder1.setMessage(R.string.rate_mail);
                builder1.setNegativeButton(R.string.rate_mail_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setPositiveButton(R.string.rate_mail_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMail();
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.rate_like_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(CategoryActivity.this);
                builder1.setMessage(R.string.rate_market);
                builder1.setNegativeButton(R.string.rate_market_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setPositiveButton(R.string.rate_market_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMarket(getPackageName());
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showMail() {
        // Subject and body are URI-encoded so spaces, "&" and "?" in them cannot break the mailto
        // query; the address is inserted as written.
        String uriText =
                "mailto:" + getString(R.string.mail_email) +
                        "?subject=" + Uri.encode(getString(R.string.mail_subject)) +
                        "&body=" + Uri.encode(getString(R.string.mail_body));

        Uri uri = Uri.parse(uriText);

        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, which are
        // email clients.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        startActivity(Intent.createChooser(sendIntent, "Send email"));

    }

    private void showMarket(String packagename) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + packagename));
        startActivity(i);
    }

    public void onPromoClick(View view) {
        // Promo views must carry the target package id as their tag; a view with no tag throws
        // NullPointerException on toString.
        showMarket(view.getTag().toString());
    }


    /**
     * Streams the asset through a SAX reader whose handler collects the categories, then returns
     * the handler's list. If opening or parsing throws, the assignment after parsing is skipped
     * and null is returned.
     */
    private ArrayList<CategoryModel> parseXML(String path) {
        ArrayList<CategoryModel> tutorialContentList = null;
        try {
            Log.i("tutorial", "parseXML");
            InputStream inputStream = getAssets().open(path);

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xmlReader = sp.getXMLReader();
            XMLHandler xmlHandler = new XMLHandler();
            xmlReader.setContentHandler(xmlHandler);
            InputSource inputSource = new InputSource(inputStream);
            xmlReader.parse(inputSource);

            tutorialContentList = xmlHandler.getCategoryList();
            inputStream.close();

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return tutorialContentList;
    }

    @Override
    public void recyclerViewListClicked(int tutorialNumber, int imageCount, boolean online) {
        Intent i = new Intent(this, TutorialActivity.class);
        i.putExtra("tutorialNumber", tutorialNumber);
        i.putExtra("imageCount", imageCount);
        i.putExtra("online", online);
        startActivity(i);
    }

}
