/*
 * Start screen that sets up ad consent, ads and in-app billing for the single ad-removal
 * subscription. Once billing is ready it loads owned purchases, and an active subscription turns
 * ads off for the whole app through the application's flag. A launch carrying the "subscribe"
 * extra starts the purchase flow as soon as billing is ready. A successful purchase also turns ads
 * off and shows a confirmation toast.
 */
package com.solnotix.hairstyles;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.solnotix.hairstyles.utils.ConsentAd;
import com.solnotix.hairstyles.utils.InterstitialManager;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    BillingProcessor bp;
    /**
     * Static, so the request survives until billing initializes; it is cleared after the purchase
     * flow starts so it runs once.
     */
    private static boolean subscribe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initIntent();
        initView();

        initBP();
        initAds();
    }

    private void initIntent(){
        Intent i = getIntent();
        // getBoolean returns false when the key is missing, but a launch with no extras at all
        // leaves the earlier value unchanged.
        if(i.getExtras() != null) {
            subscribe = i.getExtras().getBoolean("subscribe");
        }
    }

    public void onStartClick(View v) {
        startActivity(new Intent(this, CategoryActivity.class));
    }

    private void initView() {
        TextView tv = findViewById(R.id.privacyPolicyLink);
        TextView piupiuapps = findViewById(R.id.piuPiuAppsLink);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        piupiuapps.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initBP() {
        // This activity receives every billing callback; the license key comes from a string
        // resource.
        bp = new BillingProcessor(this, getString(R.string.license_key), this);
    }

    private void initAds(){
        new ConsentAd().init(this);
        // The ads SDK and interstitial manager are set up only while ads are enabled at this
        // moment.
        if(((MyApplication) getApplication()).getShowAds()) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
            InterstitialManager.getInstance(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the purchase flow are consumed by the billing processor; all other results
        // go to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public void onBillingInitialized() {
        // Subscription state and any pending request are handled only when owned purchases load;
        // otherwise "subscribe" stays set.
        if(bp.loadOwnedPurchasesFromGoogle()) {
            if(bp.isSubscribed(getString(R.string.subscribe_no_ads_1month_id))) {
                ((MyApplication) this.getApplication()).setShowAds(false);
            }
            if(subscribe) {
                onRemoveAdsClick();
                subscribe = false;
            }
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Purchases of any other product id are ignored.
        if(productId.equals(getString(R.string.subscribe_no_ads_1month_id))) {
            FlurryAgent.logEvent("Main_Subscribe_Subscribe_Success");
            ((MyApplication) this.getApplication()).setShowAds(false);
            showToast(getString(R.string.subscribe_text));
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    public void onRemoveAdsClick(){
        FlurryAgent.logEvent("Main_Subscribe_Remove_Ads_Click");
        bp.subscribe(this,getString(R.string.subscribe_no_ads_1month_id));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
