package com.lordera.tv.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought in the store. The receipt (the store's purchase JSON) and its signature are kept as
 * they came, since the server checks them.
 */
public class Purchase {
    private String sku;
    private String token;
    private String originalJson;
    private String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.getString("productId");
        this.token = o.getString("purchaseToken");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku() { return sku; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
}
