/*
 * Settings pop-up with switches for sound, vibration and notifications, plus a feedback entry and
 * account deletion. Each switch flips a flag held by PrefrenceManager and then redraws its icon
 * and label from the stored value, so the screen shows what is saved; refreshIcons does the same
 * for all three when the screen opens. Deletion goes through two confirmations and a network check
 * before calling GameApi.deleteAccount. A success or a not-found answer clears the local
 * preferences, closes the app's activities and restarts at SplashActivity with a flag that makes
 * it show a deletion notice.
 */
package com.welritia.canastaoffline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.ProgressDialog;
import app.canasta.SoundManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

import java.util.Locale;

public class SettingScreen extends BaseActivity implements View.OnClickListener {
    ImageView soundFrame;
    ImageView vibrateFrame;
    ImageView notificationFrame;
    ImageView feedbackFrame;
    ImageView deleteFrame;
    TextView titleView;
    Button closeButton;
    TextView soundLabel;
    TextView vibrateLabel;
    TextView notificationLabel;
    TextView feedbackLabel;
    TextView deleteLabel;
    ImageView soundIcon;
    ImageView vibrateIcon;
    ImageView notificationIcon;
    ImageView deleteIcon;
    FontHolder fontManager;
    SoundManager soundManager;
    /**
     * Shared singleton used for scaling, dialogs, feedback and the network check.
     */
    DialogManager game = DialogManager.getInstance();

    /**
     * Created only when deleteAccount sees a connection, so every dismiss checks it for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.popup,
                R.anim.none);
        setContentView(R.layout.setting_screen1);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        game.context = this;
        // Keeps the shared DialogManager pointed at the visible screen, so the dialogs it opens
        // attach to this activity.
        game.activity = SettingScreen.this;

    }

    /**
     * Steps run in this order because each one uses the views that bindViews looks up;
     * refreshIcons then sets every icon from the saved flags.
     */
    private void initialize() {
        fontManager = new FontHolder(this);
        soundManager = SoundManager.getInstance(this);
        bindViews();
        applyFonts();
        bindListeners();
        refreshIcons();
    }

    private void bindViews() {
        titleView = findViewById(R.id.txt_title);
        closeButton = findViewById(R.id.btn_close);
        soundFrame = findViewById(R.id.frm_sound);
        vibrateFrame = findViewById(R.id.frm_vibrate);
        notificationFrame = findViewById(R.id.frm_notification);
        feedbackFrame = findViewById(R.id.frm_feedback);
        deleteFrame = findViewById(R.id.frm_delete);
        soundLabel = findViewById(R.id.txt_lbl_sound);
        vibrateLabel = findViewById(R.id.txt_lbl_vibrate);
        notificationLabel = findViewById(R.id.txt_lbl_notification);
        feedbackLabel = findViewById(R.id.txt_lbl_feedback);
        deleteLabel = findViewById(R.id.txt_lbl_delete);
        soundIcon = findViewById(R.id.img_sound);
        vibrateIcon = findViewById(R.id.img_vibrate);
        notificationIcon = findViewById(R.id.img_notification);
        deleteIcon = findViewById(R.id.img_delete);
    }

    private void applyFonts() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(40));
        titleView.setTypeface(FontHolder.titleTypeface);
        soundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(34));
        soundLabel.setTypeface(FontHolder.titleTypeface);
        vibrateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(34));
        vibrateLabel.setTypeface(FontHolder.titleTypeface);
        notificationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(34));
        notificationLabel.setTypeface(FontHolder.titleTypeface);
        feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(34));
        feedbackLabel.setTypeface(FontHolder.titleTypeface);
        deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(34));
        deleteLabel.setTypeface(FontHolder.titleTypeface);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        soundFrame.setOnClickListener(this);
        vibrateFrame.setOnClickListener(this);
        notificationFrame.setOnClickListener(this);
        feedbackFrame.setOnClickListener(this);
        deleteFrame.setOnClickListener(this);
    }

    /**
     * Writes the negated flag first, then redraws from the saved value rather than from a local
     * copy.
     */
    private void toggleSound() {
        PrefrenceManager.setGameSound(!PrefrenceManager.isGameSound());
        updateSoundIcon();
    }

    /**
     * Off shows the "off" icon with a yellow label, and on shows the plain icon with a pink label;
     * the two branches cover both values, so one of them always runs.
     */
    private void updateSoundIcon() {
        if (!PrefrenceManager.isGameSound()) {
            soundIcon.setBackgroundResource(R.drawable.icn_soundoff);
            soundLabel.setTextColor(getResources()
                    .getColor(R.color.colorYellow));
        } else if (PrefrenceManager.isGameSound()) {
            soundIcon.setBackgroundResource(R.drawable.icn_sound);
            soundLabel.setTextColor(getResources().getColor(
                    R.color.colorPink));
        }
    }

    /**
     * Same flip-then-redraw pattern as toggleSound, applied to the vibration flag.
     */
    private void toggleVibrate() {
        PrefrenceManager.setGameVibrate(!PrefrenceManager.isGameVibrate());
        updateVibrateIcon();
    }

    private void updateVibrateIcon() {
        if (!PrefrenceManager.isGameVibrate()) {
            vibrateIcon.setBackgroundResource(R.drawable.icn_vibrationoff);
            vibrateLabel.setTextColor(getResources().getColor(
                    R.color.colorYellow));
        } else if (PrefrenceManager.isGameVibrate()) {
            vibrateIcon.setBackgroundResource(R.drawable.icn_vibration);
            vibrateLabel.setTextColor(getResources().getColor(
                    R.color.colorPink));
        }

    }

    private void toggleNotification() {
        PrefrenceManager.setGameNotification(!PrefrenceManager
                .isGameNotification());
        updateNotificationIcon();
    }
    /**
     * Same colour rule as updateSoundIcon: yellow when notifications are off, pink when they are
     * on.
     */
    private void updateNotificationIcon() {
        if (!PrefrenceManager
                .isGameNotification()) {
            notificationIcon.setBackgroundResource(R.drawable.icn_notificationoff);
            notificationLabel.setTextColor(getResources().getColor(
                    R.color.colorYellow));
        } else if (PrefrenceManager.isGameNotification()
                ) {
            notificationIcon.setBackgroundResource(R.drawable.icn_notification);
            notificationLabel.setTextColor(getResources().getColor(
                    R.color.colorPink));
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit with the pop-up close animation, matching the enter animation
        // set in onCreate.
        overridePendingTransition(R.anim.none, R.anim.popup_close);
    }

    private void deleteAccount() {
        // The progress dialog appears only when there is a connection, but the request below is
        // sent either way.
        if (game.isNetworkConnected(this)) {
            progressDialog = new ProgressDialog(this, this);
            progressDialog.show("Please Wait");
        }

        GameApi.deleteAccount(new GameApi.DeleteCallback() {

            @Override
            public void onSuccess(String response) {
                Log.d("SettingScreen", "ApiCall onResponse: response: "+response);
                Gson gson = new Gson();
                // Expects a JSON object with a boolean flag and a text message; a reply without
                // flag, or a failure reply without text, throws at the get calls below instead of
                // reaching a branch.
                JsonObject json = gson.fromJson(response,
                        JsonObject.class);

                Log.d("SettingScreen", "ApiCall onResponse: deleted: "+json);
                // On success the redirect waits 500 ms on the main thread, so the UI work runs
                // there whichever thread delivers the callback.
                if (json.get("flag").getAsBoolean()) {
                   new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        redirectOnSuccess();
                    }, 500);
                } else {
                   // an account that is already gone counts as deleted
                   if( json.get("text").getAsString().toLowerCase(Locale.ROOT).contains("not found")) new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        redirectOnNotFound();
                    }, 500);
                   else {
                       // Any other failure keeps the user on this screen: the server's text plus a
                       // retry hint is shown and the spinner is removed.
                       Toast.makeText(SettingScreen.this, json.get("text").getAsString() + " " + "Please try again.", Toast.LENGTH_LONG).show();

                       if (progressDialog!=null)progressDialog.dismiss();
                   }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Transport or server errors leave the local data untouched and only show a
                // message and hide the spinner.
                Log.d("SettingScreen", "ApiCall onError: "+errorMsg);
                Toast.makeText(SettingScreen.this,
                        "Something went wrong. Please try again.",
                        Toast.LENGTH_SHORT).show();
                if (progressDialog!=null)progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing connectivity service or
     * network list counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Success and not-found both end in the same reset, through redirectToAppLaunch.
     */
    private void redirectOnSuccess() {
        redirectToAppLaunch();
    }

    private void redirectOnNotFound() {
        redirectToAppLaunch();
    }
    private void redirectToAppLaunch() {
        if (progressDialog!=null)progressDialog.dismiss();
        Log.d("SettingScreen", "redirectToAppLaunch: called");
        // Clears every key in this preference file; apply writes the change in the background.
        SharedPreferences pref = getSharedPreferences ("CanastaPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =pref.edit();
        editor.clear();
        editor.apply();
        // Notifies a running game screen through its static handler, if one exists, before the
        // activities close.
        if (PlayingActivity.gameHandler!=null){
            PlayingActivity.gameHandler.sendEmptyMessage(1006);
        }
        finish();
        // finish closes this screen and finishAffinity closes the activities below it in the task,
        // so the restart begins from an empty back stack.
        finishAffinity();
        Intent intent = new Intent(SettingScreen.this, SplashActivity.class);
        // SplashActivity reads this extra to show the deletion notice instead of its normal
        // start-up.
        intent.putExtra("cameFromDeletion", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


    @Override
    public void onClick(final View v) {
        if (v == closeButton) {
            animateButtonPress(v);
            // Close finishes at once, without the delay the other options use.
            finish();
            return;
        } else if (v == soundFrame) {
            animateButtonPress(v);
            // The toggle runs 100 ms later, after the press animation has shrunk and returned, so
            // the icon changes once the press is over.
            new Handler().postDelayed(() -> {
                toggleSound();
            }, 100);
            return;
        } else if (v == vibrateFrame) {
            animateButtonPress(v);
            new Handler().postDelayed(() -> {
                toggleVibrate();
            }, 100);
        } else if (v == notificationFrame) {
            animateButtonPress(v);
            new Handler().postDelayed(() -> {
                toggleNotification();
            }, 100);

        } else if (v == feedbackFrame) {
            animateButtonPress(v);
            // Feedback is handed to DialogManager while this screen stays open.
            game.sendFeedbackEmail(this);
        } else if (v == deleteFrame) {
            animateButtonPress(v);
            String message = "On performing DELETE action, you won't be able to access this account again and you will lose all your account data and game progress. Please confirm by clicking on DELETE button to proceed or click on CANCEL.";
            // Deletion needs two confirmations, this warning and then a yes/no question, and only
            // the primary button of each moves forward; the secondary buttons just play a click.
            game.showCommonDialog(this, "Alert!", message, "Delete", "Cancel", "", false, new DialogCallback() {
                @Override
                public void onPrimary() {
                    super.onPrimary();
                    soundManager.playClick();

                    String confirmMessage = "Are you sure, want to delete your account?";
                    game.showCommonDialog(SettingScreen.this, "Alert!", confirmMessage, "Yes", "No", "", false, new DialogCallback() {
                        @Override
                        public void onPrimary() {
                            super.onPrimary();
                            soundManager.playClick();

                            // Without a connection, only a notice is shown and no request is made.
                            if (isNetworkAvailable()) {
                               deleteAccount();
                            } else {
                                game.showCommonDialog(SettingScreen.this, "No Internet Available", "Please Check Your Network Connections.", "OK", "", "", false, new DialogCallback() {
                                    @Override
                                    public void onPrimary() {
                                        super.onPrimary();
                                        soundManager.playClick();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSecondary() {
                            super.onSecondary();
                            soundManager.playClick();
                        }
                    });
                }

                @Override
                public void onSecondary() {
                    super.onSecondary();
                    soundManager.playClick();
                }
            });


        }

    }

    private void refreshIcons() {
        updateSoundIcon();
        updateVibrateIcon();
        updateNotificationIcon();
    }

    /**
     * Same 95% press and spring-back as on the scorecard, with the click played at once; here the
     * click listener stays attached during the animation.
     */
    private void animateButtonPress(final View view) {
        Animation anim = new ScaleAnimation(1, 0.95F, 1, 0.95F,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        soundManager.playClick();
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(50);
        view.startAnimation(anim);

    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
