/*
 * Read-only rules page. ButterKnife fills the three annotated fields from the layout, and the
 * title, the rules document and the back button then get their fonts. The back button pops the
 * fragment back stack. A code passed under the "SUMMIT_CODE" argument key is copied into
 * summitCode in onCreate.
 */
package com.lordera.tv.actions.action1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluejamesbond.text.DocumentView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

public class ActionPage1aFragment extends BackHandledFragment {

    // views
    /* Action page 1a */
    @BindView(R.id.tvActionRulesTitle) TextView tvActionGamblingRulesTitle; // title
    @BindView(R.id.tvActionRules) DocumentView tvActionGamblingRules; // gambling rules
    @BindView(R.id.btnActionGoToProfile) Button btnActionBack; // navigate back

    // logic
    private String summitCode;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, true, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, false, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the bundle and the key are checked, so summitCode stays null when the fragment is
        // created without arguments, as ActionPage0Fragment does.
        if (getArguments() != null && getArguments().getString("SUMMIT_CODE") != null)
            summitCode = getArguments().getString("SUMMIT_CODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_page_1a, null);
        // The Unbinder returned by bind goes to the base class through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));

        tvActionGamblingRulesTitle.setTypeface(App.getInstance().fontRobotoSlab);

        // DocumentView takes its font through its layout params rather than a TextView setter.
        tvActionGamblingRules.getDocumentLayoutParams().setTextTypeface(App.getInstance().fontRoboto);

        btnActionBack.setTypeface(App.getInstance().fontRobotoSlab);
        btnActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when an entry exists, so the tap does nothing when this page sits at
                // the root of the back stack.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Reports every back press as handled.
        return true;
    }
}
