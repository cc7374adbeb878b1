/*
 * Wraps the content server's REST calls behind callback interfaces. Each public method picks one
 * of two Retrofit services, enqueues an asynchronous call, and turns the outcome into a success or
 * failure callback on the listener passed in. One service is built here on a bare OkHttp client
 * against the WEB_API base. The other comes from RetrofitFactory, chosen by whether a user profile
 * exists when the helper is constructed. Content-list responses are copied or filtered into a
 * fresh ContentList, and getMusic reshapes lesson records into the player's music model; callers
 * share one instance through getInstance.
 */
package com.lordera.tv.university.retrofit2;

import com.lordera.tv.App;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.clw.model.BaseResponseList;
import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.university.model.quiz.QuizCompleteRequest;
import com.lordera.tv.university.model.quiz.QuizCompleteResult;
import com.lordera.tv.university.model.quiz.QuizDetails;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.model.quiz.QuizScoreList;
import com.lordera.tv.university.retrofit2.api.RetrofitService;
import com.lordera.tv.university.utils.ContentType;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContentHelper {

    /**
     * Created lazily by getInstance and then reused, so both services below stay as they were set
     * up at that first construction.
     */
    private static ContentHelper instance;
    /**
     * Serves the score list, quiz completion and the motivation phrase and image calls; how it is
     * set up depends on the user profile at construction time.
     */
    private RetrofitService voHubService;
    /**
     * Built in the constructor against WEB_API; serves feeds, single content items, the quiz list
     * and quiz details.
     */
    private RetrofitService serviceWithCookiesReading;

    public ContentHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkHttpClient client = builder.build();

        // No interceptors or settings are added, so this client runs with OkHttp defaults;
        // GsonConverterFactory maps JSON bodies onto the model classes.
        serviceWithCookiesReading = new Retrofit.Builder()
                .baseUrl(RetrofitService.WEB_API)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);

        // With a profile present the factory's session-id instance is used, otherwise a JSON
        // instance rooted at ENDPOINT. The check runs only once, so a profile that appears later
        // does not change this service for the cached helper.
        if (App.getInstance().getUserProfile() != null) {
            voHubService = RetrofitFactory.getInstanceWithSessionId(App.getInstance()).create(RetrofitService.class);
        } else {
            voHubService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        }
    }

    /**
     * Returns the cached helper, creating it on the first call.
     */
    public static ContentHelper getInstance() {
        if (instance == null) {
            instance = new ContentHelper();
        }

        return instance;
    }

    /**
     * Requests one page of a content type, passing limit and offset through unchanged as query
     * parameters next to feed_type.
     */
    public void getContentByType(int contentType, ContentReceiver listener, int limit, int offset) {
        Call<ContentList> call = null;

        // Each recognised type is sent unchanged as the feed_type value.
        switch (contentType) {
            case  ContentType.TYPE_UNIVERSITY_VIDEO: call = serviceWithCookiesReading.getContent(ContentType.TYPE_UNIVERSITY_VIDEO, limit, offset);
                break;
            case  ContentType.TYPE_UNIVERSITY_TEXT:  call = serviceWithCookiesReading.getContent(ContentType.TYPE_UNIVERSITY_TEXT, limit, offset);
                break;
            case  ContentType.TYPE_UNIVERSITY_INFO: call = serviceWithCookiesReading.getContent(ContentType.TYPE_UNIVERSITY_INFO, limit, offset);
                break;
        }

        call.enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                // Only status 200 counts as success here, while the single-item and quiz calls
                // also accept 201.
                if(response.code() == 200) {
                    ArrayList<ContentModel> results = new ArrayList<>();

                    for (ContentModel model: response.body().getResults()) {
                        results.add(model);
                    }

                    // Count, next and previous are carried over unchanged next to the copied
                    // results list.
                    ContentList newResults = new ContentList(response.body().getCount(),
                                                            response.body().getNext(),
                                                            response.body().getPrevious(),
                                                            results);

                    listener.onContentReceived(newResults);
                } else {
                    listener.onContentReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Fetches one feed item from feeds/{id}/. Status 200 or 201 passes the parsed body on; any
     * other status, or a transport failure after its stack trace is printed, reports failure.
     */
    public void getContentById(int id, final SingleContentReceiver listener) {

        serviceWithCookiesReading.getContentById(id).enqueue(new Callback<ContentModel>() {
            @Override
            public void onResponse(Call<ContentModel> call, Response<ContentModel> response) {
                if(response.code() == 200 || response.code() == 201) {
                    listener.onContentReceived(response.body());
                } else {
                    listener.onContentReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<ContentModel> call, Throwable t) {
                t.printStackTrace();
                listener.onContentReceiveFail();
            }
        });
    }

    public interface LikesHandler {
        void onPostLikeSuccess(ContentModel item);
        void onPostLikeError(ContentModel item);
        void onDeleteLikeSuccess(ContentModel item);
        void onDeleteLikeError(ContentModel item);
    }

    /**
     * Loads all quizzes in one request, with no paging parameters; 200 or 201 hands the parsed
     * list to the listener.
     */
    public void getQuizList(final QuizListHandler listener) {
        serviceWithCookiesReading.getQuizList().enqueue(new Callback<List<QuizItem>>() {
            @Override
            public void onResponse(Call<List<QuizItem>> call, Response<List<QuizItem>> response) {
                if (response.code() == 200 || response.code() == 201) {
                    listener.onQuizListReceivedSuccess(response.body());
                } else {
                    listener.onQuizListReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<List<QuizItem>> call, Throwable t) {
                t.printStackTrace();
                listener.onQuizListReceiveFail();
            }
        });
    }

    /**
     * Goes through voHubService and sends "ru" as the Accept-Language header.
     */
    public void getQuizScoreList(final QuizScoreListHandler listener) {
        voHubService.getQuizScoreList("ru").enqueue(new Callback<QuizScoreList>() {
            @Override
            public void onResponse(Call<QuizScoreList> call, Response<QuizScoreList> response) {
                if (response.code() == 200 || response.code() == 201) {
                    listener.onQuizScoreListReceivedSuccess(response.body());
                } else {
                    listener.onQuizScoreListReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<QuizScoreList> call, Throwable t) {
                t.printStackTrace();
                listener.onQuizScoreListReceiveFail();
            }
        });
    }

    /**
     * The int id is boxed to Integer to fill the quiz_id path segment.
     */
    public void getQuizDetails(int quizId, final QuizDetailsHandler listener) {
        serviceWithCookiesReading.getQuizDetails(quizId).enqueue(new Callback<QuizDetails>() {
            @Override
            public void onResponse(Call<QuizDetails> call, Response<QuizDetails> response) {
                if (response.code() == 200 || response.code() == 201) {
                    listener.onQuizDetailsReceivedSuccess(response.body());
                } else {
                    listener.onQuizDetailsReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<QuizDetails> call, Throwable t) {
                t.printStackTrace();
                listener.onQuizDetailsReceiveFail();
            }
        });
    }

    /**
     * Posts the completed quiz as a JSON body through voHubService; 200 or 201 delivers the
     * server's result.
     */
    public void completeQuiz(QuizCompleteRequest request, final QuizCompleteHandler listener) {
        voHubService.completeQuiz(request).enqueue(new Callback<QuizCompleteResult>() {
            @Override
            public void onResponse(Call<QuizCompleteResult> call, Response<QuizCompleteResult> response) {
                if (response.code() == 200 || response.code() == 201) {
                    listener.onQuizCompleteReceivedSuccess(response.body());
                } else {
                    listener.onQuizCompleteReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<QuizCompleteResult> call, Throwable t) {
                t.printStackTrace();
                listener.onQuizCompleteReceiveFail();
            }
        });
    }

    /**
     * Builds an audio playlist from the video-type feed, asking for up to 1000 items from offset 0
     * in a single request; items beyond that page are not fetched.
     */
    public void getMusic(final MusicHandler listener) {
        serviceWithCookiesReading.getContent(ContentType.TYPE_UNIVERSITY_VIDEO, 1000, 0).enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                if(response.code() == 200) {
                    ArrayList<BaseMusicItem> items = new ArrayList<>();
                    for (ContentModel contentModel: response.body().getResults()) {
                        // A lesson without a sound track has no place in the audio list.
                        if (contentModel.getAudioUrl() == null || contentModel.getAudioUrl().isEmpty()) continue;
                        // Every item goes into group 1, so the player receives them as one group.
                        int groupId = 1;
                        BaseMusicItem baseMusicItem = new BaseMusicItem();
                        baseMusicItem.setId(contentModel.getId());
                        baseMusicItem.setGroupId(groupId);
                        baseMusicItem.setName(contentModel.getTitle());
                        // file paths are kept relative to the base URL set below
                        baseMusicItem.setFile(contentModel.getAudioUrl().replaceFirst("http://media.example:8888/",""));
                        // The feed carries no duration, so a zero value is stored in both the text
                        // and the seconds form.
                        baseMusicItem.setDuration("00:00:00");
                        baseMusicItem.setDurationSeconds(0);

                        items.add(baseMusicItem);
                    }

                    // The wrapper is filled by hand to look like a successful music response: the
                    // success flag is true and there is no error code or message.
                    MusicResponseList responseList = new MusicResponseList();
                    responseList.setBaseURL("http://media.example:8888");
                    responseList.setErrorCode(null);
                    responseList.setErrorMessage(null);
                    responseList.setMusicItems(items);
                    responseList.setSuccess(true);

                    listener.onMusicReceivedSuccess(responseList);
                } else {
                    listener.onMusicReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {
                listener.onMusicReceiveFail();
            }
        });
    }

    /**
     * Reads the general v1 feed and keeps only the three university types. Count, next and
     * previous are still copied as sent, so count can exceed the kept list: a page of 10 holding 3
     * items of another type yields 7 results alongside the server's count.
     */
    public void getFeed(final ContentReceiver listener, int limit, int offset) {
        serviceWithCookiesReading.getFeed(limit, offset).enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                if(response.code() ==200) {

                    ArrayList<ContentModel> results = new ArrayList<>();

                    for (ContentModel model: response.body().getResults()) {
                        if (model.getType() == ContentType.TYPE_UNIVERSITY_TEXT || model.getType() == ContentType.TYPE_UNIVERSITY_INFO ||
                                model.getType() == ContentType.TYPE_UNIVERSITY_VIDEO) {
                            results.add(model);
                        }
                    }

                    ContentList newResults = new ContentList(response.body().getCount(),
                            response.body().getNext(),
                            response.body().getPrevious(),
                            results);
                    listener.onContentReceived(newResults);
                } else {
                    listener.onContentReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {
                listener.onContentReceiveFail();
                t.printStackTrace();
            }
        });
    }

    /**
     * An empty date asks for phrases without a date filter; any other string is sent as the date
     * query parameter. The user id goes in the User header either way.
     */
    public void getMotivationPhrases(final BaseResponseHandler<PhraseResponse> listener, int userId, String date) {
        Call<PhraseResponse> call;
        if(date.isEmpty()) {
            call = voHubService.getPhrases(userId);
        } else {
            call = voHubService.getPhrasesByDate(userId, date);
        }

        call.enqueue(new Callback<PhraseResponse>() {
            @Override
            public void onResponse(Call<PhraseResponse> call, Response<PhraseResponse> response) {
                // isSuccessful accepts any 2xx status, yet a body whose objects list is null is
                // still reported as failure.
                if (response.isSuccessful()) {
                    if(response.body().getObjects() != null) {
                        listener.onResponseReceivedSuccess(response.body());
                    } else {
                        listener.onResponseReceivedFail();
                    }
                } else {
                    listener.onResponseReceivedFail();
                }
            }

            @Override
            public void onFailure(Call<PhraseResponse> call, Throwable t) {
                listener.onResponseReceivedFail();
            }
        });
    }

    /**
     * unixTime is sent as the date query parameter; success needs a 2xx status and a non-null
     * objects list, as for phrases.
     */
    public void getMotivationImages(final BaseResponseHandler<ImagesResponse> listener, long unixTime) {
        voHubService.getMotivationImages(unixTime).enqueue(new Callback<ImagesResponse>() {
            @Override
            public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                if (response.isSuccessful()) {
                    if(response.body().getObjects() != null) {
                        listener.onResponseReceivedSuccess(response.body());
                    } else {
                        listener.onResponseReceivedFail();
                    }
                } else {
                    listener.onResponseReceivedFail();
                }
            }

            @Override
            public void onFailure(Call<ImagesResponse> call, Throwable t) {
                listener.onResponseReceivedFail();
            }
        });
    }

    /**
     * Callback for getMusic, receiving the playlist built from the video feed.
     */
    public interface MusicHandler {
        void onMusicReceivedSuccess(MusicResponseList responseList);
        void onMusicReceiveFail();
    }

    /**
     * Paged-list callback shared by getContentByType and getFeed.
     */
    public interface ContentReceiver {
        void onContentReceived(ContentList results);
        void onContentReceiveFail();
    }

    /**
     * Single-item callback used by getContentById.
     */
    public interface SingleContentReceiver {
        void onContentReceived(ContentModel results);
        void onContentReceiveFail();
    }

    public interface SingleVideoItemReceiver {
        void onContentReceived(GroupItem item);
        void onContentReceiveFail();
    }

    public interface AudioChaptersHandler {
        void onChaptersReceivedSuccess(List<BaseMusicItem> results);
        void onChaptersReceiveFail();
    }

    public interface QuizListHandler {
        void onQuizListReceivedSuccess(List<QuizItem> quizItems);
        void onQuizListReceiveFail();
    }

    public interface QuizScoreListHandler {
        void onQuizScoreListReceivedSuccess(QuizScoreList quizScoreList);
        void onQuizScoreListReceiveFail();
    }

    public interface QuizDetailsHandler {
        void onQuizDetailsReceivedSuccess(QuizDetails quizDetails);
        void onQuizDetailsReceiveFail();
    }

    public interface QuizCompleteHandler {
        void onQuizCompleteReceivedSuccess(QuizCompleteResult quizResult);
        void onQuizCompleteReceiveFail();
    }

    /**
     * Generic callback bounded to BaseResponseList, used by the phrase and image calls with their
     * response types.
     */
    public interface BaseResponseHandler<T extends BaseResponseList> {
        void onResponseReceivedSuccess(T response);
        void onResponseReceivedFail();
    }
}
