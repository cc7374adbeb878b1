/*
 * Holds the YouTube API key as one compile-time string constant.
 */
package com.lordera.tv

object YouTubeConfig {
    const val API_KEY = "YOUR_YOUTUBE_API_KEY"
}
