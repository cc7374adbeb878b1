/*
 * Fetches book lists, audiobook lists and audiobook chapters over Retrofit and passes the results
 * to listener interfaces supplied by the caller. Two service instances are built once per helper,
 * and each request picks one of them depending on whether App currently holds a userProfile. Every
 * call is enqueued asynchronously, so results arrive later through the listener. A non-2xx
 * response or a transport error goes to the listener's failure method. List bodies are handed over
 * unchanged, while chapters are first converted into BaseMusicItem objects.
 */
package com.lordera.tv.retrofit2

import com.lordera.tv.App
import com.lordera.tv.clw.model.audiobooks.AudioBooksList
import com.lordera.tv.clw.model.audiobooks.AudioChapterList
import com.lordera.tv.models.BaseResponseList
import com.lordera.tv.models.books.Book
import com.lordera.tv.retrofit2.api.RetrofitService
import com.welrivia.player.models.BaseMusicItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BooksHelper {
    /**
     * Used while App has no userProfile; serviceWithSessionId is built from
     * getInstanceWithSessionId and is used once a profile exists.
     */
    private val service: RetrofitService
    private val serviceWithSessionId: RetrofitService

    init {
        service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
        serviceWithSessionId = RetrofitFactory.getInstanceWithSessionId(App.getInstance()).create(RetrofitService::class.java)
    }

    fun getBooksList(listener: BooksListDownloadListener) {
        // The profile is checked at call time, not at construction, so a login between calls
        // switches the service for the next request; 1000 is the same fixed argument used by all
        // three requests here.
        val response = if (App.getInstance().userProfile == null) {
            service.getBookList(1000)
        } else {
            serviceWithSessionId.getBookList(1000)
        }
        response.enqueue(object : Callback<BaseResponseList<Book>> {
            override fun onResponse(call: Call<BaseResponseList<Book>>, response: Response<BaseResponseList<Book>>) {
                // Retrofit treats only HTTP 200..299 as successful; body() can still be null,
                // which is why the listener accepts a nullable list.
                if (response.isSuccessful) {
                    listener.onBooksListDownloadSuccessful(response.body())
                } else {
                    listener.onBooksListDownloadFailure()
                }
            }

            // Reached on network or response conversion errors, which the listener sees the same
            // way as an HTTP error.
            override fun onFailure(call: Call<BaseResponseList<Book>>, t: Throwable) {
                listener.onBooksListDownloadFailure()
            }
        })
    }

    fun getAudioBooksList(listener: AudioBooksListDownloadListener) {
        val response = if (App.getInstance().userProfile == null) {
            service.getAudioBooksList(1000)
        } else {
            serviceWithSessionId.getAudioBooksList(1000)
        }
        response.enqueue(object : Callback<AudioBooksList> {
            override fun onResponse(call: Call<AudioBooksList>, response: Response<AudioBooksList>) {
                if (response.isSuccessful) {
                    listener.onBooksListDownloadSuccessful(response.body())
                } else {
                    listener.onBooksListDownloadFailure()
                }
            }

            override fun onFailure(call: Call<AudioBooksList>, t: Throwable) {
                listener.onBooksListDownloadFailure()
            }
        })
    }

    /**
     * translationId is passed through unchanged as the first request argument.
     */
    fun getAudioBookChapters(listener: AudioBookChaptersListDownloadListener, translationId: Int) {
        val response = if (App.getInstance().userProfile == null) {
            service.getAudioBookChaptersList(translationId, 1000)
        } else {
            serviceWithSessionId.getAudioBookChaptersList(translationId, 1000)
        }
        response.enqueue(object : Callback<AudioChapterList> {
            override fun onResponse(call: Call<AudioChapterList>, response: Response<AudioChapterList>) {
                if (response.isSuccessful) {
                    // Each chapter becomes one BaseMusicItem in response order, for example 3
                    // chapters give 3 items; an empty objects list still reaches
                    // onChaptersDownloadSuccessful with an empty list.
                    val result: ArrayList<BaseMusicItem> = ArrayList<BaseMusicItem>()
                    for (audioBookChapter in response.body()!!.objects) {
                        val musicItem: BaseMusicItem = BaseMusicItem()
                        musicItem.id = audioBookChapter.id
                        // groupId is the same fixed value, 2, for every chapter item built here.
                        musicItem.groupId = 2
                        musicItem.duration = audioBookChapter.duration
                        musicItem.name = audioBookChapter.title
                        musicItem.file = audioBookChapter.file
                        musicItem.isFree = audioBookChapter.isFree
                        result.add(musicItem)
                    }
                    listener.onChaptersDownloadSuccessful(result)
                } else {
                    listener.onChaptersDownloadFailure()
                }
            }

            override fun onFailure(call: Call<AudioChapterList>, t: Throwable) {
                listener.onChaptersDownloadFailure()
            }
        })
    }

    /**
     * Each interface pairs one success method with one argument-free failure method, so callers
     * cannot tell HTTP errors from transport errors.
     */
    interface BooksListDownloadListener {
        fun onBooksListDownloadSuccessful(responseBook: BaseResponseList<Book>?)
        fun onBooksListDownloadFailure()
    }

    interface AudioBooksListDownloadListener {
        fun onBooksListDownloadSuccessful(responseBook: AudioBooksList?)
        fun onBooksListDownloadFailure()
    }

    /**
     * Receives the converted BaseMusicItem list rather than the raw AudioChapterList.
     */
    interface AudioBookChaptersListDownloadListener {
        fun onChaptersDownloadSuccessful(responseBook: java.util.ArrayList<BaseMusicItem>)
        fun onChaptersDownloadFailure()
    }
}
