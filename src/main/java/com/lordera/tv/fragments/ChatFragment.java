package com.lordera.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.adapters.ChatAdapter;
import com.lordera.tv.adapters.ScreenShotAdapter;
import com.lordera.tv.models.FeedbackChatItem;
import com.lordera.tv.utils.RetrofitHelper;
import com.lordera.tv.view.LoadingViewMaterial;

import java.util.ArrayList;
import java.util.List;

import ua.brirabex.authlib.models.FeedBack;
import ua.brirabex.authlib.models.ScreenShotBody;

/**
 * The support chat of one ticket. It shows the messages, sends a new one and then uploads the
 * screenshots picked for it; once the last upload is counted the chat is read again.
 */
public class ChatFragment extends BackHandledFragment implements RetrofitHelper.ChatReceiver,
        RetrofitHelper.MessageSender, RetrofitHelper.ImageLoadedCounter {

    private static final String FEEDBACK = "FEEDBACK";
    private static final int PICK_SCREENSHOT_REQUEST = 41;

    private FeedBack feedBack;
    private ChatAdapter chatAdapter;
    private ScreenShotAdapter screenShotAdapter;
    private RecyclerView chatList;
    private EditText messageText;
    private List<String> screenshotsToSend = new ArrayList<>();
    private int uploadedScreenshots;

    public static ChatFragment newInstance(FeedBack feedBack) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(FEEDBACK, feedBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedBack = (FeedBack) getArguments().getSerializable(FEEDBACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        setTitle(feedBack.getTitle());
        setSubtitle(null);

        chatAdapter = new ChatAdapter(getActivity());
        chatList = view.findViewById(R.id.chat_recyclerView);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatList.setAdapter(chatAdapter);

        screenShotAdapter = new ScreenShotAdapter(getActivity());
        RecyclerView screenshots = view.findViewById(R.id.chat_screenshots_recyclerView);
        screenshots.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        screenshots.setAdapter(screenShotAdapter);

        messageText = view.findViewById(R.id.chat_message_text);
        view.findViewById(R.id.chat_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        view.findViewById(R.id.chat_add_screenshot_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_SCREENSHOT_REQUEST);
            }
        });

        LoadingViewMaterial.show(getActivity());
        RetrofitHelper.getInstance(getActivity()).getChatWithUser(this, feedBack.getId());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_SCREENSHOT_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            screenShotAdapter.setScreenShotLink(data.getData().toString());
        }
    }

    /**
     * An empty message is not sent.
     */
    private void sendMessage() {
        String text = messageText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getActivity(), R.string.chat_message_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingViewMaterial.show(getActivity());
        RetrofitHelper.getInstance(getActivity()).sendMessage(this, feedBack.getId(), text);
    }

    @Override
    public void onChatReceived(List<FeedbackChatItem> chats) {
        LoadingViewMaterial.hide();
        if (chatAdapter == null) return;
        chatAdapter.setChatsList(chats);
        if (!chats.isEmpty()) chatList.scrollToPosition(chats.size() - 1);
    }

    /**
     * chatId 0 means the message was not taken. Otherwise the picked screenshots go with it.
     */
    @Override
    public void onChatIdReceived(int chatId) {
        if (chatId == 0) {
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        messageText.setText("");
        screenshotsToSend = new ArrayList<>(screenShotAdapter.getLinks());
        screenShotAdapter.getLinks().clear();
        screenShotAdapter.notifyDataSetChanged();
        uploadedScreenshots = 0;
        if (screenshotsToSend.isEmpty()) {
            RetrofitHelper.getInstance(getActivity()).getChatWithUser(this, feedBack.getId());
            return;
        }
        for (String link : screenshotsToSend) {
            RetrofitHelper.getInstance(getActivity()).sendScreenShot(new ScreenShotBody(chatId, link, ""), getActivity(), this);
        }
    }

    @Override
    public void onImageCounterIncreased() {
        if (++uploadedScreenshots == screenshotsToSend.size() && isAdded()) {
            RetrofitHelper.getInstance(getActivity()).getChatWithUser(this, feedBack.getId());
        }
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
