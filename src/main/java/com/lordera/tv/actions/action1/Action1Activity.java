/*
 * Hosts the screens of a lottery action and picks which one to show from the server's answers. On
 * creation it fetches the action's state and shows the fragment that matches the status code; if
 * that request fails, the activity closes. showEnterFragment checks a participant code that a
 * fragment submits and routes by the server's result code; result 1 leads to a second state query
 * in checkActionStatus, which picks the next page. The last accepted participant code and ticket
 * number are kept in the "LAST_USER_INFO" preferences file, and fragments read them back through
 * getUserSummitCode and getUserTicketNumber. The entry form's field and button are passed in so
 * the error text and button state can be updated whenever the user stays on the form.
 */
package com.lordera.tv.actions.action1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lordera.tv.R;
import com.lordera.tv.actions.action1.fragments.ActionPage0Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage1Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage2Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage3Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPage4Fragment;
import com.lordera.tv.actions.action1.fragments.ActionPageWaitingWinnerFragment;
import com.lordera.tv.actions.action1.fragments.ActionPageWinnersFragment;
import com.lordera.tv.actions.action1.models.ActionStateInfo;
import com.lordera.tv.actions.action1.models.GamingInfo;
import com.lordera.tv.actions.action1.models.LotteryUserResponse;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.mikepenz.materialdrawer.Drawer;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getContainerID and getContainerView both resolve to vContainer, the view in
 * activity_fragment_host that onCreate inflates, so the two stay consistent only while that layout
 * keeps this id.
 */
public class Action1Activity extends BaseBillingActivity implements BackHandledFragment.BackHandlerInterface{
    /**
     * Argument keys. SUMMIT_CODE carries the participant code to ActionPage2Fragment; USER_PROFILE
     * carries the serialized user profile to ActionPage3Fragment and ActionPage4Fragment.
     */
    public static final String SUMMIT_CODE = "SUMMIT_CODE";
    public static final String USER_PROFILE = "USER_PROFILE";

    private Drawer drawer = null;

    @Override
    protected int getContainerID() {
        return R.id.vContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialogMustBeShown = false;
        setContentView(R.layout.activity_fragment_host);
        RetrofitService retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        Call<ActionStateInfo> actionState = retrofitService.getAction1State(new com.lordera.tv.actions.action1.models.ActionId());
        actionState.enqueue(new Callback<ActionStateInfo>() {
            @Override
            public void onResponse(Call<ActionStateInfo> call, Response<ActionStateInfo> response) {
                // The user may have left the lottery while the request was in flight.
                if (isDestroyed()) return;
                // Only HTTP 200 counts as success, and its body is dereferenced without a check.
                // Status 1 shows ActionPage0Fragment, 2 and 3 share the waiting screen, and 4
                // shows the winners; any other status shows nothing and leaves the container
                // empty.
                if (response.code() == 200) {
                    int statusCode = response.body().getActionState().getActionStatus().getStatusCode();
                    switch (statusCode){
                        case 1:
                            showFragment(new ActionPage0Fragment());
                            break;
                        case 4:
                            showFirstFragment(new ActionPageWinnersFragment());
                            break;
                        case 2:
                            showFragment(new ActionPageWaitingWinnerFragment());
                            break;
                        case 3:
                            showFragment(new ActionPageWaitingWinnerFragment());
                            break;
                    }
                } else {
                    // With no valid state there is no screen to choose, so the activity shows an
                    // error and closes; onFailure below does the same for network errors.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ActionStateInfo> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to the default back
        // handling.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wraps the code with getGamingInfo, so the request always carries action ID "1", and posts it
     * to checkParticipant. The field and button may be null; each is touched only after a null
     * check. The button is re-enabled on every path that leaves the user on the entry form: not
     * found, non-200 and network failure.
     */
    public void showEnterFragment(final String summitCode, final MaterialEditText metActionSummitUserCode, final Button btnAction0SearchSummitUser) {
        final GamingInfo gamingInfo = getGamingInfo(summitCode);
        RetrofitService retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        Call<LotteryUserResponse> participantResponseCall = retrofitService.checkParticipant(gamingInfo);
        participantResponseCall.enqueue(new Callback<LotteryUserResponse>() {
            @Override
            public void onResponse(Call<LotteryUserResponse> call, Response<LotteryUserResponse> response) {
                if (isDestroyed()) return;
                if (response.code() == 200) {
                    // Stored info is wiped on every 200 response before the switch. Case 0
                    // therefore leaves nothing stored, cases 1 to 3 write fresh values, and a
                    // result code outside 0 to 3 leaves the store empty and the screen unchanged.
                    clearSavedUserInfo();
                    int code = response.body().getResponseResultCode();
                    switch (code) {
                        // participant is not found
                        case 0:
                            if (metActionSummitUserCode != null)
                                metActionSummitUserCode.setError("Участник с таким кодом не найден");
                            if(btnAction0SearchSummitUser != null)
                                btnAction0SearchSummitUser.setEnabled(true);
                            break;

                        // Known participant: the code is stored, but the page to show depends on
                        // the action's current state, so a second request decides it.
                        case 1:
                            saveUserSummitCode(gamingInfo.getParticipantID());
                            checkActionStatus(gamingInfo, btnAction0SearchSummitUser);
                            break;

                        // Cases 2 and 3 differ only in the page shown. Both store the ticket code
                        // from the returned profile and hand the whole profile to the page under
                        // USER_PROFILE.
                        case 2:
                            saveUserSummitCode(gamingInfo.getParticipantID());
                            saveUserTicketNumber(response.body().getUserProfile().getActionInfo().getTicketCode());
                            Bundle bundle3 = new Bundle();
                            bundle3.putSerializable(USER_PROFILE, response.body().getUserProfile());
                            ActionPage3Fragment actionPage3Fragment = new ActionPage3Fragment();
                            actionPage3Fragment.setArguments(bundle3);
                            showFirstFragment(actionPage3Fragment);
                            break;

                        case 3:
                            saveUserSummitCode(gamingInfo.getParticipantID());
                            saveUserTicketNumber(response.body().getUserProfile().getActionInfo().getTicketCode());
                            Bundle bundle4 = new Bundle();
                            bundle4.putSerializable(USER_PROFILE, response.body().getUserProfile());
                            ActionPage4Fragment actionPage4Fragment = new ActionPage4Fragment();
                            actionPage4Fragment.setArguments(bundle4);
                            showFirstFragment(actionPage4Fragment);
                            break;
                    }
                } else {
                    // Any non-200 reply is reported as a wrong action code rather than a server
                    // error.
                    if (metActionSummitUserCode != null)
                        metActionSummitUserCode.setError("Неправильный код акции");
                    if(btnAction0SearchSummitUser != null)
                        btnAction0SearchSummitUser.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<LotteryUserResponse> call, Throwable t) {
                // Network failure gets a long toast; the user stays on the form with the button
                // enabled again.
                Toast.makeText(Action1Activity.this, getString(R.string.no_internet_screen_msg), Toast.LENGTH_LONG).show();
                if(btnAction0SearchSummitUser != null)
                    btnAction0SearchSummitUser.setEnabled(true);
            }
        });
    }

    /**
     * Reached only from result 1 of showEnterFragment. It re-reads the action state and chooses
     * the page for a participant already known to be registered.
     */
    private void checkActionStatus(final GamingInfo gamingInfo, final Button btnAction0SearchSummitUser){
        RetrofitService retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        Call<ActionStateInfo> actionState = retrofitService.getAction1State(new com.lordera.tv.actions.action1.models.ActionId());
        actionState.enqueue(new Callback<ActionStateInfo>() {
            @Override
            public void onResponse(Call<ActionStateInfo> call, Response<ActionStateInfo> response) {
                // The user may have left the lottery while the request was in flight.
                if (isDestroyed()) return;
                if (response.code() == 200) {
                    int statusCode = response.body().getActionState().getActionStatus().getStatusCode();
                    switch (statusCode){
                        // Registration is still open, so the participant's code goes to
                        // ActionPage2Fragment under SUMMIT_CODE.
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putString(SUMMIT_CODE, gamingInfo.getParticipantID());
                            ActionPage2Fragment actionPage2Fragment = new ActionPage2Fragment();
                            actionPage2Fragment.setArguments(bundle);
                            showFirstFragment(actionPage2Fragment);
                            break;
                        case 4:
                            showFirstFragment(new ActionPageWinnersFragment());
                            break;
                        case 2:
                        case 3:
                            // the waiting screen is already shown: the participant missed the registration
                            int position = getSupportFragmentManager().getBackStackEntryCount() - 1;
                            String lastFragmentName = getSupportFragmentManager().getBackStackEntryAt(position).getName();
                            if(new ActionPageWaitingWinnerFragment().getFragmentTag().equals(lastFragmentName)) {
                                // The waiting screen is already on top, so this participant missed
                                // registration. The dialog cannot be cancelled, so the user must
                                // press OK, which clears stored info and returns to
                                // ActionPage1Fragment.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Action1Activity.this);
                                builder.setTitle("Внимание!")
                                        .setMessage("Данный участник не приобрёл призовой бонус до окончания регистрации в акции.")
                                        .setCancelable(false)
                                        .setNegativeButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        clearSavedUserInfo();
                                                        showFirstFragment(new ActionPage1Fragment());
                                                        dialog.cancel();
                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // Otherwise the waiting screen is shown as the new first fragment.
                                showFirstFragment(new ActionPageWaitingWinnerFragment());
                            }
                            break;
                    }
                } else {
                    // On a failed state query the user stays on the current screen with the search
                    // button enabled again; onFailure below does the same.
                    Toast.makeText(Action1Activity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    if(btnAction0SearchSummitUser != null)
                        btnAction0SearchSummitUser.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ActionStateInfo> call, Throwable t) {
                Toast.makeText(Action1Activity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                if(btnAction0SearchSummitUser != null)
                    btnAction0SearchSummitUser.setEnabled(true);
            }
        });

    }

    /**
     * All three preference helpers use the same "LAST_USER_INFO" file, so clearSavedUserInfo
     * removes both the ticket and the code. apply writes in the background, and reads in this
     * process see the new value at once.
     */
    private void saveUserTicketNumber(String ticketNumber){
        SharedPreferences sharedPref = getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LAST_CORRECT_USER_TICKETNUMBER", ticketNumber);
        editor.apply();
    }

    private void saveUserSummitCode(String userSummitCode){
        SharedPreferences sharedPref = getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LAST_CORRECT_USER_SUMMIT_CODE", userSummitCode);
        editor.apply();
    }

    private void clearSavedUserInfo(){
        SharedPreferences sharedPref = getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns "" when the key is absent, so callers cannot tell a missing code from a stored empty
     * one.
     */
    public String getUserSummitCode(){
        SharedPreferences sharedPref = getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        String summitUserCode = "";
        if (sharedPref.contains("LAST_CORRECT_USER_SUMMIT_CODE")) {
            summitUserCode = sharedPref.getString("LAST_CORRECT_USER_SUMMIT_CODE", "");
            if (summitUserCode.isEmpty()) {
            }
        }
        return summitUserCode;
    }

    /**
     * Same rule as getUserSummitCode: a missing ticket number comes back as "".
     */
    public String getUserTicketNumber(){
        SharedPreferences sharedPref = getSharedPreferences("LAST_USER_INFO", Context.MODE_PRIVATE);
        String ticketNumber = "";
        if (sharedPref.contains("LAST_CORRECT_USER_TICKETNUMBER")) {
            ticketNumber = sharedPref.getString("LAST_CORRECT_USER_TICKETNUMBER", "");
            if (ticketNumber.isEmpty()) {
            }
        }
        return ticketNumber;
    }

    /**
     * The action ID is fixed to "1"; the participant code is passed through unchanged, with no
     * trimming or validation.
     */
    public GamingInfo getGamingInfo(String userSummitCode){
        GamingInfo gamingInfo = new GamingInfo();
        gamingInfo.setActionID("1");
        gamingInfo.setParticipantID(userSummitCode);
        return gamingInfo;
    }

    /**
     * Returns the same container view that getContainerID names, looked up in the current layout.
     */
    @Override
    public View getContainerView() {
        return findViewById(R.id.vContainer);
    }
}
