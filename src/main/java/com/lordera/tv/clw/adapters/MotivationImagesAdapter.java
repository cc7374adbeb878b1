/*
 * Shows motivation images as a list of preview pictures with capitalized titles. setImages
 * replaces the list in reverse order, addImage puts a new image at the top and marks it selected,
 * and removeSelectedImage takes that marked image out again. A tap passes the image to
 * MotivationImagesClickListener, and a long press on a visible image shows a toast and copies its
 * title to the clipboard. Images flagged not visible are bound as blank rows.
 */
package com.lordera.tv.clw.adapters;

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

public class MotivationImagesAdapter extends RecyclerView.Adapter<MotivationImagesAdapter.MotivationImagesViewHolder>{
    private List<Image> images;
    /**
     * Set only by addImage and cleared by removeSelectedImage, so only the most recently added
     * image can be removed this way.
     */
    private Image selectedImage;
    private MotivationImagesClickListener listener;

    public MotivationImagesAdapter(MotivationImagesClickListener listener) {
        this.listener = listener;
        images = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the adapter's notify calls.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images.clear();
        this.images.addAll(images);
        // Reverses the copy so the last input item shows first: input A, B, C is shown as C, B, A.
        Collections.reverse(this.images);
        notifyDataSetChanged();
    }

    public void addImage(Image image){
        selectedImage = image;
        // Inserted at position 0, which keeps the top-first order that setImages produces.
        images.add( 0, selectedImage );
        notifyItemInserted(0);
    }

    public void removeSelectedImage(){
        if(selectedImage != null){
            // The position is read before removal because notifyItemRemoved needs the index the
            // item had.
            int selectedPos = images.indexOf( selectedImage );
            images.remove( selectedImage );
            notifyItemRemoved( selectedPos );
            // Clearing the mark makes a second call do nothing.
            selectedImage = null;
        }
    }

    @Override
    public MotivationImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_motivation_image, parent, false );
        return new MotivationImagesViewHolder( v );
    }

    @Override
    public void onBindViewHolder(MotivationImagesViewHolder viewHolder, int position) {
        final Image image = images.get(position);

        if (image.getIsVisible()){
            // A preview path is appended to the server base URL; a null or empty path loads the
            // no_image drawable instead.
            if(image.getPrevFile() != null && !image.getPrevFile().isEmpty() && image.getPrevFile() != ""){

                Picasso.get()
                        .load("http://vo-hub.example:8888" + image.getPrevFile())
                        .error(R.drawable.no_image)
                        .into( viewHolder.mImageViewImage);
            }else{
                Picasso.get().load(R.drawable.no_image).into(viewHolder.mImageViewImage);
            }

            // The title must be non-empty, since substring(0, 1) throws on an empty string.
            // Example: the title "keep going" is shown as "Keep going".
            viewHolder.mTextViewImage.setText(
                    image.getTitle().substring(0, 1).toUpperCase() +
                    image.getTitle().substring(1));//sets uppercase for first letter

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String title = image.getTitle().substring(0, 1).toUpperCase() +
                            image.getTitle().substring(1); //sets uppercase for first letter

                    // The toast combines the phrase number label, the image id and the title,
                    // while only the title goes to the clipboard.
                    String toastText = App.getInstance().getResources().getString(R.string.phrase_number)
                            + image.getId() + ": "
                            + title;

                    Toast.makeText(
                            App.getInstance(),
                            toastText +
                                    " " + App.getInstance().getResources().getString(R.string.copied_to_clipboard),
                            Toast.LENGTH_SHORT).show();

                    ClipboardManager clipboard =
                            (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText("Motivation phrase", title);
                    clipboard.setPrimaryClip(clip);

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        } else {
            // Cancelling the pending load keeps a late image from landing in this reused view; the
            // text and the long-press listener are cleared for the same reason.
            Picasso.get().cancelRequest(viewHolder.mImageViewImage);
            viewHolder.mImageViewImage.setImageDrawable(null);
            viewHolder.mTextViewImage.setText("");
            viewHolder.itemView.setOnLongClickListener(null);
        }// end of if (image.getIsVisible())
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * An inner class, so the click handler can read the adapter's images and listener.
     */
    public class MotivationImagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image_layout)
        LinearLayout imageLayout;
        @BindView(R.id.image_view_image)
        ImageView mImageViewImage;
        @BindView(R.id.text_view_image)
        TextView mTextViewImage;

        MotivationImagesViewHolder(View itemView) {
            super( itemView );
            ButterKnife.bind( this, itemView );
            itemView.setOnClickListener( this );
            mTextViewImage.setTypeface( App.getInstance().fontHelveticaRegular);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // Clicks on rows that are no longer tied to an item are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final Image image = images.get( position );
            listener.onMotivationImageClick( image );
        }
    }

    public interface MotivationImagesClickListener{
        void onMotivationImageClick(Image image);
    }

}
