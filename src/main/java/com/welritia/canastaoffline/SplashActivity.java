/*
 * Start-up screen that prepares shared state and then hands over to the Dashboard. A normal launch
 * stores the device id, screen size and app version on DialogManager, posts a user-data fetch and
 * schedules the Dashboard, so the Dashboard opens after 300 ms even while a login is still
 * running. A later login reply writes user data to PrefrenceManager and signals
 * Dashboard.uiHandler. A launch flagged by account deletion only shows a notice whose buttons
 * either restart this screen or end the process.
 */
package com.welritia.canastaoffline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.RequestCodes;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {
    SoundManager soundManager;
    DialogManager game = DialogManager.getInstance();

    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept; only what its constructor sets up is used, before any screen
        // draws text.
        new FontHolder(getApplicationContext());
        soundManager = SoundManager.getInstance(this);
       // True only when the extra is present and set to true.
       boolean fromDeletion= getIntent().hasExtra("cameFromDeletion")&&getIntent().getBooleanExtra("cameFromDeletion",false);
        if (fromDeletion)
        game.showCommonDialog(this, "Account Deleted Successfully", "Your Data has been deleted successfully. Restart game with new account.", "Restart Game", "Quit Game", "", false, new DialogCallback() {
            @Override
            public void onPrimary() {
                super.onPrimary();
                soundManager.playClick();
               finish();
                finishAffinity();

                // The relaunch carries newLogin but not cameFromDeletion, so it takes the normal
                // start-up path.
                Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                intent.putExtra("newLogin", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onSecondary() {
                super.onSecondary();
                soundManager.playClick();
                // Quit removes the task from recents and then ends the process outright.
                finishAndRemoveTask();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        else  initAndRoute();
    }

    @SuppressLint("HardwareIds")
    private void initAndRoute() {
        // When the app is launched again while its task is already running, this splash is not the
        // root and simply closes, leaving the existing screens in place.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        loadAppVersion();
        // Stored statically on DialogManager, so any class can read it without a context.
        DialogManager.deviceId = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        if (PrefrenceManager.getScreenWidth() >= 0 && PrefrenceManager.getScreenHeight() >= 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            PrefrenceManager.setScreenWidth(displayMetrics.widthPixels);
            PrefrenceManager.setScreenHeight(displayMetrics.heightPixels);
        }
        game.screenWidth = PrefrenceManager.getScreenWidth();
        game.screenHeight = PrefrenceManager.getScreenHeight();


        // the width is always the longer side
        if (game.screenHeight > game.screenWidth) {
            // For example, a stored 1080 by 2340 becomes width 2340 and height 1080.
            game.screenHeight = PrefrenceManager
                    .getScreenWidth();
            game.screenWidth = PrefrenceManager
                    .getScreenHeight();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // The version name is set here; loadAppVersion sets the version code.
            game.versionName = pInfo.versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // Posting runs the fetch after onCreate returns, so start-up does not wait for it.
            new Handler().post(this::fetchUserData);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Scheduled in every case, so the Dashboard opens even when the fetch path schedules
        // nothing.
        scheduleMainScreen();

    }

    private void fetchUserData() {
        if (PrefrenceManager.isNetworkConnected()) {
            GameApi.fetchMoreGames("https://api.example:3501/offlinegame?det=android&game_name=canasta");
            // A login is made only when no unique id is stored; otherwise the saved account is
            // reused and no user data is refreshed here.
            if (TextUtils.isEmpty(PrefrenceManager.getUniqueId()))
            {
                Log.e("come","========"+PrefrenceManager.getUniqueId());
                GameApi.login(this::handleLoginResponse);
            }
            else scheduleMainScreen();

        } else scheduleMainScreen();
    }

    private void handleLoginResponse(String data) {

        Log.e("come","............"+data);
        try {
            JSONObject object = new JSONObject(data);
            // Only a reply without an error, with a true flag and a data object, changes stored
            // values; any other parsed reply still schedules the Dashboard.
            if (!GameApi.hasError(object) && object.getBoolean("flag") && object.has("data")) {
                JSONObject obj = object.getJSONObject("data");
                PrefrenceManager.setUserId(obj.optString("unique_id"));
                if (obj.has("game_data")) {
                    // -1 marks a missing Chips value. Only a real count is stored and notified to
                    // the Dashboard.
                    long chips = obj.getJSONObject("game_data").optLong("Chips", -1);
                    Log.e("come","chips"+chips);

                    if (chips >= 0 && Dashboard.uiHandler != null) Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
                    if (chips >= 0) PrefrenceManager.setChips(chips);
                    // game.reportedChips is set to the stored chip count.
                    game.reportedChips=PrefrenceManager.getChips();
                    Log.e("come","chips"+PrefrenceManager.getChips());

                    // Missing counters read as 0 through optInt, and the user name falls back to
                    // Guest.
                    PrefrenceManager.setGamePlayed(obj.getJSONObject("game_data").optInt("GamePlayed"));
                    PrefrenceManager.setGameWon(obj.getJSONObject("game_data").optInt("Gamewon"));
                    PrefrenceManager.setUserName(obj.getJSONObject("game_data").optString("USERNAME", "Guest"));

                    if (Dashboard.uiHandler != null) Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
                    PrefrenceManager.setQuestKnockCalimLife(obj.getJSONObject("game_data").optInt("quest_won_turboclaim"));
                    PrefrenceManager.setQuestKnockCalimLife2(obj.getJSONObject("game_data").optInt("quest_won_turboclaim2"));
                    PrefrenceManager.setClassicWonCalimLife(obj.getJSONObject("game_data").optInt("quest_won_classicclaim"));
                    PrefrenceManager.setClassicWonCalimLife2(obj.getJSONObject("game_data").optInt("quest_won_classicclaim2"));
                    PrefrenceManager.setQuestVideoCalimLife(obj.getJSONObject("game_data").optInt("quest_video_claim"));

                    PrefrenceManager.setQuestKnock(obj.getJSONObject("game_data").optInt("quest_won_turbocount"));
                    PrefrenceManager.setQuestKnock2(obj.getJSONObject("game_data").optInt("quest_won_turbocount2"));
                    PrefrenceManager.setClassicWon(obj.getJSONObject("game_data").optInt("quest_won_classiccount"));
                    PrefrenceManager.setClassicWon2(obj.getJSONObject("game_data").optInt("quest_won_classiccount2"));
                    PrefrenceManager.setQuestWatchvideo(obj.getJSONObject("game_data").optInt("quest_video_count"));
                    // The daily claim counters start at 0 after each login.
                    PrefrenceManager.setQuestKnockCalimToday(0);
                    PrefrenceManager.setQuestKnockCalimToday2(0);
                    PrefrenceManager.setClassicWonCalimToday(0);
                    PrefrenceManager.setClassicWonCalimToday2(0);
                    PrefrenceManager.setQuestVideoCalimToday(0);

                    // When the server omits isShowingAd, the stored setting is kept.
                    PrefrenceManager.setAdd(obj.getJSONObject("game_data").optBoolean("isShowingAd", PrefrenceManager.isAdd()));

                } else PrefrenceManager.setChips(obj.getLong("Chips"));


            }
            scheduleMainScreen();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void scheduleMainScreen() {
        // Waits 300 ms; each call adds another pending open, and openDashboard lets only the first
        // one through.
        new Handler().postDelayed(this::openDashboard, 300);
    }

    private void openDashboard() {
        // Both the start and the login answer schedule the Dashboard; only the first opens it.
        if (isFinishing()) return;
        startActivity(new Intent(SplashActivity.this, Dashboard.class));
        finish();
    }

    /**
     * DialogManager.appVersionCode gets the version code (the version name is stored in
     * onCreate). On failure it keeps its previous value.
     */
    private void loadAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            DialogManager.appVersionCode = pInfo.versionCode;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
