package com.lordera.tv.actions.action2.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.models.Winner;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Backs the list of the current action's winners, in the rows of the previous winners' list:
 * prize image and name, the participant's full name and, if there is one, their phrase. The list
 * is kept by reference.
 */
public class WinnersListAdapter extends BaseAdapter {

    private List<Winner> winners;

    private LayoutInflater layoutInflater;
    private Context context;

    public WinnersListAdapter(Context context, List<Winner> winners) {
        super();
        this.winners = winners;
        this.context = context;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.item_winners_list, parent, false);

        Winner item = winners.get(position);

        // The prize image URI is relative to ENDPOINT without its trailing slash.
        Picasso.get()
                .load(Uri.parse(RetrofitService.ENDPOINT
                        .substring(0, RetrofitService.ENDPOINT.length() - 1) + item.getPrize().getImageUri()))
                .into(((ImageView) convertView.findViewById(R.id.ivPrizePicture)));

        TextView tvPrizeName = (TextView) convertView.findViewById(R.id.tvActionPrizeName);
        tvPrizeName.setText(item.getPrize().getName());
        tvPrizeName.setTypeface(App.getInstance().fontRobotoSlab);

        TextView tvUserName = (TextView) convertView.findViewById(R.id.tvActionUserName);
        tvUserName.setText(item.getParticipant().getUserFirstName() + " " + item.getParticipant().getUserLastName());
        tvUserName.setTypeface(App.getInstance().fontRobotoSlab);

        TextView tvUserPhrase = (TextView) convertView.findViewById(R.id.tvActionUserPhrase);
        if (item.getUserPhrase() != null && !item.getUserPhrase().isEmpty()) {
            tvUserPhrase.setVisibility(View.VISIBLE);
            tvUserPhrase.setText("\"" + item.getUserPhrase() + "\"");
            tvUserPhrase.setTypeface(Typeface.createFromAsset(context.getAssets(), "GothaProIta.otf"));
        } else {
            tvUserPhrase.setVisibility(View.GONE);
        }

        return convertView;
    }
}
