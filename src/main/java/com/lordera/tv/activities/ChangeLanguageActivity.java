/*
 * Lets the user pick the app language from a radio group that starts on the device's language. On
 * confirm, it stores the chosen code in App, sends the registration again through FirebaseHelper,
 * starts MainActivity and finishes itself. The device language maps to DE, EN or RU, and any other
 * language preselects RU.
 */
package com.lordera.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.retrofit2.FirebaseHelper;

public class ChangeLanguageActivity extends AppCompatActivity {

    @BindView(R.id.changeLanguageConfirmButton) Button mConfirmButton;
    @BindView(R.id.changeLanguageRadioGroup) RadioGroup mLanguageRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // bind must follow setContentView so the @BindView fields resolve, and setDefaultValue
        // uses them right after.
        ButterKnife.bind(this);
        setDefaultValue();
    }

    @OnClick(R.id.changeLanguageConfirmButton)
    public void confirmLanguage() {
        // -1 is RadioGroup's value for no checked button, and the click is then ignored.
        if (mLanguageRadioGroup.getCheckedRadioButtonId() == -1) {
            return;
        }
        // The language is stored before MainActivity is started, so the new activity is created
        // after the change.
        App.getInstance().setAppLanguage(getCountryCode());
        FirebaseHelper firebaseHelper = new FirebaseHelper();
        firebaseHelper.updateRegistrationToServer();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public LanguageCode getCountryCode() {
        switch (mLanguageRadioGroup.getCheckedRadioButtonId()) {
            case R.id.changeLanguageRadioButtonDutch:
                return LanguageCode.DE;
            case R.id.changeLanguageRadioButtonEnglish:
                return LanguageCode.EN;
            case R.id.changeLanguageRadioButtonRussian:
                return LanguageCode.RU;
        }
        // A checked id outside the three buttons falls back to EN.
        return LanguageCode.EN;
    }

    public void setDefaultValue() {
        LanguageCode currentDeviceLanguage = getCurrentDeviceLocale();

        if (currentDeviceLanguage.equals(LanguageCode.DE)) {
            mLanguageRadioGroup.check(R.id.changeLanguageRadioButtonDutch);
        } else if (currentDeviceLanguage.equals(LanguageCode.EN)) {
            mLanguageRadioGroup.check(R.id.changeLanguageRadioButtonEnglish);
        } else {
            mLanguageRadioGroup.check(R.id.changeLanguageRadioButtonRussian);
        }
    }

    public LanguageCode getCurrentDeviceLocale() {
        // Configuration.locale gives the language as a lowercase ISO 639 code, such as de, which
        // the cases below match.
        String currentLocale = getResources().getConfiguration().locale.getLanguage();
        switch (currentLocale) {
            case "de":
                return LanguageCode.DE;
            case "en":
                return LanguageCode.EN;
            case "ru":
            default:
                return LanguageCode.RU;
        }
    }

}
