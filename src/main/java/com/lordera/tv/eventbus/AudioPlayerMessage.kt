/*
 * Bundles a URL, a display name and an integer type as one immutable value.
 */
package com.lordera.tv.eventbus

class AudioPlayerMessage(val url: String, val name: String, val type: Int)
