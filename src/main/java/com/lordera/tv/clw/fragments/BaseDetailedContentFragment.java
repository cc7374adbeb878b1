/*
 * Shows one "need" or "thanks" content item: author avatar, name, description and date, with the
 * item's tag as the toolbar title. The caller supplies either a ready ContentModel or a feed id,
 * each stored under its own argument key by one of the two factories. onCreateView shows a loading
 * overlay, then either fills the views at once through setData or asks ContentHelper for the item.
 * The answer arrives at onContentReceived or onContentReceiveFail. Either way the overlay is
 * hidden: by setData on success, or by the fail path, which also returns the user to the main
 * fragment.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.squareup.picasso.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseDetailedContentFragment extends BaseAudioPlayerFragment implements ContentHelper.SingleContentReceiver {

    /**
     * Argument keys: CONTENT_DETAILS holds a whole serialized ContentModel, while
     * NEED_THANK_FEED_ID holds only an id to be fetched from the server.
     */
    private static final String CONTENT_DETAILS = "CONTENT_DETAILS";
    public static final String NEED_THANK_FEED_ID = "NEED_FEED_ID";
    @BindView(R.id.imageLoadingProgress) ProgressBar imageLoadingProgress;
    @BindView(R.id.civUserProfileImage) CircleImageView userImage;
    @BindView(R.id.tvUserName) TextView userName;
    @BindView(R.id.tvContentDescription) TextView description;
    @BindView(R.id.tvContentDate) TextView date;

    /**
     * Used when the caller already has the item, so no network request is made.
     */
    public static BaseDetailedContentFragment newInstance(ContentModel item) {
        BaseDetailedContentFragment detailedContentFragment = new BaseDetailedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONTENT_DETAILS, item);
        detailedContentFragment.setArguments(args);
        return detailedContentFragment;
    }

    /**
     * The int is autoboxed to an Integer when stored, and onCreateView unboxes it with an (int)
     * cast.
     */
    public static BaseDetailedContentFragment newInstance(int feedId) {
        BaseDetailedContentFragment detailedContentFragment = new BaseDetailedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(NEED_THANK_FEED_ID, feedId);
        detailedContentFragment.setArguments(args);
        return detailedContentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_detailed_needs_thanks, container, false);
        // The binder is kept in the inherited unbinder field so the view references can be
        // released when the view is torn down.
        unbinder = ButterKnife.bind(this, view);
        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getFab().hide();
        initFontStyles();
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        // The overlay stays up until setData or onContentReceiveFail hides it. The avatar spinner
        // is shown separately and is hidden only once the image settles.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
        imageLoadingProgress.setVisibility(View.VISIBLE);

        if (getArguments() != null) {
            // The id key is checked first. Each factory sets only one of the two keys, so at most
            // one branch applies.
            if (getArguments().getSerializable(NEED_THANK_FEED_ID) != null) {
                int id = (int) getArguments().getSerializable(NEED_THANK_FEED_ID);
                // Asynchronous; the result comes back through onContentReceived or
                // onContentReceiveFail on this fragment.
                ContentHelper.getInstance().getContentById(id, this);
            } else if (getArguments().getSerializable(CONTENT_DETAILS) != null) {
                setData((ContentModel) getArguments().getSerializable(CONTENT_DETAILS));
            }
        }
        return view;
    }

    private void initFontStyles() {
        userName.setTypeface(App.getInstance().fontHelveticaBold);
        description.setTypeface(App.getInstance().fontHelveticaRegular);
        date.setTypeface(App.getInstance().fontHelveticaBold);
    }

    private void setData(ContentModel item) {
        // The data may arrive after the fragment has been detached, and touching views or
        // resources then would fail, so nothing is done in that case.
        if (getActivity() != null && isAdded()) {
            setTitle(item.getTag());

            // With no author image there is nothing to load, so the placeholder is set and the
            // spinner is hidden right away.
            if (item.getAuthorImage() == null) {
                userImage.setImageResource(R.drawable.user_place_holder);
                imageLoadingProgress.setVisibility(View.GONE);
            } else {
                // The image is scaled to 512x512 pixels, and Picasso shows the placeholder if
                // loading fails.
                PicassoSingleton.getSharedInstance(App.getInstance())
                        .load("http://content.example/" + item.getAuthorImage())
                        .error(R.drawable.user_place_holder)
                        .resize(512, 512)
                        .into(userImage, new Callback() {
                            // Picasso may call back after the fragment is gone, so each callback
                            // checks isAdded before touching the spinner.
                            @Override
                            public void onSuccess() {
                                if (isAdded()) {
                                    imageLoadingProgress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isAdded()) {
                                    imageLoadingProgress.setVisibility(View.GONE);
                                    userImage.setImageResource(R.drawable.user_place_holder);
                                }
                            }
                        });
            }

            userName.setText(item.getAuthor());
            description.setText(item.getDescription());

            // createdAt is turned into display text by FormatHelper, using the application
            // context.
            date.setText(FormatHelper.getInstance().formatDate(item.getCreatedAt(), App.getInstance()));

            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onContentReceived(ContentModel item) {
        // Results of the asynchronous fetch are dropped if the fragment is no longer attached.
        if (getActivity() != null && isAdded()) {
            // Only content types 4 and 5 can be shown here
            switch (item.getType()) {
                case ContentType.TYPE_NEED:
                case ContentType.TYPE_THANKS:
                    setData(item);
                    break;
                // Any other type is handled exactly like a failed request, so the user is sent
                // back to the main fragment.
                default:
                    onContentReceiveFail();
                    break;
            }
        }
    }

    @Override
    public void onContentReceiveFail() {
        // Hides the overlay and replaces this screen with the main fragment, leaving no
        // half-filled detail view.
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            ((MainActivityClw) getActivity()).showFirstFragment(MainFragment.getInstance());
        }
    }
}
