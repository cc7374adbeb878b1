/*
 * Pages through a list of photo URLs full screen, one page per URL, each page a RelativeLayout
 * holding a centred progress spinner and a fit-centre image loaded by Picasso. The spinner hides
 * when loading ends either way, and a failure also shows a short error toast. A tap on any image
 * calls the single OnImageClickListener. The ViewPager creates and removes pages through
 * instantiateItem and destroyItem, and the returned layout itself serves as each page's key.
 */
package com.lordera.tv.adapters.college;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.lordera.tv.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CollegePhotosSwippingAdapter extends PagerAdapter {
    private Context context;
    ArrayList<String> urls;
    OnImageClickListener listener;

    public CollegePhotosSwippingAdapter(Context context, ArrayList<String> photoArray, OnImageClickListener listener) {
        this.context = context;
        this.urls = photoArray;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return  urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView mImageView = new ImageView(context);
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams defineLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout layout = new RelativeLayout(context);
        // The spinner is added before the image, so the image lies above it in drawing order.
        layout.addView(progressBar, progressLayout);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.get()
                .load(urls.get(position))
                .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        // Any load error, such as a bad URL or a network failure, gives the same
                        // generic message.
                        Toast.makeText(context, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick();
            }
        });

        layout.addView(mImageView, imageViewLayout);
        container.addView(layout, 0, defineLayout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on instantiateItem always returning the RelativeLayout it added.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Because the page object is the view itself, identity comparison is enough.
        return arg0 == arg1;
    }

    /**
     * The callback takes no arguments, so the listener is not told which photo was tapped.
     */
    public interface OnImageClickListener {
        void OnClick();
    }
}
