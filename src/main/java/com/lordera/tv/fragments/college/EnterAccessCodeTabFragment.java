/*
 * Lets the user submit an access code for college lessons, and offers contact links for getting
 * one. onCreateView binds the views, builds the explanation text with clickable spans, sets fonts
 * and attaches a non-blank validator. The button handler validates the code, checks connectivity
 * and shows a loading overlay, then sends the trimmed code through CollegeRequestsHelper, whose
 * listener hides the overlay. Messenger spans try apps in turn and fall back to a download dialog.
 * Phone spans call at once, or first request CALL_PHONE and keep the number in currentNumber until
 * the result arrives.
 */
package com.lordera.tv.fragments.college;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.view.LoadingViewMaterial;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.List;

import ua.brirabex.authlib.utils.ErrorProcessor;

/**
 * Tab where the user enters an access code. On success it reports to the parent fragment with
 * request code ENTER_COLLEGE_LESSONS_ACCESS_ID and RESULT_OK. The explanation text carries
 * clickable spans for messenger links and, on devices with telephony, for two phone numbers.
 */
public class EnterAccessCodeTabFragment extends FragmentWithUnbinder {

    @BindView(R.id.explanations) TextView explanations;
    @BindView(R.id.accessCodeTitle) TextView accessCodeTitle;
    @BindView(R.id.accessCode) MaterialEditText accessCode;
    @BindView(R.id.btnGetLessons) Button btnGetLessons;

    /**
     * Created in onCreate, so it exists before any button press can use it; this one instance
     * serves every request made by the fragment.
     */
    private CollegeRequestsHelper requestHelper;
    /**
     * Number of the phone span last tapped without permission; onRequestPermissionsResult dials it
     * if the grant comes back. A second tap before the result replaces it, so only one pending
     * call is kept.
     */
    private String currentNumber = "";

    /**
     * Passed to the fragment's own requestPermissions and matched again in
     * onRequestPermissionsResult, so the result comes back to this fragment.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 42;

    public static EnterAccessCodeTabFragment getNewInstance(Fragment fragment, int id) {
        return new EnterAccessCodeTabFragment();
    }

    public static EnterAccessCodeTabFragment getNewInstance() {
        return new EnterAccessCodeTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHelper = new CollegeRequestsHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tab_enter_access_code, container, false);

        // Binding must come before the three setup calls below, which all use the bound views; the
        // unbinder goes to the base class for release later.
        setUnbinder(ButterKnife.bind(this, rootView));

        setClickableText();
        setTypefaces();
        addValidators();

        return rootView;
    }

    private void setTypefaces() {
        explanations.setTypeface(App.getInstance().fontRoboto);
        accessCodeTitle.setTypeface(App.getInstance().fontRobotoSlab);
        accessCode.setTypeface(App.getInstance().fontRoboto);
        btnGetLessons.setTypeface(App.getInstance().fontRoboto);
    }

    private void addValidators() {
        METValidator textNotNullValidator = new METValidator(App.getInstance().
                getApplicationContext().getString(R.string.too_short_text)) {

            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Rejects both an empty field and whitespace-only input: "   " trims to an empty
                // string and fails, while " ab " passes.
                if(isEmpty) {
                    return false;
                }
                if(text.toString().trim().isEmpty()){
                    return false;
                }

                return true;
            }
        };

        // accessCode.validate() in onGetLessonsBtnPressed runs this validator.
        accessCode.addValidator(textNotNullValidator);
    }

    @OnClick(R.id.btnGetLessons)
    public void onGetLessonsBtnPressed() {
        // Disabling the button first blocks a second submit while this one is checked or in
        // flight. Each early return below turns it back on, and so does the failure callback; a
        // success leaves it disabled.
        btnGetLessons.setEnabled(false);

        boolean isValid = accessCode.validate();

        if(!isValid) {
            btnGetLessons.setEnabled(true);
            return;
        }

        // The offline check comes after validation, so an empty field reports its own error even
        // when offline.
        if((!App.getInstance().isOnline())) {
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
            btnGetLessons.setEnabled(true);

            return;
        }

        // The overlay stays up until one of the two listener callbacks hides it.
        LoadingViewMaterial.show(getActivity());
        // Only the trimmed text is sent, matching what the validator judged; for example " 1234 "
        // goes out as "1234".
        requestHelper.sendLessonsAccessCode(accessCode.getText().toString().trim(), getSendAccessCodeListener());
    }

    private CollegeRequestsHelper.SendAccessCodeListener getSendAccessCodeListener() {
        return new CollegeRequestsHelper.SendAccessCodeListener() {
            @Override
            public void onAccessCodeSentSuccessful() {
                // An empty intent, since the parent only needs the request code and RESULT_OK.
                Intent intent = new Intent();

                // Calls the parent's onActivityResult directly, not through the framework. With no
                // parent fragment the success goes unreported, but the overlay is still hidden.
                Fragment parent = getParentFragment();
                if (parent != null) {
                    parent.onActivityResult(BaseCollegeTabFragment.ENTER_COLLEGE_LESSONS_ACCESS_ID, Activity.RESULT_OK, intent);
                }
                LoadingViewMaterial.hide();
            }

            @Override
            public void onAccessCodeSentFailure(List<Integer> error) {
                FragmentActivity activity = getActivity();

                // The request may finish after the fragment has left its activity, so the toast
                // and the button are touched only while it is attached. The overlay is hidden in
                // every case.
                if(activity != null && isAdded()) {
                    // A null or empty error list shows no toast; the button is still re-enabled.
                    if(error != null && !error.isEmpty()) {
                        // map error codes 1 and 2 to the codes 16 and 17 understood by ErrorProcessor
                        if (error.get(0) == 1) {
                            // The list is cleared and refilled, so the caller's list now holds
                            // only the mapped code: [1, 5] becomes [16]. Codes other than 1 and 2
                            // pass through unchanged.
                            error.clear();
                            error.add(0, 16);
                        } else if (error.get(0) == 2) {
                            error.clear();
                            error.add(0, 17);
                        }

                        // Only the first code is shown to the user.
                        Toast.makeText(activity, ErrorProcessor.getErrorText(error.get(0), activity), Toast.LENGTH_SHORT).show();
                    }

                    btnGetLessons.setEnabled(true);
                }

                LoadingViewMaterial.hide();
            }
        };
    }

    /**
     * Format arguments, in order: telegramBotText twice, viberText, telegramText, helaText, then
     * the two phone numbers. Spans are placed by searching the formatted text for these strings, so
     * each must occur in it. A missed search gives -1, and setSpan rejects that index.
     */
    private void setClickableText() {
        String viberText = getString(R.string.write_to_viber_2018);
        String telegramBotText = getString(R.string.telegram_bot_2018);
        String telegramText = getString(R.string.write_to_telegram_2018);
        String helaText = getString(R.string.write_to_hola_2018);
        String firstTelephoneNum = getString(R.string.college_phone_num_2018_3);
        String secondTelephoneNum = getString(R.string.college_phone_num_2018_2);

        String fullText = getString(R.string.lessons_explanations_2018,
                telegramBotText,
                telegramBotText,
                viberText,
                telegramText,
                helaText,
                firstTelephoneNum,
                secondTelephoneNum);

        // Spans go onto a copy of fullText, so indices found by searching fullText apply to it
        // unchanged.
        SpannableString spannableString = new SpannableString(fullText);

        //set clickable telegram bot link span
        ClickableSpan telegramLink = getTelegramBotClickableSpan();
        // First occurrence of telegramBotText. The next search starts at this span's end, so the
        // two slots filled with the same string get separate spans.
        int startIndex = fullText.indexOf(telegramBotText);
        int endIndex = startIndex + telegramBotText.length();
        // Every link range gets three spans: the click target, a blue foreground and an underline.
        spannableString.setSpan(telegramLink, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

        ClickableSpan telegramLink2 = getTelegramBotClickableSpan();
        // Searching from endIndex skips the range just spanned; with a first match at 10 and a
        // length of 5, the search starts at 15.
        startIndex = fullText.indexOf(telegramBotText, endIndex);
        endIndex = startIndex + telegramBotText.length();
        spannableString.setSpan(telegramLink2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

        // Only the first occurrence of viberText gets the Viber span.
        ClickableSpan viberLink = getViberClickableSpan();
        startIndex = fullText.indexOf(viberText);
        endIndex = startIndex + viberText.length();
        spannableString.setSpan(viberLink, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

        ClickableSpan telegramLink1 = getTelegramClickableSpan();
        // Moves to the third occurrence of telegramText. Each search starts one character past the
        // previous start, so the template must contain the string at least three times.
        startIndex = fullText.indexOf(telegramText);
        startIndex = fullText.indexOf(telegramText, ++startIndex);
        startIndex = fullText.indexOf(telegramText, ++startIndex);
        endIndex = startIndex + telegramText.length();
        spannableString.setSpan(telegramLink1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

        ClickableSpan holaLink = getHolaClickableSpan();
        // Same third-occurrence walk as for telegramText, here for helaText.
        startIndex = fullText.indexOf(helaText);
        startIndex = fullText.indexOf(helaText, ++startIndex);
        startIndex = fullText.indexOf(helaText, ++startIndex);
        endIndex = startIndex + helaText.length();
        spannableString.setSpan(holaLink, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

        // On devices without telephony the phone numbers stay plain text, so the call spans can
        // never be tapped there.
        if(deviceAbleToMakeCall()) {
            ClickableSpan callLink = getPhoneCallClickableSpan(firstTelephoneNum);
            // Each number takes its first occurrence in fullText.
            startIndex = fullText.indexOf(firstTelephoneNum);
            endIndex = startIndex + firstTelephoneNum.length();
            spannableString.setSpan(callLink, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

            ClickableSpan callLink1 = getPhoneCallClickableSpan(secondTelephoneNum);
            startIndex = fullText.indexOf(secondTelephoneNum);
            endIndex = startIndex + secondTelephoneNum.length();
            spannableString.setSpan(callLink1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 0);
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        }

        explanations.setText(spannableString);
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpans.
        explanations.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from being shaded with the selection color.
        explanations.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Offers to install the app matching text. The text is compared with three resource strings to
     * choose a package, and any other text leaves packageName empty. The positive button opens the
     * store entry for that package.
     */
    private void showDownloadDialog(final String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.dialog_message_2018, text));

        builder.setPositiveButton(R.string.dialog_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = "";

                if(getString(R.string.write_to_hola_2018).equals(text)) {
                     packageName = "com.welrivia.messenger";
                } else if(getString(R.string.write_to_telegram_2018).equals(text)) {
                    packageName = "org.telegram.messenger";
                } else if(getString(R.string.write_to_viber_2018).equals(text)) {
                    packageName = "com.viber.voip";
                }

                // The market: URI needs an installed store app; ActivityNotFoundException switches
                // to the https store page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens one fixed activity in the viber package with a tel: URI built from
     * college_phone_num_2018_3 with its spaces removed, so "12 34" becomes "tel:1234". If that
     * activity is missing, the download dialog for viberText is shown.
     */
    private ClickableSpan getViberClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {

                    String number = getString(R.string.college_phone_num_2018_3);
                    number = number.replace(" ", "");
                    String url = "tel:" + number;

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
                    intent.setData(uri);
                    getActivity().startActivity(intent);

                } catch(ActivityNotFoundException e) {
                    showDownloadDialog(getString(R.string.write_to_viber_2018));
                }
            }
        };
    }

    /**
     * Sends the same telegram.me URL first to one package and then to a second; the download
     * dialog appears only when both are missing.
     */
    private ClickableSpan getTelegramClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String name = "demo_contact_person";
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                    telegram.setPackage("org.telegram.messenger");
                    getActivity().startActivity(telegram);
                } catch (ActivityNotFoundException e) {
                    try {
                        String name = "demo_contact_person";
                        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                        telegram.setPackage("org.thunderdog.challegram");
                        getActivity().startActivity(telegram);
                    } catch(ActivityNotFoundException ex) {
                        showDownloadDialog(getString(R.string.write_to_telegram_2018));
                    }
                }
            }
        };
    }

    /**
     * Tries three packages in turn for the same URL, each catch moving on to the next. After the
     * third failure the dialog is offered for helaText, the string that showDownloadDialog maps to
     * the first package tried.
     */
    private ClickableSpan getTelegramBotClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String name = "demo_helper_account";
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                    telegram.setPackage("com.welrivia.messenger");
                    getActivity().startActivity(telegram);
                } catch (ActivityNotFoundException e) {
                    try {
                        String name = "demo_helper_account";
                        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                        telegram.setPackage("org.telegram.messenger");
                        getActivity().startActivity(telegram);
                    } catch (ActivityNotFoundException e1) {
                        try {
                            String name = "demo_helper_account";
                            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                            telegram.setPackage("org.thunderdog.challegram");
                            getActivity().startActivity(telegram);
                        } catch(ActivityNotFoundException ex) {
                            showDownloadDialog(getString(R.string.write_to_hola_2018));
                        }
                    }
                }
            }
        };
    }

    /**
     * Makes a single attempt with one package, then shows the helaText download dialog.
     */
    private ClickableSpan getHolaClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String name = "demo_contact_person";
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + name));
                    telegram.setPackage("com.welrivia.messenger");
                    getActivity().startActivity(telegram);
                } catch(ActivityNotFoundException ex) {
                    showDownloadDialog(getString(R.string.write_to_hola_2018));
                }
            }
        };
    }

    /**
     * Each span captures its own phone string, so the two spans dial different numbers. The
     * permission is checked on every tap, since it can change between taps.
     */
    private ClickableSpan getPhoneCallClickableSpan(final String phone) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callToHelpDesk(phone);
                } else {
                    askCallPhonePermission(phone);
                }
            }
        };
    }

    /**
     * ACTION_CALL dials without a confirmation screen and needs CALL_PHONE granted. Callers reach
     * this only after the check or a grant. Spaces are stripped, so "12 34 56" gives "tel:123456".
     */
    private void callToHelpDesk(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        phoneNum = phoneNum.replace(" ", "");
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Needs an attached activity; it is called from onCreateView, where one exists.
     */
    public boolean deviceAbleToMakeCall() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void askCallPhonePermission(String phoneNumber) {
        // Stored before either branch, because in both the number is needed only once the
        // permission result arrives.
        currentNumber = phoneNumber;
        // True after an earlier denial; a snackbar whose OK action repeats the request then
        // explains why the permission is needed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {

            String permissionRationale = getString(R.string.weather_permission);
            Spannable text = new SpannableString(permissionRationale);
            // The white color covers the whole rationale string, from 0 to its length.
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, permissionRationale.length(), 0);

            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            Snackbar.make(getActivity().findViewById(R.id.vContainer), text, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    }).show();
        } else {
            // No explanation needed, we can request the permission.
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Other request codes fall through and are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number saved by askCallPhonePermission. After a denial nothing
                    // happens until the next tap.
                    callToHelpDesk(currentNumber);
                }
                return;
            }
        }
    }
}
