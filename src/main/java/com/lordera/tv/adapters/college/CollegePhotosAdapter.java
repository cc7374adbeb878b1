/*
 * Shows photo thumbnails from a list of GroupItem as square images. Tapping one opens a
 * full-screen swipe viewer at that photo, passes along the whole album's image URLs, and reports a
 * view statistic for the tapped item. setItems replaces the list and refreshes all rows, and
 * onBindViewHolder loads each thumbnail with Picasso from the item's preview image.
 */
package com.lordera.tv.adapters.college;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.FullScreenPhotoSwippingActivity;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.view.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollegePhotosAdapter extends RecyclerView.Adapter<CollegePhotosAdapter.MyViewHolder> {

    private List<GroupItem> items;
    /**
     * An Activity is needed because the click handler starts another activity from it; it also
     * inflates the item layouts.
     */
    private Activity context;

    public CollegePhotosAdapter(Activity context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference; a null list makes getItemCount report 0.
     */
    public void setItems(List<GroupItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_imageView)
        SquareImageView photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_photo_album, parent, false);

        final MyViewHolder vh = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                GroupItem currentItem = items.get(vh.getAdapterPosition());
                Intent intent = new Intent(context, FullScreenPhotoSwippingActivity.class);

                // The tapped adapter position doubles as the index into photoList, since both
                // follow the order of items.
                int currentPhotoId = vh.getAdapterPosition();
                ArrayList<String> photoList = new ArrayList<>();

                // Each item contributes one URL, the 480 resolution URL when present and
                // non-empty, otherwise the preview image, so photoList matches items in size and
                // order. Example: A with r480 "x" and B with an empty r480 gives ["x", B's
                // preview].
                for(int i=0; i < items.size(); i++) {
                    if (items.get(i).getVideoResolution() != null &&
                            items.get(i).getVideoResolution().getr480() != null &&
                            !items.get(i).getVideoResolution().getr480().isEmpty())
                        photoList.add(items.get(i).getVideoResolution().getr480());
                    else
                        photoList.add(items.get(i).getPreviewImage());
                }
                intent.putExtra("CURRENT_PHOTO_ID", currentPhotoId);
                Bundle args = new Bundle();
                args.putStringArrayList("PHOTO_ITEMS_PACK", photoList);
                intent.putExtras(args);

                // The statistic call is asynchronous, so the viewer opens without waiting for it.
                sendStatistic(currentItem);
                context.startActivity(intent);
            }
        });
        return vh;
    }

    /**
     * Posts the item id under "item_id" together with the device's Android id through a
     * session-carrying Retrofit client. enqueue runs the call in the background, and both
     * callbacks are empty, so success and failure both go unreported.
     */
    private void sendStatistic(final GroupItem currentItem) {
        RetrofitService retrofitService =
                RetrofitFactory.getInstanceWithSessionId(App.getInstance()).create(RetrofitService.class);

        String androidId = App.getInstance().getAndroidId();
        HashMap<String, Integer> map = new HashMap<>();

        map.put("item_id", currentItem.getId());

        Call<Void> call = retrofitService.sendStatistic(androidId, map);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GroupItem currentItem = items.get(position);

        Picasso.get()
                .load(currentItem.getPreviewImage())
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setItems.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }
}
