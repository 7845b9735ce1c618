/*
 * Lets the user start the ad_removal purchase from a button and shows whether it was paid. Each
 * click makes a new PurchaseClient. Its listener logs the outcome, and on a paid result it stores
 * false under prefs_adView and prefs_search in the default shared preferences before changing the
 * result text.
 */
package cc.inc.calculator.voice;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import billing.PurchaseClient;

/**
 * Offers the purchase that removes the ads. Only a paid purchase hides the ads and adds search to
 * the list screen's menu.
 */
public class ActivityBilling extends ActivityCommonMenu {

    /**
     * The product id passed to PurchaseClient on every click.
     */
    private static final String PRODUCT_AD_REMOVAL = "ad_removal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        // Final so that the listener, which runs after onCreate has returned, can still set this
        // text.
        final TextView billingResult = (TextView) findViewById(R.id.billing_result);
        findViewById(R.id.billing_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PurchaseClient().purchase(ActivityBilling.this, PRODUCT_AD_REMOVAL, new PurchaseClient.Listener() {
                    @Override
                    public void onPurchaseResult(boolean paid) {
                        AppCalcLog.d("paid:" + paid);
                        if (paid) {
                            // Both keys go in one edit, and commit waits for the write, so they
                            // are stored before the paid text appears.
                            PreferenceManager.getDefaultSharedPreferences(ActivityBilling.this).edit()
                                    .putBoolean("prefs_adView", false)
                                    .putBoolean("prefs_search", false)
                                    .commit();
                            billingResult.setText(R.string.billing_paid);
                        } else {
                            billingResult.setText(R.string.billing_unpaid);
                        }
                    }
                });
            }
        });
    }
}
