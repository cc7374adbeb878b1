/*
 * Lists audio books and opens the chapters screen for the one tapped. The adapter is created once
 * in onCreate, so its items outlive the fragment's view. Data is fetched only when the adapter is
 * still empty. Books come from the network when online and from the offline store otherwise. A
 * successful fetch is also saved to the offline store for later offline use.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.AudioBookAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.BaseResponseList;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.retrofit2.ContentHelper;

import java.util.List;

public class AudioBooksListFragment extends BaseAudioPlayerFragment implements ContentHelper.BaseResponseHandler<BaseResponseList<AudioBook>>,
        AudioBookAdapter.AudioBookListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AudioBookAdapter audioBookAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the adapter here rather than in onCreateView keeps the loaded books when the
        // view is rebuilt, for example on returning from the chapters screen.
        audioBookAdapter = new AudioBookAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_single_list, container, false);
        ButterKnife.bind(this, view);
        ((MainActivityClw) getActivity()).showBackButton(false);
        ((MainActivityClw) getActivity()).getFab().setVisibility(View.GONE);
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(audioBookAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty adapter means nothing has been loaded yet. Otherwise the existing items are
        // simply redrawn, with no new request.
        if (audioBookAdapter.getItemCount() == 0) {
            if (App.getInstance().isOnline()) {
                ContentHelper.getInstance().getAudioBooks(this);
            } else {
                loadOffline();
            }
        } else {
            audioBookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the list from the books saved by the last successful fetch.
     */
    private void loadOffline() {
        List<AudioBook> books = Offline.Books.loadAudioBooks();
        audioBookAdapter.setAudioBooks(books);
    }

    @Override
    public void onResponseReceivedSuccess(BaseResponseList<AudioBook> response) {
        // The response can arrive after the fragment has left its activity, so it is used only
        // while the fragment is still attached and not being removed.
        if (isAdded() && !isRemoving()) {
            audioBookAdapter.setAudioBooks(response.getObjects());
            Offline.Books.saveAudioBooks(response.getObjects());
        }
    }

    @Override
    public void onResponseReceivedFail() {
        if (isAdded() && !isRemoving()) {
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAudioBookClickEvent(AudioBook book, AudioBookTranslations audioBookTranslations) {
        // The chosen book and translation are passed to the chapters fragment, which the activity
        // then shows.
        AudioBookChaptersFragment fragment = AudioBookChaptersFragment.newInstance(book, audioBookTranslations);
        ((MainActivityClw) getActivity()).showFragment(fragment);
    }
}
