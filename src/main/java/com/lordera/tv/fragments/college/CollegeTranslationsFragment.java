/*
 * Lists college translations in a single-column list with dividers. The data is fetched through a
 * request helper whose success and failure callbacks land back in this fragment. A view flipper
 * switches between the content, no-data and no-internet layouts, and a progress bar covers the
 * request. A header text contains a tappable span that opens a companion translator app, or offers
 * to download it if the app cannot be started. Back presses are delegated to a shared
 * implementation.
 */
package com.lordera.tv.fragments.college;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeTranslationsAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.CollegeTranslations;
import com.lordera.tv.models.college.GroupCollegeTranslations;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.BackPressImpl;
import com.lordera.tv.view.LoadingViewMaterial;

import java.util.ArrayList;
import java.util.List;

public class CollegeTranslationsFragment extends FragmentWithUnbinder implements CollegeRequestsHelper.CollegeTranslationsHandler, OnBackPressListener {

    @BindView(R.id.translations_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.group_content_layout)
    LinearLayout videoLayout;
    @BindView(R.id.title_college_translations)
    TextView textView;
    @BindView(R.id.layout_switcher)
    ViewFlipper viewFlipper;
    @BindView(R.id.progress_bar_translations)
    ProgressBar progressBar;

    private CollegeTranslationsAdapter adapter;

    /**
     * Starts empty so the adapter built in onCreate has a list. It is later replaced by each
     * successful response.
     */
    private List<CollegeTranslations> translations = new ArrayList<>();
    private CollegeRequestsHelper requestsHelper;
    private Handler hideLoadingHandler;
    private GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The handler is created on the thread running onCreate, the main thread, so delayed hide
        // calls run on the UI thread.
        hideLoadingHandler = new Handler();
        requestsHelper = new CollegeRequestsHelper();
        adapter = new CollegeTranslationsAdapter(translations);
    }

    public void hideLoading() {
        // Hides the shared loading view 200 ms after the call, not immediately.
        hideLoadingHandler.postDelayed(() -> LoadingViewMaterial.hide(), 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_college_translations, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.college_translations_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        setTypefaces();
        setClickableText();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on each resume until the list has items, so returning to a fragment that
        // failed or was offline retries the load.
        if (adapter.getItemCount() == 0) {
            loadData();
        }
    }

    private void loadData() {
        if (!App.getInstance().isOnline()) {
            // Offline, the no-internet layout is shown only when there is nothing to display, so
            // existing items stay visible.
            if (adapter.getItemCount() == 0) {
                flipLayoutTo(R.id.no_internet_layout);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            requestsHelper.getCollegeTranslations(this);
        }
    }

    private void flipLayoutTo(int layoutId) {
        if (viewFlipper == null) {
            return;
        }
        // Advances one child at a time; the flipper wraps after its last child, so this cycles
        // until the child with the given id is current.
        while (viewFlipper.getCurrentView().getId() != layoutId) {
            viewFlipper.showNext();
        }
    }

    @Override
    public void onContentReceiveSuccess(GroupCollegeTranslations groupCollegeTranslations) {
        translations = groupCollegeTranslations.getGroupCollegeTranslations();
        adapter.setTranslations(translations);

        // The view may have been destroyed while the request ran, which leaves the bound progress
        // bar null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // An empty but successful response shows the no-data layout instead of an empty list.
        if (adapter.getItemCount() == 0) {
            flipLayoutTo(R.id.no_data_layout);
        } else {
            flipLayoutTo(R.id.group_content_layout);
        }
    }

    @Override
    public void onContentReceiveFail() {
        // Failure is only reported while the fragment is attached and not being removed, because
        // the toast and the views need it.
        if (isAdded() && !isRemoving()) {
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();

            if (adapter.getItemCount() == 0) {
                flipLayoutTo(R.id.no_data_layout);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setTypefaces() {
        textView.setTypeface(App.getInstance().fontRoboto);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The grid/list toggle belongs to other screens and is hidden here if the menu contains
        // it.
        if (menu.findItem(R.id.action_grid_list) != null) {
            menu.findItem(R.id.action_grid_list).setVisible(false);
        }
    }

    private void setClickableText() {
        String translator = getString(R.string.title_translator_download);
        String textVoice = getString(R.string.title_summit_translations_text);

        SpannableString ss = new SpannableString(textVoice);
        // Only the first occurrence of the translator name inside the sentence becomes clickable.
        // If the name is not found, the text is shown without a link.
        int start = textVoice.indexOf(translator);
        if (start >= 0) {
            ss.setSpan(getTranslator(), start, start + translator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
        // LinkMovementMethod is needed for the clickable span to receive taps; the transparent
        // highlight avoids a coloured flash on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private ClickableSpan getTranslator() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // If the app is not installed, the launch intent is missing and starting it
                // throws. Any exception here leads to the download prompt.
                try {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.welrivia.translator");
                    startActivity(intent);
                } catch (Exception e) {
                    showDownloadDialog("Translator");
                }
            }
        };
    }

    private void showDownloadDialog(String nameTranslator) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.dialog_message_2018, nameTranslator));
        builder.setPositiveButton(R.string.dialog_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The market scheme is tried first. If no app handles it, the store's web page
                    // is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.welrivia.translator")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.welrivia.translator")));
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // A fresh BackPressImpl is created per press, and its result tells the caller whether the
        // press was consumed.
        return new BackPressImpl(this).onBackPressed();
    }

}
