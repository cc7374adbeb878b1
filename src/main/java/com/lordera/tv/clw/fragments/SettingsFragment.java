/*
 * Settings screen for daily motivation messages and images, with all values kept in the shared
 * preferences from AppPref. onCreate obtains the preferences and a MotivationAlarmManager,
 * onCreateView binds the views and installs the switch listeners, and onStart then loads the
 * stored values into the switches and the time label. That order lets the messages listener ignore
 * the values onStart sets. Turning messages off cancels the alarm, turning them on starts it at
 * the stored time, and picking a new time in the dialog saves it and starts the alarm. The images
 * switch only saves its state.
 */
package com.lordera.tv.clw.fragments;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.utils.Constants;
import com.lordera.tv.clw.utils.MotivationAlarmManager;

import java.util.Calendar;

public class SettingsFragment extends BaseAudioPlayerFragment implements CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Preference keys; both switches default to on when their key is absent, and the hour and
     * minute fall back to Constants.DEFAULT_HOUR and Constants.DEFAULT_MINUTE.
     */
    public static final String SHOW_MOTIVATION_MESSAGES = "show_motivation_messages";
    public static final String SHOW_MOTIVATION_IMAGES = "show_motivation_images";
    public static final String SHOW_MOTIVATION_HOUR = "show_motivation_hour";
    public static final String SHOW_MOTIVATION_MINUTE = "show_motivation_minute";
    public static final String OPEN_SETTINGS = "open_settings";
    public static final String ALARM_WAS_LAUNCHED = "alarm_was_launched";

    @BindView(R.id.text_view_motivation_messages_section_title)
    TextView motivationMessagesSectionTitle;
    @BindView(R.id.text_view_show_motivation_messages)
    TextView motivationMessagesTitle;
    @BindView(R.id.text_view_time_show_motivation_message_title)
    TextView motivationMessagesTimeTitle;
    @BindView(R.id.text_view_show_motivation_message_time)
    TextView motivationMessagesTime;
    @BindView(R.id.text_view_motivation_images_section_title)
    TextView motivationImagesSectionTitle;
    @BindView(R.id.text_view_show_motivation_images)
    TextView motivationImagesShowTitle;
    @BindView(R.id.switch_show_motivation_images)
    Switch motivationImagesSwitch;
    @BindView(R.id.switch_show_motivation_messages)
    Switch motivationMessagesSwitch;
    @BindView(R.id.layout_change_time_show_motivations)
    RelativeLayout changeTimeShowMotivationsLayout;
    private SharedPreferences preferences;
    private MotivationAlarmManager motivationAlarmManager;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created before any view exists, so onCreateView, onStart and the listeners can
        // use them.
        preferences = AppPref.INSTANCE.getInstance();
        motivationAlarmManager = new MotivationAlarmManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_clw, container, false);
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.title_settings));
        setSubtitle(null);
        ((MainActivityClw)getActivity()).showBackButton(true);
        ((MainActivityClw)getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw)getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        initFontStyles();
        // The images switch uses onCheckedChanged below, which only saves the value.
        motivationImagesSwitch.setOnCheckedChangeListener(this);
        motivationMessagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change away from the stored value touches the alarm. The setChecked call
                // in onStart also fires this listener when the value changes. Without this check it
                // would cancel or restart the alarm each time the screen starts.
                if (isChecked != preferences.getBoolean(SHOW_MOTIVATION_MESSAGES, true)) {

                    // Off cancels the scheduled alarm; on schedules it again from the saved time,
                    // which is kept while messages are off.
                    if (!isChecked) {
                        motivationAlarmManager.cancelAlarm();
                    } else {
                        int hour = preferences.getInt(SHOW_MOTIVATION_HOUR, Constants.DEFAULT_HOUR);
                        int minute = preferences.getInt(SHOW_MOTIVATION_MINUTE, Constants.DEFAULT_MINUTE);
                        motivationAlarmManager.startAlarm(hour, minute);
                    }
                    // The time row is restyled and its clickability updated before the new value
                    // is saved.
                    setShowMotivationEnabled(isChecked);
                    // commit writes synchronously, unlike the apply used elsewhere here;
                    // afterwards the stored value equals isChecked, so a repeated event with the
                    // same value changes nothing.
                    preferences.edit().putBoolean(SHOW_MOTIVATION_MESSAGES, isChecked).commit();
                }

            }
        });
        return view;
    }

    private void initFontStyles() {
        motivationMessagesSectionTitle.setTypeface(App.getInstance().fontHelveticaBold);
        motivationMessagesTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        motivationMessagesTimeTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        motivationMessagesTime.setTypeface(App.getInstance().fontHelveticaRegular);
        motivationImagesSectionTitle.setTypeface(App.getInstance().fontHelveticaBold);
        motivationImagesShowTitle.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An absent key counts as enabled, so a first visit shows messages switched on.
        boolean isEnable = preferences.getBoolean(SHOW_MOTIVATION_MESSAGES, true);
        // The time row is styled before setChecked, which fires the listener only if the switch
        // state actually changes; that listener then finds the value equal to the stored one and
        // leaves the alarm alone.
        setShowMotivationEnabled(isEnable);
        motivationMessagesSwitch.setChecked(isEnable);

        int hour = preferences.getInt(SHOW_MOTIVATION_HOUR, Constants.DEFAULT_HOUR);
        int minute = preferences.getInt(SHOW_MOTIVATION_MINUTE, Constants.DEFAULT_MINUTE);
        // The label shows the saved time, or the defaults if none was saved.
        showMotivationMessageTimeText(hour, minute);

        boolean showMotivationImage = preferences.getBoolean(SHOW_MOTIVATION_IMAGES, true);
        // When the state changes this fires onCheckedChanged, which writes the same stored value
        // back.
        motivationImagesSwitch.setChecked(showMotivationImage);
    }

    /**
     * Greys out the time row and removes its box when disabled; when enabled it restores a black
     * title and white time on the rectangle drawable. It runs after binding has set the row's
     * click listener, which marks a view clickable, so setClickable(false) here is what stops taps
     * from opening the time picker.
     */
    private void setShowMotivationEnabled(boolean isEnable) {

        if (!isEnable) {
            motivationMessagesTimeTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGreyNewsText));
            motivationMessagesTime.setTextColor(ContextCompat.getColor(getContext(),R.color.colorGreyNewsText));
            motivationMessagesTime.setBackground(null);
        } else {
            motivationMessagesTimeTitle.setTextColor(ContextCompat.getColor(getContext(),android.R.color.black));
            motivationMessagesTime.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.text_view_rectangle));
            motivationMessagesTime.setTextColor(ContextCompat.getColor(getContext(),android.R.color.white));
        }
        changeTimeShowMotivationsLayout.setFocusable(isEnable);
        changeTimeShowMotivationsLayout.setClickable(isEnable);
    }

    private void showMotivationMessageTimeText(int hour, int minute) {
        // Only the minute is zero-padded: (7, 5) shows "7 : 05", (14, 30) shows "14 : 30", and (0,
        // 0) shows "0 : 00".
        if (minute < 10) {
            String formattedMinute = "0" + minute;
            motivationMessagesTime.setText(String.format("%s : %s", hour, formattedMinute));
        } else {
            motivationMessagesTime.setText(String.format("%s : %s", hour, minute));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean(SHOW_MOTIVATION_IMAGES, isChecked).apply();
    }

    @OnClick(R.id.layout_change_time_show_motivations)
    public void callTimePicker(){

        // The dialog starts at the current clock time, not the saved one, and uses the 24-hour
        // format.
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Passing this makes onTimeSet the callback when the user confirms a time.
        TimePickerDialog mTimePicker = new TimePickerDialog(getContext(),this,
                hourOfDay,minute,true);
        mTimePicker.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The label, the preferences and the alarm all take the picked time; hour and minute go
        // through one editor, so both are saved together.
        showMotivationMessageTimeText(hourOfDay,minute);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SHOW_MOTIVATION_HOUR,hourOfDay);
        editor.putInt(SHOW_MOTIVATION_MINUTE,minute);
        editor.apply();
        // The row is clickable only while messages are enabled, so this schedules the alarm while
        // messages are on.
        motivationAlarmManager.startAlarm(hourOfDay,minute);
    }
}
