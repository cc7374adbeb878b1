/*
 * Shows text lessons with a title, description, date, view count and favourite icon, and handles
 * taps that open a lesson or toggle its favourite state. Lessons arrive through setTextLessons,
 * which appends them and re-sorts the whole list. The row tap is attached once per holder: it
 * opens DetailedTextLessonFragment and reports a first view to LessonsHelper.TextLessonViewer. The
 * favourite tap is attached at each bind: it reports to the FavouritesListener and updates the
 * icon at once. Both taps need the device to be online and otherwise show a toast. Viewed state,
 * seen count and like state are changed on the ContentModel objects themselves, so a rebind shows
 * them.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.utils.FormatHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TextLessonsAdapter extends RecyclerView.Adapter<TextLessonViewHolder> {

    private ArrayList<ContentModel> textLessons;
    private TextLessonViewHolder.FavouritesListener listener;
    private LessonsHelper.TextLessonViewer viewListener;
    private boolean isFavourites;

    public TextLessonsAdapter(TextLessonViewHolder.FavouritesListener listener,
                              LessonsHelper.TextLessonViewer viewListener, boolean isFavourites) {
        this.listener = listener;
        this.isFavourites = isFavourites;
        this.viewListener = viewListener;
        textLessons = new ArrayList<>();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<ContentModel> getTextLessons() {
        return textLessons;

    }

    public void setTextLessons(ArrayList<ContentModel> lessons) {
        // Both branches append and request a full refresh. The whole list is then sorted by
        // ContentModel's natural order, so a new batch is merged into the existing order instead
        // of staying at the end.
        if (textLessons.isEmpty()) {
            textLessons.addAll(lessons);
            notifyDataSetChanged();
        } else {
            textLessons.addAll(lessons);
            notifyDataSetChanged();
        }
        Collections.sort(textLessons);
    }

    public int getItemIndex(ContentModel lesson) {
        // Matches with equals and returns the first equal lesson's index, or -1 if none is held.
        return textLessons.indexOf(lesson);
    }

    @Override
    public TextLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_lesson, parent, false);
        final TextLessonViewHolder textLessonViewHolder = new TextLessonViewHolder(view);
        // Attached once per holder. It reads the holder's adapter position at tap time, so it
        // opens the lesson currently shown in that row even after re-sorting or rebinding.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    ContentModel textLesson = textLessons.get(textLessonViewHolder.getAdapterPosition());
                    MainActivityClw.getInstance()
                            .replaceSameFragment(DetailedTextLessonFragment
                                    .newInstance(textLesson));

                    // Only the first open counts. It marks the lesson viewed, adds one to its seen
                    // count (for example 4 becomes 5), redraws the row so the title colour and
                    // count change, and reports the view.
                    if (!textLesson.isViewed()) {
                        textLesson.setViewed(true);
                        textLesson.setSeenCount(textLesson.getSeenCount() + 1);
                        notifyItemChanged(getItemIndex(textLesson));
                        viewListener.onTextLessonView(textLesson);
                    }
                } else {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return textLessonViewHolder;
    }

    @Override
    public void onBindViewHolder(final TextLessonViewHolder holder, int position) {
        final ContentModel textLesson = textLessons.get(position);
        holder.title.setText(textLesson.getTitle());
        // Unviewed and viewed lessons get different title colours, and the viewed colour appears
        // after the redraw triggered on first open.
        if (!textLesson.isViewed()) {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
        }
        holder.description.setText(textLesson.getDescription());
        holder.date.setText(formatDate(textLesson.getCreatedAt()));
        holder.seenCount.setText(String.valueOf(textLesson.getSeenCount()));
        holder.isFavourite.setImageResource(R.drawable.svg_favourite);
        if (!textLesson.isHasLike()) {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
        } else {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
        }
        holder.isFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    // Once a change is marked as processing, further taps on this lesson only show
                    // the still-processing toast. The flag is set here and is not cleared anywhere
                    // in this adapter.
                    if (!textLesson.isProcessing()) {
                        textLesson.setProcessing(true);
                        // The listener is told first. The local like flag and icon colour then
                        // flip at once, without waiting for any result.
                        if (textLesson.isHasLike()) {
                            listener.onFavouritesRemove(textLesson);
                            textLesson.setHasLike(false);
                            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                        } else {
                            listener.onFavouritesAdd(textLesson);
                            textLesson.setHasLike(true);
                            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        }
                    } else {
                        Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public String formatDate(String date) {
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return textLessons.size();
    }

}
