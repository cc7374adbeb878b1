package com.lordera.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lordera.tv.R;
import com.lordera.tv.adapters.ImageSlideAdapter;
import com.lordera.tv.interfaces.PageIndicator;
import com.lordera.tv.utils.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImgSliderFragment extends Fragment {

	public static final String NEWS_IMAGES = "RSS_NEWS_IMAGES";

	private Activity activity;
	private ViewPager mViewPager;
	private Handler handler;
	private List<String> images;
	private Runnable animateViewPager;
	private PageIndicator mIndicator;

	boolean stopSliding = false;

	private static final long SLIDE_DELAY = 5000; // 5s

	/**
	 * The list is copied into an ArrayList because a Bundle only stores ArrayList.
	 */
	public static ImgSliderFragment getInstance(List<String> images) { // передаем список изображений
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(NEWS_IMAGES, new ArrayList<>(images)); // кладем в бандл список картинок
		ImgSliderFragment instance = new ImgSliderFragment();
		instance.setArguments(bundle); // упаковываем в фрагмент
		return instance; // возвращаем фрагмент
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		images = new ArrayList<>();

		if (getArguments() != null) {
			List<String> img = getArguments().getStringArrayList(NEWS_IMAGES); // берем список с картинками
			// A missing or empty argument leaves images as an empty list, never null.
			if (img != null && !img.isEmpty()) {
				images.addAll(img); // добавляем в ArrayList картинки
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.slider_img_fragment, container, false);
		findViewById(view);
		return view;
	}

	@Override
	public void onResume() {
		mViewPager.setAdapter(new ImageSlideAdapter(activity, images));
		mIndicator.setViewPager(mViewPager);
		if (images != null) {
			runnable(images.size());
		} else {
			runnable(0);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// handler is null until the first onResume calls runnable().
		if (handler != null) {
			handler.removeCallbacks(animateViewPager);
		}
		super.onPause();
	}

	private void findViewById(View v) {
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
	}

	/**
	 * Builds the handler and the runnable that moves to the next page every SLIDE_DELAY, and posts
	 * it; onPause removes it and the next onResume posts a new one. At the last index it wraps
	 * to page 0. For example, with size 3, item 2 goes to 0 and items 0 and 1 move ahead by one.
	 * With size 0 the wrap index is -1, so it never matches. No move happens while stopSliding is
	 * true.
	 */
	public void runnable(final int size) { // создает задачу, которая перелистывает слайдер на следующую страницу
		handler = new Handler();

		animateViewPager = new Runnable() {
			@Override
			public void run() {
				if (!stopSliding) {
					if (mViewPager.getCurrentItem() == size - 1) {
						mViewPager.setCurrentItem(0); // указываем, что необходимо прокрутить первую страницу
					} else {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true); // указываем, что необходимо прокрутить СЛЕДУЮЩУЮ страницу
					}
				}
				handler.postDelayed(this, SLIDE_DELAY);
			}
		};
		handler.postDelayed(animateViewPager, SLIDE_DELAY);
	}

}
