/*
 * Builds one radio button per video stream URL, pre-checks the current quality, and reports the
 * picked URL to the listener before closing. All buttons share a tint list. Because buttons are
 * added in list order, a button's index in the group is also its URL's index in mUrls, and the
 * change listener relies on that to map a checked button back to its URL.
 */
package com.lordera.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.models.video.VideoStreamURL;

import java.util.List;

public class ChooseTvQualityDialog extends Dialog {

    @BindView(R.id.quality_group) RadioGroup mRadioGroup;
    List<VideoStreamURL> mUrls;
    LanguagesDialogChooser mListener;
    int mCurrentQuality;

    public ChooseTvQualityDialog(Context context,
                                 List<VideoStreamURL> mUrls,
                                 LanguagesDialogChooser listener,
                                 int currQuality) {
        super(context);
        this.mUrls = mUrls;
        this.mListener = listener;
        this.mCurrentQuality = currQuality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_tv_quality_dialog);
        ButterKnife.bind(this);
        // Both states map to colorPrimary, so the button tint stays the same whether checked or
        // not.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {  android.R.attr.state_checked}  // checked
        };
        int[] colors = new int[] {
                getContext().getResources().getColor(R.color.colorPrimary),
                getContext().getResources().getColor(R.color.colorPrimary)
        };
        ColorStateList myList = new ColorStateList(states, colors);
        // Each button is created without an id. RadioGroup gives each added child without one a
        // generated id, which the pre-check below relies on.
        for (VideoStreamURL url : mUrls) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setText(url.getQualityName());
            CompoundButtonCompat.setButtonTintList(radioButton, myList);
            mRadioGroup.addView(radioButton);
        }
        // mCurrentQuality is 1-based: 1 checks the first button and 2 the second. A value of 0, or
        // one above the list size, gives a null child, so nothing is pre-checked.
        if (mRadioGroup.getChildAt(mCurrentQuality - 1) != null) {
            View rb = mRadioGroup.getChildAt(mCurrentQuality - 1);
            mRadioGroup.check(rb.getId());
        }
        // The listener is attached only after the pre-check, so the initial selection neither
        // reports a choice nor closes the dialog.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int rId = mRadioGroup.getCheckedRadioButtonId();
                // The check is -1 when the group has been cleared, and then no URL is reported.
                if (rId != -1) {
                    View radioButton = findViewById(rId);
                    int idx = mRadioGroup.indexOfChild(radioButton);
                    mListener.onQualityChoose(mUrls.get(idx));
                    dismiss();
                }
            }
        });
    }

    public interface LanguagesDialogChooser {
        void onQualityChoose(VideoStreamURL videoStreamURL);
    }
}
