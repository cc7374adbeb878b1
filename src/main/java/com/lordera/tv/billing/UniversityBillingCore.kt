package com.lordera.tv.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lordera.tv.App
import com.lordera.tv.interfaces.IBillingOperation

/**
 * Google Play billing of the university: checks and buys its subscription
 * (SubscriptionsUniversityList). Results go to the host's IBillingOperation callbacks.
 */
class UniversityBillingCore {

    companion object {
        val TAG = "UniversityBillingCore"
        /** Whether the last check or purchase found a university subscription. */
        var isSubscribed = false
        private const val RC_REQUEST = 10002
    }

    var helper: IabHelper? = null
    val subscriptions = SubscriptionsUniversityList()
    private var host: IBillingOperation? = null

    fun init(host: IBillingOperation) {
        this.host = host
        helper = IabHelper(host as Context)
        // Checked once the host activity has finished creating itself.
        Handler(Looper.getMainLooper()).post { checkSubscription() }
    }

    private fun checkSubscription() {
        val helper = helper ?: return
        val host = host ?: return
        var purchase: Purchase? = null
        var subscription: String?
        try {
            val inventory = helper.queryInventory(null, subscriptions.getSKUs())
            for (s in subscriptions.subscriptions) inventory.getPrice(s.sku)?.let { s.price = it }
            purchase = subscriptions.getSKUs().mapNotNull { inventory.getPurchase(it) }.firstOrNull()
            subscription = purchase?.sku
        } catch (e: IabException) {
            Log.d(TAG, "Failed to query inventory: " + e.message)
            subscription = e.message
        }
        setSubscribed(purchase)
        host.onCheckUniversitySubscription(isSubscribed, subscription, purchase)
    }

    /** Checks the inventory again and, when no subscription is owned, buys this one. */
    fun inventoryAndUpgradeApp(sku: String) {
        checkSubscription()
        if (!isSubscribed) helper?.launchPurchaseFlow(host as Activity, sku, IabHelper.ITEM_TYPE_SUBS, RC_REQUEST, { result, purchase ->
            if (result.isSuccess) {
                setSubscribed(purchase)
                host?.onUniversityPurchaseFinished(purchase)
            } else Log.d(TAG, "Purchase of " + sku + ": " + result.message)
        }, null)
    }

    private fun setSubscribed(purchase: Purchase?) {
        isSubscribed = purchase != null
        App.getInstance().isUniversitySubscribed = isSubscribed
    }

    fun resetSubscriptionInfo() {
        isSubscribed = false
    }

    fun finish() {
        helper?.dispose()
        helper = null
        host = null
    }
}
