package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.adapters.OldWinnersListAdapter;
import com.lordera.tv.actions.action1.models.OldWinner;
import com.lordera.tv.actions.action1.models.Winners1List;
import com.lordera.tv.actions.action2.adapters.WinnersListAdapter;
import com.lordera.tv.actions.action2.models.Winner;
import com.lordera.tv.actions.action2.models.WinnersList;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists either the current action 2 winners or the previous action 1 winners. A fragment argument
 * picks which, and only one list and adapter is ever created.
 */
public class Action2PageWinnersFragment extends BackHandledFragment {

    private List<Winner> winners;
    private List<OldWinner> oldWinners;
    private WinnersListAdapter adapter;
    private OldWinnersListAdapter oldAdapter;
    private ListView listView;
    //Flag to show actual or previous action winners
    private boolean showThisActionWinners = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, enter, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Show msg that device is not online and close activity
        if(!App.getInstance().isOnline()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        // Only the exact value "THIS_ACTION_WINNERS" selects current winners. Missing arguments, a
        // missing key or any other value fall back to previous winners.
        if(getArguments() != null && getArguments().getString("ACTION_WINNERS") != null
                && "THIS_ACTION_WINNERS".equals(getArguments().getString("ACTION_WINNERS"))) {
            showThisActionWinners = true;
        }
        Retrofit retrofit = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT);
        RetrofitService service = retrofit.create(RetrofitService.class);
        // The adapter is built here, before any view exists, so onCreateView can attach it. The
        // response may arrive before or after that, and either way it fills the same list the
        // adapter holds.
        if(showThisActionWinners) {
            //Initialize list
            winners = new ArrayList<>();
            //add prepared array to adapter, it is kind of a bridge between array data and view
            adapter = new WinnersListAdapter(getActivity(), winners);
            //Get current winners for actual action
            service.getActionWinners(2).enqueue(new Callback<WinnersList>() {
                @Override
                public void onResponse(Call<WinnersList> call, Response<WinnersList> response) {
                    // The screen may be gone (or finishing offline) when the answer arrives.
                    if (!isAdded()) return;
                    // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                    // shows the error toast.
                    if(response.code() == 200) {
                        // Clearing first makes a response replace the list instead of appending to
                        // it. The list is changed in place because the adapter keeps this same
                        // instance, so notifyDataSetChanged shows the new rows.
                        winners.clear();
                        winners.addAll(response.body().getWinners());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<WinnersList> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });

        }
        else {
            //Initialize list
            oldWinners = new ArrayList<>();
            //add prepared array to adapter, it is kind of a bridge between array data and view
            oldAdapter = new OldWinnersListAdapter(getActivity(), oldWinners);
            //Get previous winners (for action 1)
            service.getAction1Winners(1).enqueue(new Callback<Winners1List>() {
                @Override
                public void onResponse(Call<Winners1List> call, Response<Winners1List> response) {
                    // The screen may be gone (or finishing offline) when the answer arrives.
                    if (!isAdded()) return;
                    // Same rule as above: only 200 is accepted, and the list is replaced in place.
                    if(response.code() == 200) {
                        oldWinners.clear();
                        oldWinners.addAll(response.body().getOldWinners());
                        oldAdapter.notifyDataSetChanged();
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating the resource layout for the fragment
        View view = inflater.inflate(R.layout.fragment_action_2_winners_page, null);
        TextView tvDetailedTitle1 = (TextView) view.findViewById(R.id.tvUserSingUpTitle);
        tvDetailedTitle1.setTypeface(App.getInstance().fontRobotoSlab);
        listView = (ListView) view.findViewById(R.id.winnersList_lv);

        // Attaches whichever adapter onCreate built. The other one stays null.
        if(showThisActionWinners) {
            listView.setAdapter(adapter);
        }
        else {
            listView.setAdapter(oldAdapter);
        }

        //returning the layout file after inflating
        return view;
    }

    /**
     * Consumes the back press, like the waiting screen.
     */
    @Override
    public boolean onBackPressed() {
        //you have to do nothing
        //doesn't close fragment on back pressed
        return true;
    }
}
