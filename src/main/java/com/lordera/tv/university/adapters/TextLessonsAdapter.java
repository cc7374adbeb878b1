/*
 * Lists text lessons in a RecyclerView, sorted, with a title colored by viewed state, a
 * description, a date, a view count and a favourite icon tinted by like state. Tapping a row opens
 * DetailedTextLessonFragment for that lesson through MainActivityUniversity, but only while App
 * reports the device online. setTextLessons appends a batch and re-sorts, so positions can shift
 * after every call.
 */
package com.lordera.tv.university.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.university.fragments.DetailedTextLessonFragment;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.utils.FormatHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TextLessonsAdapter extends RecyclerView.Adapter<TextLessonViewHolder> {

    private ArrayList<ContentModel> textLessons;

    public TextLessonsAdapter() {
        textLessons = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ContentModel> getTextLessons() {
        return textLessons;
    }

    /**
     * Appends the batch, then sorts the whole list by ContentModel's natural ordering, so existing
     * items can change position. The whole list is notified again after the sort.
     */
    public void setTextLessons(ArrayList<ContentModel> textLessons) {
        if(this.textLessons.isEmpty()) {
            this.textLessons.addAll(textLessons);
            notifyDataSetChanged();
        } else {
            this.textLessons.addAll(textLessons);
            // With 3 existing lessons and 2 new ones, this reports an insert at 3 of count 2.
            notifyItemRangeInserted(this.textLessons.size() - textLessons.size(), textLessons.size());
        }

        // Needs ContentModel to be Comparable; the order is whatever its compareTo defines.
        Collections.sort(this.textLessons);
        notifyDataSetChanged();
    }

    /**
     * Matches by ContentModel.equals and returns -1 if the lesson is absent; the index can change
     * after each setTextLessons because of the sort.
     */
    public int getItemIndex(ContentModel model) {
        return this.textLessons.indexOf(model);
    }

    @Override
    public TextLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_lesson_university, parent, false);
        TextLessonViewHolder holder = new TextLessonViewHolder(view);

        // Set once per holder; the position is read when clicked, so a recycled holder opens the
        // lesson it currently shows.
        view.setOnClickListener(v -> {
            if(App.getInstance().isOnline()) {
                ContentModel model = textLessons.get(holder.getAdapterPosition());
                MainActivityUniversity.getInstance().replaceSameFragment(DetailedTextLessonFragment.newInstance(model));
            } else {
                // An offline tap only shows a toast and opens no fragment.
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(TextLessonViewHolder holder, int position) {
        ContentModel contentModel = textLessons.get(position);

        holder.title.setText(contentModel.getTitle());
        // The color is set in both cases because holders are reused.
        if (!contentModel.isViewed()) {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
        }
        holder.description.setText(contentModel.getDescription());
        holder.date.setText(formatDate(contentModel.getCreatedAt()));
        holder.seenCount.setText(String.valueOf(contentModel.getSeenCount()));
        // The drawable is the same for every row; only the tint shows whether the lesson is liked.
        holder.isFavourite.setImageResource(R.drawable.svg_favourite);
        if(!contentModel.isHasLike()) {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
        } else {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
        }
    }

    public String formatDate(String date) {
        // Uses FormatHelper.formatDate, while QuizAdapter uses formatCommentDate.
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return textLessons.size();
    }
}
