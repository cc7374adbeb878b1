/*
 * Shows each bonus SKU string from the list as a cost label and a picture, and starts a bonus
 * purchase when the picture is tapped. onCreateViewHolder inflates a row and Holder looks up its
 * two views; onBindViewHolder fills them from BonusConstants lookups by SKU and attaches the click
 * handler. A purchase needs a network connection: when online, the handler logs an analytics event
 * carrying the bonus cost and then hands the SKU to the activity's billing object; when offline,
 * it only shows a toast.
 */
package com.lordera.tv.adapters.partnership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.billing.BonusConstants;
import com.lordera.tv.db.ContentConstant;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.Holder> implements ContentConstant {

    /**
     * The activity serves as both the inflation context and the owner of the billing object that
     * every purchase goes through.
     */
    private BaseBillingActivity activity;
    private List<String> items;

    public BonusAdapter(BaseBillingActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_partnership, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String sku = items.get(position);
        // The cost looked up for the SKU is formatted into the bonus_cost string resource, so the
        // label and the logged cost come from the same lookup.
        holder.title.setText(activity.getString(R.string.bonus_cost, BonusConstants.getBonusCostBySKU(sku)));
        Picasso.get().load(BonusConstants.getImageResIdBySKU(sku)).into(holder.bonusImg);
        holder.bonusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Стоимость_бонусов", BonusConstants.getBonusCostBySKU(items.get(position)));
                    App.getInstance().mFirebaseAnalytics.logEvent("Бонусы_покупка_оформление", bundle);
                    activity.billing.buyBonus(items.get(position));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView bonusImg;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.bonus_title);
            bonusImg = (ImageView) itemView.findViewById(R.id.bonus_image);
        }
    }
}
