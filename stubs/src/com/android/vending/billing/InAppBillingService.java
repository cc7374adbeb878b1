// Stand-in for Google Play's in-app billing service (the Play Store app that sells the app's
// subscriptions and in-app items and keeps what was bought), because it cannot be had here. It
// answers unpaid: nothing is owned and every purchase ends not completed. Only code among the tests
// may set `paid` (package-private; no setting or start flag turns it on); then a purchase completes
// and the store keeps it until it is consumed. As Play does, it answers a purchase with the
// PendingIntent of its purchase screen (the stand-in PurchaseActivity), whose answer comes back to
// the app as an activity result.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    static boolean paid;
    /** SKU → price the store shows; empty unless a test fills it. */
    static final Map<String, String> prices = new HashMap<>();

    private final Context context;
    /** Owned items: purchase token → "type json". */
    private final SharedPreferences owned;

    private InAppBillingService(Context context) {
        this.context = context;
        owned = context.getSharedPreferences("in_app_billing_stand_in", Context.MODE_PRIVATE);
    }

    public static InAppBillingService connect(Context context) {
        return new InAppBillingService(context.getApplicationContext());
    }

    /** The prices the store knows among these SKUs. */
    public Map<String, String> getPrices(List<String> skus) {
        Map<String, String> result = new HashMap<>();
        for (String sku : skus) {
            if (prices.containsKey(sku)) result.put(sku, prices.get(sku));
        }
        return result;
    }

    /** The owned items of this type ("inapp" or "subs"): purchase JSON → signature. */
    public Map<String, String> getPurchases(String type) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Object item : owned.getAll().values()) {
            String s = (String) item;
            if (s.startsWith(type + " ")) {
                String json = s.substring(type.length() + 1);
                result.put(json, sign(json));
            }
        }
        return result;
    }

    /** The store's purchase screen for this SKU, for the app to start for a result. */
    public PendingIntent getBuyIntent(String sku, String type, String developerPayload) {
        Intent screen = new Intent(context, PurchaseActivity.class).putExtra("sku", sku).putExtra("type", type)
                .putExtra("developerPayload", developerPayload);
        return PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * What the purchase screen hands back: the purchase data and its signature, or null when the
     * purchase was not completed.
     */
    Intent buy(String sku, String type, String developerPayload) {
        if (!paid) return null;
        String token = UUID.randomUUID().toString();
        String json;
        try {
            json = new JSONObject().put("productId", sku).put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("developerPayload", developerPayload != null ? developerPayload : "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.edit().putString(token, type + " " + json).apply();
        return new Intent().putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, json).putExtra(INAPP_DATA_SIGNATURE, sign(json));
    }

    /** Uses up an owned in-app item so that it can be bought again. */
    public int consume(String token) {
        if (!owned.getString(token, "").startsWith("inapp ")) return RESULT_ITEM_NOT_OWNED;
        owned.edit().remove(token).apply();
        return RESULT_OK;
    }

    private static String sign(String json) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
