/*
 * Shows a static screen with a title, six sign-in steps and an additional-info block. onCreateView
 * inflates the layout, binds the views and passes the unbinder to BackHandledFragment through
 * setUnbinder, then applies the app's shared typefaces. Back presses are not consumed.
 */
package com.lordera.tv.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;

public class SignInManualFragment extends BackHandledFragment {

    @BindView(R.id.signInManual_title)
    TextView signInManual_title;
    @BindView(R.id.signIn_step1)
    TextView signIn_step1;
    @BindView(R.id.signIn_step2)
    TextView signIn_step2;
    @BindView(R.id.signIn_step3)
    TextView signIn_step3;
    @BindView(R.id.signIn_step4)
    TextView signIn_step4;
    @BindView(R.id.signIn_step5)
    TextView signIn_step5;
    @BindView(R.id.signIn_step6)
    TextView signIn_step6;
    @BindView(R.id.signInAdditionalInfo_title)
    TextView signInAdditionalInfo_title;
    @BindView(R.id.signInAdditionalInfo)
    TextView signInAdditionalInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_singin_manual, container, false);
        // setTypefaces has to come after binding because it reads the bound fields.
        setUnbinder(ButterKnife.bind(this, view));
        setTypefaces();
        return view;
    }

    /**
     * The two titles get fontRobotoSlab and the step and info text gets fontRoboto; both typefaces
     * are read from the App singleton each time.
     */
    private void setTypefaces() {
        signInManual_title.setTypeface(App.getInstance().fontRobotoSlab);

        signIn_step1.setTypeface(App.getInstance().fontRoboto);
        signIn_step2.setTypeface(App.getInstance().fontRoboto);
        signIn_step3.setTypeface(App.getInstance().fontRoboto);
        signIn_step4.setTypeface(App.getInstance().fontRoboto);
        signIn_step5.setTypeface(App.getInstance().fontRoboto);
        signIn_step6.setTypeface(App.getInstance().fontRoboto);

        signInAdditionalInfo_title.setTypeface(App.getInstance().fontRobotoSlab);
        signInAdditionalInfo.setTypeface(App.getInstance().fontRoboto);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press, so handling is left to whatever calls this method.
        return false;
    }
}
