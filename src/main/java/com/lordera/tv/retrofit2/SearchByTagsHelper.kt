/*
 * Wraps a Retrofit service for search lookups: tags, sections, feeds filtered by tags or sections,
 * similar feeds, and videos found by tags or by title. Each method builds a call, enqueues it
 * asynchronously and maps Retrofit's two outcomes onto a success or failure method of a small
 * listener interface. Feed requests pick between a plain client and a session-aware client,
 * depending on whether the app currently holds a user profile. Tag, section and video requests
 * always use the plain client. Feed listeners receive the whole Response, while the other
 * listeners receive only the nullable body.
 */
package com.lordera.tv.retrofit2

import com.lordera.tv.App
import com.lordera.tv.models.feed.FeedList
import com.lordera.tv.models.tags.SearchVideosResponse
import com.lordera.tv.models.tags.SectionsResponse
import com.lordera.tv.models.tags.TagsResponse
import com.lordera.tv.retrofit2.api.RetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchByTagsHelper {
    /**
     * The JSON client is built against RetrofitService.ENDPOINT. Every feed request uses it when
     * there is no user profile, and every tag, section and video request uses it in all cases.
     */
    private val service = RetrofitFactory
        .getInstanceJSON(RetrofitService.ENDPOINT)
        .create(RetrofitService::class.java)

    /**
     * This client is used only for feed requests, and only when App.getInstance().userProfile is
     * non-null. Both clients are created when the helper is constructed, so App.getInstance() must
     * already be usable at that point.
     */
    private val serviceWithSessionId = RetrofitFactory
        .getInstanceWithSessionId(App.getInstance())
        .create(RetrofitService::class.java)

    interface TagsCallback {
        fun onTagsReceived(response: TagsResponse?)
        fun onTagsFailed()
    }

    /**
     * Only a successful response reaches onTagsReceived, and its body may be null. Non-successful
     * statuses and transport failures are reported through onTagsFailed.
     */
    fun downloadTagsForSearch(callback: TagsCallback) {
        service.tags.enqueue(object : Callback<TagsResponse> {
            override fun onResponse(
                call: Call<TagsResponse>,
                response: Response<TagsResponse>
            ) {
                if (response.isSuccessful) {
                    callback.onTagsReceived(response.body())
                } else {
                    callback.onTagsFailed()
                }
            }

            override fun onFailure(call: Call<TagsResponse>, t: Throwable) {
                callback.onTagsFailed()
            }
        })
    }

    interface SectionsCallback {
        fun onSectionsReceived(response: SectionsResponse?)
        fun onSectionsFailed()
    }

    /**
     * Sections follow the same rule as tags: only successful responses are delivered, and
     * failures are reported through onSectionsFailed.
     */
    fun downloadSectionsForSearch(callback: SectionsCallback) {
        service.sections.enqueue(object : Callback<SectionsResponse> {
            override fun onResponse(
                call: Call<SectionsResponse>,
                response: Response<SectionsResponse>
            ) {
                if (response.isSuccessful) {
                    callback.onSectionsReceived(response.body())
                } else {
                    callback.onSectionsFailed()
                }
            }

            override fun onFailure(call: Call<SectionsResponse>, t: Throwable) {
                callback.onSectionsFailed()
            }
        })
    }

    /**
     * On success the listener gets the full Response rather than just the body, so it can also
     * read the status. Any non-2xx status or transport error ends in onFeedsNotReceived.
     */
    interface FeedsSearchByTagsCallback {
        fun onFeedsReceived(response: Response<FeedList>)
        fun onFeedsNotReceived()
    }

    interface SimilarFeedsCallback {
        fun onSimilarFeedsReceived(response: Response<FeedList>)
        fun onSimilarFeedsFailed()
    }

    /**
     * Which filters are non-blank decides the endpoint. With both set it calls
     * getFeedsByTagsAndSections, with only tags it calls getFeedsByTags, and with only sections it
     * calls getFeedsBySections. When both are blank, including whitespace-only values such as tags
     * = " " and sections = "", no request is made and neither callback method runs. The offset is
     * passed through unchanged in every branch.
     */
    fun getFeedsByTags(
        tags: String,
        sections: String,
        offset: Int,
        callback: FeedsSearchByTagsCallback
    ) {
        val call: Call<FeedList>?
        if (tags.isNotBlank() && sections.isNotBlank()) {
            // The profile is read when the request is built. A null profile selects the plain
            // client, and any profile selects the session client.
            call = if (App.getInstance().userProfile == null) {
                service.getFeedsByTagsAndSections(tags, offset, sections)
            } else {
                serviceWithSessionId.getFeedsByTagsAndSections(tags, offset, sections)
            }
            call.enqueue(object : Callback<FeedList> {
                override fun onResponse(call: Call<FeedList>, response: Response<FeedList>) {
                    // isSuccessful holds only for HTTP 200–299. A 404 or 500 therefore lands in
                    // onFeedsNotReceived, the same as a network exception reported through
                    // onFailure.
                    if (response.isSuccessful) {
                        callback.onFeedsReceived(response)
                    } else {
                        callback.onFeedsNotReceived()
                    }
                }

                override fun onFailure(call: Call<FeedList>, t: Throwable) {
                    callback.onFeedsNotReceived()
                }
            })
        } else if (tags.isNotBlank() && sections.isBlank()) {
            // Only the tags and the offset are sent here, because sections was found blank.
            call = if (App.getInstance().userProfile == null) {
                service.getFeedsByTags(tags, offset)
            } else {
                serviceWithSessionId.getFeedsByTags(tags, offset)
            }
            call.enqueue(object : Callback<FeedList> {
                override fun onResponse(call: Call<FeedList>, response: Response<FeedList>) {
                    if (response.isSuccessful) {
                        callback.onFeedsReceived(response)
                    } else {
                        callback.onFeedsNotReceived()
                    }
                }

                override fun onFailure(call: Call<FeedList>, t: Throwable) {
                    callback.onFeedsNotReceived()
                }
            })
        } else if (tags.isBlank() && sections.isNotBlank()) {
            // Only the sections and the offset are sent here, because tags was found blank.
            call = if (App.getInstance().userProfile == null) {
                service.getFeedsBySections(offset, sections)
            } else {
                serviceWithSessionId.getFeedsBySections(offset, sections)
            }
            call.enqueue(object : Callback<FeedList> {
                override fun onResponse(call: Call<FeedList>, response: Response<FeedList>) {
                    if (response.isSuccessful) {
                        callback.onFeedsReceived(response)
                    } else {
                        callback.onFeedsNotReceived()
                    }
                }

                override fun onFailure(call: Call<FeedList>, t: Throwable) {
                    callback.onFeedsNotReceived()
                }
            })
        }
    }

    /**
     * The id goes straight to getSimilarFeedList. The client is chosen by the same profile check
     * as the feed search.
     */
    fun getSimilarFeeds(id: Int, callback: SimilarFeedsCallback) {
        val call = if (App.getInstance().userProfile == null) {
            service.getSimilarFeedList(id)
        } else {
            serviceWithSessionId.getSimilarFeedList(id)
        }

        // Non-2xx statuses and transport failures both end in onSimilarFeedsFailed, so the
        // listener cannot tell them apart.
        call.enqueue(object : Callback<FeedList> {
            override fun onResponse(call: Call<FeedList>, response: Response<FeedList>) {
                if (response.isSuccessful) {
                    callback.onSimilarFeedsReceived(response)
                } else {
                    callback.onSimilarFeedsFailed()
                }
            }

            override fun onFailure(call: Call<FeedList>, t: Throwable) {
                callback.onSimilarFeedsFailed()
            }
        })
    }

    /**
     * onVideosReceived can be given a null body even after a 2xx response. onVideoNotReceived
     * covers both non-2xx statuses and transport failures.
     */
    interface ISearchByTagsCallback {
        fun onVideosReceived(response: SearchVideosResponse?)
        fun onVideoNotReceived()
    }

    /**
     * This request ignores the user profile and always goes through the plain client. The limit
     * and offset are forwarded as given.
     */
    fun getVideosByTags(tags: String, limit: Int, offset: Int, callback: ISearchByTagsCallback) {
        service.getVideosByTags(tags, limit, offset)
            .enqueue(object : Callback<SearchVideosResponse> {
                override fun onResponse(
                    call: Call<SearchVideosResponse>,
                    response: Response<SearchVideosResponse>
                ) {
                    if (response.isSuccessful) {
                        callback.onVideosReceived(response.body())
                    } else {
                        callback.onVideoNotReceived()
                    }
                }

                override fun onFailure(call: Call<SearchVideosResponse>, t: Throwable) {
                    callback.onVideoNotReceived()
                }
            })
    }

    /**
     * This method shares ISearchByTagsCallback with getVideosByTags. A listener handling both
     * searches can only tell which one produced a result by tracking which request it started.
     */
    fun getVideosByTitle(title: String, limit: Int, offset: Int, callback: ISearchByTagsCallback) {
        service.getVideosByTitle(title, limit, offset)
            .enqueue(object : Callback<SearchVideosResponse> {
                override fun onResponse(
                    call: Call<SearchVideosResponse>,
                    response: Response<SearchVideosResponse>
                ) {
                    if (response.isSuccessful) {
                        callback.onVideosReceived(response.body())
                    } else {
                        callback.onVideoNotReceived()
                    }
                }

                override fun onFailure(call: Call<SearchVideosResponse>, t: Throwable) {
                    callback.onVideoNotReceived()
                }
            })
    }
}
