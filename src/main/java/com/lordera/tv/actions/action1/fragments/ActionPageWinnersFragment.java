/*
 * Lists previous winners and, when a participant has been saved, that participant's ticket number.
 * onCreate starts an asynchronous winners request and reads the LAST_USER_INFO preferences, and
 * onCreateView builds the screen. The response may arrive before or after the view exists, so both
 * paths call addWinnersToList, which rebuilds the rows from the shared winners list. The
 * change-user button clears the saved preferences and returns to ActionPage1Fragment.
 */
package com.lordera.tv.actions.action1.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.actions.action1.adapters.OldWinnersListAdapter;
import com.lordera.tv.actions.action1.models.ActionId;
import com.lordera.tv.actions.action1.models.OldWinner;
import com.lordera.tv.actions.action1.models.Winners1List;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionPageWinnersFragment extends BackHandledFragment {

    /**
     * This container receives one inflated row per winner. It stays null until onCreateView runs,
     * which is why the response callback checks it before drawing.
     */
    private LinearLayout list;
    /**
     * The request callback refills this list and addWinnersToList draws it. It is created in
     * onCreate before the request starts, so the callback always has a list to fill.
     */
    private List<OldWinner> winners;

    private TextView tvActionMyTicket, tvActionTicketTitle, tvActionTicketNumber;
    private RelativeLayout rlTicketBlock;
    private Button btnChangeUser;

    private OldWinnersListAdapter adapter;
    /**
     * Kept from onCreateView so rows can still be inflated when the winners arrive after the view
     * is built.
     */
    private LayoutInflater inflater;

    /**
     * Holds the saved ticket number. It stays null unless both the code and ticket keys are saved;
     * onCreateView treats an empty value like null.
     */
    private String userTicketNumber = null;

    private boolean existsSavedUser = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? MoveAnimation.create(MoveAnimation.LEFT, enter, 500) : MoveAnimation.create(MoveAnimation.RIGHT, enter, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a connection, a short toast is shown and the hosting activity is finished.
        if(!App.getInstance().isOnline()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        winners = new ArrayList<>();
        adapter = new OldWinnersListAdapter(getActivity(), winners);

        RetrofitService retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        // The request is sent with a new ActionId and runs asynchronously. Retrofit on Android
        // delivers the callbacks on the main thread, so they may touch views.
        final Call<Winners1List> callWinners = retrofitService.getWinners(new ActionId());
        callWinners.enqueue(new Callback<Winners1List>() {
            @Override
            public void onResponse(Call<Winners1List> call, Response<Winners1List> response) {
                // The user may have left the page while the request was in flight.
                if (!isAdded()) return;
                // Only status 200 refills the list, and any other status shows the generic error
                // toast. The contents are replaced in place, so the adapter keeps the same list
                // object it was given.
                if(response.code() == 200) {
                    winners.clear();
                    winners.addAll(response.body().getOldWinners());
                    // If the view already exists, the rows are redrawn now. Otherwise onCreateView
                    // draws them when it finds the list non-empty.
                    if(list != null) {
                        addWinnersToList();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Winners1List> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        });


        // check if a user has already signed up
        SharedPreferences preferences = getActivity().getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        // A saved user is marked by the presence of the participant code key, not by its value.
        existsSavedUser = preferences.contains("LAST_CORRECT_USER_SUMMIT_CODE");

        if(existsSavedUser && preferences.contains("LAST_CORRECT_USER_TICKETNUMBER")) {
            // The ticket defaults to an empty string, which onCreateView treats as no ticket.
            userTicketNumber = preferences.getString("LAST_CORRECT_USER_TICKETNUMBER", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_winners_page, null);
        this.inflater = inflater;

        // sub title
        TextView tvTitle = (TextView) view.findViewById(R.id.tvUserSingUpTitle);
        tvTitle.setTypeface(App.getInstance().fontRobotoSlab);

        // winners list
        list = (LinearLayout) view.findViewById(R.id.winners_ll);

        // This handles a response that arrived before the view was created.
        if(winners.size() > 0) {
            addWinnersToList();
        }

        // user number
        rlTicketBlock = (RelativeLayout) view.findViewById(R.id.rlTicketBlock);
        tvActionTicketNumber = (TextView) view.findViewById(R.id.tvActionTicketNumber);
        tvActionTicketNumber.setTypeface(App.getInstance().fontRoboto);
        tvActionMyTicket = (TextView) view.findViewById(R.id.tvActionMyTicket);

        // The ticket block and its heading are visible only for a non-empty saved ticket number;
        // otherwise they are GONE and take no space.
        if(userTicketNumber != null && !userTicketNumber.isEmpty()) {
            rlTicketBlock.setVisibility(View.VISIBLE);
            tvActionMyTicket.setVisibility(View.VISIBLE);
            tvActionTicketNumber.setText(userTicketNumber);
        } else {
            rlTicketBlock.setVisibility(View.GONE);
            tvActionMyTicket.setVisibility(View.GONE);
        }

        // change user
        btnChangeUser = (Button) view.findViewById(R.id.btnChangeUser);
        // The label reflects the preference check done in onCreate, so a recreated view reuses
        // that earlier result.
        if (!existsSavedUser) {
            btnChangeUser.setText("Ввести код участника");
        } else {
            btnChangeUser.setText("Сменить пользователя");
        }
        btnChangeUser.setTypeface(App.getInstance().fontRobotoSlab);
        btnChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear user information
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE).edit();
                // This is the same reset as on the profile page: every key in LAST_USER_INFO is
                // removed before returning to ActionPage1Fragment.
                editor.clear();
                editor.apply();

                ((Action1Activity) getActivity()).showFirstFragment(new ActionPage1Fragment());
            }
        });

        tvActionTicketTitle = (TextView) view.findViewById(R.id.tvActionTicketTitle);

        tvActionMyTicket.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionTicketTitle.setTypeface(App.getInstance().fontRobotoSlab);
        tvActionTicketNumber.setTypeface(App.getInstance().fontRoboto);

        return view;
    }

    /**
     * Rebuilds all rows from scratch, so calls from both onCreateView and the response callback
     * never leave duplicate rows. It needs list and inflater to be set, which is why both callers
     * reach it only once list exists.
     */
    private synchronized void addWinnersToList() {
        if(list.getChildCount() > 0) {
            list.removeAllViews();
        }

        for(OldWinner winnerItem:winners) {
            View vItem = inflater.inflate(R.layout.item_winners_list, null);

            // profile photo
            CircleImageView civUserProfileImage = (CircleImageView) vItem.findViewById(R.id.civUserProfileImage);
            // The prize image path is appended to ENDPOINT minus its last character, the same join
            // the profile page uses for "/media" photos. The gift placeholder is shown if loading
            // fails.
            String uriString = RetrofitService.ENDPOINT.substring(0,RetrofitService.ENDPOINT.length()-1) + winnerItem.getPrize().getImageUri();
            Picasso.get().load(Uri.parse(uriString)).error(R.drawable.gift_place_holder).into(civUserProfileImage);

            // last name
            TextView tvLastName = (TextView) vItem.findViewById(R.id.tvActionUserLastName);
            // Names are shown as received, without the capitalization the profile page applies.
            tvLastName.setText(winnerItem.getWinnerInfo().getLastName());
            tvLastName.setTypeface(App.getInstance().fontRobotoSlab);

            // first name
            TextView tvFirstName = (TextView) vItem.findViewById(R.id.tvActionUserFirstName);
            tvFirstName.setText(winnerItem.getWinnerInfo().getFirstName());
            tvFirstName.setTypeface(App.getInstance().fontRobotoSlab);

            // address
            String address = "";
            // Country and address are joined with ", " as on the profile page but keep their
            // original case; "Spain" and "Main st" give "Spain, Main st". An empty result hides
            // the row's address view.
            if(winnerItem.getWinnerInfo().getAddress().getCountry() != null && !winnerItem.getWinnerInfo().getAddress().getCountry().isEmpty()) {
                address += winnerItem.getWinnerInfo().getAddress().getCountry();
            }

            if(winnerItem.getWinnerInfo().getAddress().getAddress() != null && !winnerItem.getWinnerInfo().getAddress().getAddress().isEmpty()) {
                if(!address.isEmpty()) {
                    address += ", ";
                }

                address += winnerItem.getWinnerInfo().getAddress().getAddress();
            }

            TextView tvAddress = (TextView) vItem.findViewById(R.id.tvActionUserAddress);

            if(!address.isEmpty()) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(address);
                tvAddress.setTypeface(App.getInstance().fontRoboto);
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            // phrase
            TextView tvPhrase = (TextView) vItem.findViewById(R.id.tvActionUserPhrase);

            if(winnerItem.getWinnerInfo().getPhrase() != null && !winnerItem.getWinnerInfo().getPhrase().isEmpty()) {
                tvPhrase.setVisibility(View.VISIBLE);
                // The phrase is wrapped in double quotes, so Good luck becomes "Good luck". Its
                // italic font is loaded from the app's assets separately for each row.
                tvPhrase.setText("\""+winnerItem.getWinnerInfo().getPhrase()+"\"");
                tvPhrase.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "GothaProIta.otf"));
            } else {
                tvPhrase.setVisibility(View.GONE);
            }

            // add new item
            list.addView(vItem);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
