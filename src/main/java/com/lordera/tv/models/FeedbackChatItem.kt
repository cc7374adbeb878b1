package com.lordera.tv.models

/**
 * Immutable chat entry. userId is the only nullable value.
 */
class FeedbackChatItem (
        val chatId: Int,
        val userId: Int?,
        val userType: Int,
        val date: String,
        val text: String,
        val imageLink: String) {
}
