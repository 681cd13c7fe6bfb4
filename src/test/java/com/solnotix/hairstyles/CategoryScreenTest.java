/*
 * Drives the category screen end to end. It covers tabs and grids built from the tutorial list,
 * local versus online menu images, the intent a grid tap sends, and the last page's subscribe,
 * share, rate and promo buttons. Each test starts a fresh CategoryActivity through the AppTest
 * helpers and inspects the intents the activity started instead of running their targets.
 */
package com.solnotix.hairstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.tabs.TabLayout;

import com.solnotix.hairstyles.utils.FixAppBarLayoutBehavior;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class CategoryScreenTest extends AppTest {

    @Test
    public void categoriesShowAsTabsOfTutorialGrids() {
        CategoryActivity activity = startCategories();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Three tabs: the two named categories plus a last page, which the later tests use for its
        // subscribe, share, rate and promo buttons.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Braids", tabs.getTabAt(0).getText().toString());
        assertEquals("New online", tabs.getTabAt(1).getText().toString());
        // The app bar must carry the fling-stopping behaviour, which is read through its
        // CoordinatorLayout params.
        assertTrue(((CoordinatorLayout.LayoutParams) activity.findViewById(R.id.appBar).getLayoutParams())
                .getBehavior() instanceof FixAppBarLayoutBehavior);

        View braids = page(activity.findViewById(R.id.viewPager), 0);
        // The first category has two tutorials, and only the first is marked new. The other marker
        // is INVISIBLE, not GONE, so it still takes its space.
        assertEquals(2, ((RecyclerView) braids.findViewById(R.id.rvSelection)).getAdapter().getItemCount());
        View first = item(braids, 0);
        assertTrue(showsImage(first.findViewById(R.id.rvDrawView), "asset:///1/menu.jpg"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.newMarker).getVisibility());
        assertEquals(View.INVISIBLE, item(braids, 1).findViewById(R.id.newMarker).getVisibility());

        View online = item(page(activity.findViewById(R.id.viewPager), 1), 0);
        // An online category loads its menu image from url_prefix plus the tutorial folder, not
        // from assets. The assertFalse rules out a check that would match either source.
        assertTrue(showsImage(online.findViewById(R.id.rvDrawView), activity.getString(R.string.url_prefix) + "3/menu.jpg"));
        assertFalse(showsImage(online.findViewById(R.id.rvDrawView), "asset:///3/menu.jpg"));

        // The tap passes number, image count and online flag as extras. Defaults of 0 and true in
        // the reads below make a missing extra fail the test.
        first.findViewById(R.id.bgItemMenu).performClick();
        Intent tutorial = nextStarted(activity);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(1, tutorial.getIntExtra("tutorialNumber", 0));
        assertEquals(3, tutorial.getIntExtra("imageCount", 0));
        assertFalse(tutorial.getBooleanExtra("online", true));
    }

    @Test
    public void imagesLoadWithoutFrescosNativeCode() throws InterruptedException {
        startCategories();
        DataSource<?> image = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri("asset:///1/menu.jpg"), null);
        // Polls up to 50 times 100 ms, five seconds in all, because the pipeline decodes on its
        // own worker threads.
        for (int i = 0; i < 50 && !image.isFinished(); i++) Thread.sleep(100);
        // With native code the worker thread dies and the load never ends. Robolectric's default
        // graphics decode no pixels, so here it ends in the failure image.
        assertTrue(image.isFinished());
    }

    @Test
    public void lastPageOffersTheSubscriptionOnlyWhileAdsShow() {
        CategoryActivity activity = startCategories();
        View last = page(activity.findViewById(R.id.viewPager), 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.subscribeButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewCategory).getVisibility());
        // Banner loading is seen only through the Ads log.
        assertTrue(adLog().contains("banner loaded"));

        last.findViewById(R.id.subscribeButton).performClick();
        Intent subscribe = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getBooleanExtra("subscribe", false));
        // CLEAR_TOP brings back an existing MainActivity by clearing the activities above it,
        // instead of stacking a new one.
        assertTrue((subscribe.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // With ads off, a freshly started screen hides the subscribe button (INVISIBLE) and
        // removes the banner (GONE). The log is cleared first so the earlier banner line cannot
        // satisfy the last check.
        app().setShowAds(false);
        ShadowLog.clear();
        activity = startCategories();
        assertEquals(View.INVISIBLE, page(activity.findViewById(R.id.viewPager), 2).findViewById(R.id.subscribeButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewCategory).getVisibility());
        assertFalse(adLog().contains("banner loaded"));
    }

    @Test
    public void shareAppOffersTheStorePageAsText() {
        CategoryActivity activity = startCategories();
        page(activity.findViewById(R.id.viewPager), 2).findViewById(R.id.shareAppButton).performClick();
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text is share_body, a space, the store details prefix and the package name.
        assertEquals(activity.getString(R.string.share_body) + " " + activity.getString(R.string.market_url_details_prefix)
                + "com.solnotix.hairstyles", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicks a button of the latest AlertDialog, then idles so that the next dialog or started
     * activity is in place before the test goes on.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void ratePromptLeadsLikersToTheStoreAndOthersToMail() {
        CategoryActivity activity = startCategories();
        View rate = page(activity.findViewById(R.id.viewPager), 2).findViewById(R.id.rateButton);
        rate.performClick();
        // Two dialogs follow in turn; yes to the first and yes to the second opens the store page
        // for the package.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.solnotix.hairstyles", nextStarted(activity).getDataString());

        rate.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        // No, then yes, starts a chooser wrapping a SENDTO mail intent whose subject and body are
        // URL-encoded in the mailto data.
        Intent mail = chosen(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com?subject=Hairstyles%3A%20feedback&body=What%20should%20we%20improve%3F",
                mail.getDataString());

        rate.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining both starts nothing. nextStarted gives null because each earlier intent was
        // already taken off the queue when read.
        assertNull(nextStarted(activity));
    }

    @Test
    public void promoOpensTheStorePageOfItsTag() {
        CategoryActivity activity = startCategories();
        View promo = page(activity.findViewById(R.id.viewPager), 2).findViewById(R.id.promoButton);
        promo.performClick();
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the button's tag, so the tag decides which package is
        // promoted.
        assertEquals("market://details?id=" + promo.getTag(), store.getDataString());
    }

    @Test
    public void rateMeDialogWaitsForThreeDaysAndThreeLaunches() {
        // Backdates the rate library's install date by three days plus one second (3 * 24 * 3600 *
        // 1000L = 259200000 ms, then 1000 more), so only the launch count can still hold the
        // dialog back.
        app().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 1000).apply();
        startCategories();
        startCategories();
        // Two launches show no dialog; the third reaches the count of three and shows it.
        assertNull(ShadowDialog.getLatestDialog());
        startCategories();
        Dialog rateMe = ShadowDialog.getLatestDialog();
        // The prompt is a framework android.app.AlertDialog, unlike the AppCompat dialogs that
        // answer() clicks.
        assertTrue(rateMe instanceof android.app.AlertDialog && rateMe.isShowing());
    }
}
