/*
 * Serves as the sign-in entry screen. After binding its hint view, it checks whether a user token
 * is stored in the app's private preferences. With a token it starts the main screen and closes
 * itself. Without one, it shows the sign-in fragment in the container named by getContainerID.
 */
package com.lordera.tv.clw.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.fragments.AuthMainFragment;
import com.welrivia.player.ui.BaseActivity;

public class AuthActivity extends BaseActivity{

    @BindView(R.id.tvAuthHint)
    TextView tvAuthHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);

        // Clears the global log-out flag every time this screen is created.
        App.isLogOut = false;
        tvAuthHint.setTypeface(App.getInstance().fontHelveticaRegular);

        // Only a non-empty stored token counts as signed in; a missing key falls back to the empty
        // default and leads to the sign-in fragment.
        SharedPreferences prefs = getSharedPreferences("APPLICATION_PACKAGE",
                Context.MODE_PRIVATE);
        String token = prefs.getString("USER_TOKEN", "");
        if (!token.isEmpty()) {
            Intent intent = new Intent(AuthActivity.this, MainActivityClw.class);
            // The new-task and clear-top flags, together with finish() below, remove this screen
            // so that Back from the main screen does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            showFragment(new AuthMainFragment());
        }
    }

    @Override
    protected int getContainerID() {
        return R.id.fragment_container;
    }
}
