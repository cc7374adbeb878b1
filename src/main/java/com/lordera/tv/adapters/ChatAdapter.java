/*
 * Shows a support chat as a list with four row kinds: text or screenshot, each either sent to
 * support or received from it. getItemViewType picks the kind from the item's user type and
 * whether it has an image link. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back by that same kind. Screenshot rows load the image from a
 * fixed host prefix plus the item's relative link, and open it full screen on tap. setChatsList
 * replaces the adapter's own list and addNewChats appends to it; both refresh every row.
 */
package com.lordera.tv.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.activities.FullScreenShotActivity;
import com.lordera.tv.models.FeedbackChatItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once in the constructor and only cleared or appended to afterwards, so the reference
     * returned by getChats stays current.
     */
    private List<FeedbackChatItem> chats;
    private LayoutInflater inflater;
    /**
     * Kept so that screenshot taps can start the full screen activity from it.
     */
    private Activity activity;

    /**
     * The values getItemViewType returns.
     */
    private final int VIEW_TYPE_MESSAGE_TO_SUPPORT = 0;
    /**
     * These values must stay distinct and match across getItemViewType and both switch statements.
     */
    private final int VIEW_TYPE_MESSAGE_FROM_SUPPORT = 1;
    private final int VIEW_TYPE_SCREENSHOT_TO_SUPPORT = 2;
    private final int VIEW_TYPE_SCREENSHOT_FROM_SUPPORT = 3;

    public ChatAdapter(Activity activity) {
        this.activity = activity;
        // Taken once from the activity and reused to inflate every row.
        inflater = activity.getLayoutInflater();
        chats = new ArrayList<>();
    }

    public void setChatsList(List<FeedbackChatItem> items) {
        // Clears and then goes through addNewChats, so a replacement causes a single full refresh.
        chats.clear();
        addNewChats(items);
    }

    public void addNewChats(List<FeedbackChatItem> items) {
        // Element references are copied in the given order, so later changes to the caller's list
        // do not reach the adapter.
        chats.addAll(items);
        notifyDataSetChanged();
    }

    public List<FeedbackChatItem> getChats() {
        // Returns the internal list itself; changing it without a notify call leaves the rows out
        // of date.
        return chats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only ever returns one of the four constants, so one of these cases
        // matches for every row.
        switch (viewType) {
            case VIEW_TYPE_MESSAGE_TO_SUPPORT:
                viewHolder = new MessageToSupportViewHolder(inflater.inflate(R.layout.list_chat_item_msg_to_support, parent, false));
                break;
            case VIEW_TYPE_MESSAGE_FROM_SUPPORT:
                viewHolder = new MessageFromSupportViewHolder(inflater.inflate(R.layout.list_chat_item_msg_from_support, parent, false));
                break;
            case VIEW_TYPE_SCREENSHOT_TO_SUPPORT:
                viewHolder = new ScreenShotToSupportViewHolder(inflater.inflate(R.layout.list_chat_item_screen_to_support, parent, false));
                break;
            case VIEW_TYPE_SCREENSHOT_FROM_SUPPORT:
                viewHolder = new ScreenShotFromSupportViewHolder(inflater.inflate(R.layout.list_chat_item_screen_from_support, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FeedbackChatItem chatItem = chats.get(position);

        // Switches on the holder's own type rather than recomputing it, so each cast below matches
        // the class that onCreateViewHolder built.
        int viewType = holder.getItemViewType();

        switch (viewType) {

            case VIEW_TYPE_MESSAGE_TO_SUPPORT:
                MessageToSupportViewHolder messageToSupportViewHolder = (MessageToSupportViewHolder) holder;

                messageToSupportViewHolder.date.setText(chatItem.getDate());
                messageToSupportViewHolder.msgText.setText(chatItem.getText());

                break;

            case VIEW_TYPE_MESSAGE_FROM_SUPPORT:
                MessageFromSupportViewHolder messageFromSupportViewHolder = (MessageFromSupportViewHolder) holder;

                messageFromSupportViewHolder.date.setText(chatItem.getDate());
                messageFromSupportViewHolder.msgText.setText(chatItem.getText());

                break;

            case VIEW_TYPE_SCREENSHOT_TO_SUPPORT:

                ScreenShotToSupportViewHolder screenShotToSupportViewHolder = (ScreenShotToSupportViewHolder) holder;

                // Final so the click listener can capture it; an image link of "a/b.jpg" becomes
                // the host prefix followed by "a/b.jpg".
                final String linkFromUser = "http://media-host.example:8888/".concat(chatItem.getImageLink());

                // Set visible on every bind, because a recycled holder may have hidden it after an
                // earlier successful load.
                screenShotToSupportViewHolder.progressBar.setVisibility(View.VISIBLE);

                Picasso.get()
                        .load(linkFromUser)
                        .into(screenShotToSupportViewHolder.screenToSupport, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Only a successful load hides the bar; onError leaves it as it
                                // is.
                                screenShotToSupportViewHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                // Replaces the listener from any earlier bind, so a recycled row opens the link of
                // the item bound now.
                screenShotToSupportViewHolder.screenToSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, FullScreenShotActivity.class);
                        // The full screen activity receives the absolute link under the
                        // "SCREENSHOT_IMAGE" extra key.
                        intent.putExtra("SCREENSHOT_IMAGE", linkFromUser);
                        activity.startActivity(intent);

                    }
                });


                break;

            case VIEW_TYPE_SCREENSHOT_FROM_SUPPORT:

                ScreenShotFromSupportViewHolder screenShotFromSupportViewHolder = (ScreenShotFromSupportViewHolder) holder;

                // Built the same way as the user's link: fixed prefix plus the item's relative
                // image link, captured for the click listener.
                final String linkFromSupport = "http://media-host.example:8888/".concat(chatItem.getImageLink());

                // Reset on every bind for the same recycling reason as the to-support case.
                screenShotFromSupportViewHolder.progressBar.setVisibility(View.VISIBLE);

                Picasso.get()
                        .load(linkFromSupport)
                        .into(screenShotFromSupportViewHolder.screenFromSupport, new Callback() {
                            @Override
                            public void onSuccess() {
                                screenShotFromSupportViewHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                // Each bind replaces the previous listener, so the tap always opens the screenshot
                // of the current item.
                screenShotFromSupportViewHolder.screenFromSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, FullScreenShotActivity.class);
                        intent.putExtra("SCREENSHOT_IMAGE", linkFromSupport);
                        activity.startActivity(intent);
                    }
                });

                break;

        }

    }

    @Override
    public int getItemCount() {
        return chats.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Starting value; both branches below overwrite it.
        int itemViewType = VIEW_TYPE_MESSAGE_TO_SUPPORT;
        int chatUserType = chats.get(position).getUserType();

        // User type 1 selects the from-support kinds; every other value selects the to-support
        // kinds.
        if (chatUserType == 1) {

            // Only a null link gives a text row; an empty but non-null link still gives a
            // screenshot row.
            if (chats.get(position).getImageLink() == null) {
                itemViewType = VIEW_TYPE_MESSAGE_FROM_SUPPORT;
            } else {
                itemViewType = VIEW_TYPE_SCREENSHOT_FROM_SUPPORT;
            }

        } else {

            if (chats.get(position).getImageLink() == null) {
                itemViewType = VIEW_TYPE_MESSAGE_TO_SUPPORT;
            } else {
                itemViewType = VIEW_TYPE_SCREENSHOT_TO_SUPPORT;
            }

        }

        return itemViewType;

    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class, so each
     * id must exist in the inflated layout.
     */
    public static class MessageToSupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.msg_to_support_date)
        TextView date;

        @BindView(R.id.msg_to_support_text)
        TextView msgText;

        public MessageToSupportViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MessageFromSupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.msg_from_support_date)
        TextView date;

        @BindView(R.id.msg_from_support_text)
        TextView msgText;

        public MessageFromSupportViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ScreenShotToSupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.screen_to_support)
        ImageView screenToSupport;

        @BindView(R.id.progressBarToSupport)
        ProgressBar progressBar;

        public ScreenShotToSupportViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ScreenShotFromSupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.screen_from_support)
        ImageView screenFromSupport;

        @BindView(R.id.progressBarFromSupport)
        ProgressBar progressBar;

        public ScreenShotFromSupportViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
