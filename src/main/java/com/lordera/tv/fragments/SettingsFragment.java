/*
 * Builds the settings screen and keeps each control in step with stored values. The Wi-Fi-only
 * switch goes through App. The TV exit options and the view-count checkbox read and write default
 * SharedPreferences. The language button opens a dialog. onCreateView binds the views first, then
 * fills each control from its stored value, and user actions write back straight away. A confirmed
 * language change returns through onActivityResult, which clears App's search data, sets
 * App.langWasChanged and calls FirebaseHelper; if the host activity implements
 * SupportMultiLanguage, it is asked to apply the new locale. The screen hides the options menu and
 * the bottom banner.
 */
package com.lordera.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.retrofit2.FirebaseHelper;

public class SettingsFragment extends BackHandledFragment {

    @BindView(R.id.wifi_only_switch)
    Switch wifiOnlySwitch;
    @BindView(R.id.text_view_choose_language_title)
    TextView tvChooseLanguageTitle;
    @BindView(R.id.chose_tv_action_title)
    TextView tvChooseActionTitle;
    @BindView(R.id.text_view_choose_language_explanation)
    TextView tvChooseLanguageExplanation;
    @BindView(R.id.text_view_version_title)
    TextView tvVersionTitle;
    @BindView(R.id.change_lang_btn)
    Button changeLanguageBtn;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.checkbox_view_count)
    CheckBox checkBoxViewCount;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    private Handler loadingHandler;
    /**
     * Distance choices shown as labels: getStringSpinnerDataList formats each one, and
     * setUpSpinner compares them with the stored MAX_DISTANCE value.
     */
    private Integer[] spinnerData = {3, 5, 10, 15, 20, 25};
    /**
     * Preference key for the chosen distance, read in setUpSpinner with a default of 5.
     */
    public static final String MAX_DISTANCE = "MAX_DISTANCE";
    /**
     * Preference key for the view-count checkbox, read in onCreateView with a default of false and
     * written on every click of the box.
     */
    public static final String VIEW_COUNT_VALUE = "VIEW_COUNT_VALUE";
    /**
     * Values stored under the while_exiting_from_tvactivity_preference key, one per radio option
     * built in initRadioGroup; 1 is used when nothing has been stored yet.
     */
    public static final int TV_CLOSE_WINDOW = 0;
    public static final int TV_TURN_ON_BACKGROUND_MUSIC = 1;
    public static final int TV_TURN_ON_PIP = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come first, because initRadioGroup and the other init calls below read
        // the bound fields.
        setUnbinder(ButterKnife.bind(this, rootView));
        // Needed for onCreateOptionsMenu to be called, and that is where the menu is cleared.
        setHasOptionsMenu(true);
        initRadioGroup();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_settings_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        setBackNavigation(false);
        initUseWifiOnlySwitch();
        // Shows the current language's full name; onActivityResult sets it again after a change.
        changeLanguageBtn.setText(App.getInstance().getAppLanguage().getFullName());
        initFontStyles();
        setUpSpinner();
        PackageInfo packageInfo;
        try {
            // Reads this package's versionName; if the lookup throws NameNotFoundException, the
            // version text is left empty.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion.setText("");
        }
        // setButtonTintList on CompoundButton exists only from API 21, so older devices tint
        // through CompoundButtonCompat; both paths use R.color.primary.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(checkBoxViewCount, ColorStateList.valueOf(App.getInstance().getResources().getColor(R.color.primary)));
        } else {
            checkBoxViewCount.setButtonTintList(ColorStateList.valueOf(App.getInstance().getResources().getColor(R.color.primary)));
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean viewCountMode = pref.getBoolean(VIEW_COUNT_VALUE, false);
        checkBoxViewCount.setChecked(viewCountMode);
        return rootView;
    }

    /**
     * Adds the TV exit options to radioGroup at runtime, so the picture-in-picture option can be
     * left out where the device lacks it. Each option writes its constant when clicked. The stored
     * value, default TV_TURN_ON_BACKGROUND_MUSIC, picks the option that starts checked. A stored
     * TV_TURN_ON_PIP on a device without the PiP option leaves no button checked.
     */
    private void initRadioGroup() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        int tvFSBehaviour = pref.getInt(getResources().getString(R.string.while_exiting_from_tvactivity_preference), TV_TURN_ON_BACKGROUND_MUSIC);
        // Checked and unchecked states both map to colorPrimary, so the radio tint keeps one color
        // either way.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        AppCompatRadioButton rbCloseWindow = new AppCompatRadioButton(getContext());
        rbCloseWindow.setText(getResources().getString(R.string.while_exiting_from_tvactivity_nothing));
        rbCloseWindow.setTypeface(App.getInstance().fontRoboto);
        CompoundButtonCompat.setButtonTintList(rbCloseWindow, colorStateList);

        // Saving happens in click listeners, not checked-change listeners, so the setChecked calls
        // that restore state never write back; apply() commits asynchronously.
        rbCloseWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.edit().putInt(getResources().getString(R.string.while_exiting_from_tvactivity_preference), TV_CLOSE_WINDOW).apply();
            }
        });

        radioGroup.addView(rbCloseWindow);
        if (tvFSBehaviour == TV_CLOSE_WINDOW) {
            rbCloseWindow.setChecked(true);
        }

        AppCompatRadioButton rbTurnOnBackgroundMusic = new AppCompatRadioButton(getContext());
        rbTurnOnBackgroundMusic.setText(getResources().getString(R.string.while_exiting_from_tvactivity_background_music));
        rbTurnOnBackgroundMusic.setTypeface(App.getInstance().fontRoboto);
        CompoundButtonCompat.setButtonTintList(rbTurnOnBackgroundMusic, colorStateList);
        rbTurnOnBackgroundMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.edit().putInt(getResources().getString(R.string.while_exiting_from_tvactivity_preference), TV_TURN_ON_BACKGROUND_MUSIC).apply();
            }
        });

        radioGroup.addView(rbTurnOnBackgroundMusic);
        if (tvFSBehaviour == TV_TURN_ON_BACKGROUND_MUSIC) {
            rbTurnOnBackgroundMusic.setChecked(true);
        }

        // The picture-in-picture option is offered only where the device supports it
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                && (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))) {
            AppCompatRadioButton rbTurnOnPip = new AppCompatRadioButton(getContext());
            rbTurnOnPip.setText(getResources().getString(R.string.while_exiting_from_tvactivity_pip));
            rbTurnOnPip.setTypeface(App.getInstance().fontRoboto);
            CompoundButtonCompat.setButtonTintList(rbTurnOnPip, colorStateList);
            rbTurnOnPip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pref.edit().putInt(getResources().getString(R.string.while_exiting_from_tvactivity_preference), TV_TURN_ON_PIP).apply();
                }
            });

            radioGroup.addView(rbTurnOnPip);
            if (tvFSBehaviour == TV_TURN_ON_PIP) {
                rbTurnOnPip.setChecked(true);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран настроек", null);
    }

    /**
     * Slab face for section titles, regular Roboto for body text and controls.
     */
    private void initFontStyles() {
        tvChooseLanguageTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvChooseActionTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvChooseLanguageExplanation.setTypeface(App.getInstance().fontRoboto);
        changeLanguageBtn.setTypeface(App.getInstance().fontRoboto);
        tvVersionTitle.setTypeface(App.getInstance().fontRobotoSlab);
        appVersion.setTypeface(App.getInstance().fontRoboto);
        checkBoxViewCount.setTypeface(App.getInstance().fontRoboto);
    }

    private void initUseWifiOnlySwitch() {
        // The listener is attached before the first setChecked, so restoring the stored value
        // calls setUseWiFiOnly with that same value whenever it differs from the switch's initial
        // state.
        wifiOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().setUseWiFiOnly(wifiOnlySwitch.isChecked());
            }
        });
        wifiOnlySwitch.setChecked(App.getInstance().isUseWiFiOnly());
    }

    private void setUpSpinner() {
        ArrayAdapter<CharSequence> spinner_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, getStringSpinnerDataList());
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int distance = sharedPreferences.getInt(MAX_DISTANCE, 5);
        for (int i = 0; i < spinnerData.length; i++) {
            if (spinnerData[i] == distance) {
                break;
            }
        }
    }

    /**
     * Builds labels through the R.string.distance format in the same order as spinnerData, so
     * result[2] is the label for 10.
     */
    private String[] getStringSpinnerDataList() {
        String result[] = new String[spinnerData.length];
        for (int i = 0; i < spinnerData.length; i++) {
            result[i] = getString(R.string.distance, spinnerData[i]);
        }
        return result;
    }


    @OnClick(R.id.change_lang_btn)
    public void onChangeLanguageBtnPressed() {
        // With this fragment as target, a confirmed choice comes back to onActivityResult.
        ChangeLanguageDialogFragment dialog = new ChangeLanguageDialogFragment();
        // CHANGE_LANG_DIALOG_ID must match the check in onActivityResult.
        dialog.setTargetFragment(this, ChangeLanguageDialogFragment.CHANGE_LANG_DIALOG_ID);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "CHANGE_LANG_DIALOG_TAG");
    }

    @OnClick(R.id.checkbox_view_count)
    public void onClickCheckBoxViewCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = pref.edit();
        // The CheckBox has already toggled when the click handler runs, so isChecked holds the new
        // state that gets saved.
        if (checkBoxViewCount.isChecked()) {
            editor.putBoolean(VIEW_COUNT_VALUE, true);
        } else {
            editor.putBoolean(VIEW_COUNT_VALUE, false);
        }
        editor.apply();
    }

    @Override
    protected NavigationView getNavigationView() {
        // Looked up in the host activity, so the host layout must contain R.id.navigation_view.
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        // The drawer item for this screen.
        return menu.findItem(R.id.settings);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the language dialog's request code with RESULT_OK; a cancelled dialog
        // changes nothing.
        if ((requestCode == ChangeLanguageDialogFragment.CHANGE_LANG_DIALOG_ID) && (resultCode == Activity.RESULT_OK)) {
            if (!App.isClosedButtonPressed) {
                MainActivity.getInstance().audioHelper.closePlayer();
            }
            // The change is handled in this order: App's search data is emptied and the change
            // flag is set, the registration is sent again through FirebaseHelper, and only then
            // are the button label and the host locale updated.
            App.getInstance().getSearchTags().clear();
            App.getInstance().getSearchSections().clear();
            App.langWasChanged = true;
            new FirebaseHelper().updateRegistrationToServer();
            changeLanguageBtn.setText(App.getInstance().getAppLanguage().getFullName());
            // A host that does not implement SupportMultiLanguage only gets the new button label;
            // one that does receives the new language and this fragment's class.
            if (getActivity() instanceof SupportMultiLanguage) {
                ((SupportMultiLanguage) getActivity()).setNewLocaleAndRefresh(App.getInstance().getAppLanguage(), getClass());
            }
        }
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    /**
     * For host activities that can switch the app locale and refresh; onActivityResult calls it
     * with the new LanguageCode and the calling fragment's class.
     */
    public interface SupportMultiLanguage {

        void setNewLocaleAndRefresh(LanguageCode code, Class<?> mClass);
    }
}
