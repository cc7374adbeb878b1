/*
 * Publish form for a thank you, with the same flow as the need form but sending TYPE_THANKS. The
 * base class supplies the description field, the data map and the isSending flag. This class fills
 * in the title, the hint and the send call. The static isEmptyForm follows the field through a
 * watcher that is replaced on each resume. Success resets the form and navigates back, and failure
 * shows an error toast.
 */
package com.lordera.tv.clw.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;

import java.util.HashMap;

public class AddThankFragment extends BasePublishFragment implements ContentHelper.ContentSender
{
	/**
	 * Shared by all instances and readable without a reference to the fragment. It is true until
	 * text is typed.
	 */
	public static boolean isEmptyForm = true;

	private TextWatcher descriptionWatcher;

	@Override public String getToolbarTitle()
	{
		return getString(R.string.title_adding_thank);
	}

	@Override public void setDescriptionHint()
	{
		description.setHint(R.string.title_enter_thank);
	}

	@Override public void sendData()
	{
		// A new map is made on each send, and it holds only the entered text.
		data = new HashMap<>();
		data.put("text", description.getText().toString());
		ContentHelper.getInstance().sendContent(ContentType.TYPE_THANKS, data, this);
		data.clear();
	}

	@Override public void onContentSendSuccess()
	{
		isSending = false;
		// Setting the text to null triggers the watcher with empty text, and the next line sets
		// the same value directly.
		description.setText(null);
		isEmptyForm = true;
		Toast.makeText(App.getInstance(), R.string.title_published, Toast.LENGTH_SHORT).show();
		((MainActivityClw)getActivity()).hideKeyboard();
		getActivity().onBackPressed();
	}

	@Override public void onContentSendFail()
	{
		// Only the sending flag is reset, so the typed text stays for another attempt.
		isSending = false;
		Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
	}

	@Override public void onResume()
	{
		super.onResume();
		// Keeps a single watcher on the field across pause and resume cycles.
		if (descriptionWatcher != null) description.removeTextChangedListener(descriptionWatcher);
		descriptionWatcher = new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// True whenever the field becomes empty, for example after the user deletes all
				// the text.
				isEmptyForm = s.toString().isEmpty();
			}

			@Override public void afterTextChanged(Editable s)
			{

			}
		};
		description.addTextChangedListener(descriptionWatcher);
	}
}
