/*
 * First page of the flow. It shows a styled title and subtitle and two buttons that hand
 * navigation to the host activity. The about button pushes ActionPage1aFragment. The member button
 * asks the activity for a stored user code: with none it opens ActionPage1Fragment to enter one,
 * otherwise it calls showEnterFragment with that code directly. Both click handlers cast
 * getActivity() to Action1Activity, so only that activity can host this page.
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

public class ActionPage0Fragment extends BackHandledFragment {

    // views
    /* Action page 0 */
    private TextView tvActionTitle;
    private TextView tvActionSubtitle;
    private TextView tvActionHint;
    private Button btnAboutSummit; // navigate from Page_0 to Page_1a
    private Button btnIAmMember; // navigate from Page_0 to Page_1

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in with LEFT and leaving slides out with RIGHT, each over 500 ms, the
        // same as the other pages of this flow.
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, true, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, false, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_action_1_page_0, null);

        tvActionTitle = (TextView) view.findViewById(R.id.tvActionTitle);
        tvActionTitle.setTypeface(App.getInstance().fontPantonBlackItalic);
        // Uppercasing here makes the title's case independent of how the string resource is
        // written.
        tvActionTitle.setText(getString(R.string.action_f1_title).toUpperCase());

        tvActionSubtitle = (TextView) view.findViewById(R.id.tvActionSubtitle);
        tvActionSubtitle.setTypeface(App.getInstance().fontPantonRegularItalic);
        // The subtitle resource holds HTML and is uppercased before App.fromHtml parses it; tag
        // names are case-insensitive, so the markup still renders.
        String subtitleHtml = getString(R.string.action_f1_subtitle).toUpperCase();
        tvActionSubtitle.setText(App.fromHtml(subtitleHtml));

        tvActionHint = (TextView) view.findViewById(R.id.tvActionHint);
        tvActionHint.setTypeface(App.getInstance().fontRoboto);

        btnAboutSummit = (Button) view.findViewById(R.id.btnAboutSummit);
        btnAboutSummit.setTypeface(App.getInstance().fontRobotoSlab);
        btnAboutSummit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Action1Activity) getActivity()).showFragment(new ActionPage1aFragment());
            }
        });

        btnIAmMember = (Button) view.findViewById(R.id.btnIAmMember);
        btnIAmMember.setTypeface(App.getInstance().fontRobotoSlab);
        btnIAmMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled right away so a second tap cannot start a second navigation.
                btnIAmMember.setEnabled(false);

                // get user summit code, if exists
                String userSummitCode = ((Action1Activity) getActivity()).getUserSummitCode();

                // The stored code must not be null here. An empty string means none is stored and
                // the entry form opens; any other value goes straight to showEnterFragment with
                // null for the edit field, since this page has no field.
                if (userSummitCode.isEmpty()) {
                    ((Action1Activity) getActivity()).showFragment(new ActionPage1Fragment());
                } else {
                    ((Action1Activity) getActivity()).showEnterFragment(userSummitCode, null, btnAboutSummit);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press; what that means is up to BackHandledFragment's
        // caller.
        return true;
    }
}
