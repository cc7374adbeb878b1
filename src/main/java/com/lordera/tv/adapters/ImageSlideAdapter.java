package com.lordera.tv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lordera.tv.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Supplies a ViewPager with one page per image URL. Each page inflates a layout, has Picasso load
 * its URL into the ImageView, and adds the page to the container. The page view itself is the key
 * object, which isViewFromObject compares by identity and destroyItem removes.
 */
public class ImageSlideAdapter extends PagerAdapter {
    Activity activity;
    List<String> images;

    public ImageSlideAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works by identity because instantiateItem returns the inflated page view as its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.vp_image, container, false);
        ImageView imageView = layout.findViewById(R.id.image_display);
        // Shows the default_group drawable if the URL fails to load.
        Picasso
                .get()
                .load(images.get(position))
                .error(R.drawable.default_group)
                .into(imageView);
        // The page is added to the container here, since inflate was called with attachToRoot
        // false.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null image list gives zero pages instead of an exception.
        if(images != null) return images.size();
        else return 0;
    }


}
