/*
 * Tests the start screen: its links, billing and ad set-up, the ad request extras driven by
 * consent, and how subscription state switches ads. A reflective proxy bound through Robolectric's
 * service binding replaces billing. Each test therefore decides which subscriptions are owned, and
 * buy calls are recorded in billingCalls.
 */
package com.solnotix.hairstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartScreenTest extends AppTest {

    /**
     * Filled by the billing proxy; JUnit builds a new test instance per test method, so each test
     * starts with an empty list.
     */
    private final List<String> billingCalls = new ArrayList<>();

    private MainActivity start(Intent intent) {
        return launch(MainActivity.class, intent);
    }

    @Test
    public void startScreenShowsLinksPreloadsAdsAndOpensCategories() {
        MainActivity activity = start(new Intent());
        // LinkMovementMethod is what makes links inside a TextView respond to taps.
        assertTrue(((TextView) activity.findViewById(R.id.privacyPolicyLink)).getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(((TextView) activity.findViewById(R.id.piuPiuAppsLink)).getMovementMethod() instanceof LinkMovementMethod);
        assertNotNull(activity.bp);
        // Ad SDK initialisation and the first interstitial load are seen through the Ads log,
        // keyed by the ids from resources.
        assertTrue(adLog().contains("initialized: " + activity.getString(R.string.ad_app_id)));
        assertTrue(adLog().contains("interstitial loaded: " + activity.getString(R.string.interstitial_ad_id)));

        activity.findViewById(R.id.startButton).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void adRequestsAskForRatingGAndNonPersonalizedAdsOnlyWithThatConsent() {
        start(new Intent());
        // Rating G is always set, and npa is absent while consent is not non-personalized.
        Bundle extras = app().getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
        assertFalse(extras.containsKey("npa"));

        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // The second start lets the app read the consent status set just before, which then shows
        // in the next request.
        start(new Intent());
        extras = app().getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
        // The npa extra is the string "1", not a boolean.
        assertEquals("1", extras.getString("npa"));
    }

    @Test
    public void unpaidBillingKeepsAdsAndStartsNoPurchase() {
        // No billing service is bound here, so the subscribe extra starts no purchase and ads stay
        // on.
        start(new Intent().putExtra("subscribe", true));
        assertTrue(app().getShowAds());
    }

    @Test
    public void ownedSubscriptionTurnsAdsOff() {
        bindBilling("subscribe_no_ads_1month");
        start(new Intent());
        assertFalse(app().getShowAds());
        // The owned subscription comes back from getPurchases, so ads turn off and no buy intent
        // is asked for.
        assertFalse(billingCalls.contains("getBuyIntent"));
    }

    @Test
    public void subscribeExtraStartsThePurchaseOnceBillingIsReady() {
        bindBilling();
        start(new Intent().putExtra("subscribe", true));
        // The recorded line holds the product id and type that getBuyIntent received as args 2 and
        // 3. Ads stay on because the purchase never completes.
        assertTrue(billingCalls.contains("getBuyIntent subscribe_no_ads_1month subs"));
        assertTrue(app().getShowAds());
    }

    @Test
    public void purchasedSubscriptionTurnsAdsOffWithAToast() {
        MainActivity activity = start(new Intent());
        // Only the no-ads subscription id switches ads off; another product id leaves them on.
        activity.onProductPurchased("other_product", null);
        assertTrue(app().getShowAds());
        activity.onProductPurchased(activity.getString(R.string.subscribe_no_ads_1month_id), null);
        assertFalse(app().getShowAds());
        assertEquals(activity.getString(R.string.subscribe_text), ShadowToast.getTextOfLatestToast());
    }

    /** Binds a fake billing service of this test's own that owns the given subscriptions. */
    private void bindBilling(String... ownedSubscriptions) {
        // A dynamic proxy answers every IInAppBillingService call. getBuyIntent is recorded,
        // getPurchases returns a bundle, and any other method returns 0 when it returns int and
        // null otherwise.
        IInAppBillingService service = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getBuyIntent")) {
                        billingCalls.add("getBuyIntent " + args[2] + " " + args[3]);
                    } else if (method.getName().equals("getPurchases")) {
                        ArrayList<String> data = new ArrayList<>();
                        ArrayList<String> signatures = new ArrayList<>();
                        // Owned items are listed only for the subs type, so in-app queries get
                        // empty lists. Each item is JSON with purchaseState 0 and gets one empty
                        // signature, which keeps both lists the same length.
                        if (args[2].equals("subs")) {
                            for (String id : ownedSubscriptions) {
                                data.add("{\"productId\":\"" + id + "\",\"purchaseState\":0}");
                                signatures.add("");
                            }
                        }
                        Bundle purchases = new Bundle();
                        // Response code 0 is the billing result for success.
                        purchases.putInt("RESPONSE_CODE", 0);
                        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                        return purchases;
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // Returning the proxy from queryLocalInterface lets the client's Stub.asInterface use it
        // directly, as for an in-process service, without parcelling.
        IBinder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }
        };
        // Robolectric hands this binder to any bindService for the billing BIND action aimed at
        // the store package. The ComponentName is what the connection callback receives.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), binder);
    }
}
