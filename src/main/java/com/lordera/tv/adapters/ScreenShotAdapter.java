/*
 * Keeps a growing list of screenshot addresses and shows each as an image. setScreenShotLink
 * appends one entry, onBindViewHolder loads it with Picasso and sets a tap to remove it, and
 * getLinks exposes the live list. Every change redraws the whole list through
 * notifyDataSetChanged.
 */
package com.lordera.tv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotAdapter.ScreenShotViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * getLinks returns this list itself, so changes made through it alter what is shown without a
     * redraw.
     */
    private List<String> links;

    public ScreenShotAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        links = new ArrayList<>();
    }

    /**
     * Duplicates are kept; each call adds one more row.
     */
    public void setScreenShotLink(String link) {
        links.add(link);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ScreenShotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_screenshot, viewGroup, false);
        return new ScreenShotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenShotViewHolder viewHolder, int i) {
        // The listener below captures this string, not the position, so removal still finds the
        // right entry after rows shift.
        String link = links.get(i);

        Picasso.get().load(link).into(viewHolder.screenShotImage);
        // Tapping a screenshot removes it from the list
        viewHolder.screenShotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the first equal entry, so with two identical links a tap on
                // either removes the earlier copy.
                links.remove(link);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public List<String> getLinks() {
        return links;
    }

    public static class ScreenShotViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.screenShotItem)
        ImageView screenShotImage;

        public ScreenShotViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
