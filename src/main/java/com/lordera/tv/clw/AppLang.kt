package com.lordera.tv.clw

/**
 * Language of a book's content; code is the short form, for example "ru".
 */
enum class AppLang(val code: String) {
    RU("ru"),
    EN("en"),
    DE("de")
}
