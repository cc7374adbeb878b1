/*
 * Shows a waiting page with a title, a subtitle and a button back to the participant's profile.
 * onCreateView finds the three views by id and gives each its font. It then wires the button to
 * ask Action1Activity for the saved participant code and route either to the first page or to the
 * enter flow.
 */
package com.lordera.tv.actions.action1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

public class ActionPageWaitingWinnerFragment extends BackHandledFragment {

    private TextView tvActionTitle, tvActionSubtitle;
    private Button btnActionGoToProfile;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim){
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500) : MoveAnimation.create(MoveAnimation.RIGHT, enter, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_waiting_winner_page, null);

        tvActionTitle = (TextView) view.findViewById(R.id.tvActionTitle);
        tvActionTitle.setTypeface(App.getInstance().fontPantonBlackItalic);

        tvActionSubtitle = (TextView) view.findViewById(R.id.tvActionSubtitle);
        tvActionSubtitle.setTypeface(App.getInstance().fontPantonRegularItalic);

        btnActionGoToProfile = (Button) view.findViewById(R.id.btnActionGoToProfile);
        btnActionGoToProfile.setTypeface(App.getInstance().fontRobotoSlab);
        btnActionGoToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before routing so repeated taps cannot start navigation
                // twice. The same button is then passed to showEnterFragment.
                btnActionGoToProfile.setEnabled(false);

                String userCode = ((Action1Activity) getActivity()).getUserSummitCode();
                // An empty code sends the user back to ActionPage1Fragment. Any other code goes to
                // showEnterFragment, with null as the second argument.
                if(userCode.isEmpty()) {
                    ((Action1Activity) getActivity()).showFirstFragment(new ActionPage1Fragment());
                } else {
                    ((Action1Activity) getActivity()).showEnterFragment(userCode, null, btnActionGoToProfile);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
