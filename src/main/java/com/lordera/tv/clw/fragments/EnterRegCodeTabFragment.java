/*
 * Tab where a user enters a registration code to fetch participant info, above an explanation text
 * whose two inserted strings can become tappable links. Pressing the button disables it and, if
 * online, sends the code to ContentHelper.getParticipantInfo with this fragment as handler;
 * onGetInfoSucceed, onError or onGetInfoFailed enables it again. On success the participant is
 * cached through Offline, the code goes into default shared preferences, and the parent
 * TicketTabFragment switches to its participant view. The phone link either calls directly or goes
 * through the CALL_PHONE runtime permission flow, which ends in onRequestPermissionsResult.
 */
package com.lordera.tv.clw.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.welrivia.player.ui.BackHandledFragment;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

public class EnterRegCodeTabFragment extends BackHandledFragment implements ContentHelper.ParticipantHandler {

    /**
     * The request code is passed to requestPermissions and matched in onRequestPermissionsResult,
     * so both places must use the same value.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 42;

    @BindView(R.id.explanations) TextView explanations;
    @BindView(R.id.regCodeTitle) TextView regCodeTitle;
    @BindView(R.id.regCode) MaterialEditText regCode;
    @BindView(R.id.btnGetTicket) Button btnGetTicket;

    /**
     * Scans every installed package for one exact package name and returns false when the list is
     * null or nothing matches. It is static and uses the application context, so it does not need
     * an attached fragment.
     */
    public static boolean viderIsInstalled() {
        List<PackageInfo> packageInfos = App.getInstance().getApplicationContext().getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if(packageInfos != null) {
            for(PackageInfo packageInfo : packageInfos) {
                String pkgName = packageInfo.packageName;
                if(pkgName != null && pkgName.equals("com.viber.voip")) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.btnGetTicket)
    public void onGetTicketBtnPressed() {
        // Disabling first blocks repeated taps while a request is pending; the offline branch and
        // each response callback enable the button again.
        btnGetTicket.setEnabled(false);
        if(!App.getInstance().isOnline()) {
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
            btnGetTicket.setEnabled(true);
        } else {
            // The raw field text is sent as typed; there is no trimming or empty check here.
            ContentHelper.getInstance().getParticipantInfo(this, regCode.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_enter_reg_code, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        ((MainActivityClw)getActivity()).showBackButton(false);
        ((MainActivityClw)getActivity()).getSupportActionBar().setTitle(R.string.title_ticket);
        // Both helpers below use views bound on the line above, so they must run after binding.
        setClickableText();
        setTypefaces();
        return rootView;
    }

    private void setTypefaces() {
        explanations.setTypeface(App.getInstance().fontHelveticaRegular);
        regCodeTitle.setTypeface(App.getInstance().fontHelveticaBold);
        regCode.setTypeface(App.getInstance().fontHelveticaRegular);
        btnGetTicket.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * Formats R.string.explanations with the two strings, then covers each one with click,
     * blue-colour and underline spans. Each range starts at indexOf of that string in the
     * formatted text; for example, a 12-character phone string found at index 40 gets spans over
     * 40 to 52. Each link is added only when its check passes: the package check for the first
     * string and telephony for the phone number. Otherwise that part stays plain text.
     */
    private void setClickableText() {
        String viberText = getString(R.string.write_to_viber);
        String phoneNumber = getString(R.string.college_phone_num);

        String explanationsDesc = getString(R.string.explanations, viberText, phoneNumber);
        SpannableString ss = new SpannableString(explanationsDesc);

        if (viderIsInstalled()) {
            ClickableSpan viberSpan = getViberClickableSpan();
            int viberStart = explanationsDesc.indexOf(viberText);
            int viberEnd = viberStart+viberText.length();
            // With SPAN_EXCLUSIVE_EXCLUSIVE the click span does not grow when text is inserted at
            // its edges; the colour and underline spans use flag 0.
            ss.setSpan(viberSpan, viberStart, viberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), viberStart, viberEnd, 0);
            ss.setSpan(new UnderlineSpan(), viberStart, viberEnd, 0);
        }

        if (deviceAbleToMakeCall()) {
            ClickableSpan callSpan = getPhoneCallClickableSpan();

            int phoneStart = explanationsDesc.indexOf(phoneNumber);
            int phoneEnd = phoneStart + phoneNumber.length();
            ss.setSpan(callSpan, phoneStart, phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), phoneStart, phoneEnd, 0);
            ss.setSpan(new UnderlineSpan(), phoneStart, phoneEnd, 0);
        }

        explanations.setText(ss);
        // The ClickableSpans only receive taps with LinkMovementMethod set; the transparent
        // highlight removes the tint drawn while a link is pressed.
        explanations.setMovementMethod(LinkMovementMethod.getInstance());
        explanations.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Opens an activity of another app by its explicit class name, with a tel: URI built from the
     * college number without spaces; for example, "12 34 56" becomes "tel:123456".
     */
    private ClickableSpan getViberClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Uri uri = Uri.parse("tel:" + getString(R.string.college_phone_num).replace(" ", ""));
                Intent viberIntent = new Intent(Intent.ACTION_VIEW);
                viberIntent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
                viberIntent.setData(uri);
                getActivity().startActivity(viberIntent);
            }
        };
    }

    /**
     * The permission is checked on every tap because the user can revoke it at any time; the span
     * calls if it is granted and requests it otherwise.
     */
    private ClickableSpan getPhoneCallClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callToHelpDesk();
                } else {
                    askCallPhonePermission();
                }
            }
        };
    }

    /**
     * ACTION_CALL starts the call without a confirmation screen, which is why CALL_PHONE has to be
     * granted before this runs.
     */
    private void callToHelpDesk() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getString(R.string.college_phone_num).replace(" ", "")));
        startActivity(callIntent);
    }

    /**
     * Returns false on devices without telephony hardware, and setClickableText then leaves the
     * phone number as plain text.
     */
    public boolean deviceAbleToMakeCall() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * When the system says a rationale should be shown, an indefinite Snackbar explains the
     * request and the permission is asked for only after OK is tapped; otherwise it is asked for
     * right away.
     */
    private void askCallPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            String massage = getString(R.string.phone_call_permission);
            Spannable spannableText = new SpannableString(massage);
            // A white span over the whole message sets the Snackbar text colour.
            spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, massage.length(), 0);

            Snackbar.make(getActivity().findViewById(R.id.fragment_main_container), spannableText, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Fragment.requestPermissions sends the result to this fragment's
                            // onRequestPermissionsResult rather than to the activity.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before element 0, which is the only entry because one permission was asked for.
        if(requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callToHelpDesk();
        }
    }

    @Override
    public void onGetInfoSucceed(ParticipantInfo pi) {
        // A response that arrives after the fragment is detached or while it is being removed is
        // ignored, so no views or parent are touched.
        if(isAdded() && !isRemoving()) {
            // The code is read from the field for preferences before setText("") clears it below;
            // reversing these steps would store an empty code.
            Offline.Participant.save(pi);
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .edit()
                    .putString("college_user_code", regCode.getText().toString())
                    .apply();
            regCode.setText("");
            btnGetTicket.setEnabled(true);
            ((TicketTabFragment)getParentFragment()).showParticipantInfoFragment();
        }
    }

    /**
     * Error codes 1 and 2 also clear the cached participant, and this runs before the attached
     * check. Any error shows the server's detail message while the fragment is attached.
     */
    @Override
    public void onError(ParticipantInfo partInfo) {
        if(partInfo.getError() == 1
                || partInfo.getError() == 2) {
            Offline.Participant.clear((MainActivityClw) getActivity());
        }
        if(isAdded() && !isRemoving()){
            Toast.makeText(getActivity(), partInfo.getDetailMessage(), Toast.LENGTH_SHORT).show();
            btnGetTicket.setEnabled(true);
        }
    }

    @Override
    public void onGetInfoFailed() {
        // Generic failure: shows an error toast and enables the button again, under the same
        // attached check.
        if(isAdded() && !isRemoving()) {
            Toast.makeText(getActivity(), getString(R.string.title_error), Toast.LENGTH_SHORT).show();
            btnGetTicket.setEnabled(true);
        }
    }
}
