package com.lordera.tv.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lordera.tv.App
import com.lordera.tv.interfaces.IBillingOperation
import com.lordera.tv.retrofit2.RetrofitFactory
import com.lordera.tv.retrofit2.api.RetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Google Play billing of the app: checks and buys its subscriptions (SubscriptionsList) and buys
 * books, bonuses and lottery tickets. Results go to the host's IBillingOperation callbacks.
 */
class BillingCore {

    companion object {
        val TAG = "BillingCore"
        val INVENTORY_FINISHED_INCOMED = "com.lordera.tv.billing.INVENTORY_FINISHED_INCOMED"
        /** Whether the last check or purchase found a subscription. */
        var isSubscribed = false
        /** Whether a subscription check has finished since the last reset. */
        var subscriptionChecked = false
        private const val RC_REQUEST = 10001
        private const val SKU_LOTTERY_TICKET = "lottery_ticket"
    }

    var helper: IabHelper? = null
    val subscriptions = SubscriptionsList()
    /** Purchase token of the owned subscription, or null. */
    var subscriptionId: String? = null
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
        subscriptionChecked = true
        host.onCheckSubscription(isSubscribed, subscription, purchase)
        (host as Context).sendBroadcast(Intent(INVENTORY_FINISHED_INCOMED))
    }

    /** Checks the inventory again and, when no subscription is owned, buys this one. */
    fun inventoryAndUpgradeApp(sku: String) {
        checkSubscription()
        if (!isSubscribed) purchase(sku, IabHelper.ITEM_TYPE_SUBS, null) {
            setSubscribed(it)
            host?.onPurchaseFinished(it)
        }
    }

    /** The host consumes a bought book once the server has taken the purchase. */
    fun buyBook(sku: String) = purchase(sku, IabHelper.ITEM_TYPE_INAPP, null) { host?.onBookBought(it) }

    /** A bought bonus is registered with the server (common_user/v1/purchase/), then consumed. */
    fun buyBonus(sku: String) = purchase(sku, IabHelper.ITEM_TYPE_INAPP, null) { purchase ->
        val params = hashMapOf("transaction_code" to purchase.token, "device_platform_id" to "1", "sku" to purchase.sku,
                "signature" to purchase.signature, "receipt" to purchase.originalJson.replace("\"", "'"))
        RetrofitFactory.getInstanceWithSessionId(App.getInstance()).create(RetrofitService::class.java).sendBonus(params)
                .enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (!response.isSuccessful) return
                        consume(purchase)
                        host?.onBonusesBought(purchase)
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        Log.d(TAG, "Bonus purchase not registered: " + t.message)
                    }
                })
    }

    /** The participant's code goes with the ticket's purchase as its payload. */
    fun buyLotteryTicket(code: String?) = purchase(SKU_LOTTERY_TICKET, IabHelper.ITEM_TYPE_INAPP, code) { consume(it) }

    private fun purchase(sku: String, type: String, payload: String?, onBought: (Purchase) -> Unit) {
        helper?.launchPurchaseFlow(host as Activity, sku, type, RC_REQUEST, { result, purchase ->
            if (result.isSuccess) onBought(purchase) else Log.d(TAG, "Purchase of " + sku + ": " + result.message)
        }, payload)
    }

    private fun consume(purchase: Purchase) {
        try {
            helper?.consume(purchase)
        } catch (e: IabException) {
            Log.d(TAG, "Failed to consume " + purchase.sku + ": " + e.message)
        }
    }

    private fun setSubscribed(purchase: Purchase?) {
        isSubscribed = purchase != null
        App.getInstance().isSubscribed = isSubscribed
        subscriptionId = purchase?.token
    }

    fun resetSubscriptionInfo() {
        isSubscribed = false
        subscriptionChecked = false
        subscriptionId = null
    }

    fun finish() {
        helper?.dispose()
        helper = null
        host = null
    }
}
