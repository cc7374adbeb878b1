/*
 * Shows a list of CompareTranslationModel entries for one chapter row and opens a copy/share
 * dialog when an entry is tapped. newInstance puts the models, both book names and the Chapter
 * into the arguments, and onCreate reads them back only when the models are present. onCreateView
 * sets the action bar titles and picks the list background from a shared preference. It then
 * builds the adapter from those values plus the chapter's getChapter() and getRow(). The fragment
 * is the adapter's TextHandler, so taps come back to onChapterItemClickEvent.
 */
package com.lordera.tv.fragments.bible;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.adapters.bible.BibleChapterContentAdapter;
import com.lordera.tv.adapters.bible.CompareTranslationsAdapter;
import com.lordera.tv.dialogs.BibleCopyShareDialog;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.models.bible.CompareTranslationModel;

import java.io.Serializable;
import java.util.List;

public class CompareTranslationsFragment extends BackHandledFragment implements BibleChapterContentAdapter.TextHandler {
    /**
     * Argument keys. Each must match between newInstance and onCreate.
     */
    public static final String COMPARED_TRANSLATIONS = "COMPARED_TRANSLATIONS";
    public static final String PARENT_BOOK_NAME = "PARENT_BOOK_NAME";
    public static final String CHILD_BOOK_NAME = "CHILD_BOOK_NAME";
    public static final String CHAPTER = "CHAPTER";

    @BindView(R.id.recycler_view_compare)
    RecyclerView recyclerView;
    private CompareTranslationsAdapter adapter;
    private List<CompareTranslationModel> compareTranslationModels;
    private String parentBookName;
    private String childBookName;
    private Chapter chapter;


    public static CompareTranslationsFragment newInstance(List<CompareTranslationModel> compareTranslationModels, String parentBookName, String childBookName, Chapter chapter) {
        CompareTranslationsFragment fragment = new CompareTranslationsFragment();
        Bundle args = new Bundle();
        args.putSerializable(COMPARED_TRANSLATIONS, (Serializable) compareTranslationModels);
        args.putString(PARENT_BOOK_NAME, parentBookName);
        args.putString(CHILD_BOOK_NAME, childBookName);
        args.putSerializable(CHAPTER, chapter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView dereferences chapter, so the fragment must be created through newInstance
        // with a non-null model list and a non-null chapter.
        if (getArguments() != null &&
                getArguments().getSerializable(COMPARED_TRANSLATIONS) != null) {
            compareTranslationModels = (List<CompareTranslationModel>) getArguments().getSerializable(COMPARED_TRANSLATIONS);
            parentBookName = getArguments().getString(PARENT_BOOK_NAME);
            childBookName = getArguments().getString(CHILD_BOOK_NAME);
            chapter = (Chapter) getArguments().getSerializable(CHAPTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare_translations, container, false);
        ButterKnife.bind(this, view);
        setBackNavigation(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_bible_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(R.string.title_translations_compare);

        // The preference defaults to true. Colour 0 is fully transparent in ARGB, so the layout
        // behind the list shows through. When the preference is false, the list is painted with
        // R.color.black.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_white_background", true)) {
            recyclerView.setBackgroundColor(0);
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built each time the view is created, from the values that onCreate read
        // once.
        adapter = new CompareTranslationsAdapter(compareTranslationModels, parentBookName, childBookName, chapter.getChapter(), chapter.getRow(), this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onChapterItemClickEvent(Chapter chapter) {
        // The dialog uses this fragment's own chapter and book names, not the Chapter passed to
        // this method.
        BibleCopyShareDialog dialog = new BibleCopyShareDialog(getActivity(), this.chapter, parentBookName, childBookName, false);
        dialog.show();
    }

    @Override
    public void onChapterItemLongClickEvent(Chapter chapter) {

    }
}
