/*
 * Entry form for the user code. initViews finds and styles the views, setValidators attaches two
 * checks to the code field, and the button handler runs those checks before passing the text, the
 * field and the button to Action1Activity.showEnterFragment. The button is disabled for the
 * duration of a tap and re-enabled on each path that stays on this page: failed validation, or no
 * connection. On success the button goes to the activity along with the field. The public
 * constants are shared keys for use by other code.
 */
package com.lordera.tv.actions.action1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.Action1Activity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public class ActionPage1Fragment extends BackHandledFragment {

    public static final String ACTION_2016_1 = "1";
    public static final String LAST_USER_INFO = "LAST_USER_INFO";
    public static final String LAST_CORRECT_USER_SUMMIT_CODE = "LAST_CORRECT_USER_SUMMIT_CODE";
    /**
     * The value is spelled "TICKETNUMBER" without the underscore in the name, so stored entries
     * must be read through this constant, not a string built from the name.
     */
    public static final String LAST_CORRECT_USER_TICKET_NUMBER = "LAST_CORRECT_USER_TICKETNUMBER";

    // views
    /* Action page 1 */
    private TextView tvActionTitle; // title TextView
    private TextView tvActionSubtitle; // subtitle TextView
    private MaterialEditText metActionSummitUserCode; // Summit user code EditText view
    private TextView tvSummitUserCode; // Summit user code instruction
    private Button btnAction1; // go to user profile

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return MoveAnimation.create(MoveAnimation.LEFT, true, 500);
        } else {
            return MoveAnimation.create(MoveAnimation.RIGHT, false, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_1_page_1, null);

        // Must run before setValidators, which attaches to the field that initViews looks up.
        initViews(view);
        setValidators();

        btnAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot call showEnterFragment twice while one attempt
                // is in progress.
                btnAction1.setEnabled(false);

                // validate() runs both validators from setValidators; on failure the field shows
                // the error and the button is freed for another try.
                if (metActionSummitUserCode.validate()) {
                    // Connectivity is checked only after the input passes, so an invalid code
                    // shows its field error even when offline.
                    if (App.getInstance().isOnline())
                        ((Action1Activity) getActivity()).showEnterFragment(
                                metActionSummitUserCode.getText().toString(), metActionSummitUserCode,
                                btnAction1);
                    else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_screen_msg),
                                Toast.LENGTH_LONG).show();

                        // Re-enabled so the user can retry once the connection is back.
                        btnAction1.setEnabled(true);
                    }
                } else {
                    btnAction1.setEnabled(true);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Reports every back press as handled, like the other pages of this flow.
        return true;
    }

    /**
     * Initialize all views of this Fragment.
     *
     * @param view -- reference to the holder view of this Fragment.
     */
    private void initViews(View view) {
        /* Action page 1 */
        tvActionTitle = (TextView) view.findViewById(R.id.tvActionTitle);
        tvActionTitle.setTypeface(App.getInstance().fontPantonBlackItalic);
        tvActionTitle.setText(getString(R.string.action_f1_title).toUpperCase());

        tvActionSubtitle = (TextView) view.findViewById(R.id.tvActionSubtitle);
        tvActionSubtitle.setTypeface(App.getInstance().fontPantonRegularItalic);
        String subtitleHtml = getString(R.string.action_f1_subtitle).toUpperCase();
        tvActionSubtitle.setText(App.fromHtml(subtitleHtml));

        // Summit user code
        metActionSummitUserCode = (MaterialEditText) view.findViewById(R.id.metActionSummitUserCode);
        metActionSummitUserCode.setTypeface(App.getInstance().fontRobotoSlab);

        tvSummitUserCode = (TextView) view.findViewById(R.id.tvSummitUserCode);
        tvSummitUserCode.setTypeface(App.getInstance().fontRoboto);

        // The button id btnActionGoToProfile is shared with the other page layouts, which bind it
        // to different roles.
        btnAction1 = (Button) view.findViewById(R.id.btnActionGoToProfile);
        btnAction1.setTypeface(App.getInstance().fontRobotoSlab);
    }

    /**
     * Set all custom validators for forms check.
     */
    private void setValidators() {
        // user summit code should not be empty
        metActionSummitUserCode.addValidator(new METValidator(getString(R.string.mandatory_field_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // isEmpty comes from the library; any non-empty text passes this check, while
                // empty text fails with the mandatory-field message.
                return !isEmpty; // ONLY if isEmpty, return false, otherwise -- return true
            }
        });

        // user summit code's length should fit the allowed characters count
        metActionSummitUserCode.addValidator(new METValidator(getString(R.string.incorrect_length_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Ignores the text argument and relies on the character-count limits configured on
                // the field itself.
                return metActionSummitUserCode.isCharactersCountValid();
            }
        });
    }
}
