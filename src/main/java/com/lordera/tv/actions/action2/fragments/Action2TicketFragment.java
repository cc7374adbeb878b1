/*
 * Shows the tickets of the participants handed to it under the argument key "PARTICIPANTS" as a
 * serialized ParticipantResponse. onCreate pulls the list out and builds the adapter once, and
 * onCreateView binds the views through ButterKnife and puts that adapter on a RecyclerView whose
 * layout manager refuses scrolling in both directions. Back presses are passed on rather than
 * swallowed.
 */
package com.lordera.tv.actions.action2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.models.Participant;
import com.lordera.tv.actions.action2.models.ParticipantResponse;
import com.lordera.tv.adapters.TicketsAdapter;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.util.List;

public class Action2TicketFragment extends BackHandledFragment {

    private List<Participant> participants;
    private TicketsAdapter adapter;

    @BindView(R.id.tvActionTicketSentToEmailMsg)
    TextView tvActionTicketSentToEmailMsg;
    @BindView(R.id.ticketsList)
    RecyclerView ticketsList;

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
        //Get participants from arguments
        if(getArguments() != null && getArguments().getSerializable("PARTICIPANTS") != null) {
            participants = ((ParticipantResponse)getArguments().getSerializable("PARTICIPANTS")).getParticipants();
        }
        // Building the adapter in onCreate means a recreated view for the same fragment instance
        // reuses the same adapter and list.
        adapter = new TicketsAdapter(participants);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_2_ticket, null);
        // Binding must come before any use of the annotated fields, which are null until then.
        ButterKnife.bind(this, view);
        tvActionTicketSentToEmailMsg.setTypeface(App.getInstance().fontRoboto);

        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout for them.
        ticketsList.setHasFixedSize(true);
        // Both scroll checks return false, so the list cannot be scrolled by the user in either
        // direction.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        ticketsList.setLayoutManager(layoutManager);
        ticketsList.setAdapter(adapter);

        //returning the layout file after inflating
        return view;
    }

    /**
     * Returning false leaves the back press to the host, unlike the waiting and winners pages,
     * which return true.
     */
    @Override
    public boolean onBackPressed() {
        //lets the back press be handled further
        return false;
    }
}
