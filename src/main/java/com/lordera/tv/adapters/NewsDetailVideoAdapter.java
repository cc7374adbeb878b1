/*
 * Lists video previews as tappable thumbnails. setPreviewUrls normalizes incoming entries and
 * replaces the data, onBindViewHolder turns each entry into a thumbnail address or a fallback
 * image, and a tap hands the stored entry to the listener. Every holder shares the one
 * layout-params object built in the constructor from the app-wide preview size, so all thumbnails
 * have the same dimensions.
 */
package com.lordera.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailVideoAdapter extends RecyclerView.Adapter<NewsDetailVideoAdapter.PreviewHolder> {
    private NewsVideoListener mListener;
    private List<String> previewUrls;
    /**
     * Prefix for thumbnail addresses; getNewsPreviewImage appends the id and a fixed image file
     * name to it.
     */
    private String previewStartUrl = "https://img.youtube.com/vi/";
    /**
     * Prefix that setPreviewUrls removes from entries, leaving only what follows it.
     */
    private String unsupportedUrl = "https://www.youtube.com/watch?v=";
    private RelativeLayout.LayoutParams params;

    public NewsDetailVideoAdapter(NewsVideoListener listener) {
        this.mListener = listener;
        previewUrls = new ArrayList<>();
        params = new RelativeLayout.LayoutParams(App.videoPreviewWidth, App.videoPreviewHeight);
    }

    /**
     * Edits the given list in place and then keeps that same list as the data, so the caller's
     * list changes too; an entry made of the prefix plus abc becomes abc.
     */
    public void setPreviewUrls(List<String> previewUrls) {
        // Full watch links are reduced to the bare video id
        for (String v : previewUrls) {
            if (v.contains(unsupportedUrl)) {
                previewUrls.set(previewUrls.indexOf(v), v.replace(unsupportedUrl, ""));
            }
        }
        this.previewUrls = previewUrls;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_detail_video, parent, false);
        return new PreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        String previewUrl = previewUrls.get(position);
        // Entries that no longer start with http are taken as ids and loaded as thumbnails;
        // anything still a full address gets the bundled default image.
        if (!previewUrl.startsWith("http")) {
            String postImage = getNewsPreviewImage(previewUrl);
            Picasso.get().load(postImage).into(holder.previewImage);
        } else {
            // Cancelling first stops a load started for an earlier entry in this recycled holder
            // from replacing the default image.
            Picasso.get().cancelRequest(holder.previewImage);
            holder.previewImage.setImageResource(R.drawable.default_video_preview);
        }
    }

    @Override
    public int getItemCount() {
        return previewUrls.size();
    }

    public String getNewsPreviewImage(String id) {
        // For id abc the result is the prefix, then abc, then /0.jpg.
        return String.format("%s%s%s", previewStartUrl, id, "/0.jpg");
    }

    public class PreviewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        @BindView(R.id.news_detail_video)
        ImageView previewImage;
        @BindView(R.id.news_play_logo)
        ImageView playLogo;

        public PreviewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each holder gets the same params instance, so the size fixed in the constructor
            // applies to all thumbnails.
            previewImage.setLayoutParams(params);
            previewImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the normalized entry, not the thumbnail address built from it.
            String url = previewUrls.get(getLayoutPosition());
            mListener.onPreviewClick(url);
        }
    }

    public interface NewsVideoListener {
        void onPreviewClick(String url);
    }
}
