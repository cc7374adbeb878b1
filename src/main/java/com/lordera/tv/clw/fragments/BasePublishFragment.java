/*
 * Base screen for publishing text content. It inflates the shared add-content layout, sets up the
 * toolbar and bottom bar, and checks the description with a length validator. Subclasses supply
 * the hint, the title and the actual sending. A tap on publish runs only if no send is in
 * progress, the device is online and the description passes validation.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.HashMap;

public abstract class BasePublishFragment extends BaseAudioPlayerFragment {

    @BindView(R.id.etContentDescription) MaterialEditText description;
    @BindView(R.id.btnPublish) Button btnPublish;
    protected HashMap<String, String> data;
    /**
     * Set to true just before sendData. Nothing in this class sets it back to false, so later taps
     * are ignored until a subclass resets it. It is volatile so a reset made on another thread is
     * seen.
     */
    protected volatile boolean isSending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_add_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((MainActivityClw) getActivity()).showBackButton(true);
        initFontStyles();
        setTitle(getToolbarTitle());
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        setDescriptionHint();

        // A description is valid only if it is not blank after trimming and its untrimmed length
        // is at most 700. For example, "   " fails, and 701 characters fail even if some are
        // spaces.
        description.addValidator(new METValidator(getString(R.string.incorrect_content_description_error)) {
            @Override
            public boolean isValid(CharSequence charSequence, boolean b) {
                return !charSequence.toString().trim().isEmpty() && charSequence.toString().length() <= 700;
            }
        });

        return view;
    }

    private void initFontStyles() {
        description.setTypeface(App.getInstance().fontHelveticaRegular);

        btnPublish.setTypeface(App.getInstance().fontHelveticaBold);
    }

    @OnClick(R.id.btnPublish)
    public void publish() {
        // A tap while a send is in progress is ignored without any message. When offline, only a
        // toast is shown.
        if (!isSending) {
            if (App.getInstance().isOnline()) {
                if (description.validate()) {
                    isSending = true;
                    sendData();
                }
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public abstract void setDescriptionHint();

    public abstract String getToolbarTitle();

    public abstract void sendData();
}
