/*
 * A dialog that lets the user tick tags and reports the ticked ones when it closes. Tags are
 * passed through setTagItems into a CheckedTagsAdapter created in the constructor, so they can be
 * set before the dialog is shown. onCreate inflates the layout, binds the views and attaches the
 * adapter to the list. Tapping the search text dismisses the dialog, and onStop passes the
 * adapter's checked tags to the callback.
 */
package com.lordera.tv.fragments.search_by_tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.R;
import com.lordera.tv.adapters.tags.CheckedTagsAdapter;
import com.lordera.tv.models.tags.TagItem;

import java.util.List;

public class ChooseTagsForSearchDialogFragment extends Dialog {

    /**
     * Receives the checked tags each time the dialog stops, including when the search text
     * dismisses it.
     */
    public interface IDialogCloseCallback{
        void onDialogClosed(List<TagItem> tags);
    }

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.text_view_choose_tags)
    TextView titleChooseTags;
    @BindView(R.id.text_view_search)
    TextView titleSearch;
    @BindView(R.id.recycler_view)
    RecyclerView rvTags;

    private CheckedTagsAdapter adapter;
    private IDialogCloseCallback dialogCloseCallback;

    @SuppressWarnings("ConstantConditions")
    public ChooseTagsForSearchDialogFragment(@NonNull Context context, IDialogCloseCallback callback) {
        super(context);
        this.dialogCloseCallback = callback;
        adapter = new CheckedTagsAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_tags);
        ButterKnife.bind(this);

        rvTags.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTags.setAdapter(adapter);
    }

    @OnClick(R.id.text_view_search)
    public void searchByTags(){
        dismiss();
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop and passes whatever tags the adapter holds as checked at that
        // moment.
        dialogCloseCallback.onDialogClosed(adapter.getCheckedTags());
        super.onStop();
    }

    public void setTagItems(List<TagItem> tagItems){
        adapter.setTags(tagItems);
    }
}
