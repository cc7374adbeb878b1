/*
 * Lists purchasable bonuses, one row per SKU string. Each row shows a cost label and an image,
 * both looked up through BonusConstants from the SKU. Tapping the image hands the SKU to the
 * PurchaseHandler, but only when the app reports itself online. Otherwise a toast asks the user to
 * turn on the internet.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.billing.BonusConstants;

import java.util.List;

public class BonusAdapter  extends  RecyclerView.Adapter<BonusAdapter.Holder> {

    private PurchaseHandler listener;
    private List<String> items;

    public BonusAdapter(List<String> items, PurchaseHandler listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_bonus, viewgroup, false);
        return new BonusAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        String item = items.get(i);
        // The SKU's cost is formatted into the bonus_cost string resource, and the image resource
        // comes from the same SKU.
        holder.title.setText(App.getInstance().getString(R.string.bonus_cost, BonusConstants.getBonusCostBySKU(item)));
        holder.bonusImg.setImageResource(BonusConstants.getImageResIdBySKU(item));
        // A fresh listener is set on every bind. It captures this row's SKU, so a recycled holder
        // always reports its current item.
        holder.bonusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(App.getInstance().isOnline())
                    listener.onBonusClick(item);
                else
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than causing a failure.
        if(items == null) return 0;
        return items.size();
    }

    public static class Holder extends  RecyclerView.ViewHolder{

        @BindView(R.id.bonus_title) TextView title;
        @BindView(R.id.bonus_image) ImageView bonusImg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface PurchaseHandler{
        void onBonusClick(String sku);
    }
}
