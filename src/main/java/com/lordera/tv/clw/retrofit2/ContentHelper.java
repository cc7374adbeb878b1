/*
 * Wraps four Retrofit clients in one shared helper and turns each backend call into an
 * asynchronous request. The outcome of each request is reported through one of the small callback
 * interfaces declared at the end of the class. Each public method picks a service, builds the
 * request (query values, a form map, multipart parts or a JSON object), enqueues it, and maps the
 * HTTP status to a success or failure callback. Many handlers treat 401 by showing a LogOutDialog
 * on the main activity instead of calling the listener. Some responses are reshaped before
 * delivery: lists are filtered, items get fixed group ids, or chapters become player items.
 */
package com.lordera.tv.clw.retrofit2;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.dialogs.LogOutDialog;
import com.lordera.tv.clw.model.BaseResponseList;
import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.LikeNotification;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.PhraseFavorite;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.clw.model.PopUpImagesResponse;
import com.lordera.tv.clw.model.audiobooks.AudioBookChapter;
import com.lordera.tv.clw.model.audiobooks.AudioBooksList;
import com.lordera.tv.clw.model.audiobooks.AudioChapterList;
import com.lordera.tv.clw.model.books.BookResponseList;
import com.lordera.tv.clw.model.content.BaseContentResponse;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.model.media.VideoDuration;
import com.lordera.tv.clw.model.media.VideoPushItem;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.clw.model.partnersbook.Comment;
import com.lordera.tv.clw.model.partnersbook.CommentsList;
import com.lordera.tv.clw.model.partnersbook.PopUpImage;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;
import com.lordera.tv.clw.retrofit2.interceptors.AddCookiesInterceptor;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.MediaCallbackHandler;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state; its only fields are the shared instance and the four service proxies
 * built once in the constructor.
 */
public class ContentHelper {
    /**
     * Created lazily by getInstance; the constructor is public too, so code that calls new gets
     * its own set of clients rather than this one.
     */
    private static ContentHelper instance;

    /**
     * Proxy used for content pages, the feed, posting, needs and thanks, and feed likes.
     */
    private RetrofitService serviceWithCookiesReading;
    private RetrofitService serviceTest;
    /**
     * Proxy used for media (videos, music, audio books, books, groups), partner comments, like
     * notifications, pop-up images and motivation phrases and images.
     */
    private RetrofitService voHubService;
    /**
     * Used only by getParticipantInfo.
     */
    private RetrofitService voCrmService;

    /**
     * Returns the shared helper, creating it on the first call; later calls reuse the same clients
     * and the same cookie interceptor.
     */
    public static ContentHelper getInstance() {
        if (null == instance) {
            instance = new ContentHelper();
        }
        return instance;
    }

    public ContentHelper() {
        // One OkHttp client carrying the cookie interceptor is built once and handed to all four
        // Retrofit builders, so every service sends its requests through that interceptor and the
        // same connection pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(App.getInstance()));

        OkHttpClient client = builder.build();

        // The four Retrofit instances differ only in base URL; each parses JSON bodies with Gson
        // through GsonConverterFactory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://content.example/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        Retrofit retrofitTest = new Retrofit.Builder()
                .baseUrl("http://203.0.113.32:8046/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit retrofitVO = new Retrofit.Builder()
                .baseUrl("http://hub.example:8888/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit retrofitVOCRM = new Retrofit.Builder()
                .baseUrl("http://crm.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Each create call yields a proxy of the same RetrofitService interface, so any endpoint
        // could be called on any proxy; the helper methods decide which base URL a request goes to
        // by the proxy they use.
        serviceWithCookiesReading = retrofit.create(RetrofitService.class);
        serviceTest = retrofitTest.create(RetrofitService.class);
        voHubService = retrofitVO.create(RetrofitService.class);
        voCrmService = retrofitVOCRM.create(RetrofitService.class);

    }


    /**
     * Loads one page of content of the given type, limit items starting at offset, and reports it
     * to the listener. contentType must be one of the six types in the switch, and each case
     * passes it unchanged to the same getContent endpoint.
     */
    public void getContentByType(final int contentType, final ContentReceiver listener, int limit, int offset) {
        Call<ContentList> call = null;
        switch (contentType) {
            case ContentType.TYPE_VIDEO_LESSON: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_VIDEO_LESSON, limit, offset);
                break;
            }
            case ContentType.TYPE_TEXT_LESSON: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_TEXT_LESSON, limit, offset);
                break;
            }
            case ContentType.TYPE_ADVERTISEMENT: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_ADVERTISEMENT, limit, offset);
                break;
            }
            case ContentType.TYPE_NEED: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_NEED, limit, offset);
                break;
            }
            case ContentType.TYPE_THANKS: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_THANKS, limit, offset);
                break;
            }
            case ContentType.TYPE_IMAGE: {
                call = serviceWithCookiesReading.getContent(ContentType.TYPE_IMAGE, limit, offset);
                break;
            }
        }
        // enqueue sends the request in the background and returns at once; the result arrives
        // later in exactly one of the two callbacks below.
        call.enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                // Only status 200 counts as success here. 201 and every other code except 401 fall
                // to the failure branch.
                switch (response.code()) {
                    case 200: {

                        ArrayList<ContentModel> filtered = new ArrayList<>();
                        // Text lessons are kept only when both body and mobile body are non-null;
                        // every other type passes unfiltered. For example, a page of 10 text
                        // lessons where 2 lack a mobile body reaches the listener with 8 results.
                        for (ContentModel item : response.body().getResults()) {
                            if (contentType == ContentType.TYPE_TEXT_LESSON) {
                                if (item.getBody() != null && item.getMobileBody() != null)
                                    filtered.add(item);
                            } else {
                                filtered.add(item);
                            }
                        }

                        // Count, next and previous are copied from the server unchanged, so after
                        // filtering the count can exceed the results actually delivered. Offsets
                        // for later pages stay in the server's unfiltered numbering.
                        ContentList filteredList = new ContentList(response.body().getCount(),
                                response.body().getNext(),
                                response.body().getPrevious(),
                                filtered);

                        listener.onContentReceived(filteredList);
                        break;
                    }
                    case 401: {
                        // A 401 shows a logout dialog on the main activity and does not call the
                        // listener, so a caller waiting for either callback gets neither.
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {

                // Network errors and errors raised while parsing the response arrive here and are
                // reported as a plain failure.
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Fetches one content item by id; status 200 and 201 both deliver the parsed body.
     */
    public void getContentById(int id, SingleContentReceiver listener) {
        serviceWithCookiesReading.getContentById(id).enqueue(new Callback<ContentModel>() {
            @Override
            public void onResponse(Call<ContentModel> call, Response<ContentModel> response) {
                switch (response.code()) {
                    // 200 falls through into the 201 case, so both codes share one success path.
                    case 200:

                    case 201: {
                        listener.onContentReceived(response.body());
                        break;
                    }

                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentModel> call, Throwable t) {
                t.printStackTrace();
                listener.onContentReceiveFail();
            }
        });


    }

    /**
     * Fetches a video from the media hub by id. The response wraps a list of items, and only the
     * first one is handed to the listener.
     */
    public void getVideoById(int id, SingleVideoItemReceiver listener) {
        voHubService.getVideoById(id).enqueue(new Callback<VideoPushItem>() {
            @Override
            public void onResponse(Call<VideoPushItem> call, Response<VideoPushItem> response) {
                switch (response.code()) {
                    case 200:

                    case 201: {
                        // An empty items list is treated as a failure, which also keeps get(0)
                        // from throwing on a successful but empty response.
                        if (response.body().getItems().isEmpty()) {
                            listener.onContentReceiveFail();
                            break;
                        }
                        listener.onContentReceived(response.body().getItems().get(0));
                        break;
                    }

                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoPushItem> call, Throwable t) {
                t.printStackTrace();
                listener.onContentReceiveFail();
            }
        });


    }

    /**
     * Loads the music list and tags every item with group id 1 before delivery. Any 2xx status
     * counts as success through isSuccessful, and there is no special 401 handling.
     */
    public void getMusic(final MusicHandler listener) {
        voHubService.getMusic().enqueue(new Callback<MusicResponseList>() {
            @Override
            public void onResponse(Call<MusicResponseList> call, Response<MusicResponseList> response) {
                if (response.isSuccessful()) {
                    // The group id is set on the items of the parsed body itself, before those
                    // items are put into the new result.
                    for (BaseMusicItem item : response.body().getMusicItems()) {
                        item.setGroupId(1);
                    }
                    // A new MusicResponseList is filled field by field from the parsed body: base
                    // URL, error code and message, success flag and the tagged items.
                    MusicResponseList result = new MusicResponseList();
                    result.setBaseURL(response.body().getBaseURL());
                    result.setErrorCode(response.body().getErrorCode());
                    result.setErrorMessage(response.body().getErrorMessage());
                    result.setMusicItems(response.body().getMusicItems());
                    result.setSuccess(response.body().isSuccess());
                    listener.onMusicReceivedSuccess(result);
                } else {
                    listener.onMusicReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<MusicResponseList> call, Throwable t) {
                listener.onMusicReceiveFail();
            }
        });
    }

    /**
     * Passes the parsed audio book list to the listener unchanged. Any 2xx is success; every other
     * status and any transport error is a failure, with no special 401 handling.
     */
    public void getAudioBooks(final BaseResponseHandler listener) {
        voHubService.getAudioBooksList().enqueue(new Callback<AudioBooksList>() {
            @Override
            public void onResponse(Call<AudioBooksList> call, Response<AudioBooksList> response) {
                if (response.isSuccessful()) {
                    listener.onResponseReceivedSuccess(response.body());
                } else {
                    listener.onResponseReceivedFail();
                }
            }

            @Override
            public void onFailure(Call<AudioBooksList> call, Throwable t) {
                listener.onResponseReceivedFail();
            }
        });
    }

    /**
     * Loads the chapters of audio book id and converts each one into a player BaseMusicItem with
     * group id 2, keeping the order the server returned.
     */
    public void getAudioBookChapters(final AudioChaptersHandler listener, int id) {
        voHubService.getAudioBookChaptersList(id).enqueue(new Callback<AudioChapterList>() {
            @Override
            public void onResponse(Call<AudioChapterList> call, Response<AudioChapterList> response) {
                if (response.isSuccessful()) {
                    List<BaseMusicItem> toReturn = new ArrayList<>();
                    for (AudioBookChapter chapter : response.body().getObjects()) {
                        // Chapter id, duration, file and free flag carry over directly, and the
                        // chapter title becomes the item name.
                        BaseMusicItem item = new BaseMusicItem();
                        item.setId(chapter.getId());
                        item.setGroupId(2);
                        item.setDuration(chapter.getDuration());
                        item.setName(chapter.getTitle());
                        item.setFile(chapter.getFile());
                        item.setFree(chapter.isFree());
                        toReturn.add(item);
                    }
                    listener.onChaptersReceivedSuccess(toReturn);
                } else {
                    listener.onChaptersReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<AudioChapterList> call, Throwable t) {
                listener.onChaptersReceiveFail();
            }
        });
    }

    /**
     * Follows the same pattern as getAudioBooks, applied to the book list.
     */
    public void getBooks(final BaseResponseHandler listener) {
        voHubService.getBookList().enqueue(new Callback<BookResponseList>() {
            @Override
            public void onResponse(Call<BookResponseList> call, Response<BookResponseList> response) {
                if (response.isSuccessful()) {
                    listener.onResponseReceivedSuccess(response.body());
                } else {
                    listener.onResponseReceivedFail();
                }
            }

            @Override
            public void onFailure(Call<BookResponseList> call, Throwable t) {
                listener.onResponseReceivedFail();
            }
        });
    }

    /**
     * Loads a page of the general feed and removes video lessons from it before delivery.
     */
    public void getFeed(final ContentReceiver listener, int limit, int offset) {
        serviceWithCookiesReading.getFeed(limit, offset).enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                // Only 200 is success. With no 401 case here, an unauthorized response reaches the
                // listener as an ordinary failure instead of opening the logout dialog.
                switch (response.code()) {
                    case 200: {
                        ArrayList<ContentModel> filtered = new ArrayList<>();
                        for (ContentModel item : response.body().getResults()) {
                            // Every item whose type is not TYPE_VIDEO_LESSON is kept. For example,
                            // a page with 5 posts and 2 video lessons reaches the listener with 3
                            // items, while count, next and previous still describe the server's
                            // page.
                            if (item.getType() != ContentType.TYPE_VIDEO_LESSON)
                                filtered.add(item);
                        }

                        ContentList filteredList = new ContentList(response.body().getCount(),
                                response.body().getNext(),
                                response.body().getPrevious(),
                                filtered);

                        listener.onContentReceived(filteredList);
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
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
     * Uploads an image file as the multipart part named file, adding a text part only when the
     * text has something other than whitespace. text must not be null, since trim is called on it.
     */
    public void sendPicture(File file, String text, final ContentSender listener) {
        // The part is declared with a wildcard image media type, and its contents are read from
        // the file when the request body is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        Call<Void> call;

        // For example, whitespace-only text trims to empty and takes the picture-only endpoint,
        // while text with words in it is sent in full, untrimmed, as a form part.
        if (!text.trim().isEmpty()) {
            RequestBody textBody = RequestBody.create(MultipartBody.FORM, text);
            call = serviceWithCookiesReading.sendPictureWithText(body, textBody);
        } else {
            call = serviceWithCookiesReading.sendPicture(body);
        }

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:
                    case 201: {
                        listener.onContentSendSuccess();
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentSendFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
                listener.onContentSendFail();
            }
        });
    }

    /**
     * Creates a post with optional text and up to three optional media files. A null file, or null
     * or empty text, leaves the matching part as null when it is passed to sendPost.
     */
    public void sendPost(String body, File image, File audio, File video, final ContentSender listener) {
        MultipartBody.Part imageBody = null;
        MultipartBody.Part audioBody = null;
        MultipartBody.Part videoBody = null;
        RequestBody messageBody = null;
        RequestBody typeBody;

        // Each media file becomes a form-data part with its own field name and wildcard media
        // type, and the file's own name is used as the upload filename.
        if (image != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), image);
            imageBody = MultipartBody.Part.createFormData("image_file", image.getName(), requestBody);
        }

        if (audio != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), audio);
            audioBody = MultipartBody.Part.createFormData("audio_file", audio.getName(), requestBody);
        }

        if (video != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/*"), video);
            videoBody = MultipartBody.Part.createFormData("video_file", video.getName(), requestBody);
        }

        // A null or empty body leaves messageBody null. Unlike sendPicture, whitespace-only text
        // is still sent.
        if (body != null && !body.isEmpty()) {
            messageBody = RequestBody.create(MediaType.parse("text/plain"), body);
        }

        // The type part is the same fixed plain-text value on every post.
        typeBody = RequestBody.create(MediaType.parse("text/plain"), "7");

        // 200 and 201 report success, 401 opens the logout dialog, and any other status or a
        // transport error reports failure.
        serviceWithCookiesReading.sendPost(messageBody, typeBody, imageBody, audioBody, videoBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:
                    case 201: {
                        listener.onContentSendSuccess();
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentSendFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
                listener.onContentSendFail();
            }
        });
    }

    /**
     * Sends a like notification to the media hub without reporting the outcome. Both callbacks
     * only print an empty line, so callers get no signal of success or failure.
     */
    public void sendLikeNotification(LikeNotification data) {
        voHubService.sendLikeNotification(data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                System.out.println();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                System.out.println();
            }
        });
    }

    /**
     * Loads a page of favourite lessons. TYPE_TEXT_LESSON selects favourite text lessons; any
     * other type value, not only the video type, selects favourite video lessons.
     */
    public void getFavouriteLessons(int type, final ContentReceiver listener, int limit, int offset) {
        Call<ContentList> call = null;
        switch (type) {
            case ContentType.TYPE_TEXT_LESSON: {
                call = serviceWithCookiesReading.getFavouriteTextLessons(limit, offset);
                break;
            }
            default: {
                call = serviceWithCookiesReading.getFavouriteVideoLessons(limit, offset);
                break;
            }
        }

        call.enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                switch (response.code()) {
                    // The body is passed through unfiltered, unlike in getContentByType.
                    case 200: {
                        listener.onContentReceived(response.body());
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Loads a page of the user's own thanks or needs. TYPE_THANKS selects thanks, and every other
     * value selects needs.
     */
    public void getUserContent(final int type, final ContentReceiver listener, int limit, int offset) {
        Call<ContentList> call = null;
        switch (type) {
            case ContentType.TYPE_THANKS: {
                call = serviceWithCookiesReading.getUserThanks(limit, offset);
                break;
            }
            default: {
                call = serviceWithCookiesReading.getUserNeeds(limit, offset);
                break;
            }
        }

        call.enqueue(new Callback<ContentList>() {
            @Override
            public void onResponse(Call<ContentList> call, Response<ContentList> response) {
                switch (response.code()) {
                    case 200: {
                        listener.onContentReceived(response.body());
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentList> call, Throwable t) {
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Submits a need or a thank built from the given form map. TYPE_NEED posts a need and any
     * other type posts a thank. The parsed response body is not used; only the status decides
     * which callback runs.
     */
    public void sendContent(int type, HashMap<String, String> data, final ContentSender listener) {
        Call<BaseContentResponse> call = null;

        switch (type) {
            case ContentType.TYPE_NEED: {
                call = serviceWithCookiesReading.sendNeed(data);
                break;
            }
            default: {
                call = serviceWithCookiesReading.sendThank(data);
                break;
            }
        }

        call.enqueue(new Callback<BaseContentResponse>() {
            @Override
            public void onResponse(Call<BaseContentResponse> call, Response<BaseContentResponse> response) {
                switch (response.code()) {
                    case 200:
                    case 201: {
                        listener.onContentSendSuccess();
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onContentSendFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseContentResponse> call, Throwable t) {
                listener.onContentSendFail();
            }
        });
    }

    /**
     * Loads partner comments for item id starting at offset, with a fixed string passed as the
     * first argument; no page size is sent from here.
     */
    public void getComments(final CommentReceiver listener, int id, int offset) {
        voHubService.getPartnerComments("ru", offset, id).enqueue(new Callback<CommentsList>() {
            @Override
            public void onResponse(Call<CommentsList> call, Response<CommentsList> response) {
                switch (response.code()) {
                    case 200: {
                        listener.onCommentsReceiveSuccess(response.body());
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onCommentsReceiveFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentsList> call, Throwable t) {
                listener.onCommentsReceiveFail();
            }
        });
    }

    /**
     * Posts a comment. A 400 is passed to the listener together with the Response so it can read
     * the error body, while other failures use the overload without arguments.
     */
    public void sendComment(Comment data, final CommentSender listener) {
        voHubService.sendComment(data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:

                    case 201: {
                        listener.onCommentSendSuccess();
                        break;
                    }

                    // Keeping 400 apart from the default case is what lets a CommentSender tell a
                    // rejected comment from a network or server failure.
                    case 400: {
                        listener.onCommentSendFail(response);
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onCommentSendFail();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onCommentSendFail();
            }
        });
    }

    /**
     * Likes a feed item by posting its feed id in a single-entry map. The same item object is
     * handed back to the listener on success or error so it can update that item.
     */
    public void postLike(final ContentModel item, final LikesHandler listener) {
        HashMap<String, Integer> data = new HashMap<>();
        data.put("feed_id", item.getFeedId());
        serviceWithCookiesReading.postLike(data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:

                    case 201: {
                        listener.onPostLikeSuccess(item);
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onPostLikeError(item);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onPostLikeError(item);
            }
        });
    }

    /**
     * Removes a like by feed id. Unlike postLike, status 204 is accepted alongside 200 and 201,
     * since a delete may return no content.
     */
    public void deleteLike(final ContentModel item, final LikesHandler listener) {
        serviceWithCookiesReading.deleteLike(item.getFeedId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switch (response.code()) {
                    case 200:

                    case 201:
                    case 204: {
                        listener.onDeleteLikeSuccess(item);
                        break;
                    }
                    case 401: {
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    }
                    default: {
                        listener.onDeleteLikeError(item);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onDeleteLikeError(item);
            }
        });
    }

    /**
     * Looks up a participant on the CRM service by registration code, sending this device's
     * Android id and a fixed key string with it.
     */
    public void getParticipantInfo(final ParticipantHandler handler, String registrationCode) {
        voCrmService.getParticipantInfo(registrationCode, App.getInstance().getAndroidId(),
                "YOUR_API_KEY").enqueue(new Callback<ParticipantInfo>() {
            @Override
            public void onResponse(Call<ParticipantInfo> call, Response<ParticipantInfo> response) {
                switch (response.code()) {
                    case 200: {
                        handler.onGetInfoSucceed(response.body());
                        break;
                    }
                    // A 400 carries a JSON error body in ParticipantInfo form, which is parsed
                    // with Gson and handed to onError. If the body cannot be read or parsed, the
                    // handler gets onGetInfoFailed instead.
                    case 400: {
                        Gson gson = new Gson();
                        try {
                            // string() reads the whole error body into memory and closes it, so it
                            // can be read only once; the TypeToken supplies Gson with the target
                            // type.
                            ParticipantInfo info = gson.fromJson(response.errorBody().string(), new TypeToken<ParticipantInfo>() {
                            }.getType());
                            handler.onError(info);
                        } catch (IOException | JsonParseException e) {
                            handler.onGetInfoFailed();
                        }

                        break;
                    }
                    // There is no 401 case here, so every other code, including 201 and 401,
                    // reports onGetInfoFailed.
                    default: {
                        handler.onGetInfoFailed();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ParticipantInfo> call, Throwable t) {
                handler.onGetInfoFailed();
            }
        });
    }

    /**
     * Fetches group info for a content type, sending a fixed string and the device's Android id.
     * Only exactly 200 counts as success, so 201 or 204 are reported as failures.
     */
    public void getGroupByType(final MediaCallbackHandler.InfoHandler listener, int contentType) {
        voHubService.getGroupByType("ru", App.getInstance().getAndroidId(), contentType).enqueue(new Callback<GroupTypeEntity>() {
            @Override
            public void onResponse(Call<GroupTypeEntity> call, Response<GroupTypeEntity> response) {
                if (response.code() != 200) {
                    listener.onInfoReceiveFail();
                } else {
                    listener.onInfoReceiveSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GroupTypeEntity> call, Throwable t) {
                listener.onInfoReceiveFail();
            }
        });
    }

    /**
     * Loads the contents of a group; any 2xx is success and anything else is a failure.
     */
    public void getContentOfGroup(int groupId, final MediaCallbackHandler.GroupContentHandler listener) {
        voHubService.getContentOfGroup("ru", groupId).enqueue(new Callback<GroupContent>() {
            @Override
            public void onResponse(Call<GroupContent> call, Response<GroupContent> response) {
                if (response.isSuccessful()) {
                    listener.onContentReceiveSuccess(response.body());
                } else {
                    listener.onContentReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupContent> call, Throwable t) {
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Reports a watched duration for video id to the media hub. As in sendLikeNotification, the
     * result is ignored and nothing reaches the caller.
     */
    public void sendVideoDuration(int id, VideoDuration data) {
        voHubService.setDuration(id, data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                System.out.println();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                System.out.println();
            }
        });
    }

    /**
     * Loads the pop-up image list; any 2xx delivers the body, and any other status or transport
     * error reports failure.
     */
    public void getPopUpImages(final BaseResponseHandler<PopUpImagesResponse> listener) {
        voHubService.getPopUpImages().enqueue(new Callback<PopUpImagesResponse>() {
            @Override
            public void onResponse(Call<PopUpImagesResponse> call, Response<PopUpImagesResponse> response) {
                if (response.isSuccessful()) {
                    listener.onResponseReceivedSuccess(response.body());
                } else {
                    listener.onResponseReceivedFail();
                }
            }

            @Override
            public void onFailure(Call<PopUpImagesResponse> call, Throwable t) {
                listener.onResponseReceivedFail();
            }
        });
    }

    /**
     * Downloads the file of a pop-up image and saves it through Offline.PopUpImages with the given
     * DataSource. Non-2xx responses and transport errors save nothing and report nothing.
     */
    public void downloadImage(final PopUpImage popUpImage, final DataSource source) {
        voHubService.downloadImage(popUpImage.getFile()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The save runs on a new daemon thread rather than inside the callback, which
                    // Retrofit delivers on the Android main thread, so writing the file does not
                    // block that thread.
                    Thread thread = new Thread(getRunnable(response, popUpImage, source));
                    thread.setDaemon(true);
                    thread.start();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Wraps the save in a Runnable. The response is captured, so its body stream is read on the
     * worker thread after onResponse has returned.
     */
    private Runnable getRunnable(final Response<ResponseBody> response, final PopUpImage popUpImage, final DataSource source) {
        return new Runnable() {
            @Override
            public void run() {
                Offline.PopUpImages.saveImage(response.body(), popUpImage, source);
            }
        };
    }

    /**
     * Loads motivation phrases for userId. An empty filter fetches all phrases, and a non-empty
     * one is passed to the by-date endpoint. filter must not be null, since isEmpty is called on
     * it.
     */
    public void getMotivationPhrases(final BaseResponseHandler<PhraseResponse> listener, int userId, String filter) {

        Call<PhraseResponse> call = null;
        if (filter.isEmpty()) {
            call = voHubService.getPhrases(userId);
        } else {
            call = voHubService.getPhrasesByDate(userId, filter);
        }
        call.enqueue(new Callback<PhraseResponse>() {
            @Override
            public void onResponse(Call<PhraseResponse> call, Response<PhraseResponse> response) {

                if (response.isSuccessful()) {
                    // A 2xx response whose objects list is null is still reported as a failure, so
                    // the success callback only receives a body with a non-null objects list.
                    if (response.body().getObjects() != null) {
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
     * Loads motivation images for the given date value, using the same null-objects rule as
     * getMotivationPhrases.
     */
    public void getMotivationImages(final BaseResponseHandler<ImagesResponse> listener, long date) {
        voHubService.getMotivationImages(date).enqueue(new Callback<ImagesResponse>() {
            @Override
            public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getObjects() != null) {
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
     * Sets or clears a phrase favourite for authorId through one endpoint. The flag is sent as 1
     * when isFavourite is true and 0 otherwise, so the same call both adds and removes a
     * favourite.
     */
    public void setLikeOrDislike(final PhrasesLikeHandler listener, int authorId, final Phrase phrase, boolean isFavourite) {
        PhraseFavorite data = new PhraseFavorite();
        data.setPhraseId(phrase.getId());

        if (isFavourite) {
            data.setIsFavorite(1);
        } else {
            data.setIsFavorite(0);
        }

        voHubService.postFavouriteOrDelete(authorId, data).enqueue(new Callback<PhraseResponse>() {
            @Override
            public void onResponse(Call<PhraseResponse> call, Response<PhraseResponse> response) {
                // The parsed PhraseResponse is ignored; any 2xx reports success with the original
                // phrase object.
                if (response.isSuccessful()) {
                    listener.onPostOrDeleteLikeSuccess(phrase);
                } else {
                    listener.onPostOrDeleteLikeError(phrase);
                }
            }

            @Override
            public void onFailure(Call<PhraseResponse> call, Throwable t) {
                listener.onPostOrDeleteLikeError(phrase);
            }
        });
    }

    /**
     * Callback for paged content lists; onContentReceived may get a list the helper has filtered,
     * whose count still reflects the server's total.
     */
    public interface ContentReceiver {
        void onContentReceived(ContentList contentList);

        void onContentReceiveFail();
    }

    public interface SingleContentReceiver {
        void onContentReceived(ContentModel content);

        void onContentReceiveFail();
    }

    /**
     * Receives the single GroupItem taken from the first element of the video response.
     */
    public interface SingleVideoItemReceiver {
        void onContentReceived(GroupItem item);

        void onContentReceiveFail();
    }

    public interface ContentSender {
        void onContentSendSuccess();

        void onContentSendFail();
    }

    public interface CommentReceiver {
        void onCommentsReceiveSuccess(CommentsList comments);

        void onCommentsReceiveFail();
    }

    /**
     * Has two failure overloads; the one taking a Response is used only for status 400.
     */
    public interface CommentSender {
        void onCommentSendSuccess();

        void onCommentSendFail(Response<Void> response);

        void onCommentSendFail();
    }

    public interface LikesHandler {
        void onPostLikeSuccess(ContentModel item);

        void onPostLikeError(ContentModel item);

        void onDeleteLikeSuccess(ContentModel item);

        void onDeleteLikeError(ContentModel item);
    }

    /**
     * onError receives the ParticipantInfo parsed from a 400 error body, and onGetInfoFailed
     * covers every other failure.
     */
    public interface ParticipantHandler {
        void onGetInfoSucceed(ParticipantInfo data);

        void onError(ParticipantInfo data);

        void onGetInfoFailed();
    }

    public interface MusicHandler {
        void onMusicReceivedSuccess(MusicResponseList musicList);

        void onMusicReceiveFail();
    }

    /**
     * Receives chapters already converted into player items with group id 2.
     */
    public interface AudioChaptersHandler {
        void onChaptersReceivedSuccess(List<BaseMusicItem> chapters);

        void onChaptersReceiveFail();
    }

    /**
     * Generic success and failure callback for responses whose type extends BaseResponseList.
     */
    public interface BaseResponseHandler<T extends BaseResponseList> {
        void onResponseReceivedSuccess(T data);

        void onResponseReceivedFail();
    }

    /**
     * Both callbacks receive the same Phrase object that was passed to setLikeOrDislike.
     */
    public interface PhrasesLikeHandler {
        void onPostOrDeleteLikeSuccess(Phrase phrase);

        void onPostOrDeleteLikeError(Phrase phrase);
    }


}
