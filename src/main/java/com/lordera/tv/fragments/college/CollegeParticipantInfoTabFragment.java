/*
 * Shows one participant's ticket for the event whose id arrives in the fragment arguments. The
 * event title, translation link, profile fields and photo come from the OfflineTv event and ticket
 * lists, matched on that id. Online, the photo is downloaded with Picasso and cached to a private
 * file; offline, that cached file is read back. The barcode is drawn only after the first layout
 * pass, because the bitmap is sized to the ImageView. When there is no photo, a message with
 * clickable messenger links is shown, and each link falls back to a store-download dialog.
 * onCreate must set id before onCreateView runs, since every lookup and the cache file name depend
 * on it.
 */
package com.lordera.tv.fragments.college;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.models.college.CollegeUser;
import com.lordera.tv.models.college.Events;
import com.lordera.tv.mvp.views.fragments.college.CollegeEventsMainTabFragment;
import com.lordera.tv.utils.BackPressImpl;
import com.lordera.tv.clw.utils.BarcodeEncoder;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CollegeParticipantInfoTabFragment extends FragmentWithUnbinder implements OnBackPressListener {

	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
	 * could be collected before the download finishes.
	 */
	private Target mTarget;


	@BindView(R.id.civUserProfileImage)
	CircleImageView userPhoto;

	@BindView(R.id.etUserFirstName)
	MaterialEditText etUserFirstName;

	@BindView(R.id.etUserLastName)
	MaterialEditText etUserLastName;

	@BindView(R.id.etCountry)
	MaterialEditText etCountry;

	@BindView(R.id.etCity)
	MaterialEditText etCity;

	@BindView(R.id.etUserPhoneNumber)
	MaterialEditText etUserPhoneNumber;

	@BindView(R.id.etUserEmail)
	MaterialEditText etUserEmail;

	@BindView(R.id.ticket_title)
	TextView ticketTitle;

	@BindView(R.id.barcode)
	ImageView barcodeImgView;

	@BindView(R.id.barcode_num)
	TextView barcodeNum;

	@BindView(R.id.tvbarcode_purpose)
	TextView barcodePurpose;

	@BindView(R.id.btnEnterAnotherRegId)
	Button btnEnterAnotherRegId;

	@BindView(R.id.no_photo_text_view)
	TextView noPhotoTextView;

	@BindView(R.id.translationTitle)
	TextView translationTitle;

	/**
	 * Event id read from the "EVENT_ID" argument, 0 when absent; it selects the event and ticket
	 * and names the cached photo file.
	 */
	private int id = 0;


	/**
	 * Returns a separate new fragment whose arguments carry the event id under the key onCreate
	 * reads; the instance it is called on is left unchanged.
	 */
	public CollegeParticipantInfoTabFragment getInstance(int eventId) {

		CollegeParticipantInfoTabFragment fragment = new CollegeParticipantInfoTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("EVENT_ID", eventId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// receive id of choosen event
		if (getArguments() != null) {
			// The default of 0 only matches an event or ticket stored with id 0.
			id = getArguments().getInt("EVENT_ID", 0);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tab_college_user_info, container, false);
		// Binding must come first because every later step touches bound views; the stored
		// unbinder nulls them on teardown, which is why later callbacks check for null.
		setUnbinder(ButterKnife.bind(this, view));
		// Hidden until showUserData finds no photo, whether the URI is empty, the download fails
		// or no cached file exists.
		noPhotoTextView.setVisibility(View.GONE);
		setTypeFaces();
		showUserData();

		// Before layout the view's width and height are 0, so the barcode is generated on the
		// first global layout and the listener then removes itself so it runs only once.
		barcodeImgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (barcodeImgView != null) {
					generateBarCode();
					if (barcodeImgView != null) {
						barcodeImgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}

			}
		});

		return view;
	}

	/**
	 * Input fields and secondary text use Roboto, while the ticket title, barcode number and
	 * button use Roboto Slab.
	 */
	private void setTypeFaces() {
		etUserFirstName.setTypeface(App.getInstance().fontRoboto);
		etUserLastName.setTypeface(App.getInstance().fontRoboto);
		etCountry.setTypeface(App.getInstance().fontRoboto);
		etCity.setTypeface(App.getInstance().fontRoboto);
		etUserPhoneNumber.setTypeface(App.getInstance().fontRoboto);
		etUserEmail.setTypeface(App.getInstance().fontRoboto);

		ticketTitle.setTypeface(App.getInstance().fontRobotoSlab);
		barcodeNum.setTypeface(App.getInstance().fontRobotoSlab);
		btnEnterAnotherRegId.setTypeface(App.getInstance().fontRobotoSlab);
		barcodePurpose.setTypeface(App.getInstance().fontRoboto);
		noPhotoTextView.setTypeface(App.getInstance().fontRoboto);
	}

	/**
	 * The first pass finds the matching event for the title and translation link. The second pass
	 * finds the matching ticket for the photo and profile fields. If the ticket list loads as
	 * null, the photo and fields are left untouched.
	 */
	private void showUserData() {
		ArrayList<Events> allEventsList = new ArrayList<>();
		if (OfflineTv.Events.load() != null) {
			allEventsList.addAll(OfflineTv.Events.load());

			for (Events event : allEventsList) {

				if (event.getId() == id) {

					if (ticketTitle != null && event.getTicketTitle() != null) {
						ticketTitle.setText(event.getTicketTitle());
					}

					if (translationTitle != null && event.isNeedTranslateService()) {
						translationTitle.setVisibility(View.VISIBLE);
						setClickableTextForTranslations();
					}

					// Stops at the first event with this id.
					break;
				}
			}
		}

		// Stays a default-constructed object when no ticket has this id.
		CollegeParticipantInfo participantInfo = new CollegeParticipantInfo();

		ArrayList<CollegeParticipantInfo> allUserInfoList = new ArrayList<>();
		if (OfflineTv.EventTickets.load() != null) {
			allUserInfoList.addAll(OfflineTv.EventTickets.load());

			for (CollegeParticipantInfo userInfo : allUserInfoList) {

				if (userInfo.getEventId() == id) {

					participantInfo = userInfo;
					// The first matching ticket wins here, unlike generateBarCode, which keeps
					// scanning.
					break;
				}
			}

			// Online always tries a fresh download; offline relies on the file that saveImage
			// wrote during an earlier online view.
			if (App.getInstance().isOnline()) {

				if (participantInfo.getUserPhotoUri() != null && !participantInfo.getUserPhotoUri().isEmpty()) {

					// setup Target
					mTarget = new Target() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							if (userPhoto != null) {
								userPhoto.setImageBitmap(bitmap);
							}

							// save image as file in app memory
							saveImage(bitmap);
						}

						@Override
						public void onBitmapFailed(Exception e, Drawable errorDrawable) {
							if (noPhotoTextView != null) {
								noPhotoTextView.setVisibility(View.VISIBLE);
								setClickableText();
							}
						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {}
					};

					// A failed load goes to onBitmapFailed, which shows the same no-photo message
					// as an empty URI.
					Picasso.get().load(Uri.parse(participantInfo.getUserPhotoUri()))
							.error(R.drawable.user_place_holder).into(mTarget);
				} else {
					// show message if send photo was empty
					noPhotoTextView.setVisibility(View.VISIBLE);
					setClickableText();
				}
			} else {
				// call saved image from memory of app
				if (getSavedImage() == null) {
					// show message if send photo was empty
					noPhotoTextView.setVisibility(View.VISIBLE);
					setClickableText();

				} else {
					if (userPhoto != null) {
						userPhoto.setImageBitmap(getSavedImage());
					}
				}
			}


			// Each field gets the stored value, or the no_data string when that value is null or
			// empty.
			CollegeUser user = participantInfo.getUser();

			if (etUserFirstName != null) {

				if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
					etUserFirstName.setText(user.getFirstName());
				} else {
					etUserFirstName.setText(getString(R.string.no_data));
				}
			}

			if (etUserLastName != null) {
				if (user.getLastName() != null && !user.getLastName().isEmpty()) {
					etUserLastName.setText(user.getLastName());
				} else {
					etUserLastName.setText(getString(R.string.no_data));
				}
			}

			if (etCountry != null) {
				if (user.getCountry() != null && !user.getCountry().isEmpty()) {
					etCountry.setText(user.getCountry());
				} else {
					etCountry.setText(getString(R.string.no_data));
				}
			}

			if (etCity != null) {
				if (user.getCity() != null && !user.getCity().isEmpty()) {
					etCity.setText(user.getCity());
				} else {
					etCity.setText(getString(R.string.no_data));
				}
			}

			if (etUserPhoneNumber != null) {
				if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
					etUserPhoneNumber.setText(user.getPhoneNumber());
				} else {
					etUserPhoneNumber.setText(getString(R.string.no_data));
				}
			}

			if (etUserEmail != null) {
				if (user.getEmail() != null && !user.getEmail().isEmpty()) {
					etUserEmail.setText(user.getEmail());
				} else {
					etUserEmail.setText(getString(R.string.no_data));
				}
			}
		}
	}

	/**
	 * Has no break, so the last ticket matching id is used; with no match, the default object's
	 * barcode id is encoded. The barcode id is turned into a decimal string and rendered at the
	 * ImageView's measured width and height, so this needs a completed layout.
	 */
	private void generateBarCode() {

		CollegeParticipantInfo participantInfo = new CollegeParticipantInfo();

		ArrayList<CollegeParticipantInfo> allUserInfoList = new ArrayList<>();
		if (OfflineTv.EventTickets.load() != null) {
			allUserInfoList.addAll(OfflineTv.EventTickets.load());
		}

		for (CollegeParticipantInfo userInfo : allUserInfoList) {

			if (userInfo.getEventId() == id) {

				participantInfo = userInfo;
			}
		}

		Bitmap bitmap = BarcodeEncoder.genBarcode128(String.valueOf(participantInfo.getTicketBarcodeId()),
				barcodeImgView.getWidth(), barcodeImgView.getHeight());
		// The number text is set even when the encoder returns no bitmap.
		barcodeNum.setText(String.valueOf(participantInfo.getTicketBarcodeId()));

		if (bitmap != null) {
			barcodeImgView.setImageBitmap(bitmap);
		}
	}

	@OnClick(R.id.btnEnterAnotherRegId)
	public void onEnterAnotherRegIDBtnPressed() {
		// Reports back by calling the target fragment's onActivityResult directly with RESULT_OK
		// and an empty intent, so whoever shows this fragment must have set a target fragment and
		// request code.
		Intent intentData = new Intent();
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intentData);

	}

	/**
	 * Writes JPEG at quality 80 to a private file named per event, so id 7 gives "eventphoto7.jpg"
	 * and each new download overwrites it. Errors are printed and swallowed, and the stream is
	 * closed in finally.
	 */
	private void saveImage(Bitmap bitmapImage) {

		String fileName = "eventphoto" + id + ".jpg";
		FileOutputStream fos = null;
		try {

			fos = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, fos);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; showUserData treats null as no
	 * photo.
	 */
	private Bitmap getSavedImage() {
		String fileName = "eventphoto" + id + ".jpg";

		try {

			FileInputStream fis = getActivity().openFileInput(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Resolves the same name inside getFilesDir, the directory that openFileOutput writes to.
	 */
	private void deleteSavedImage() {
		String fileName = "eventphoto" + id + ".jpg";
		String path = getActivity().getFilesDir().toString();
		File file = new File(path, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	private void setClickableTextForTranslations() {
		String text = getString(R.string.translations_clickable_text);

		SpannableString ss = new SpannableString(text);
		ClickableSpan clickableSpan1 = getTranslationsClickableSpan();


		// The spans end at length minus 1, so they cover every character but the last; a
		// 10-character string is styled over indices 0 to 8.
		ss.setSpan(clickableSpan1, 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length() - 1, 0);

		ss.setSpan(new UnderlineSpan(), 0, text.length() - 1, 0);


		translationTitle.setText(ss);
		// Without LinkMovementMethod, taps on a ClickableSpan are not dispatched.
		translationTitle.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops the pressed link from drawing a colored background.
		translationTitle.setHighlightColor(Color.TRANSPARENT);
	}

	private ClickableSpan getTranslationsClickableSpan() {
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				// Only works when this fragment is hosted by CollegeEventsMainTabFragment, which
				// opens the translations screen for the same event id; under any other parent the
				// tap does nothing.
				if (getParentFragment() instanceof CollegeEventsMainTabFragment) {
					((CollegeEventsMainTabFragment) getParentFragment()).showChildFragment(new CollegeTranslationsFragment(), id);
				}
			}
		};
	}

	private void setClickableText() {
		String viber = getString(R.string.write_to_viber_2018);
		String telegram = getString(R.string.write_to_telegram_2018);
		String hola = getString(R.string.write_to_hola_2018);
		// The three app names are inserted into the format string, and each name is then located
		// with indexOf to place its click, color and underline spans, so the formatted text must
		// contain every name.
		String text = getString(R.string.no_photo_for_college, hola, telegram, viber);

		SpannableString ss = new SpannableString(text);
		int startIndexOfLink = 0;
		ClickableSpan clickableSpan1 = getViberClickableSpan();

		startIndexOfLink = text.indexOf(viber);

		ss.setSpan(clickableSpan1, startIndexOfLink, startIndexOfLink + viber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ForegroundColorSpan(Color.BLUE), startIndexOfLink, startIndexOfLink + viber.length(), 0);

		ss.setSpan(new UnderlineSpan(), startIndexOfLink, startIndexOfLink + viber.length(), 0);


		startIndexOfLink = 0;
		ClickableSpan clickableSpan2 = getTelegramClickableSpan();

		startIndexOfLink = text.indexOf(telegram);
		startIndexOfLink = text.indexOf(telegram, startIndexOfLink + 1);
		startIndexOfLink = text.indexOf(telegram, startIndexOfLink + 1);

		ss.setSpan(clickableSpan2, startIndexOfLink, startIndexOfLink + telegram.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ForegroundColorSpan(Color.BLUE), startIndexOfLink, startIndexOfLink + telegram.length(), 0);

		ss.setSpan(new UnderlineSpan(), startIndexOfLink, startIndexOfLink + telegram.length(), 0);


		startIndexOfLink = 0;
		ClickableSpan clickableSpan3 = getHolaClickableSpan();

		startIndexOfLink = text.indexOf(hola);
		startIndexOfLink = text.indexOf(hola, startIndexOfLink + 1);
		startIndexOfLink = text.indexOf(hola, startIndexOfLink + 1);

		ss.setSpan(clickableSpan3, startIndexOfLink, startIndexOfLink + hola.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ForegroundColorSpan(Color.BLUE), startIndexOfLink, startIndexOfLink + hola.length(), 0);

		ss.setSpan(new UnderlineSpan(), startIndexOfLink, startIndexOfLink + hola.length(), 0);


		noPhotoTextView.setText(ss);
		noPhotoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		noPhotoTextView.setHighlightColor(Color.TRANSPARENT);
	}

	private ClickableSpan getViberClickableSpan() {
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					// Spaces are stripped from the phone string before it becomes a tel: URI, so
					// "+1 234 5" becomes "tel:+12345". The explicit class name targets one
					// installed app, and its absence raises ActivityNotFoundException, which leads
					// to the download dialog.
					Uri uri = Uri.parse("tel:" + getString(R.string.college_phone_num_2018_3).replace(" ", ""));
					Intent viberIntent = new Intent(Intent.ACTION_VIEW);
					viberIntent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
					viberIntent.setData(uri);
					getActivity().startActivity(viberIntent);
				} catch (ActivityNotFoundException e) {
					showDownloadDialog(getString(R.string.write_to_viber_2018));
				}
			}
		};
	}

	private ClickableSpan getTelegramClickableSpan() {
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try
				{
					// here we need to setPackage to concrete app
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/sample_contact"));
					// Pinning the package keeps the link from opening in a browser; if that app is
					// missing, a second package is tried before the download dialog appears.
					intent.setPackage("org.telegram.messenger");

					getActivity().startActivity(intent);
				} catch(android.content.ActivityNotFoundException anfe) {

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/sample_contact"));
						intent.setPackage("org.thunderdog.challegram");

						getActivity().startActivity(intent);
					}catch(android.content.ActivityNotFoundException anfeTh) {
						showDownloadDialog(getString(R.string.write_to_telegram_2018));
					}
				}
			}
		};
	}

	private ClickableSpan getHolaClickableSpan() {
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try
				{
					// here we need to setPackage to concrete app
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/sample_contact"));
					// Uses the same contact link as the Telegram span, but restricted to a
					// different package.
					intent.setPackage("com.welrivia.messenger");
					getActivity().startActivity(intent);
				} catch(android.content.ActivityNotFoundException anfe) {
					showDownloadDialog(getString(R.string.write_to_hola_2018));
				}
			}
		};
	}

	/**
	 * Maps the display name back to a store package by comparing it with the same string
	 * resources. If no name matches, the package stays empty. The market: scheme is tried first,
	 * and the web store page is opened when nothing handles it.
	 */
	private void showDownloadDialog(String appName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(getString(R.string.dialog_message_2018, appName));

		builder.setPositiveButton(R.string.dialog_ok_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int id) {
				String packageName = "";
				if (getString(R.string.write_to_hola_2018).equals(appName)) {
					packageName = "com.welrivia.messenger";
				} else if (getString(R.string.write_to_telegram_2018).equals(appName)) {
					packageName = "org.telegram.messenger";
				} else if (getString(R.string.write_to_viber_2018).equals(appName)) {
					packageName = "com.viber.voip";
				}

				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + packageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
				}
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show it
		alertDialog.show();
	}

	@Override
	public boolean onBackPressed() {
		// Delegates back handling to BackPressImpl and returns whether it consumed the press.
		return new BackPressImpl(this).onBackPressed();
	}
}
