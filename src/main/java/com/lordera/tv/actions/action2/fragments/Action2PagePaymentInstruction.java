/*
 * Shows a fixed payment-instruction page made of text views: a hint title, a conditions text, four
 * number labels, and titles with guide texts. ButterKnife fills the annotated fields from the
 * inflated layout through Action2PagePaymentInstruction_ViewBinding. onCreateView then gives the
 * titles and numbers RobotoSlab and the body texts Roboto. The page keeps no other state.
 */
package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

public class Action2PagePaymentInstruction extends BackHandledFragment {

    /**
     * The bound fields are package-private rather than private because the binding class in the
     * same package assigns them directly.
     */
    @BindView(R.id.tvAction2PaymentHintTitle)
    TextView tvAction2PaymentHintTitle;

    @BindView(R.id.tvAction2PaymentAllConditions)
    TextView tvAction2PaymentAllConditions;

    @BindView(R.id.tvAction2PaymentSubscribeTitle)
    TextView tvAction2PaymentSubscribeTitle;

    @BindView(R.id.tvAction2underGuideText1)
    TextView tvAction2underGuideText1;

    @BindView(R.id.tvAction2PaymentMethodTitle)
    TextView tvAction2PaymentMethodTitle;

    @BindView(R.id.tvAction2underGuide2Text)
    TextView tvAction2underGuide2Text;

    @BindView(R.id.tvAction2PaymentCardInfoTitle)
    TextView tvAction2PaymentCardInfoTitle;

    @BindView(R.id.tvAction2underGuide3Text)
    TextView tvAction2underGuide3Text;

    @BindView(R.id.tvAction2PaymentTransferTitle)
    TextView tvAction2PaymentTransferTitle;

    @BindView(R.id.tvAction2underGuide4Text)
    TextView tvAction2underGuide4Text;

    @BindView(R.id.tvAction2Number1)
    TextView tvAction2Number1;

    @BindView(R.id.tvAction2Number2)
    TextView tvAction2Number2;

    @BindView(R.id.tvAction2Number3)
    TextView tvAction2Number3;

    @BindView(R.id.tvAction2Number4)
    TextView tvAction2Number4;



    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // This uses the same slide directions and the same 500 ms duration as the form and support
        // pages.
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500L) :
                MoveAnimation.create(MoveAnimation.RIGHT, enter, 500L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_action_2_page_payment_instruction, null);

        // The bind must come before the typeface calls below; until it runs, every annotated field
        // is null.
        ButterKnife.bind(this,v);

        tvAction2PaymentHintTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PaymentAllConditions.setTypeface(App.getInstance().fontRoboto);
        tvAction2PaymentSubscribeTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2underGuideText1.setTypeface(App.getInstance().fontRoboto);

        tvAction2Number1.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PaymentMethodTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2underGuide2Text.setTypeface(App.getInstance().fontRoboto);

        tvAction2Number2.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PaymentCardInfoTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2underGuide3Text.setTypeface(App.getInstance().fontRoboto);

        tvAction2Number3.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2PaymentTransferTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvAction2underGuide4Text.setTypeface(App.getInstance().fontRoboto);

        tvAction2Number4.setTypeface(App.getInstance().fontRobotoSlab);



        return v;
    }

    @Override
    public boolean onBackPressed() {
        // This returns false, unlike the form and support pages, which return true.
        return false;
    }
}
