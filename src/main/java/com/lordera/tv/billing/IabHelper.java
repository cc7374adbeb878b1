package com.lordera.tv.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * Talks to Google Play's in-app billing service: what is owned and at what price, buying, and
 * consuming bought items. The store's purchase screen hands its answer back as an activity result,
 * which handleActivityResult turns into a Purchase for the listener.
 */
public class IabHelper {
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private InAppBillingService mService;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context) {
        mService = InAppBillingService.connect(context);
    }

    /** Owned in-app items and subscriptions, with the prices of the given SKUs. */
    public Inventory queryInventory(List<String> itemSkus, List<String> subsSkus) throws IabException {
        Inventory inventory = new Inventory();
        for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            for (Map.Entry<String, String> item : mService.getPurchases(type).entrySet()) {
                try {
                    Purchase purchase = new Purchase(item.getKey(), item.getValue());
                    inventory.mPurchases.put(purchase.getSku(), purchase);
                } catch (JSONException e) {
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Bad purchase data in inventory", e);
                }
            }
        }
        if (itemSkus != null) inventory.mPrices.putAll(mService.getPrices(itemSkus));
        if (subsSkus != null) inventory.mPrices.putAll(mService.getPrices(subsSkus));
        return inventory;
    }

    /**
     * Opens the store's purchase screen for the SKU from the activity. Its answer comes back later,
     * as the activity's result under requestCode, and reaches the listener through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            act.startIntentSenderForResult(mService.getBuyIntent(sku, itemType, developerPayload).getIntentSender(),
                    requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
        }
    }

    /** Returns true when the result belongs to this helper's purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed"), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA),
                    data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
        }
        return true;
    }

    /** Uses up a bought in-app item at the store, so that it can be bought again. */
    public void consume(Purchase purchase) throws IabException {
        int response = mService.consume(purchase.getToken());
        if (response != InAppBillingService.RESULT_OK) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
    }

    public void dispose() {
        mService = null;
        mPurchaseListener = null;
    }
}
