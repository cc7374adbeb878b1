/*
 * Displays the saved participant's profile and ticket. onCreate takes a UserProfile from the
 * fragment arguments. onCreateView then binds the views, applies fonts and fills in the names,
 * email, ticket code, photo, phone and a combined country and address line from that profile. The
 * change-user button wipes the LAST_USER_INFO preferences and asks Action1Activity to show
 * ActionPage1Fragment.
 */
package com.lordera.tv.actions.action1.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.actions.action1.models.UserProfile;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActionPage4Fragment extends BackHandledFragment {

    @BindView(R.id.tvActionProfile)
    TextView tvActionProfile;
    @BindView(R.id.civUserProfileImage)
    CircleImageView civActionProfilePhoto;
    @BindView(R.id.tvActionUserLastName)
    TextView tvActionUserSurname;
    @BindView(R.id.tvActionUserFirstName)
    TextView tvActionUserName;
    @BindView(R.id.tvActionUserAddress)
    TextView tvActionUserAddress;
    @BindView(R.id.tvActionUserEmailTitle)
    TextView tvActionUserEmailTitle;
    @BindView(R.id.tvActionUserEmail)
    TextView tvActionUserEmail;
    @BindView(R.id.tvActionUserPhoneTitle)
    TextView tvActionUserPhoneTitle;
    @BindView(R.id.tvActionUserPhone)
    TextView tvActionUserPhone;
    @BindView(R.id.tvActionMyTicket)
    TextView tvActionMyTicket;
    @BindView(R.id.tvActionTicketTitle)
    TextView tvActionTicketTitle;
    @BindView(R.id.tvActionTicketNumber)
    TextView tvActionTicketNumber;
    @BindView(R.id.tvActionTicketSentToEmailMsg)
    TextView tvActionTicketSentToEmailMsg;
    @BindView(R.id.btnChangeUser)
    Button btnActionChangeUser;

    /**
     * Stored under "USER_PROFILE" in the arguments. It stays null when the key is absent, and then
     * onCreateView leaves every profile view at its layout default.
     */
    private UserProfile userProfile;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim){
        // Entering slides in from the left and leaving slides out to the right, each over 500 ms.
        // The waiting-winner and winners pages use the same pair.
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500) : MoveAnimation.create(MoveAnimation.RIGHT, enter, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            if(getArguments().getSerializable("USER_PROFILE") != null) {
                // This is read in onCreate so that onCreateView, which runs after it, can fill the
                // views. The cast expects the caller to have stored a UserProfile under this key.
                userProfile = (UserProfile) getArguments().getSerializable("USER_PROFILE");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_page_4, null);
        // Binding must come first, because setTypeFace and the click listener below read the bound
        // fields, which stay null until this call.
        ButterKnife.bind(this, view);

        setTypeFace();

        btnActionChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear user information
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE).edit();
                // This removes every key in LAST_USER_INFO, including the participant code that
                // ActionPageWinnersFragment checks, so that page then treats no user as saved.
                // apply writes in the background without blocking the tap.
                editor.clear();
                editor.apply();

                ((Action1Activity) getActivity()).showFirstFragment(new ActionPage1Fragment());
            }
        });

        if(userProfile != null) {
            // capitalizeString lowercases everything after the first character, so "aNNa" becomes
            // "ANNA" and then "Anna".
            tvActionUserName.setText(capitalizeString(userProfile.getLotteryUser().getFirstName().toUpperCase()));
            tvActionUserSurname.setText(capitalizeString(userProfile.getLotteryUser().getLastName()));
            tvActionUserEmail.setText(userProfile.getLotteryUser().getEmail());

            // set ticket number
            tvActionTicketNumber.setText(userProfile.getActionInfo().getTicketCode());

            // user profile photo
            if(userProfile.getUserProfilePhoto() != null && !userProfile.getUserProfilePhoto().isEmpty()) {
                String uri;

                if(userProfile.getUserProfilePhoto().startsWith("/media")) {
                    uri = RetrofitService.ENDPOINT.substring(0,RetrofitService.ENDPOINT.length()-1) + userProfile.getUserProfilePhoto();
                } else if(userProfile.getUserProfilePhoto().startsWith("/storage")){
                    uri = "file://" + userProfile.getUserProfilePhoto();
                } else {
                    uri = userProfile.getUserProfilePhoto();
                }

                // If the image fails to load, Picasso shows the user placeholder drawable instead.
                Picasso.get().load(Uri.parse(uri)).error(R.drawable.user_place_holder).into(civActionProfilePhoto);
            }

            // The phone is set only when it is non-null; the email and ticket code above are set
            // without such a check.
            if(userProfile.getLotteryUser().getPhoneNumber()!= null) {
                tvActionUserPhone.setText(userProfile.getLotteryUser().getPhoneNumber());
            }

            String address = "";

            // Country and address are joined with ", " only when both are non-empty. For example,
            // "SPAIN" and "main st" give "Spain, Main st"; with only one of them, that part
            // appears alone; with neither, the line is empty.
            if(userProfile.getCountry() != null && !userProfile.getCountry().isEmpty()) {
                address += capitalizeString(userProfile.getCountry());
            }

            if(userProfile.getAddress() != null && !userProfile.getAddress().isEmpty()) {
                if(!address.isEmpty()) {
                    address += ", ";
                }

                address += capitalizeString(userProfile.getAddress());
            }

            tvActionUserAddress.setText(address);
        }

        return view;
    }

    /**
     * Returns null, or any string shorter than two characters, unchanged, so "a" stays lowercase.
     * Otherwise it uppercases the first character and lowercases the rest in the default locale,
     * so "sMITH" becomes "Smith".
     */
    private String capitalizeString(String s) {
        if (s == null || s.length() < 2)
            return s;

        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    private void setTypeFace() {
        // The heading, names, email, phone, ticket headings and button use the slab font. The
        // address, the email and phone titles, the ticket number and the sent-to-email message use
        // plain Roboto.
        tvActionProfile.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionUserSurname.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionUserName.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionUserEmail.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionUserPhone.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionMyTicket.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionTicketTitle.setTypeface(App.getInstance().fontRobotoSlab);
        btnActionChangeUser.setTypeface(App.getInstance().fontRobotoSlab);

        tvActionUserAddress.setTypeface(App.getInstance().fontRoboto);
        tvActionUserEmailTitle.setTypeface(App.getInstance().fontRoboto);
        tvActionUserPhoneTitle.setTypeface(App.getInstance().fontRoboto);
        tvActionTicketNumber.setTypeface(App.getInstance().fontRoboto);
        tvActionTicketSentToEmailMsg.setTypeface(App.getInstance().fontRoboto);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
