/*
 * Turns a list of OldWinner items into rows of a list view. getView inflates item_winners_list
 * only when no recycled row is passed in. It then fills the row with the prize image, the prize
 * name, the winner's first and last name, and an optional quoted phrase. The image URL is the
 * RetrofitService.ENDPOINT string minus its last character, followed by the prize's image URI,
 * loaded by Picasso. The adapter keeps the caller's list reference, so getCount and getItem always
 * read that list as it is at call time.
 */
package com.lordera.tv.actions.action1.adapters;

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
import com.lordera.tv.actions.action1.models.OldWinner;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OldWinnersListAdapter extends BaseAdapter {

    private List<OldWinner> oldWinners;

    private LayoutInflater layoutInflater;
    private Context context;

    public OldWinnersListAdapter(Context context, List<OldWinner> oldWinners) {
        super();
        this.oldWinners = oldWinners;
        this.context = context;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return oldWinners.size();
    }

    @Override
    public Object getItem(int position) {
        return oldWinners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a different winner once the list
        // changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its previous item, so every view below is either set or
        // hidden on each call.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.item_winners_list, parent, false);

        // For the image URL, dropping the endpoint's last character keeps a single slash at the
        // join, e.g. "ab/" + "/c.png" gives "ab/c.png" rather than "ab//c.png".
        OldWinner item = oldWinners.get(position);

        // prize picture
        Picasso.get()
                .load(Uri.parse(RetrofitService.ENDPOINT
                        .substring(0, RetrofitService.ENDPOINT.length() - 1) + item.getPrize().getImageUri())) // load prize picture
                .into(((ImageView) convertView.findViewById(R.id.ivPrizePicture))); // draw image into ImageView

        // prize title
        TextView tvPrizeName = (TextView) convertView.findViewById(R.id.tvActionPrizeName);
        tvPrizeName.setText(item.getPrize().getName());
        tvPrizeName.setTypeface(App.getInstance().fontRobotoSlab);

        // user name
        TextView tvUserName = (TextView) convertView.findViewById(R.id.tvActionUserName);
        tvUserName.setText(item.getWinnerInfo().getFirstName() + " " + item.getWinnerInfo().getLastName());
        tvUserName.setTypeface(App.getInstance().fontRobotoSlab);

        // user phrase
        TextView tvUserPhrase = (TextView) convertView.findViewById(R.id.tvActionUserPhrase);
        // A null or empty phrase hides the view with GONE, so it takes no space and text left over
        // from a recycled row is not shown.
        if (item.getWinnerInfo().getPhrase() != null && !item.getWinnerInfo().getPhrase().isEmpty()) {
            tvUserPhrase.setVisibility(View.VISIBLE);

            tvUserPhrase.setText("\"" + item.getWinnerInfo().getPhrase() + "\"");
            // This font is read from assets each time a row with a phrase is bound.
            tvUserPhrase.setTypeface(Typeface.createFromAsset(context.getAssets(), "GothaProIta.otf"));
        } else {
            tvUserPhrase.setVisibility(View.GONE);
        }

        return convertView;
    }
}
