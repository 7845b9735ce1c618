/*
 * Stand-in for the app store's billing service, which is not rebuilt here: every purchase that it
 * is asked for comes back unpaid.
 */
package billing;

import android.app.Activity;

public class PurchaseClient {

    /**
     * Told how the purchase ended.
     */
    public interface Listener {
        void onPurchaseResult(boolean paid);
    }

    public void purchase(Activity activity, String productId, Listener listener) {
        listener.onPurchaseResult(false);
    }
}
