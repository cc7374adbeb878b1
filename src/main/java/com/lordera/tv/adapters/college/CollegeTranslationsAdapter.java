/*
 * Lists CollegeTranslations as selectable rows. Tapping one saves its position to the default
 * SharedPreferences, stores it in the static selectedItem, redraws every row and posts a sticky
 * AudioPlayerMessage with the row's url and language on the EventBus. onBindViewHolder colors the
 * selected row primary_dark and the rest actionTextGray, and reloads the saved position whenever
 * selectedItem is -1. A BroadcastReceiver on the application context resets the selection to -1,
 * and onDetachedFromRecyclerView unregisters it.
 */
package com.lordera.tv.adapters.college;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.eventbus.AudioPlayerMessage;
import com.lordera.tv.models.college.CollegeTranslations;
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollegeTranslationsAdapter extends RecyclerView.Adapter<CollegeTranslationsAdapter.ViewHolder> {

    private List<CollegeTranslations> translations;
    /**
     * Static, so the selection is shared by every instance of this adapter; -1 means no selection
     * is held in memory.
     */
    public static int selectedItem = -1;
    /**
     * Null until the first row is created and again after detach; onCreateViewHolder takes null as
     * the signal to register a new receiver.
     */
    public BroadcastReceiver br;

    public CollegeTranslationsAdapter(List<CollegeTranslations> translations) {
        this.translations = translations;
    }

    /**
     * Replaces the contents of the held list in place, so that list must accept clear and addAll;
     * notifyDataSetChanged then redraws every row.
     */
    public void setTranslations(List<CollegeTranslations> translations) {
        this.translations.clear();
        this.translations.addAll(translations);
        Collections.reverse(translations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_college_translations, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive while the row is being removed or rebound; NO_POSITION means
                // it has no adapter position, so the click is ignored.
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CollegeTranslations translation = CollegeTranslationsAdapter.this.translations.get(vh.getAdapterPosition());

                // The stored value is the row index, so it only matches the same row while the
                // list order stays the same.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
                editor.putInt(App.getInstance().getResources()
                        .getString(R.string.prefs_translations_chosen), vh.getAdapterPosition());
                editor.apply();
                selectedItem = vh.getAdapterPosition();
                // A full redraw, so the previously selected row turns gray and the new one turns
                // primary_dark.
                notifyDataSetChanged();

                String url = translation.getUrl();
                String lang = translation.getLanguage();
                // Posted sticky, so a subscriber that registers later still receives the last
                // message.
                EventBus.getDefault().postSticky(new AudioPlayerMessage(url, lang, BaseContainerAudioPlayerHelper.AUDIO_TYPE_TRANSLATIONS));
            }
        });

        // One receiver serves all rows, so it is registered with the first row only.
        if (br != null) return vh;
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resetting to -1 makes the redraw below read the saved position from preferences
                // again in onBindViewHolder.
                selectedItem = -1;
                notifyDataSetChanged();
            }
        };
        IntentFilter filter = new IntentFilter("com.urii.tv.collegetranslationsadapterbroadcast");
        App.getInstance().registerReceiver(br, filter);


        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Language and tag are set only when they are non-null, so a recycled row keeps its
        // previous text for a null field.
        CollegeTranslations translation = this.translations.get(position);

        if (translation.getLanguage() != null) {
            holder.language.setText(translation.getLanguage());
        }

        if (translation.getTag() != null) {
            holder.tag.setText(translation.getTag());
        }

        if (selectedItem == -1) // no selection in memory: restore the saved one
            selectedItem = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                    .getInt(App.getInstance().getResources().getString(R.string.prefs_translations_chosen), -1);

        // Example: a saved position of 2 makes the third row primary_dark and every other row
        // gray; a saved -1 matches no row.
        if (position == selectedItem) {
            holder.language.setTextColor(App.getInstance().getResources().getColor(R.color.primary_dark));
            holder.tag.setTextColor(App.getInstance().getResources().getColor(R.color.primary_dark));
        }
        else {
            holder.language.setTextColor(App.getInstance().getResources().getColor(R.color.actionTextGray));
            holder.tag.setTextColor(App.getInstance().getResources().getColor(R.color.actionTextGray));
        }
    }

    @Override
    public int getItemCount() {
        return translations.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The next row created after a new attach registers it again.
        App.getInstance().unregisterReceiver(br);
        br = null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_translations_language) TextView language;
        @BindView(R.id.title_translations_tag) TextView tag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Fonts are applied once per holder, not on every bind, because holders are reused
            // across rows.
            setTypefaces();
        }

        private void setTypefaces() {
            language.setTypeface(App.getInstance().fontRoboto);
            tag.setTypeface(App.getInstance().fontRoboto);
        }

    }
}
