/*
 * Connects SettingsFragment to its inflated layout. The constructor finds each required view by
 * id, casts it and stores it in the matching fragment field. It also wires the language button and
 * the view-count checkbox to onChangeLanguageBtnPressed and onClickCheckBoxViewCount. Those two
 * clickable views are kept here too, so unbind can detach their listeners before dropping every
 * reference; unbind may run only once.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    private View view7f090110;

    private View view7f09011d;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        target.wifiOnlySwitch = Utils.findRequiredViewAsType(source, R.id.wifi_only_switch, "field 'wifiOnlySwitch'", Switch.class);
        target.tvChooseLanguageTitle = Utils.findRequiredViewAsType(source, R.id.text_view_choose_language_title, "field 'tvChooseLanguageTitle'", TextView.class);
        target.tvChooseActionTitle = Utils.findRequiredViewAsType(source, R.id.chose_tv_action_title, "field 'tvChooseActionTitle'", TextView.class);
        target.tvChooseLanguageExplanation = Utils.findRequiredViewAsType(source, R.id.text_view_choose_language_explanation, "field 'tvChooseLanguageExplanation'", TextView.class);
        target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.text_view_version_title, "field 'tvVersionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change_lang_btn, "field 'changeLanguageBtn' and method 'onChangeLanguageBtnPressed'");
        target.changeLanguageBtn = Utils.castView(view, R.id.change_lang_btn, "field 'changeLanguageBtn'", Button.class);
        view7f090110 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
        // handled the previous one, so a fast double tap opens the language dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeLanguageBtnPressed();
            }
        });
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_count, "field 'checkBoxViewCount' and method 'onClickCheckBoxViewCount'");
        target.checkBoxViewCount = Utils.castView(view, R.id.checkbox_view_count, "field 'checkBoxViewCount'", CheckBox.class);
        view7f09011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckBoxViewCount();
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiOnlySwitch = null;
        target.tvChooseLanguageTitle = null;
        target.tvChooseActionTitle = null;
        target.tvChooseLanguageExplanation = null;
        target.tvVersionTitle = null;
        target.changeLanguageBtn = null;
        target.appVersion = null;
        target.checkBoxViewCount = null;
        target.radioGroup = null;

        // Listeners are removed, so the views no longer hold a reference back to the fragment.
        view7f090110.setOnClickListener(null);
        view7f090110 = null;
        view7f09011d.setOnClickListener(null);
        view7f09011d = null;
    }
}
