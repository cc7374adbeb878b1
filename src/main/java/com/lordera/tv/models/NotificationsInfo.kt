package com.lordera.tv.models

import java.io.Serializable

/**
 * Pairs a window id with an amount and is Serializable for Java serialization.
 */
class NotificationsInfo (val windowId: Int, val amount: Int)  : Serializable {
}
