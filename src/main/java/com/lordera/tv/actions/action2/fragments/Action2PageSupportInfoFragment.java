/*
 * Shows a static support-contact page. It inflates the layout, sets Roboto on the intro text and
 * the three contact values, and sets RobotoSlab on their three titles. It keeps no state and
 * installs no listeners.
 */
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

public class Action2PageSupportInfoFragment extends BackHandledFragment {


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // This uses the same slide directions and 500 ms duration as the other action 2 pages.
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500L) :
                MoveAnimation.create(MoveAnimation.RIGHT, enter, 500L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action_2_support_info_page, null);


        // The views are looked up only to set fonts; their text comes from the layout itself.
        TextView tvAction2Text1 = (TextView) v.findViewById(R.id.tvAction2Text1);
        TextView tvAction2PhoneNumber = (TextView) v.findViewById(R.id.tvAction2PhoneNumber);
        TextView tvAction2PhoneEmail = (TextView) v.findViewById(R.id.tvAction2PhoneEmail);
        TextView tvAction2PhoneSkype = (TextView) v.findViewById(R.id.tvAction2PhoneSkype);

        tvAction2PhoneSkype.setTypeface(App.getInstance().fontRoboto);
        tvAction2PhoneEmail.setTypeface(App.getInstance().fontRoboto);
        tvAction2PhoneNumber.setTypeface(App.getInstance().fontRoboto);
        tvAction2Text1.setTypeface(App.getInstance().fontRoboto);


        TextView tvAction2PhoneNumberTitle = (TextView) v.findViewById(R.id.tvAction2PhoneNumberTitle);
        TextView tvAction2PhoneEmailTitle = (TextView) v.findViewById(R.id.tvAction2PhoneEmailTitle);
        TextView tvAction2PhoneSkypeTitle = (TextView) v.findViewById(R.id.tvAction2PhoneSkypeTitle);

        tvAction2PhoneSkypeTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PhoneEmailTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PhoneNumberTitle.setTypeface(App.getInstance().fontRobotoSlab);


        return v;
    }

    @Override
    public boolean onBackPressed() {
        // This returns true, matching the first form page and differing from the
        // payment-instruction page, which returns false.
        return true;
    }
}
