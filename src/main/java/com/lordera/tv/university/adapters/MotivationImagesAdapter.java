/*
 * Lists motivation images with their titles, newest first, and passes taps to a
 * MotivationImagesClickListener. setImages replaces the list and reverses it. addImage puts a new
 * image at the head and remembers it in selectedImage, and removeSelectedImage takes that image
 * out again. A visible image row loads its preview through Picasso, and a long press copies the
 * capitalised title to the clipboard.
 */
package com.lordera.tv.university.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MotivationImagesAdapter extends RecyclerView.Adapter<MotivationImagesAdapter.MotivationImagesViewHolder> {

    public interface MotivationImagesClickListener {
        void onMotivationImageClick(Image image);
    }

    private List<Image> images;

    private MotivationImagesClickListener listener;

    /**
     * Last image passed to addImage. removeSelectedImage removes it and then clears this field, so
     * it can be removed this way at most once.
     */
    private Image selectedImage;

    public MotivationImagesAdapter(MotivationImagesClickListener listener) {
        this.listener = listener;
        images = new ArrayList<>();
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Copies into the adapter's own list before reversing, so the caller's list keeps its order.
     * For example, [a, b, c] is shown as c, b, a.
     */
    public void setImages(List<Image> images) {
        this.images.clear();
        this.images.addAll(images);
        Collections.reverse(this.images);
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 keeps the newest-first order that setImages sets up.
     */
    public void addImage(Image img) {
        selectedImage = img;
        images.add(0,img);
        notifyItemInserted(0);
    }

    /**
     * The index is read before removal because notifyItemRemoved needs the position the item had.
     */
    public void removeSelectedImage() {
        if(selectedImage != null) {
            int pos = images.indexOf(selectedImage);
            images.remove(selectedImage);
            notifyItemRemoved(pos);
            selectedImage = null;
        }
    }

    @Override
    public MotivationImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivation_image, parent, false);
        return new MotivationImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MotivationImagesViewHolder holder, int position) {
        Image image = images.get(position);

        // A hidden image gets an empty row. Its pending Picasso request is cancelled so a late
        // load cannot fill the recycled view, and the text and long-press handler are cleared.
        if (image.getIsVisible()) {
            if( image.getPrevFile() != null
                    && !image.getPrevFile().isEmpty()
                    && image.getPrevFile() != "") {
                Picasso.get().load("http://images.example:8888" + image.getPrevFile())
                    .error(R.drawable.no_image)
                    .into(holder.mImageViewImage);
            } else {
                Picasso.get().load(R.drawable.no_image)
                        .into(holder.mImageViewImage);
            }

            // Capitalises only the first letter, so "keep going" becomes "Keep going".
            // substring(0, 1) needs a title with at least one character.
            holder.mTextViewImage.setText(image.getTitle().substring(0, 1).toUpperCase() + image.getTitle().substring(1));


            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The toast shows the phrase_number string, the image id and the text, but
                    // only the capitalised text goes to the clipboard.
                    String text = image.getTitle().substring(0, 1).toUpperCase() + image.getTitle().substring(1);
                    String toastText = App.getInstance().getResources().getString(R.string.phrase_number) + image.getId() + ": " + text;
                    Toast.makeText(App.getInstance(),
                            toastText + " " + App.getInstance().getResources().getString(R.string.copied_to_clipboard),
                            Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Motivation phrase", text);
                    clipboard.setPrimaryClip(clip);
                    return true;
                }
            });
        } else {
            Picasso.get().cancelRequest(holder.mImageViewImage);
            holder.mImageViewImage.setImageDrawable(null);
            holder.mTextViewImage.setText("");
            holder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MotivationImagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image_layout) LinearLayout imageLayout;
        @BindView(R.id.image_view_image) ImageView mImageViewImage;
        @BindView(R.id.text_view_image) TextView mTextViewImage;

        /**
         * The click listener is set once here and looks up the image by the holder's current
         * adapter position, so it stays correct after inserts and removals. NO_POSITION, which
         * occurs while the row is being removed, is ignored.
         */
        MotivationImagesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            mTextViewImage.setTypeface(App.getInstance().fontHelveticaRegular);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Image image = images.get(position);
            listener.onMotivationImageClick(image);
        }
    }
}
