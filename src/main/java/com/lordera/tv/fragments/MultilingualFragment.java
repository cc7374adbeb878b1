/*
 * Base fragment that adds a language menu item showing the current app language code in upper
 * case. Clicking the item, or its custom action view, opens ChangeLanguageDialogFragment with this
 * fragment as its target and CHANGE_LANG_DIALOG_ID as the request code. When that dialog returns
 * RESULT_OK, onActivityResult empties App's search tags and sections. If the activity implements
 * SettingsFragment.SupportMultiLanguage, it then asks the activity to apply the app language and
 * refresh using getClassForRefresh. lastLangCode records the app language at creation and each
 * time the menu shows it.
 */
package com.lordera.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.LanguageCode;

public abstract class MultilingualFragment extends BackHandledFragment {

	private LanguageCode lastLangCode;
	private TextView tvMenuLang;
	private Menu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Set here so getLastLangCode has a value before the menu is built.
		lastLangCode = App.getInstance().getAppLanguage();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_change_lang, menu);
		MenuItem item = menu.findItem(R.id.miChangeLanguage);

		item.setIcon(R.drawable.lang_border);
		MenuItemCompat.setActionView(item, R.layout.menu_item_lang);
		View langView = MenuItemCompat.getActionView(item);
		// Clicks on the custom action view go to this listener, which opens the same dialog with
		// the same request code as onOptionsItemSelected.
		langView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeLanguageDialogFragment changeLanguageDialogFragment = new ChangeLanguageDialogFragment();
				// CHANGE_LANG_DIALOG_ID must match the check in onActivityResult.
				changeLanguageDialogFragment.setTargetFragment(MultilingualFragment.this, ChangeLanguageDialogFragment.CHANGE_LANG_DIALOG_ID);
				changeLanguageDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "CHANGE_LANG_DIALOG_TAG");
			}
		});
		tvMenuLang = (TextView) langView.findViewById(R.id.tvMenuItem);
		// showCurrentLanguageInActionBar reads this.menu and tvMenuLang, so both must be set
		// before it is called.
		this.menu = menu;
		showCurrentLanguageInActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showCurrentLanguageInActionBar() {
		MenuItem item = menu.findItem(R.id.miChangeLanguage);
		lastLangCode = App.getInstance().getAppLanguage();
		// The language code's toString is upper-cased for both the item title and the action view
		// text.
		item.setTitle(App.getInstance().getAppLanguage().toString().toUpperCase());
		tvMenuLang.setText(App.getInstance().getAppLanguage().toString().toUpperCase());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.miChangeLanguage:
				ChangeLanguageDialogFragment changeLanguageDialogFragment = new ChangeLanguageDialogFragment();
				changeLanguageDialogFragment.setTargetFragment(this, ChangeLanguageDialogFragment.CHANGE_LANG_DIALOG_ID);
				changeLanguageDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "CHANGE_LANG_DIALOG_TAG");
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ChangeLanguageDialogFragment.CHANGE_LANG_DIALOG_ID) {
			if (resultCode == Activity.RESULT_OK) {
				// The search data held by App is emptied before the activity applies the new
				// locale.
				App.getInstance().getSearchTags().clear();
				App.getInstance().getSearchSections().clear();
				if (getActivity() instanceof SettingsFragment.SupportMultiLanguage) {
					((SettingsFragment.SupportMultiLanguage) getActivity()).setNewLocaleAndRefresh(App.getInstance().getAppLanguage(), getClassForRefresh());
				}
			}
		}
	}

	/**
	 * Subclasses can override this to refresh to another class; by default it is the runtime class
	 * of this fragment.
	 */
	protected Class getClassForRefresh() {
		return getClass();
	}

	public LanguageCode getLastLangCode() {
		return lastLangCode;
	}
}
