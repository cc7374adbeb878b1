/*
 * Decides which child screen the ticket tab shows for one event and hands it to the parent
 * CollegeEventsMainTabFragment. The event id comes from the arguments, and a registration code is
 * looked up in the default SharedPreferences under PREFERENCE_REG_CODE followed by that id. With
 * no code, the code-entry screen is shown at once. Offline, the locally stored tickets decide
 * between participant info and code entry. Online, the ticket is fetched from the server, and the
 * stored ticket list and preference are updated before a child is shown.
 */
package com.lordera.tv.fragments.college;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.mvp.views.fragments.college.CollegeEventsMainTabFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollegeTicketTabFragment extends FragmentWithUnbinder {

    /**
     * Event id read from the arguments, 0 when none were given; it keys both the preference and
     * the stored ticket entry.
     */
    private int id = 0;
    /**
     * Request code set on the entry screen as its target and matched again in onActivityResult.
     */
    public static final int CHANGE_COLLEGE_REG_ID=163;
    public static final int ENTER_COLLEGE_REG_ID=164;
    public static final String PREFERENCE_REG_CODE="PREFERENCE_REG_CODE";
    public static final String EVENT_ID="EVENT_ID";
    private SharedPreferences prefs;

    /**
     * The child picked by getCorrectFrag or by the network callbacks; showCurrentFragment hands it
     * to the parent.
     */
    private Fragment currentChildFragment;

    @BindView(R.id.ticketProgressBar)
    ProgressBar ticketProgressBar;

    /**
     * An instance method that builds a separate fragment with the event id in its arguments; the
     * fragment it is called on is not changed.
     */
    public CollegeTicketTabFragment getInstance(int eventId) {
        CollegeTicketTabFragment fragment = new CollegeTicketTabFragment();

        Bundle args = new Bundle();
        args.putInt(EVENT_ID, eventId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (getArguments() != null) {
            id = getArguments().getInt(EVENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_ticket_tab_container, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // The bar stays visible until showCurrentFragment hides it, which on the online path
        // happens only when a callback arrives.
        ticketProgressBar.setVisibility(View.VISIBLE);
        // Null means a request is in flight, and its callback will choose and show the child
        // later.
        currentChildFragment = getCorrectFrag();
        if(currentChildFragment!=null){
            showCurrentFragment();
        }
        return view;
        }

    private Fragment getCorrectFrag() {
        // For event id 12 the key is PREFERENCE_REG_CODE12; a missing entry yields the default,
        // which the check below treats as having no code.
        String key = PREFERENCE_REG_CODE + id;
        String regCode = prefs.getString(key, "");
        if(!regCode.equals("")){
            if (App.getInstance().isOnline()) {
                String uid = App.getInstance().getAndroidId();

                // Sends the event id, the device Android id and the stored code. The callbacks
                // below handle the reply asynchronously, while this method returns at once.
                RetrofitFactory.getInstanceJSON("https://tickets.example/")
                        .create(RetrofitServiceVoCrmOrg.class).getSummitTicket(id,uid,regCode)
                        .enqueue(new Callback<CollegeParticipantInfo>() {
                            @Override
                            public void onResponse(Call<CollegeParticipantInfo> call,
                                                   Response<CollegeParticipantInfo> response) {
                                // An unsuccessful reply shows a toast that depends on the error
                                // field, then removes the stored ticket and the saved code for
                                // this event and shows code entry.
                                if (!response.isSuccessful()) {
                                    Gson gson = new GsonBuilder().create();
                                    CollegeParticipantInfo errorResponse = new CollegeParticipantInfo();
                                    try {
                                        // The error body is parsed as JSON. Error values 1, 2 or 3
                                        // show no_such_reg_code_error, 4 shows
                                        // ticket_is_already_used, and other values show no toast;
                                        // a read or parse failure skips the toast, but the cleanup
                                        // below still runs.
                                        errorResponse = gson.fromJson(response.errorBody().string(), CollegeParticipantInfo.class);
                                        if (getActivity() != null && (Integer.parseInt(errorResponse.getError()) == 1 || Integer.parseInt(errorResponse.getError()) == 2 || Integer.parseInt(errorResponse.getError()) == 3)) {
                                            Toast toast = Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.no_such_reg_code_error), Toast.LENGTH_SHORT);
                                            toast.show();
                                        } else if (getActivity() != null && Integer.parseInt(errorResponse.getError()) == 4) {
                                            Toast toast = Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.ticket_is_already_used), Toast.LENGTH_SHORT);
                                            toast.show();
                                        }

                                    } catch (IOException | RuntimeException e) {
                                    }
                                    // Works on a copy of the stored list and removes only the
                                    // first ticket for this event, breaking right after the
                                    // removal so the for-each loop does not go on over the changed
                                    // list.
                                    ArrayList <CollegeParticipantInfo> collegeTickets= new ArrayList<> (OfflineTv.EventTickets.load());
                                    for (CollegeParticipantInfo participantInfo : collegeTickets) {
                                        if (participantInfo.getEventId() == id) {
                                            collegeTickets.remove(participantInfo);
                                            break;
                                        }
                                    }
                                    OfflineTv.EventTickets.save(collegeTickets);
                                    // With the code cleared, the next getCorrectFrag goes straight
                                    // to code entry.
                                    prefs.edit().putString(key, "").apply();
                                    currentChildFragment = new EnterRegCodeTabFragment().getInstance(id);
                                    showCurrentFragment();

                                } else {
                                    // On success the server ticket is tagged with this event id
                                    // and stored locally, so the offline path can find it later.
                                    List<CollegeParticipantInfo> fromDb = new ArrayList<>();
                                    // When load returns null, the else branch starts a new list
                                    // that holds only this ticket.
                                    if (OfflineTv.EventTickets.load() != null) {
                                        fromDb.addAll(OfflineTv.EventTickets.load());
                                        boolean isSuchTaskAlreadyInDB = false;
                                        // If a ticket for this event is already stored, the list
                                        // keeps that entry and the response body is tagged but not
                                        // added.
                                        for (CollegeParticipantInfo participantInfo: fromDb) {
                                            if (participantInfo.getEventId() == id) {
                                                isSuchTaskAlreadyInDB = true;
                                                response.body().setEventId(id);
                                                break;
                                            }
                                        }
                                        if (!isSuchTaskAlreadyInDB){
                                            CollegeParticipantInfo createdOffline = response.body();
                                            createdOffline.setEventId(id);
                                            fromDb.add(createdOffline);
                                        }
                                        OfflineTv.EventTickets.save(fromDb);
                                    }else {
                                        response.body().setEventId(id);
                                        fromDb.add(response.body());
                                        OfflineTv.EventTickets.save(fromDb);
                                    }
                                    // Shown only after the ticket list has been saved.
                                    currentChildFragment = new CollegeParticipantInfoTabFragment().getInstance(id);
                                    showCurrentFragment();
                                }

                            }

                            @Override
                            public void onFailure(Call<CollegeParticipantInfo> call,
                                                  Throwable t) {
                                // On a network failure an error toast appears if the fragment is
                                // still attached to an activity.
                                if (getActivity() != null && App.getInstance() != null) {
                                    Toast toast = Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                                // The same removal as on the unsuccessful path, but the saved
                                // registration code is kept, so a later visit with a connection
                                // tries it again.
                                ArrayList <CollegeParticipantInfo> collegeTickets= new ArrayList<> (OfflineTv.EventTickets.load());
                                for (CollegeParticipantInfo participantInfo : collegeTickets) {
                                    if (participantInfo.getEventId() == id) {
                                        collegeTickets.remove(participantInfo);
                                        break;
                                    }
                                }
                                OfflineTv.EventTickets.save(collegeTickets);
                                currentChildFragment = new EnterRegCodeTabFragment().getInstance(id);
                                showCurrentFragment();
                            }
        });

                // Null tells onCreateView not to show a child yet.
                return null;
        } else {
                // Offline, a stored ticket for this event means participant info and otherwise
                // code entry; with stored tickets for events 5 and 12 and id 12, participant info
                // is returned.
                ArrayList <CollegeParticipantInfo> collegeTickets= new ArrayList<> (OfflineTv.EventTickets.load());
                for (CollegeParticipantInfo participantInfo : collegeTickets) {
                    if (participantInfo.getEventId() == id)
                        return new CollegeParticipantInfoTabFragment().getInstance(id);
                }
                return new EnterRegCodeTabFragment().getInstance(id);
            }
    }else {
            return new EnterRegCodeTabFragment().getInstance(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the entry screen, which showCurrentFragment registers with
        // CHANGE_COLLEGE_REG_ID, leads here.
        if(requestCode==CHANGE_COLLEGE_REG_ID && resultCode == Activity.RESULT_OK){
            // Removes the top entry of the parent's child back stack synchronously before
            // participant info is shown.
            getParentFragment().getChildFragmentManager().popBackStackImmediate();
            currentChildFragment = new CollegeParticipantInfoTabFragment().getInstance(id);
            showCurrentFragment();
        }
    }

    // Intentionally empty: super is not called.
    @Override
    public void onSaveInstanceState(Bundle outState) {}

    private void showCurrentFragment(){
        // The null check is needed because a callback can run after the bound views have been
        // released.
        if(ticketProgressBar!=null) ticketProgressBar.setVisibility(View.GONE);
        // Only the entry screen gets this fragment as its target, so its result comes back to
        // onActivityResult.
        if(currentChildFragment instanceof EnterRegCodeTabFragment) {
            currentChildFragment.setTargetFragment(this,CHANGE_COLLEGE_REG_ID);
        }
        // With any other parent, no child is shown, although the progress bar is still hidden.
        if (getParentFragment() instanceof CollegeEventsMainTabFragment) {
            ((CollegeEventsMainTabFragment)getParentFragment()).showChildFragment(currentChildFragment, id);
        }
    }
}
