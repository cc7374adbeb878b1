/*
 * Wraps RetrofitService's college lesson, group, favourites, translation, comment, report and
 * event endpoints in asynchronous calls, and maps each HTTP outcome onto a listener callback. Two
 * service instances are built once in the constructor: a plain JSON one for endpoints that are
 * open or keyed by the device's Android ID, and one from RetrofitFactory.getInstanceWithSessionId
 * for endpoints that need a signed-in session. The lesson and access-code methods report failure
 * as a list of integer codes: codes parsed from the server's error body by getErrorsList, -1 when
 * the body cannot be read or parsed, and 1000 when no response arrived at all. The other methods
 * use plain success/fail callbacks, with 401 and 409 given their own callbacks where the code
 * checks them.
 */
package com.lordera.tv.retrofit2;

import android.provider.Settings;

import com.google.gson.Gson;
import com.lordera.tv.App;
import com.lordera.tv.models.Event;
import com.lordera.tv.models.ResponseErrorsList;
import com.lordera.tv.models.college.CollegeLessonsAccessCode;
import com.lordera.tv.models.college.GroupCollegeTranslations;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.models.college.ResponseErrorsListCollege;
import com.lordera.tv.models.comments.GroupCommentReports;
import com.lordera.tv.models.comments.GroupComments;
import com.lordera.tv.models.comments.PostComment;
import com.lordera.tv.models.comments.PostReport;
import com.lordera.tv.models.video.GroupList;
import com.lordera.tv.models.video.VideoGroup;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CollegeRequestsHelper {

    /**
     * Client without a session; used for Android-ID-keyed lesson calls, translations, comment
     * listing and anonymous events.
     */
    private RetrofitService service;
    /**
     * Client from RetrofitFactory.getInstanceWithSessionId; used for group content, favourites,
     * reports, posting or deleting comments, and events when a profile exists.
     */
    private RetrofitService serviceWithSessionId;

    public CollegeRequestsHelper() {
        service = RetrofitFactory.getInstanceJSON(
                RetrofitService.ENDPOINT)
                .create(RetrofitService.class);

        serviceWithSessionId = RetrofitFactory.getInstanceWithSessionId(App.getInstance())
                .create(RetrofitService.class);
    }

    /**
     * The Android ID is read from Settings.Secure on each call and sent with the request.
     */
    public void getCollegeLessons(final DownloadCollegeLessonsListener listener) {
        String androidId = Settings.Secure.getString(App.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Call<GroupList> call = service.getCollegeLessonGroups(androidId);
        call.enqueue(new retrofit2.Callback<GroupList>() {
            @Override
            public void onResponse(Call<GroupList> call, retrofit2.Response<GroupList> response) {
                if (response.isSuccessful()) {
                    // Only element 0 of the show-group list is passed on, so a successful body
                    // must contain at least one group.
                    listener.onLessonsDownloadedSuccessful(response.body().getShowGroupList().get(0));
                } else {
                    // Reading the error body can fail with IOException; that case reports the -1
                    // list, while a readable body is decoded by getErrorsList.
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        listener.onLessonsDownloadedFailure(getExternalErrorList());
                        return;
                    }
                    listener.onLessonsDownloadedFailure(getErrorsList(errorBody));
                }
            }

            @Override
            public void onFailure(Call<GroupList> call, Throwable t) {
                // Transport failure with no HTTP response reports the 1000 list.
                listener.onLessonsDownloadedFailure(getNoResponseErrorList());
            }
        });
    }

    /**
     * The raw code is wrapped in a CollegeLessonsAccessCode payload and posted together with the
     * device's Android ID. Errors are mapped exactly as in getCollegeLessons.
     */
    public void sendLessonsAccessCode(String code, final SendAccessCodeListener listener) {
        String androidId = Settings.Secure.getString(App.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        CollegeLessonsAccessCode payload = new CollegeLessonsAccessCode(code);

        Call<ResponseErrorsList> call = service.sendLessonsAccessCode(androidId, payload);
        call.enqueue(new retrofit2.Callback<ResponseErrorsList>() {
            @Override
            public void onResponse(Call<ResponseErrorsList> call, retrofit2.Response<ResponseErrorsList> response) {
                if (response.isSuccessful()) {
                    listener.onAccessCodeSentSuccessful();
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        listener.onAccessCodeSentFailure(getExternalErrorList());
                        return;
                    }

                    listener.onAccessCodeSentFailure(getErrorsList(errorBody));
                }
            }

            @Override
            public void onFailure(Call<ResponseErrorsList> call, Throwable t) {
                listener.onAccessCodeSentFailure(getNoResponseErrorList());
            }
        });
    }

    /**
     * Fetches one group by id for this device. The whole body goes to the success callback, and
     * failures use the same code-list mapping as the other lesson calls.
     */
    public void downloadSingleLessonsGroup(int groupId, final DownloadSingleLessonsGroupListener listener) {
        String androidId = Settings.Secure.getString(App.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Call<VideoGroup> call = service.getSingleLessonsGroup(androidId, groupId);
        call.enqueue(new retrofit2.Callback<VideoGroup>() {
            @Override
            public void onResponse(Call<VideoGroup> call, retrofit2.Response<VideoGroup> response) {
                if (response.isSuccessful()) {
                    listener.onDownloadSingleLessonsGroupSuccessful(response.body());
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        listener.onDownloadSingleLessonsGroupFailure(getExternalErrorList());
                        return;
                    }

                    listener.onDownloadSingleLessonsGroupFailure(getErrorsList(errorBody));
                }
            }

            @Override
            public void onFailure(Call<VideoGroup> call, Throwable t) {
                listener.onDownloadSingleLessonsGroupFailure(getNoResponseErrorList());
            }
        });
    }

    /**
     * Takes the Android ID from App.getAndroidId() rather than from Settings.Secure.
     */
    public void getGroupByType(final CollegeInfoHandler listener, int groupType) {
        Call<GroupTypeEntity> call = service.getGroupByType(App.getInstance().getAndroidId(), groupType);
        call.enqueue(new retrofit2.Callback<GroupTypeEntity>() {
            @Override
            public void onResponse(Call<GroupTypeEntity> call, retrofit2.Response<GroupTypeEntity> response) {
                // 200 leads to success and 401 to onRestrictedAccess; any other code, including
                // other 2xx codes, leads to onInfoReceiveFail.
                switch (response.code()) {
                    case 200:
                        listener.onInfoReceiveSuccess(response.body());
                        break;
                    case 401:
                       listener.onRestrictedAccess();
                       break;
                    default:
                        listener.onInfoReceiveFail();
                        break;
                }
            }

            @Override
            public void onFailure(Call<GroupTypeEntity> call, Throwable t) {
                listener.onInfoReceiveFail();
            }
        });
    }

    /**
     * Needs the session client; any non-2xx response or transport failure ends in
     * onContentReceiveFail.
     */
    public void getContentOfGroup(int groupId, final CollegeGroupContentHandler listener) {
        Call<GroupContent> call = serviceWithSessionId.getContentOfGroup(groupId);
        call.enqueue(new retrofit2.Callback<GroupContent>() {
            @Override
            public void onResponse(Call<GroupContent> call, retrofit2.Response<GroupContent> response) {
                if(response.isSuccessful()) {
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

    public void getFavouriteGroups(int id, final CollegeInfoHandler listener) {
        // Sends fixed arguments through the session client. Unlike getGroupByType, 401 is not
        // singled out here: every non-2xx code goes to onInfoReceiveFail, so onRestrictedAccess is
        // never called from this method.
        Call<GroupTypeEntity> call = serviceWithSessionId.getFavoritesGroups(1000, 1);
        call.enqueue(new retrofit2.Callback<GroupTypeEntity>() {
            @Override
            public void onResponse(Call<GroupTypeEntity> call, retrofit2.Response<GroupTypeEntity> response) {
                if (response.isSuccessful()) {
                    listener.onInfoReceiveSuccess(response.body());
                } else {
                    listener.onInfoReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupTypeEntity> call, Throwable t) {
                listener.onInfoReceiveFail();
            }
        });
    }

    public void getFavouritesOfGroup(int favouriteItemId, final CollegeGroupContentHandler listener) {
        // Passes the item id and a fixed second argument to the session endpoint.
        Call<GroupContent> call = serviceWithSessionId.getFavouritesOfGroup(favouriteItemId, 1);
        call.enqueue(new retrofit2.Callback<GroupContent>() {
            @Override
            public void onResponse(Call<GroupContent> call, retrofit2.Response<GroupContent> response) {
                if(response.isSuccessful()) {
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
     * Gson throws on malformed JSON; getErrorsList catches that to try the other error shape.
     */
    private ResponseErrorsList errorBodyToObject(String errorBody) {
        Gson gson = new Gson();
        return gson.fromJson(errorBody, ResponseErrorsList.class);
    }

    /**
     * Decodes the second error-body shape; getErrorsList only uses it when the first shape fails
     * to parse.
     */
    private ResponseErrorsListCollege errorBodyToObjectCollege(String errorBody) {
        Gson gson = new Gson();
        return gson.fromJson(errorBody, ResponseErrorsListCollege.class);
    }

    /**
     * Fresh single-element list [-1], used when an error body cannot be read or decoded.
     */
    private List<Integer> getExternalErrorList() {
        List<Integer> errorCodes = new ArrayList<>();
        errorCodes.add(-1);
        return errorCodes;
    }

    /**
     * Fresh single-element list [1000], used when the request produced no HTTP response.
     */
    private List<Integer> getNoResponseErrorList() {
        List<Integer> errorCodes = new ArrayList<>();
        errorCodes.add(1000);
        return errorCodes;
    }

    /**
     * Tries the ResponseErrorsList shape first and falls back to ResponseErrorsListCollege only if
     * that parse throws. A null result from either parse, or a second parse failure, yields [-1].
     * If the first parse succeeds, its code list is returned and the college shape is never tried.
     */
    private List<Integer> getErrorsList(String body) {
        ResponseErrorsList response;
        try {
            response = errorBodyToObject(body);
        } catch (Exception e) {
            ResponseErrorsListCollege responseErrorsListCollege;
            try {
                responseErrorsListCollege = errorBodyToObjectCollege(body);
            } catch (Exception e1) {
                return getExternalErrorList();
            }

            if (responseErrorsListCollege == null) {
                return getExternalErrorList();
            } else {
                return responseErrorsListCollege.getErrorCodesList();
            }
        }

        if (response == null) {
            return getExternalErrorList();
        } else {
            return response.getErrorCodesList();
        }
    }

    /**
     * Uses the client without a session; non-2xx responses and transport failures both end in
     * onContentReceiveFail.
     */
    public void getCollegeTranslations(final CollegeTranslationsHandler listener) {
        Call<GroupCollegeTranslations> call = service.getCollegeTranslations();
        call.enqueue(new retrofit2.Callback<GroupCollegeTranslations>() {
            @Override
            public void onResponse(Call<GroupCollegeTranslations> call, retrofit2.Response<GroupCollegeTranslations> response) {
                if(response.isSuccessful()) {
                    listener.onContentReceiveSuccess(response.body());
                } else {
                    listener.onContentReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupCollegeTranslations> call, Throwable t) {
                listener.onContentReceiveFail();
            }
        });
    }

    /**
     * Loads the list of report reasons through the session client.
     */
    public void getReportTypes(final ReportTypesHandler listener) {
        Call<GroupCommentReports> call = serviceWithSessionId.getAllReportTypesForComments();
        call.enqueue(new retrofit2.Callback<GroupCommentReports>() {
            @Override
            public void onResponse(Call<GroupCommentReports> call, retrofit2.Response<GroupCommentReports> response) {
                if(response.isSuccessful()) {
                    listener.onReportTypesReceiveSuccess(response.body());
                } else {
                    listener.onReportTypesReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupCommentReports> call, Throwable t) {
                listener.onReportTypesReceiveFail();
            }
        });
    }

    public void addCommentReport(final AddReportHandler listener, PostReport postReport) {
        Call<Void> call = serviceWithSessionId.addReportForComment(postReport);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                // isSuccessful is checked first, so 409 is only reached for failed responses; it
                // means the comment was already reported and is kept apart from other failures.
                if(response.isSuccessful()) {
                    listener.onReportSuccess();
                } else if(response.code() == 409) {
                    listener.onAlreadyReportedError();
                } else {
                    listener.onReportFail();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onReportFail();
            }
        });
    }

    /**
     * offset and limit are passed through unchanged for paging; no session is needed to read feed
     * comments.
     */
    public void getAllFeedComments(final GetAllFeedCommentsHandler listener, int itemId, int offset, int limit) {
        Call<GroupComments> call = service.getAllCommentsForFeedItem(itemId, offset, limit);
        call.enqueue(new retrofit2.Callback<GroupComments>() {
            @Override
            public void onResponse(Call<GroupComments> call, retrofit2.Response<GroupComments> response) {
                if (response.isSuccessful()) {
                    listener.onFeedCommentsReceiveSuccess(response.body());
                } else {
                    listener.onFeedCommentsReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupComments> call, Throwable t) {
                listener.onFeedCommentsReceiveFail();
            }
        });
    }

    /**
     * On success the server's GroupComments body, not the posted comment, is handed to the
     * listener.
     */
    public void addFeedComment(final AddFeedCommentHandler listener, PostComment postComment) {
        Call<GroupComments> call = serviceWithSessionId.addFeedComment(postComment);
        call.enqueue(new retrofit2.Callback<GroupComments>() {
            @Override
            public void onResponse(Call<GroupComments> call, retrofit2.Response<GroupComments> response) {
                if (response.isSuccessful()) {
                    listener.onCommentSuccess(response.body());
                } else {
                    listener.onCommentFail();
                }
            }

            @Override
            public void onFailure(Call<GroupComments> call, Throwable t) {
                listener.onCommentFail();
            }
        });
    }

    /**
     * Needs the session client; any non-2xx code or transport failure ends in onDeleteFail.
     */
    public void deleteFeedComment(final DeleteCommentHandler listener, int commentId) {
        Call<Void> call = serviceWithSessionId.deleteFeedComment(commentId);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.onDeleteSuccess();
                } else {
                    listener.onDeleteFail();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onDeleteFail();
            }
        });
    }


    /**
     * Reuses the feed-comment handler type, so one listener implementation can serve both feed and
     * live comments.
     */
    public void getLiveComments(final GetAllFeedCommentsHandler listener, int itemId, int offset, int limit) {
        Call<GroupComments> call = service.getLiveComments(itemId, offset, limit);
        call.enqueue(new retrofit2.Callback<GroupComments>() {
            @Override
            public void onResponse(Call<GroupComments> call, retrofit2.Response<GroupComments> response) {
                if (response.isSuccessful()) {
                    listener.onFeedCommentsReceiveSuccess(response.body());
                } else {
                    listener.onFeedCommentsReceiveFail();
                }
            }

            @Override
            public void onFailure(Call<GroupComments> call, Throwable t) {
                listener.onFeedCommentsReceiveFail();
            }
        });
    }

    public void addLiveComment(final AddFeedCommentHandler listener, PostComment postComment, int liveId) {
        Call<GroupComments> call = serviceWithSessionId.addLiveComment(postComment);
        // This changes the caller's PostComment after the Call is created but before enqueue.
        // Retrofit builds the request body when the call runs, so the live id is included in what
        // is sent.
        postComment.setItem_id(liveId);
        call.enqueue(new retrofit2.Callback<GroupComments>() {
            @Override
            public void onResponse(Call<GroupComments> call, retrofit2.Response<GroupComments> response) {
                if (response.isSuccessful()) {
                    listener.onCommentSuccess(response.body());
                } else {
                    listener.onCommentFail();
                }
            }

            @Override
            public void onFailure(Call<GroupComments> call, Throwable t) {
                listener.onCommentFail();
            }
        });
    }

    public void deleteLiveComment(final DeleteCommentHandler listener, int commentId) {
        // Goes through the same delete endpoint as deleteFeedComment.
        Call<Void> call = serviceWithSessionId.deleteFeedComment(commentId);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.onDeleteSuccess();
                } else {
                    listener.onDeleteFail();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onDeleteFail();
            }
        });
    }

    public void registerEvent(Event event) {
        Call<Void> call;
        // Uses the session client when a user profile is loaded, and the client without a session
        // otherwise.
        if(App.getInstance().getUserProfile() != null) {
            call = serviceWithSessionId.registerEvent(event);
        } else {
            call = service.registerEvent(event);
        }

        // The outcome is ignored: both callbacks are empty, so the caller gets no success or
        // failure signal.
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public interface DownloadCollegeLessonsListener {
        void onLessonsDownloadedSuccessful(VideoGroup group);
        /**
         * errors holds server codes, [-1] for an unreadable or unparseable error body, or [1000]
         * when no response arrived.
         */
        void onLessonsDownloadedFailure(List<Integer> errors);
    }

    public interface SendAccessCodeListener {
        void onAccessCodeSentSuccessful();
        void onAccessCodeSentFailure(List<Integer> errors);
    }

    public interface DownloadSingleLessonsGroupListener {
        void onDownloadSingleLessonsGroupSuccessful(VideoGroup group);
        void onDownloadSingleLessonsGroupFailure(List<Integer> errors);
    }

    public interface CollegeInfoHandler {
        void onInfoReceiveSuccess(GroupTypeEntity groups);
        void onInfoReceiveFail();
        /**
         * Only getGroupByType calls this, on HTTP 401.
         */
        void onRestrictedAccess();
    }

    public interface CollegeGroupContentHandler {
        void onContentReceiveSuccess(GroupContent content);
        void onContentReceiveFail();
    }

    public interface CollegeTranslationsHandler {
        void onContentReceiveSuccess(GroupCollegeTranslations content);
        void onContentReceiveFail();
    }

    public interface ReportTypesHandler {
        void onReportTypesReceiveSuccess(GroupCommentReports content);
        void onReportTypesReceiveFail();
    }

    public interface AddReportHandler {
        void onReportSuccess();
        void onReportFail();
        /**
         * Called by addCommentReport on HTTP 409.
         */
        void onAlreadyReportedError();
    }

    public interface GetAllFeedCommentsHandler {
        void onFeedCommentsReceiveSuccess(GroupComments comments);
        void onFeedCommentsReceiveFail();
    }

    public interface AddFeedCommentHandler {
        /**
         * Receives the GroupComments body returned by the add-comment endpoint, for both feed and
         * live comments.
         */
        void onCommentSuccess(GroupComments comment);
        void onCommentFail();
    }

    public interface DeleteCommentHandler {
        void onDeleteSuccess();
        void onDeleteFail();
    }
}
