/*
 * Connects the Play Billing library to the given activity and only logs what it reports back. The
 * constructor builds a client that sends purchase updates to this same object and allows pending
 * purchases. It then starts the connection with this object as the state listener. As a result,
 * the three callbacks below are the only way results come back, and each one just writes to the
 * log under TAG.
 */
package iap;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class PurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = "PurchaseManager";
    /**
     * Built once per manager in the constructor and never replaced, so one manager always talks
     * through one client.
     */
    private final BillingClient mBillingClient;

    public PurchaseManager(final Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // startConnection returns at once; whether setup worked is known only later, when
        // onBillingSetupFinished is called with the result.
        mBillingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "billing setup finished");
        } else {
            Log.e(TAG, "billing setup failed: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e(TAG, "billing service disconnected");
    }

    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, final List<Purchase> purchases) {
        // Only the response code is logged; the purchases list, which the billing library may pass
        // as null, is never read.
        Log.d(TAG, "purchases updated: " + billingResult.getResponseCode());
    }
}
