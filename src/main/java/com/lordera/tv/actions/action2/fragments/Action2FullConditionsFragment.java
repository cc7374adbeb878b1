package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

/**
 * Static page with the full conditions of the action: a title in the slab face and the text in
 * the regular one.
 */
public class Action2FullConditionsFragment extends BackHandledFragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500L) :
                MoveAnimation.create(MoveAnimation.RIGHT, enter, 500L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action_2_full_conditions_page, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tvAction2FullConditionsTitle);
        TextView tvText = (TextView) v.findViewById(R.id.tvAction2FullConditionsText);
        tvTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvText.setTypeface(App.getInstance().fontRoboto);

        return v;
    }

    /**
     * Back returns to the form page it was opened from, like the payment instruction page.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
