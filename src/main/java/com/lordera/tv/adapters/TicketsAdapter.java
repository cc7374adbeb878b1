/*
 * Shows one row per participant with first name, last name, email, phone and ticket number.
 * Typefaces are set once when a holder is created, while the texts are rewritten on every bind
 * from the participant at that position. The list handed to the constructor is used as is, and its
 * size sets the row count.
 */
package com.lordera.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.models.Participant;

import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder>{

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.userSurname)
        TextView userSurname;
        @BindView(R.id.userEmail)
        TextView tvActionUserEmail;
        @BindView(R.id.userPhone)
        TextView tvActionUserPhone;
        @BindView(R.id.tvActionTicketNumber)
        TextView tvActionTicketNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Names and the ticket number get the slab font, email and phone the plain one; doing
            // this in the constructor sets them once per holder instead of on each rebind.
            userName.setTypeface(App.getInstance().fontRobotoSlab);
            userSurname.setTypeface(App.getInstance().fontRobotoSlab);
            tvActionUserEmail.setTypeface(App.getInstance().fontRoboto);
            tvActionUserPhone.setTypeface(App.getInstance().fontRoboto);
            tvActionTicketNumber.setTypeface(App.getInstance().fontRobotoSlab);
        }
    }

    /**
     * Kept by reference and never followed by a notify call in this class, so whoever changes the
     * list must notify the adapter.
     */
    private List<Participant> participants;

    public TicketsAdapter(List<Participant> participants) {
        this.participants = participants;
    }

    @NonNull
    @Override
    public TicketsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketsAdapter.ViewHolder holder, int position) {
        // Every one of the five fields is overwritten here, so a recycled row shows no text from
        // its previous participant.
        Participant participant = participants.get(position);
        holder.userName.setText(participant.getUserFirstName());
        holder.userSurname.setText(participant.getUserLastName());
        holder.tvActionUserEmail.setText(participant.getEmail());
        holder.tvActionUserPhone.setText(participant.getUserPhoneNumber());
        holder.tvActionTicketNumber.setText(participant.getTicketNumber());
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }
}
