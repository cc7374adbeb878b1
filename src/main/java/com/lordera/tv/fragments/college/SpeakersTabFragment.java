/*
 * Shows the event's speakers page in a WebView, picking the page by the app language. When the
 * view is created, a connectivity check decides which ViewSwitcher child is visible: the loaded
 * page when online, or the no-internet layout when offline. The page is loaded only once, at that
 * point. The fragment also takes part in the options menu so it can hide the grid toggle items
 * while shown.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.FragmentWithUnbinder;

public class SpeakersTabFragment extends FragmentWithUnbinder {

	@BindView(R.id.view_switcher)
	ViewSwitcher vSwitcher;
	@BindView(R.id.webPage)
	WebView webPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the host calls onPrepareOptionsMenu on this fragment.
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_tab_speakers, container, false);
		setUnbinder(ButterKnife.bind(this, v));

		String eventURL = getCorrectURL();

		// Connectivity is checked only here, so coming back online later does not load the page
		// until the view is recreated.
		if(App.getInstance().isOnline()) {
			switchLayoutTo(R.id.webPage);
			// Pinch zoom is enabled with the on-screen buttons hidden, and wide viewport plus
			// overview mode fit the page to the screen width.
			webPage.getSettings().setBuiltInZoomControls(true);
			webPage.getSettings().setDisplayZoomControls(false);
			webPage.getSettings().setLoadWithOverviewMode(true);
			webPage.getSettings().setUseWideViewPort(true);
			webPage.loadUrl(eventURL);
		} else switchLayoutTo(R.id.no_internet_layout);

		return v;
	}

	private String getCorrectURL(){

		// This Russian page is also the fallback for any language other than RU, EN or DE.
		String correctURL = "http://events.example/summit/2018/speakers_ru.htm?12345689";

		switch (App.getInstance().getAppLanguage()) {
			case RU:
				correctURL = "http://events.example/summit/2018/speakers_ru.htm?12345689";
				break;
			case EN:
				correctURL = "http://events.example/summit/2018/speakers_en.htm?12345689";
				break;
			case DE:
				correctURL = "http://events.example/summit/2018/speakers_de.htm?12345689";
				break;
			default:
			break;
		}

		return correctURL;
	}

	/**
	 * showNext advances to the next child rather than looking up layoutNumber. The call lands on
	 * the requested view only when that view is the next child. The id check stops a repeated call
	 * from flipping away from a view that is already shown.
	 */
	private void switchLayoutTo(int layoutNumber){
		if (isAdded() && vSwitcher.getCurrentView().getId() != layoutNumber){
			vSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			vSwitcher.showNext();
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Each item is looked up first because the menu may not contain it.
		if (menu.findItem(R.id.action_grid_list) != null) menu.findItem(R.id.action_grid_list).setVisible(false);
		if (menu.findItem(R.id.action_grid_list_photo) != null) menu.findItem(R.id.action_grid_list_photo).setVisible(false);
	}
}
