/*
 * Lets the user enter a registration code for one event and trade it for a ticket from a remote
 * ticket service. The event id comes from the arguments bundle and is read in onCreate. The click
 * handler sends the event id, device id and trimmed code together. On success it stores the
 * returned participant info in the offline ticket list, saves the code in shared preferences and
 * reports RESULT_OK to the target fragment. While the view is being created, the event's HTML
 * instruction from the offline event list is shown in the WebView.
 */
package com.lordera.tv.fragments.college;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.models.college.Events;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg;
import com.lordera.tv.utils.BackPressImpl;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterRegCodeTabFragment extends FragmentWithUnbinder implements OnBackPressListener {

	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 42;

	@BindView(R.id.btnGetTicket)
	Button btnGetTicket;
	@BindView(R.id.explanationsWebView)
	WebView explanationsWebView;
	@BindView(R.id.regCode)
	MaterialEditText regCode;
	@BindView(R.id.regCodeTitle)
	TextView regCodeTitle;
	private String currentNumber = "";
	/**
	 * Event id read from the "EVENT_ID" argument, or 0 when none was given. It is sent in the
	 * request, tags the stored ticket and makes the preference key unique per event.
	 */
	private int id = 0;

	/**
	 * Builds and returns a separate fragment instead of configuring this one. The id reaches the
	 * new instance's id field only when that fragment's onCreate reads the bundle.
	 */
	public EnterRegCodeTabFragment getInstance(int id) {
		EnterRegCodeTabFragment f = new EnterRegCodeTabFragment();
		Bundle args = new Bundle();
		args.putInt("EVENT_ID", id);
		f.setArguments(args);
		return f;
	}

	@OnClick(R.id.btnGetTicket)
	public void onGetTicketBtnPressed(){

		if (getActivity() instanceof BaseMainActivity)
			((BaseMainActivity) getActivity()).hideKeyboard();

		// Disabled so repeated taps cannot start a second request while one is in flight. The
		// offline return, onResponse and onFailure all enable it again.
		btnGetTicket.setEnabled(false);

		// With no connection the user gets a toast and no request is made.
		if(!App.getInstance().isOnline()) {
			App app = App.getInstance();
			String message = App.getInstance().getResources().getString(R.string.turn_on_internet);
			if (app != null && message != null) Toast.makeText(app, message, Toast.LENGTH_LONG).show();
			btnGetTicket.setEnabled(true);
			return;
		}

		String uid = App.getInstance().getAndroidId();
		final RetrofitServiceVoCrmOrg retrofitServiceVoCrmOrg = RetrofitFactory.getInstanceJSON("https://tickets.example/").create(RetrofitServiceVoCrmOrg.class);
		// Trimmed so surrounding spaces are not sent. The same trimmed value is saved to
		// preferences on success.
		final String code = regCode.getText().toString().trim();
		retrofitServiceVoCrmOrg.getSummitTicket(id, uid, code).enqueue(new Callback<CollegeParticipantInfo>() {
			@Override
			public void onResponse(Call<CollegeParticipantInfo> call, Response<CollegeParticipantInfo> response) {
                if(response.isSuccessful()) {
                    boolean isNewTicket = true;
                    ArrayList<CollegeParticipantInfo> tickets = new ArrayList<>();
                    // With no stored list, the else branch starts a new list holding only this
                    // ticket.
                    if(OfflineTv.EventTickets.load()!=null) {
                        tickets.addAll(OfflineTv.EventTickets.load());
                        // One ticket is kept per event. If a stored ticket already has this event
                        // id, the response is not added and the earlier entry stays. Example: with
                        // stored tickets for events 3 and 7, a code for event 7 leaves two
                        // entries, while a code for event 5 makes three.
                        for (CollegeParticipantInfo ticket : tickets) {
                            if (ticket.getEventId() == id){
                                response.body().setEventId(id);
                                isNewTicket = false;
                                break;
                            }
                        }
                        if(isNewTicket){
                            CollegeParticipantInfo ticketInfo = response.body();
                            ticketInfo.setEventId(id);
                            tickets.add(ticketInfo);
                        }
                        OfflineTv.EventTickets.save(tickets);
                    } else {
                        response.body().setEventId(id);
                        tickets.add(response.body());
                        OfflineTv.EventTickets.save(tickets);
                    }

                    // The event id is appended to the key, so event 7 uses "PREFERENCE_REG_CODE7"
                    // and each event keeps its own last code.
                    String key = "PREFERENCE_REG_CODE" + id;
                    if (getActivity()!= null) PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(key , code).apply();
                    Intent i = new Intent();
                    // The result goes straight to the target fragment with its request code and an
                    // empty intent, not through the activity.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                }
                else {
                    // The error body is parsed into the same model, and its error field holds a
                    // numeric string.
                    Gson gson = new GsonBuilder().create();
                    CollegeParticipantInfo pError = new CollegeParticipantInfo();
                    try {
                        pError = gson.fromJson(response.errorBody().string(), CollegeParticipantInfo.class);
                        // Toasts appear only while the fragment is still attached. Codes 1 to 3
                        // share the no-such-code message and 4 means the ticket was already used.
                        // Any other code, a non-numeric error or an unreadable body shows nothing.
                        if (pError != null && pError.getError() != null && getActivity() != null && isAdded() && !isRemoving() && App.getInstance() != null) {
                            // шоу тост
                            if (Integer.parseInt(pError.getError()) == 1 || Integer.parseInt(pError.getError()) == 2 || Integer.parseInt(pError.getError()) == 3){
                                Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.no_such_reg_code_error), Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(pError.getError()) == 4){
                                Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.ticket_is_already_used), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException | NumberFormatException e) {
                    }
                }
                // The null check is needed because unbinding the views sets this field to null,
                // and the response can arrive after that.
                if (btnGetTicket !=null) btnGetTicket.setEnabled(true);
			}

			@Override
			public void onFailure(Call<CollegeParticipantInfo> call, Throwable t) {
                // A network or conversion failure shows a generic error and re-enables the button.
                if(getActivity()!= null && App.getInstance()!= null) Toast.makeText(getActivity(), App.getInstance().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                if(btnGetTicket !=null) btnGetTicket.setEnabled(true);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			id = getArguments().getInt("EVENT_ID", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tab_enter_reg_code, container, false);

		// Binding has to come before the two calls below because both use the bound views. The
		// unbinder is kept so the bindings can be released later.
		setUnbinder(ButterKnife.bind(this, v));

		setClickableText();
		setTypefaces();

		return v;
	}

	private void setTypefaces() {
		regCodeTitle.setTypeface(App.getInstance().fontRoboto);
		regCode.setTypeface(App.getInstance().fontRoboto);
		btnGetTicket.setTypeface(App.getInstance().fontRoboto);
	}

	/**
	 * Only the first event with a matching id is used. Nothing is loaded when no event matches or
	 * its instruction is null.
	 */
	private void setClickableText(){

		// The stored events are copied into a local list, so a null load just gives an empty loop.
		ArrayList<Events> events = new ArrayList<>();
		if (OfflineTv.Events.load()!=null) {
			events.addAll(OfflineTv.Events.load());
		}

		for (Events event : events){

			if (event.getId()!=id) continue;

			if (event.getInstruction() != null){

				// The instruction is wrapped in a minimal HTML page with a fixed line height. The
				// charset is passed inside the MIME type so loadData decodes it as UTF-8.
				String textHtml = "<html><style>P{line-height: 1.2em;}</style><body>"+
						event.getInstruction() + "</body></html>";
				explanationsWebView.loadData(textHtml, "text/html; charset=UTF-8", null);
			}

			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back presses are handled by BackPressImpl for this fragment.
		return new BackPressImpl(this).onBackPressed();
	}


}
