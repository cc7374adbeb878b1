package com.lordera.tv.models

/**
 * Holds a notification's language, body and title, all mutable and nullable.
 */
class NotificationMessage (var language: String?, var body: String?, var title: String?) {
}
