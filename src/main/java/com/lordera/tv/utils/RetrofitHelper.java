/*
 * Wraps Retrofit services for the support API and exposes asynchronous calls to list feedback
 * threads, load and flatten chat messages, send messages and screenshot uploads, and register the
 * device's push token. Every shown request goes through serviceWithCookiesReading, is enqueued,
 * and reports back through one of the small receiver interfaces declared here. The list-returning
 * methods call their receiver exactly once, with an empty list when the status is not 200 or the
 * call fails. Dates are reformatted through DateHelper before they reach callers. One instance is
 * shared through getInstance, and its stored Context is used later for preferences and session
 * checks.
 */
package com.lordera.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.lordera.tv.App;
import com.lordera.tv.models.FeedbackChatItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ua.brirabex.authlib.models.Chat;
import ua.brirabex.authlib.models.ChatMessage;
import ua.brirabex.authlib.models.ChatObject;
import ua.brirabex.authlib.models.FeedBack;
import ua.brirabex.authlib.models.FullInfoFeedBack;
import ua.brirabex.authlib.models.ScreenShotBody;
import ua.brirabex.authlib.models.Screenshot;
import ua.brirabex.authlib.retrofit2.RetrofitService;
import ua.brirabex.authlib.retrofit2.interceptors.AddCookiesInterceptor;
import ua.brirabex.authlib.retrofit2.interceptors.ReceivedCookiesInterceptor;
import ua.brirabex.authlib.utils.Authorization;

public class RetrofitHelper {
    private Context context;
    /**
     * Created lazily by the first getInstance call; later calls ignore their Context argument and
     * return this same object.
     */
    private static RetrofitHelper instance = null;
    private RetrofitService serviceWithCookiesSaving;
    private RetrofitService serviceWithCookiesReading;
    private RetrofitService serviceWithoutCookies;

    public static RetrofitHelper getInstance(Context c) {
        if (instance == null) {
            instance = new RetrofitHelper(c);
        }
        return instance;
    }
    /**
     * Builds two OkHttp clients with one interceptor each. serviceWithCookiesSaving runs on the
     * client carrying ReceivedCookiesInterceptor, and serviceWithCookiesReading runs on the one
     * carrying AddCookiesInterceptor. serviceWithoutCookies uses Retrofit's default client. All
     * three share the same base URL and Gson conversion.
     */
    public RetrofitHelper(Context context) {
        this.context = context;
        OkHttpClient okHttpClientWithCookieSaving = new OkHttpClient.Builder().addInterceptor(new AddCookiesInterceptor(context)).build();
        OkHttpClient okHttpClientWithCookieReading = new OkHttpClient.Builder().addInterceptor(new ReceivedCookiesInterceptor(context)).build();
        serviceWithCookiesSaving = new Retrofit.Builder().baseUrl("http://api.example:8888/").client(okHttpClientWithCookieReading).addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitService.class);
        serviceWithCookiesReading = new Retrofit.Builder().baseUrl("http://api.example:8888/").client(okHttpClientWithCookieSaving).addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitService.class);
        serviceWithoutCookies = new Retrofit.Builder().baseUrl("http://api.example:8888/").addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitService.class);
    }

    public interface FeedBackReceiver{
        void onFeedBackReceived(List<FeedBack> feedBacks);
    }

    public interface ChatReceiver{
        void onChatReceived(List<FeedbackChatItem> feedBacks);
    }

    public interface ChatFromIdReceiver{
        void onChatFromIdReceived(List<FeedbackChatItem> feedBacks);
    }

    /**
     * Receives the chat id taken from the send-message response, or 0 when the call failed or the
     * status was not 200 or 201.
     */
    public interface MessageSender{
        void onChatIdReceived(int id);
    }

    /**
     * Called once for each screenshot upload that returns 200 or 201, so callers can count
     * finished uploads.
     */
    public interface ImageLoadedCounter{
        void onImageCounterIncreased();
    }

    /**
     * Delivers feedback threads to the receiver on Retrofit's callback thread.
     */
    public void getAllFeedBacks(final FeedBackReceiver feedBackReceiver){
        Call<FullInfoFeedBack> feedBacksCall = serviceWithCookiesReading.getAllFeedBacks();
        final List<FeedBack> feedBacks = new ArrayList<>();
        feedBacksCall.enqueue(new Callback<FullInfoFeedBack>() {
            @Override
            public void onResponse(Call<FullInfoFeedBack> call, Response<FullInfoFeedBack> response) {
                if (response.code()==200) {
                    // Each FeedBack is rebuilt with only createdAt replaced by its formatted form.
                    // All other fields are copied in constructor order.
                    for (FeedBack feedBack : response.body().getFeedBacks()) {
                        FeedBack newFeedBack = new FeedBack(formatFeedBackDate(feedBack.getCreatedAt()),
                                feedBack.getDescription(), feedBack.getGroupId(), feedBack.getId(),
                                feedBack.getLastMessage(), feedBack.getLastMessageAt(),
                                feedBack.getResourceUri(), feedBack.getTitle(), feedBack.getUserId());
                        feedBacks.add(newFeedBack);
                    }
                }
                feedBackReceiver.onFeedBackReceived(feedBacks);
            }
            @Override
            public void onFailure(Call<FullInfoFeedBack> call, Throwable e) {
                e.printStackTrace();
                // The list is still empty here, so a network failure looks the same to the
                // receiver as an empty result.
                feedBackReceiver.onFeedBackReceived(feedBacks);
            }
        });
    }

    public void getChatWithUser(final ChatReceiver chatReceiver, int id){
        Call<ChatObject> chatCall = serviceWithCookiesReading.getChatWithUser(id);
        final List<FeedbackChatItem> chatList = new ArrayList<>();
        chatCall.enqueue(new Callback<ChatObject>() {
            @Override
            public void onResponse(Call<ChatObject> call, Response<ChatObject> response) {
                if (response.code()==200){
                    // Flattens each message into one text item with a null image link, followed by
                    // one item per screenshot. For example, a message with two screenshots yields
                    // three items. All three share the message id, the sender id and type, and the
                    // formatted date. The screenshot items carry the screenshot description as
                    // their text and its image link.
                    for (Chat chat : response.body().getChatResponseList().getChats()) {
                        FeedbackChatItem feedbackChatItem = new FeedbackChatItem(chat.getId(),
                                chat.getUserId().getId(),
                                chat.getUserId().getType(),
                                formatChatDate(chat.getDate()),
                                chat.getText(),
                                null);
                        chatList.add(feedbackChatItem);
                        if (!chat.getScreenshots().isEmpty()){
                            for (Screenshot screenshot : chat.getScreenshots()) {
                                FeedbackChatItem screenshotItem = new FeedbackChatItem(chat.getId(),
                                        chat.getUserId().getId(),
                                        chat.getUserId().getType(),
                                        formatChatDate(chat.getDate()),
                                        screenshot.getDescription(),
                                        screenshot.getImageLink());
                                chatList.add(screenshotItem);

                            }
                        }
                    }
                }
                chatReceiver.onChatReceived(chatList);
            }

            @Override
            public void onFailure(Call<ChatObject> call, Throwable t) {
                t.printStackTrace();
                chatReceiver.onChatReceived(chatList);
            }
        });
    }

    /**
     * Works like getChatWithUser, but the request is addressed by both chatId and id. The same
     * flattening of screenshots into separate items applies.
     */
    public void getChatFromId(int chatId, int id, final ChatFromIdReceiver chatFromIdReceiver) {
        Call<ChatObject> chatCall = serviceWithCookiesReading.getChatsFromId(chatId, id);
        final List<FeedbackChatItem> chatList = new ArrayList<>();
        chatCall.enqueue(new Callback<ChatObject>() {
            @Override
            public void onResponse(Call<ChatObject> call, Response<ChatObject> response) {
                if (response.code() == 200) {
                    for (Chat chat : response.body().getChatResponseList().getChats()) {
                        FeedbackChatItem feedbackChatItem = new FeedbackChatItem(chat.getId(),
                                chat.getUserId().getId(),
                                chat.getUserId().getType(),
                                formatChatDate(chat.getDate()),
                                chat.getText(),
                                null);
                        chatList.add(feedbackChatItem);
                        if (!chat.getScreenshots().isEmpty()){
                            for (Screenshot screenshot : chat.getScreenshots()) {
                                FeedbackChatItem screenshotItem = new FeedbackChatItem(chat.getId(),
                                        chat.getUserId().getId(),
                                        chat.getUserId().getType(),
                                        formatChatDate(chat.getDate()),
                                        screenshot.getDescription(),
                                        screenshot.getImageLink());
                                chatList.add(screenshotItem);

                            }
                        }
                    }
                }
                chatFromIdReceiver.onChatFromIdReceived(chatList);
            }

            @Override
            public void onFailure(Call<ChatObject> call, Throwable t) {
                t.printStackTrace();
                chatFromIdReceiver.onChatFromIdReceived(chatList);
            }
        });

    }

    public void sendMessage(final MessageSender messageSender, int feedbackId, String messageText){
        Call<ChatObject> chatObjectCall = serviceWithCookiesReading.sendMessageToUser(new ChatMessage(feedbackId, messageText));
        chatObjectCall.enqueue(new Callback<ChatObject>() {
            @Override
            public void onResponse(Call<ChatObject> call, Response<ChatObject> response) {
                int chatId = 0;
                // Both 200 and 201 count as success. The new chat id is read from the response's
                // chat list object.
                if (response.code()==200 || response.code()==201) {
                    chatId = response.body().getChatResponseList().getId();
                }
                    messageSender.onChatIdReceived(chatId);
            }

            @Override
            public void onFailure(Call<ChatObject> call, Throwable t) {
                t.printStackTrace();
                messageSender.onChatIdReceived(0);
            }
        });
    }

    /**
     * Resolves the content URI to a file path through MediaStore and takes the MIME type from the
     * ContentResolver. It then posts a multipart request with the file under the part name
     * "image_link", plus the chat id and description as form fields. The counter is notified only
     * on status 200 or 201. Other statuses and failures are only logged, so a caller waiting for
     * every upload to be counted will not be notified about those.
     */
    public void sendScreenShot(ScreenShotBody screenShotBody, Context context, final ImageLoadedCounter imageLoadedCounter){
        Uri f1 = Uri.parse(screenShotBody.getImageLink());
        File file = new File(getRealPathFromURI(f1, context));
        RequestBody reqFile = RequestBody.create(MediaType.parse(context.getContentResolver().getType(f1)), file);
        MultipartBody.Part multiFile = MultipartBody.Part.createFormData("image_link", file.getName(), reqFile);
        RequestBody id = RequestBody.create(MultipartBody.FORM, String.valueOf(screenShotBody.getChatId()));
        RequestBody desc = RequestBody.create(MultipartBody.FORM,screenShotBody.getDescription());
        Call<Void> record = serviceWithCookiesReading.sendScreenShot(id, multiFile, desc);
        record.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code()==200 || response.code()==201){
                    imageLoadedCounter.onImageCounterIncreased();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void sendRegistrationToken(){
        Authorization authorization = new Authorization(context);
        SharedPreferences preferences = context.getSharedPreferences("com.welrivia.support",Context.MODE_PRIVATE);
        final String token = preferences.getString("FIREBASE_TOKEN","");
        // The flag defaults to true and is read as "token still needs to be sent". It is set to
        // false only after the server accepts the token, so later calls skip the request.
        boolean tokenIsNotUpdated = preferences.getBoolean("FIREBASE_TOKEN_UPDATED", true);
        // The token is sent only while a session id exists. Without one, nothing is sent and the
        // flag stays true, so a later call retries.
        if (authorization.isSessionIdExist() && tokenIsNotUpdated) {
            // device_platform_id and group_id are sent as fixed values. device_id comes from the
            // application's Android id.
            HashMap<String, String> deviceMap = new HashMap<>();
            deviceMap.put("device_platform_id", "1");
            deviceMap.put("device_id", App.getInstance().getAndroidId());
            deviceMap.put("fcm_registration_token", token);
            deviceMap.put("group_id", "1");

            Call<String> deviceCall = serviceWithCookiesReading.sendRegistration(deviceMap);
            deviceCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code()==201 || response.code()==200) {
                        // The response body is stored as the device id before the flag is cleared.
                        App.setFirebaseDeviceID(response.body());
                        preferences.edit().putBoolean("FIREBASE_TOKEN_UPDATED", false).apply();
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Runs the CursorLoader query synchronously on the calling thread and reads the DATA column of
     * the first row. The cursor is closed in finally, even when the column lookup throws.
     */
    private String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Delegates to the shared DateHelper, which produces the date format used in the feedback
     * list.
     */
    private String formatFeedBackDate(String dateString){
        return DateHelper.getInstance().formatFeedBackDate(dateString);
    }

    /**
     * Delegates to the shared DateHelper, which produces the date format used for chat items.
     */
    private String formatChatDate(String dateString){
        return DateHelper.getInstance().formatChatDate(dateString);
    }

}
