package com.lordera.tv.models

/**
 * Immutable chat entry. userId and imageLink may be null; a null imageLink marks a text message.
 */
class FeedbackChatItem (
        val chatId: Int,
        val userId: Int?,
        val userType: Int,
        val date: String,
        val text: String,
        val imageLink: String?) {
}
