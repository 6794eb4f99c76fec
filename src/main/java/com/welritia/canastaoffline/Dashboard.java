/*
 * Runs the game's main menu: it sizes the dashboard views from the screen size, starts looping
 * card and icon animations, and opens games, quests, achievements, profile, settings, help,
 * sharing, rating and the store, mostly through one onClick. Chips are read from and saved to
 * PrefrenceManager, while the shared DialogManager singleton carries the stake, game mode, chip
 * totals and reportedChips between screens. java.util.Timer tasks for the magic box, the
 * free-chips button, the ad-load retry and the screen-video progress tick on background threads
 * and post their label changes through runOnUiThread. The rewarded-video AdManager built in
 * createRewardAd serves the free-chips, magic box, quest, daily bonus, result and scoreboard
 * videos, and picks who gets the outcome from flags set before each show. Its callbacks and other
 * senders post integer codes to the static uiHandler, and handleUiMessage turns those codes into
 * result screens, claim dialogs, rate prompts and the doubled magic box collect.
 */
package com.welritia.canastaoffline;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.canasta.AdCallback;
import app.canasta.AdManager;
import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.ExtraKeys;
import app.canasta.GameApi;
import app.canasta.RequestCodes;
import app.canasta.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.utils.BaseActivity;
import com.utils.MagicTextView;
import com.utils.PrefrenceManager;
import com.utils.TextViewWithImages;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener of most dashboard views, so onClick tells them apart by
 * reference. Web button, play button and background taps are handled before the 500 ms repeat-tap
 * guard; every other button goes through that guard.
 */
public class Dashboard extends BaseActivity implements View.OnClickListener {

    /**
     * Day of month taken in onCreate. It is compared with PrefrenceManager.getDate to reset the
     * daily quest counters and with getDbDate to decide whether the daily bonus screen opens.
     */
    public static int currentDay;
    /**
     * Seconds counted by ProgressTask while the screen-video dialog waits for an ad. It is raised
     * on the timer thread and read when the task's UI update runs; startActivityTimer and
     * stopScreenVideo both set it back to 0.
     */
    public static int activityTickCount;
    /**
     * Reward-ad load failures since the last successful load, used as the index into rewardDelays.
     * Failures 1 to 5 wait 10, 15, 20, 25 and 30 seconds before reloading; from the sixth failure
     * on the index is past the array and no retry is scheduled until onLoaded sets it back to 0.
     */
    public static int rewardVideoIndex;
    /**
     * Seconds left before startRewardCountdown calls loadRewardedAd again; the timer thread lowers
     * it once per second.
     */
    public static int rewardCountdownSeconds;
    /**
     * Dashboard videos the free-chips dialog still offers. Each rewarded dashboard video lowers it
     * by one and onResume clamps it to 0 before passing it on; being static, it keeps its value
     * for the life of the process across new Dashboard instances.
     */
    public static int remainingVideoChances = 5;
    /**
     * Timer that drives ProgressTask for the screen-video dialog; stopScreenVideo cancels it and
     * sets it to null.
     */
    public static Timer activityTimer;
    /**
     * Open state of the turbo, classic and two-card option panels. onClick flips these together
     * with the panel visibility, and a tap on the dashboard background closes an open turbo or
     * classic panel.
     */
    public static boolean turboOptionOpen;
    public static boolean classicOptionOpen;
    public static boolean twoCardOptionOpen;
    /**
     * Becomes true only when the magic box countdown reaches zero, and only then does a tap on the
     * box open the bonus dialog. A collect and each restart of the countdown set it back to false.
     */
    public static boolean magicBoxReady;
    /**
     * Cleared by the screen-video dialog's back button and set again by showDottedDialog;
     * ProgressTask shows the ad only while it is true.
     */
    public static boolean videoScreenEnabled = true;
    /**
     * Main-thread handler built in setupScreenMetrics around handleUiMessage and set to null in
     * finish. The ad callbacks check it for null before sending, so their messages are dropped
     * once the screen has finished.
     */
    public static Handler uiHandler;
    /**
     * The rewarded-video AdManager, replaced each time createRewardAd runs. Being static, it is
     * read directly by ProgressTask, which holds no field for it.
     */
    public static AdManager rewardVideoAd;
    /**
     * Card being animated in the turbo fan loop, 0 to 3; the float and slide passes share it and
     * wrap it to 0 between passes.
     */
    public static int turboCardAnimIndex;
    /**
     * Card being animated in the classic jump loop, 0 to 3, wrapped to 0 after the fourth card.
     */
    public static int classicCardAnimIndex;
    /**
     * Index into freeChipsAmounts for the next dashboard video reward. onRewardEarned adds one
     * after each reward, so it can reach 5; every place that indexes with it first clamps it to 4
     * or takes the minimum with the last index.
     */
    public static int freeChipsTier;
    /**
     * Screen-proportional sizes set in layoutMainViews from a 1280 by 720 reference. On a 1920 by
     * 1080 screen smallIconPx is 105, bottomOffsetPx 967 (1080 × 645 / 720 = 967.5, truncated),
     * sideOffsetPx 825 and topOffsetPx 60.
     */
    public static int smallIconPx;
    public static int bottomOffsetPx;
    public static int sideOffsetPx;
    public static int topOffsetPx;

    ConstraintLayout dashboardLayout;
    Dialog messageDialog, magicBonusDialog, rateUsDialog, screenVideoDialog;
    TextView doubleCollectButton, orLabel;
    RelativeLayout playButtonsLayout;
    CountDownTimer tooltipTimer;
    CircleImageView userImage;
    ImageView chipsButton, profileButton, watchVideoButton, achievementIcon, questIcon, achievementTextImage,
            questTextImage, magicBoxFrame, turboTextImage, classicTextImage, webButton, webButtonTwo;
    TextViewWithImages magicChipsText, magicChipText, magicBonusText;
    ImageView closeButton;
    TextView collectButton;
    FrameLayout web_btn_frame, magicChipsFrame, turboModeButton, classicModeButton,
            turboOption, classicOption, twoCardOption, magicChipsContainer, magicChipsContainer2x;
    /**
     * Scratch params reassigned for each coin image the magic dialog creates, so every coin gets
     * its own MATCH_PARENT instance.
     */
    FrameLayout.LayoutParams coinLayoutParams;
    /**
     * Chips of the magic box tapped last, set in onClick; ChipsUpdater pays it twice after the
     * magic video.
     */
    long magicBoxReward;
    Button settingButton, helpButton, leaderboardButton, shareButton, rateUsButton, twoPlayerClassicButton,
            fourPlayerClassicButton, twoPlayerTurboButton, twoPlayerTwocardButton,
            fourPlayerTurboButton, fourPlayerTwocardButton;
    MagicTextView percentageText;
    ImageView animationBg;
    LinearLayout quickActionsLayout;
    FrameLayout quest1Frame, achievement1Frame;
    /**
     * Quest and achievement helpers built in onCreate and dropped in finish.
     */
    DailyQuestData questManager;
    AchievementData achievementManager;
    Timer magicBoxTimer;
    Timer freeChipsTimer;
    Timer rewardTimer;
    SoundManager soundManager;
    TextView usernameText, chipsText, avatarToolTip, versionText, achievementCountText, questCountText,
            magicBoxText, videoCounterText;
    Typeface customFont;
    private FirebaseRemoteConfig remoteConfig;
    RelativeLayout.LayoutParams turboLayoutParams;
    /**
     * Animation the turbo card loop is running now; animateTurboCardFloat and
     * animateTurboCardSlide both overwrite it for each card.
     */
    TranslateAnimation currentTranslateAnim;
    /**
     * Shared DialogManager singleton holding the stake, game mode, chip totals, screen sizes and
     * the scaled-size scratch values that this screen reads and writes.
     */
    DialogManager gameConfig = DialogManager.getInstance();
    /**
     * Ten coin images added over the magic chips frame in bindViews, kept GONE and given one small
     * square size in layoutMainViews.
     */
    ImageView[] coinViews = new ImageView[10];
    ImageView[] turboCards = new ImageView[4];
    ImageView[] classicCards = new ImageView[4];
    int[] freeChipsAmounts = {150, 250, 300, 400, 500}; // Chips Received after Video
    int[] rewardDelays = {10, 15, 20, 25, 30}; // Seconds before retrying to load the reward video
    /**
     * Seconds left on the magic box. The timer thread lowers it, and the label update posted to
     * the UI thread reads it and clamps it at 0.
     */
    long magicBoxCountdown = 0;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime, used by the 500 ms guard in
     * onClick.
     */
    private long lastClickTime = 0;
    /**
     * Set just before the rewarded ad is shown for dashboard free chips. onRewardEarned pays free
     * chips only when this is set and no quest video is pending, and clears it.
     */
    boolean screenVideoRequested = false;
    /**
     * True once the rewarded ad reports loaded (code 23152) and false after the magic video ends
     * (123654 or 23512); showMagicBonusDialog shows the 2x button only while it is true.
     */
    private boolean magicVideoLoaded = false;
    /**
     * Set when the 2x magic collect shows the ad. onRewardEarned turns it into
     * magicVideoCompleted, and close() uses the pair to tell a skipped magic video from a finished
     * one.
     */
    private boolean magicVideoWatching = false;
    private boolean extraVideoFlag = false;
    /**
     * Coin images of the open magic bonus dialog, rebuilt by addMagicCoinViews or
     * addMagicCoinViewsSecond. Only the first seven, one per coinAnimations entry, are animated.
     */
    ImageView[] magicCoinViewsA = new ImageView[10];
    /**
     * Seven coin flights, rebuilt on each collect with start offsets 0, 100, …, 600 ms. Each
     * flight lasts 500 ms, so the last coin lands 1.1 s after the tap.
     */
    final TranslateAnimation[] coinAnimations = new TranslateAnimation[7];
    /**
     * Chips paid by each magic box, indexed by the stored box count. Paired with the wait times
     * below, the first box waits 60 s and pays 100 and the fourth waits 300 s and pays 800; after
     * that the count wraps to 0.
     */
    long[] magicBoxChips = {100, 200, 400, 800};
    /**
     * Seconds the magic box waits before it can be collected, indexed by the same count as
     * magicBoxChips.
     */
    long[] magicBoxWaitSeconds = {60, 120, 180, 300};
    /**
     * These are set when a video's reward is earned, so close() doesn't treat that video as
     * skipped; close() clears all of them afterwards.
     */
    private boolean magicVideoCompleted = false;
    private boolean dailyVideoCompleted = false;
    private boolean pendingVideoFlag = false;
    private boolean scoreboardVideoCompleted = false;

    /**
     * Remote config keys
     **/
    private String resultWatchVideoKey = "Result_Watch_Video";
    private String magicBoxVideoKey = "Magic_Box_Video";
    private String dailyBonusVideoKey = "Daily_Bonus_Video";
    private String dashboardWatchVideoKey = "Dashboard_Watch_Video";
    private String videoRewardChipKey = "Video_Reward_Chip";
    private String adsVideoTimerKey = "Ads_Video_Timer";
    private String adsPerKey = "Ads_Per";
    private String normalUpdateKey = "Normal_Update";
    private String forceUpdateKey = "Force_Update";
    /**
     * Seconds until the free-chips video button turns on again; lowered on the timer thread and
     * shown as mm:ss on the UI thread.
     */
    int freeChipsCountdown = 0;

    private void showMessageDialog(String title, String message) {

        // Exit and message dialogs share this field, so whatever dialog it holds is dismissed and
        // dropped before the new one is built.
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        messageDialog = new Dialog(this, R.style.Theme_Transparent);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.dialog1);

        ConstraintLayout layout = messageDialog.findViewById(R.id.dialog_main);

        TextView titleText = messageDialog.findViewById(R.id.tvTitle);
        TextView messageTextView = messageDialog.findViewById(R.id.tvMessage);
        Button okButton = messageDialog.findViewById(R.id.button1);
        okButton.setText(R.string.ok);

        // The dialog1 layout carries three buttons; this message uses only the first, as OK.
        Button hiddenButton1 = messageDialog.findViewById(R.id.button2);
        Button hiddenButton2 = messageDialog.findViewById(R.id.button3);
        hiddenButton1.setVisibility(View.GONE);
        hiddenButton2.setVisibility(View.GONE);

        titleText.setText(title);
        messageTextView.setText(message);
        gameConfig.applyFontRecursively(layout);

        okButton.setOnClickListener(this::onMessageOkClick);

        // A dialog can't attach to the window of a finishing activity, so showing is skipped then.
        if (!isFinishing()) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            gameConfig.showDialogSafely(messageDialog, Dashboard.this);
        }
    }

    private void animateClassicCard(final int index) {

        // Third stage of the dashboard card loop: each classic card plays the jump-shake animation
        // in turn, and the listener below starts the next card when one ends.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jump_shake_anim);
        classicCards[index].startAnimation(animation);


        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }


            // After card 3 the index wraps to 0 and playTurboTada takes over; it later restarts
            // the turbo fan, so the whole card loop repeats.
            public void onAnimationEnd(Animation animation) {
                int i = classicCardAnimIndex + 1;
                classicCardAnimIndex = i;
                if (i > 3) {
                    classicCardAnimIndex = 0;
                    playTurboTada();
                } else {
                    animateClassicCard(i);
                }
            }
        });
    }

    private void startQuestAnimation() {
        // Quest and achievement icons tada in turn: 2 s here on the quest icon, then playInfoTada
        // runs 2 s on the achievement icon, whose end calls this method again.
        YoYo.with(Techniques.Tada).duration(2000).onEnd(animator -> Dashboard.this.playInfoTada(animator)).playOn(questIcon);
    }

    private void showDottedDialog(final Activity activity) {

        // Re-armed on each open, because the back button clears it to keep ProgressTask from
        // showing the ad.
        videoScreenEnabled = true;

        // Starts a load if the ad isn't ready yet; ProgressTask then checks isRewardedLoaded once
        // a second while this dialog waits.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.isRewardedLoaded()) {

                rewardVideoAd.loadRewardedAd();

            }
        }
        if (screenVideoDialog != null) {
            if (screenVideoDialog.isShowing()) {
                screenVideoDialog.dismiss();
            }
            screenVideoDialog = null;
        }

        screenVideoDialog = new Dialog(activity, R.style.Theme_Transparent);
        screenVideoDialog.setContentView(R.layout.dotted_dialog);
        // Not cancelable, so it closes through the back button below or when ProgressTask finds
        // the ad loaded.
        screenVideoDialog.setCancelable(false);
        if (!(screenVideoDialog.getWindow() == null)) {
            screenVideoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        percentageText = screenVideoDialog.findViewById(R.id.percentage);
        // The counter starts at 1, the same value ProgressTask writes on its first tick at time 0.
        percentageText.setText(activity.getResources().getString(R.string._9).replace("###", "1"));
        animationBg = screenVideoDialog.findViewById(R.id.animationbg);
        // Posted, so the spinner animation starts after the image view is attached and laid out.
        animationBg.post(() -> Dashboard.this.startLoadingAnimation());

        MagicTextView backButton = screenVideoDialog.findViewById(R.id.dialog_btn1);
        backButton.setStroke(gameConfig.scaledWidth / 720F, Color.parseColor("#000000"));
        backButton.setOnClickListener(view1 -> onScreenVideoClick(view1));

        gameConfig.showDialogSafely(screenVideoDialog, activity);
        // Posted after the dialog is shown, so the one-second ProgressTask timer starts only once
        // the counter view is on screen.
        percentageText.post(() -> Dashboard.this.showScreenVideoAfterLoad(activity));
    }

    private void animateTurboCardSlide(final int index) {


        // Last stage of the turbo fan: each card returns to its layout spot from 20 scaled units
        // above, and sideways by -30, -10, 10 or 30 for cards 0 to 3. The end of each slide starts
        // the next card.
        if (index == 0) {
            currentTranslateAnim = new TranslateAnimation(-gameConfig.scaleWidthOffset(30), 0.0F, -gameConfig.scaleWidthOffset(20), 0.0F);
        } else if (index == 1) {
            currentTranslateAnim = new TranslateAnimation(-gameConfig.scaleWidthOffset(10), 0.0F, -gameConfig.scaleWidthOffset(20), 0.0F);
        } else if (index == 2) {
            currentTranslateAnim = new TranslateAnimation(gameConfig.scaleWidthOffset(10), 0.0F, -gameConfig.scaleWidthOffset(20), 0.0F);
        } else if (index == 3) {
            currentTranslateAnim = new TranslateAnimation(gameConfig.scaleWidthOffset(30), 0.0F, -gameConfig.scaleWidthOffset(20), 0.0F);
        }
        currentTranslateAnim.setDuration(300);
        // Fill-after holds each card at its end position once its animation stops, so cards stay
        // put while the others move.
        currentTranslateAnim.setFillAfter(true);
        turboCards[index].startAnimation(currentTranslateAnim);

        currentTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                int i = Dashboard.turboCardAnimIndex + 1;
                Dashboard.turboCardAnimIndex = i;
                if (i > 3) {
                    Dashboard.turboCardAnimIndex = 0;
                    // After card 3 is back, the loop waits 300 ms and hands over to the classic
                    // card jumps, starting from classicCardAnimIndex.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Dashboard.this.animateClassicCard(Dashboard.classicCardAnimIndex);
                        }
                    }, 300L);
                    return;
                }
                Dashboard.this.animateTurboCardSlide(i);
            }
        });

    }

    /**
     * Picks the table stake from the player's current chips
     */
    private void updateStake() {
        long chips = PrefrenceManager.getChips();
        int stake;
        // Thresholds are strict, so the stake steps up only above each bound. For example, 60,000
        // chips gives 5,000, exactly 50,000 gives 4,000, and 1,000 or fewer gives 100.
        if (chips > 2_000_000L) stake = 15_000;
        else if (chips > 1_000_000L) stake = 10_000;
        else if (chips > 100_000L) stake = 7_000;
        else if (chips > 50_000) stake = 5_000;
        else if (chips > 25_000) stake = 4_000;
        else if (chips > 10_000) stake = 2_000;
        else if (chips > 5_000) stake = 1_000;
        else if (chips > 1_000) stake = 500;
        else stake = 100;


        // Stored on the shared DialogManager; every start* method calls this right before setting
        // the mode and launching PlayingActivity.
        gameConfig.stake = stake;

    }

    private void animateTurboCardFloat(final int index) {

        // First stage of the card loop: each turbo card fans out in turn over 300 ms, moving 15
        // scaled units up and sideways by -30, -10, 10 or 30 for cards 0 to 3.
        if (index == 0) {
            currentTranslateAnim = new TranslateAnimation(0.0F, -gameConfig.scaleWidthOffset(30), 0.0F, -gameConfig.scaleWidthOffset(15));
        } else if (index == 1) {
            currentTranslateAnim = new TranslateAnimation(0.0F, -gameConfig.scaleWidthOffset(10), 0.0F, -gameConfig.scaleWidthOffset(15));
        } else if (index == 2) {
            currentTranslateAnim = new TranslateAnimation(0.0F, gameConfig.scaleWidthOffset(10), 0.0F, -gameConfig.scaleWidthOffset(15));
        } else if (index == 3) {
            currentTranslateAnim = new TranslateAnimation(0.0F, gameConfig.scaleWidthOffset(30), 0.0F, -gameConfig.scaleWidthOffset(15));
        }
        currentTranslateAnim.setDuration(300);
        currentTranslateAnim.setFillAfter(true);
        turboCards[index].startAnimation(currentTranslateAnim);

        currentTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            // After card 3 the index wraps to 0 and the slide back starts with card 0 300 ms
            // later; before that, each end fans out the next card.
            public void onAnimationEnd(Animation animation) {
                int i = Dashboard.turboCardAnimIndex + 1;
                Dashboard.turboCardAnimIndex = i;
                if (i > 3) {
                    Dashboard.turboCardAnimIndex = 0;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Dashboard.this.animateTurboCardSlide(Dashboard.turboCardAnimIndex);
                        }
                    }, 300L);
                    return;
                }
                Dashboard.this.animateTurboCardFloat(i);
            }
        });

    }

    private void addMagicCoinViews() {
        // Adds ten hidden coin images filling the 1x chip icon of the new dialog;
        // collectMagicChips makes the first seven visible and flies them to the chips text.
        for (int i = 0; i < magicCoinViewsA.length; i++) {
            magicCoinViewsA[i] = new ImageView(magicBonusDialog.getContext());
            magicCoinViewsA[i].setImageResource(R.drawable.coin_icon);
            coinLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            magicCoinViewsA[i].setLayoutParams(coinLayoutParams);
            magicCoinViewsA[i].setVisibility(View.INVISIBLE);
            magicChipsContainer.addView(magicCoinViewsA[i]);
        }
    }

    private void addMagicCoinViewsSecond() {

        // Same as addMagicCoinViews, but the coins go on the 2x chip icon and replace the array
        // entries for the doubled collect after the video.
        for (int i = 0; i < magicCoinViewsA.length; i++) {
            magicCoinViewsA[i] = new ImageView(magicBonusDialog.getContext());
            magicCoinViewsA[i].setImageResource(R.drawable.coin_icon);
            coinLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            magicCoinViewsA[i].setLayoutParams(coinLayoutParams);
            magicCoinViewsA[i].setVisibility(View.INVISIBLE);
            magicChipsContainer2x.addView(magicCoinViewsA[i]);
        }
    }

    private void playButtonPressAnimation(View view) {

        // Shrinks the view to 95% about its centre and back: one reverse repeat at 50 ms each, so
        // a press takes 100 ms. The 100 ms posts used by the play, exit, quest and achievement
        // taps match this length.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.95F, 1.0F, 0.95F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        soundManager.playClick();
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(50);
        view.startAnimation(scaleAnimation);

    }

    private void showExitDialog() {
        // Dismiss existing dialog if visible

        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        // Initialize dialog
        messageDialog = new Dialog(this, R.style.Theme_Transparent);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.dialog1);

        // Setup title & message
        ((TextView) messageDialog.findViewById(R.id.tvTitle)).setText(R.string.exit);
        ((TextView) messageDialog.findViewById(R.id.tvMessage)).setText("Are you sure?\nYou want to exit?");

        // Setup buttons
        Button yesButton, noButton, hiddenButton;
        yesButton = messageDialog.findViewById(R.id.button1);
        yesButton.setText(R.string.yes);
        noButton = messageDialog.findViewById(R.id.button2);
        noButton.setText(R.string.no);
        hiddenButton = messageDialog.findViewById(R.id.button3);
        hiddenButton.setVisibility(View.GONE);


        // The exit dialog has no close button; Yes and No are its ways out.
        messageDialog.findViewById(R.id.btn_close).setVisibility(View.GONE);

        // Apply font styling
        ConstraintLayout layout = messageDialog.findViewById(R.id.dialog_main);
        gameConfig.applyFontRecursively(layout);

        // Native ad section
        if (PrefrenceManager.isAdd()) {
            // With ads on, a native ad is requested; the template stays GONE until one arrives.
            TemplateView nativeAdTemplate = messageDialog.findViewById(R.id.my_template);
            nativeAdTemplate.setVisibility(View.GONE);
            nativeAdTemplate.setStyles(new NativeTemplateStyle.Builder().build());

            new AdLoader.Builder(this, getResources().getString(R.string.native_advance_id))
                    .forNativeAd(nativeAd -> {
                        // Reads the field when the ad arrives: with no dialog showing the ad is
                        // dropped, otherwise the dialog switches to wrap its content and the ad is
                        // shown inside it.
                        Dialog dialog = messageDialog;
                        if (dialog != null && dialog.isShowing()) {
                            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layout.requestLayout();
                            nativeAdTemplate.setVisibility(View.VISIBLE);
                            nativeAdTemplate.setNativeAd(nativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("TAG", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }

        // Button listeners
        yesButton.setOnClickListener(view -> onExitYes(view));
        noButton.setOnClickListener(view -> onExitNo(view));

        // Show dialog safely
        if (!isFinishing()) {
            gameConfig.showDialogSafely(messageDialog, this);
        }
    }

    private void bindViews() {
        usernameText = findViewById(R.id.txt_username);
        webButton = findViewById(R.id.web_btn);
        webButtonTwo = findViewById(R.id.web_btn_two);
        avatarToolTip = findViewById(R.id.AvatarToolTip);

        // The web buttons, avatar, name and chips text are wired here; the other buttons are wired
        // in setClickListeners, which layoutMainViews calls after sizing.
        webButton.setOnClickListener(this);
        webButtonTwo.setOnClickListener(this);
        web_btn_frame = findViewById(R.id.web_btn_frm);
        dashboardLayout = findViewById(R.id.dashboard);
        playButtonsLayout = findViewById(R.id.frm_play_buttons);
        userImage = findViewById(R.id.img_user);
        profileButton = findViewById(R.id.btn_profile);

        usernameText.setOnClickListener(this);

        chipsText = findViewById(R.id.txt_chips);
        chipsText.setOnClickListener(this);

        profileButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        settingButton = findViewById(R.id.btn_setting);
        helpButton = findViewById(R.id.btn_help);
        leaderboardButton = findViewById(R.id.btn_leaderboard);
        shareButton = findViewById(R.id.btn_share);
        questCountText = findViewById(R.id.txt_quest_count);
        achievementCountText = findViewById(R.id.txt_achievement_count);
        videoCounterText = findViewById(R.id.video_counter);
        rateUsButton = findViewById(R.id.btn_rate_us);
        watchVideoButton = findViewById(R.id.btn_watch_video);
        chipsButton = findViewById(R.id.btn_chips);
        turboModeButton = findViewById(R.id.btn_turbomode);
        classicModeButton = findViewById(R.id.btn_classicmode);
        turboOption = findViewById(R.id.frm_turbomode_option);
        classicOption = findViewById(R.id.frm_classic_option);
        twoCardOption = findViewById(R.id.frm_twocard_option);
        twoPlayerTurboButton = findViewById(R.id.btn_2_player_turbo);
        fourPlayerTurboButton = findViewById(R.id.btn_4_player_turbo);
        twoPlayerClassicButton = findViewById(R.id.btn_2_player_classic);
        fourPlayerClassicButton = findViewById(R.id.btn_4_player_classic);
        twoPlayerTwocardButton = findViewById(R.id.btn_2_player_twocard);
        fourPlayerTwocardButton = findViewById(R.id.btn_4_player_twocard);
        quickActionsLayout = findViewById(R.id.lnr_qa);
        quest1Frame = findViewById(R.id.frm_btn_quest1);
        achievement1Frame = findViewById(R.id.frm_btn_achivement1);
        questIcon = findViewById(R.id.icn_quest);
        achievementIcon = findViewById(R.id.icn_achievement);
        achievementTextImage = findViewById(R.id.img_txt_achievement);
        questTextImage = findViewById(R.id.img_txt_quest);
        versionText = findViewById(R.id.txt_version_no);
        magicBoxFrame = findViewById(R.id.magic_box_frame);
        magicChipsFrame = findViewById(R.id.magichips);
        magicBoxText = findViewById(R.id.magic_box_text);

        // The coins are added hidden and brought above the frame's other children; layoutMainViews
        // gives them their size later.
        for (int i = 0; i < coinViews.length; i++) {
            coinViews[i] = new ImageView(getApplicationContext());
            coinViews[i].setImageResource(R.drawable.coin_icon);
            magicChipsFrame.addView(coinViews[i]);
            coinViews[i].setVisibility(View.GONE);
            coinViews[i].bringToFront();
        }
        magicBoxFrame.setOnClickListener(this);
        magicBoxText.setOnClickListener(this);
        turboTextImage = findViewById(R.id.img_txt_turbo);
        classicTextImage = findViewById(R.id.img_txt_classic);

        // Cards are found by built ids turbo_card_1 to turbo_card_4, and classic_card_1 to 4
        // below, so the arrays follow that numbering.
        for (int i = 0; i < turboCards.length; i++) {
            turboCards[i] = findViewById(getResources().getIdentifier("turbo_card_" + (i + 1),
                    "id", getPackageName()));
        }


        for (int i = 0; i < classicCards.length; i++) {
            classicCards[i] = findViewById(getResources().getIdentifier("classic_card_" + (i + 1),
                    "id", getPackageName()));
        }

        gameConfig.applyFontRecursively(dashboardLayout);
    }

    private String formatTime(long seconds) {
        // Example: 125 seconds gives 2 minutes and 5 seconds, shown as 02:05. Minutes are not
        // capped, so 3,600 seconds gives 60:00.
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        return padTwoDigits(minutes) + ":" + padTwoDigits(remainingSeconds);
    }

    private void startFreeChipsTimer() {
        freeChipsCountdown = PrefrenceManager.getFreeChipsTimer();

        // A stored value of 0 or less starts a fresh three-minute countdown of 180 seconds.
        if (PrefrenceManager.getFreeChipsTimer() <= 0) {
            freeChipsCountdown = 3 * 60;
        }


        // Cancels a running countdown first, so repeated calls from onLoadFailed and close() leave
        // a single timer.
        if (freeChipsTimer != null) {
            freeChipsTimer.cancel();
            freeChipsTimer = null;
        }

        freeChipsTimer = new Timer();
        // The first run comes at once and then every second on the Timer thread; view changes are
        // posted to the UI thread because views may only be touched there.
        freeChipsTimer.scheduleAtFixedRate(new TimerTask() {


            private void updateLabel() {
                // At zero the timer stops itself and the button turns on, showing the amount for
                // the current tier, clamped to the last tier's 500.
                if (freeChipsCountdown <= 0) {
                    freeChipsCountdown = 0;


                    if (freeChipsTimer != null) {
                        freeChipsTimer.cancel();
                        freeChipsTimer = null;
                    }

                    if (freeChipsTier >= 4) {

                        freeChipsTier = 4;
                    }

                    watchVideoButton.setEnabled(true);
                    videoCounterText.setEnabled(true);
                    videoCounterText.setText(
                            getResources().getString(R.string.free_chips)
                                    .replace("###", freeChipsAmounts[freeChipsTier] + "")

                    );

                } else {
                    // While counting, the button stays disabled. Starting from 180, the first tick
                    // lowers the count to 179 at once, shown as 02:59.
                    videoCounterText.setText(formatTime(freeChipsCountdown));
                    watchVideoButton.setEnabled(false);
                    videoCounterText.setEnabled(false);
                }
            }

            @Override
            public void run() {
                if (freeChipsCountdown > 0) {
                    freeChipsCountdown--;

                }

                runOnUiThread(() -> updateLabel());

            }
        }, 0, 1000L);
    }

    private String padTwoDigits(long number) {
        // Pads single digits: 5 gives 05, while 12 stays 12.
        return (number < 10 ? "0" : "") + number;
    }

    private void animateCoinsCollect(final TranslateAnimation[] animations, final long chipAmount) {
        // Re-reads the stored total before adding: with 2,000 stored and a 400 box, 2,400 is
        // saved, and uploaded when sync is on, before any coin moves.
        gameConfig.chipTotal = PrefrenceManager.getChips();
        gameConfig.chipTotal += chipAmount;
        PrefrenceManager.setChips(gameConfig.chipTotal);
        if (PrefrenceManager.isSyncEnabled()) {
            GameApi.uploadGameData();
        }
        magicBoxReady = false;
        // Chips are saved before the animation starts, and reportedChips is matched to them. The
        // code-102 result check then doesn't report this bonus as chips won in a game.
        gameConfig.reportedChips = gameConfig.chipTotal;

        // All seven flights are started here, and their start offsets stagger them 100 ms apart;
        // the collect sound is triggered once per coin at this moment.
        for (int index = 0; index < animations.length; index++) {
            magicCoinViewsA[index].startAnimation(animations[index]);
            soundManager.playMagicCollect();

            final int finalIndex = index;
            animations[index].setAnimationListener(new Animation.AnimationListener() {

                private void clearCoin(final int coinIndex) {

                    // Runs a second after a coin lands: it dismisses the bonus dialog, clears the
                    // coin's animation and, with ads on, asks gameConfig.rewardedAd for an
                    // interstitial.
                    gameConfig.dismissDialogSafely(magicBonusDialog);

                    if (magicCoinViewsA[coinIndex].getAnimation() != null) {
                        magicCoinViewsA[coinIndex].clearAnimation();
                    }

                    if (gameConfig.rewardedAd != null && PrefrenceManager.isAdd()) {
                        gameConfig.rewardedAd.showInterstitial();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

                // Each landing re-enables close, hides its coin, shows the new total and restarts
                // the magic box countdown; startMagicBoxTimer cancels the previous timer first, so
                // the seven calls leave one countdown for the next box.
                public void onAnimationEnd(Animation animation) {
                    closeButton.setEnabled(true);
                    magicCoinViewsA[finalIndex].setVisibility(View.INVISIBLE);
                    magicChipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
                    startMagicBoxTimer();
                    uiHandler.postDelayed(() -> clearCoin(finalIndex), 1000L);
                }
            });
        }
    }

    /**
     * Scales a value from a 1280-pixel-wide reference to the screen width with integer division:
     * on a 1920-wide screen 1280 gives 1920 and 70 gives 105.
     */
    private int scaleToScreen(int baseValue) {
        return (gameConfig.screenWidth * baseValue) / 1280;
    }

    final void animateCoinsCollectDouble(final TranslateAnimation[] animations, final long chipAmount) {
        // Pays twice the box amount: a 400 box adds 800 to the stored chips, which are saved,
        // uploaded when sync is on and shown on the dashboard at once.
        gameConfig.chipTotal = PrefrenceManager.getChips();
        gameConfig.chipTotal += chipAmount * 2;
        PrefrenceManager.setChips(gameConfig.chipTotal);
        if (PrefrenceManager.isSyncEnabled()) {
            GameApi.uploadGameData();
        }
        chipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
        magicBoxReady = false;
        gameConfig.reportedChips = gameConfig.chipTotal;

        for (int i = 0; i < animations.length; i++) {
            magicCoinViewsA[i].startAnimation(animations[i]);
            soundManager.playMagicCollect();

            final int finalI = i;
            animations[i].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

                // Same landing steps as the 1x collect, except that clearCoin below only dismisses
                // the dialog and clears the coin, with no interstitial.
                public void onAnimationEnd(Animation animation) {
                    closeButton.setEnabled(true);
                    magicCoinViewsA[finalI].setVisibility(View.INVISIBLE);
                    magicChipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
                    startMagicBoxTimer();
                    uiHandler.postDelayed(() -> clearCoin(finalI), 1000L);
                }

                private void clearCoin(int coinIndex) {
                    gameConfig.dismissDialogSafely(magicBonusDialog);
                    if (magicCoinViewsA[coinIndex].getAnimation() != null) {
                        magicCoinViewsA[coinIndex].clearAnimation();
                    }
                }
            });
        }
    }

    private void setupScreenMetrics() {
        // The handler is created first, because onCreate posts to uiHandler right after this
        // method returns.
        createUiHandler();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Stores the raw display size, then keeps the larger side as the width: a 1080 by 2340
        // portrait reading becomes width 2340 and height 1080.
        PrefrenceManager.setScreenWidth(metrics.widthPixels);
        PrefrenceManager.setScreenHeight(metrics.heightPixels);
        gameConfig.screenWidth = PrefrenceManager.getScreenWidth();
        gameConfig.screenHeight = PrefrenceManager.getScreenHeight();

        if (gameConfig.screenHeight > gameConfig.screenWidth) {
            gameConfig.screenHeight = PrefrenceManager.getScreenWidth();
            gameConfig.screenWidth = PrefrenceManager.getScreenHeight();
        }

        // bindViews must run before layoutMainViews, which sizes the views bindViews finds and
        // starts their animations.
        bindViews();
        layoutMainViews();

        // The watch-video button and counter appear only when the dashboard video flag is on;
        // initRemoteConfig set it earlier in onCreate from the values remote config already held.
        if (gameConfig.dashboardVideoEnabled) {
            watchVideoButton.setVisibility(View.VISIBLE);
            videoCounterText.setVisibility(View.VISIBLE);
        }
    }

    private void createRewardAd() {

        // One callback serves every rewarded video. Which screen it pays or informs is chosen by
        // the flags set before showing: quest, dashboard free chips, magic box, daily bonus,
        // result screen or scoreboard.
        AdCallback rewardVideoCallback = new AdCallback() {

            @Override
            public void onShown() {

            }


            @Override
            public void onLoaded() {

                // A successful load ends the retry back-off and informs this screen (code 23152,
                // marking the magic video ready), the daily bonus screen and the scoreboard, each
                // only if its handler exists.
                rewardVideoIndex = 0;

                if (uiHandler != null) {
                    Message message = new Message();
                    message.what = 23152;
                    uiHandler.sendMessage(message);
                }

                if (DailyBonus3.handler != null) {
                    Message msg = new Message();
                    msg.what = 3251236;
                    DailyBonus3.handler.sendMessage(msg);
                }

                if (Scoreboard.handler != null) {
                    Message msg = new Message();
                    msg.what = 452163;
                    Scoreboard.handler.sendMessage(msg);
                }

            }

            @Override
            public void onLoadFailed(int errorCode) {
                // A failed load restarts the free-chips countdown and, while the failure count
                // stays within rewardDelays, schedules a reload; the first failure in a row waits
                // 10 s.
                startFreeChipsTimer();
                // Retry loading after a growing delay
                if (rewardVideoIndex < rewardDelays.length) {
                    startRewardCountdown(rewardDelays[rewardVideoIndex]);
                }
                rewardVideoIndex++;
            }

            @Override
            public void close() {
                // Runs when the ad closes, rewarded or not. It restarts the free-chips countdown
                // and clears the quest and result flags before the checks below.
                startFreeChipsTimer();
                Log.e("OnClose", "msg" + gameConfig.questVideoWatching);
                gameConfig.questVideoWatching = false;
                DialogManager.resultVideoWatching = false;

                // A magic video closed without onRewardEarned sends 23512, which hides the 2x
                // button and re-enables collect; the daily bonus and scoreboard cases below send
                // their own codes to those screens' handlers.
                if (!magicVideoCompleted && magicVideoWatching) {
                    Log.e("Come", "ismagicvideocomplete not");
                    magicVideoWatching = false;
                    Message msg = new Message();
                    msg.what = 23512;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                }
                if (!dailyVideoCompleted && DialogManager.dailyVideoWatching) {
                    Log.e("Come", "isComplteDailyvideo not");
                    DialogManager.dailyVideoWatching = false;
                    Message msg = new Message();
                    msg.what = 524631;
                    if (DailyBonus3.handler != null) {
                        DailyBonus3.handler.sendMessage(msg);

                    }
                }
                if (!scoreboardVideoCompleted && DialogManager.scoreboardVideoWatching) {
                    Log.e("Come", "isCompleteScoreBoardVideo not");
                    DialogManager.scoreboardVideoWatching = false;
                    Message msg = new Message();
                    msg.what = 512634;
                    if (Scoreboard.handler != null) {
                        Scoreboard.handler.sendMessage(msg);
                    }
                }

                // All watching and completed flags are cleared last, so the next video starts from
                // a clean state whichever branch ran.
                magicVideoWatching = false;
                magicVideoCompleted = false;
                dailyVideoCompleted = false;
                scoreboardVideoCompleted = false;
                DialogManager.scoreboardVideoWatching = false;
                DialogManager.dailyVideoWatching = false;


            }


            @Override
            public void onRewardEarned() {

                // Only the first matching flag gets the reward, in this order: quest video,
                // dashboard free chips, magic box, daily bonus, result screen, scoreboard.
                if (gameConfig.questVideoWatching) {
                    gameConfig.questVideoWatching = false;

                    if (QuestAdapter.handler != null) {
                        Message msg = new Message();
                        msg.what = 1003;
                        QuestAdapter.handler.sendMessage(msg);
                    }
                } else if (screenVideoRequested) {
                    // Clamped to the last tier, so a sixth video still pays 500 and the index
                    // stays inside the array.
                    screenVideoRequested = false;

                    if (freeChipsTier >= freeChipsAmounts.length) {
                        freeChipsTier = freeChipsAmounts.length - 1;
                    }
                    // The counter shows the next tier's amount: at tier 0 it shows 250 while 150
                    // is paid below, and at tier 4 it keeps showing 500.
                    videoCounterText.setText(
                            getResources().getString(R.string.free_chips)
                                    .replace("###",
                                            freeChipsAmounts[
                                                    freeChipsTier == freeChipsAmounts.length - 1 ? freeChipsTier : freeChipsTier + 1] + ""
                                    )

                    );

                    // The dialog gets the next tier number, kept at 4 at the top, and 5 - (tier +
                    // 1) videos left, so tier 0 passes 1 and 4, plus the text for the amount paid
                    // now.
                    gameConfig.showFreeChipsDialog(Dashboard.this, freeChipsTier < 4 ? freeChipsTier + 1 : freeChipsTier, 5 - (freeChipsTier + 1),
                            getResources().getString(R.string._500_nchips_added).replace("###", freeChipsAmounts[freeChipsTier] + ""), new DialogCallback() {
                                @Override
                                public void onClose() {
                                    super.onClose();
                                    soundManager.playClick();
                                }

                                @Override
                                public void onPrimary() {
                                    super.onPrimary();
                                    soundManager.playClick();
                                    // The dialog's main button offers another video: online it
                                    // opens the waiting dialog, offline it plays an ad only if one
                                    // is already loaded and otherwise shows a no-internet notice.
                                    if (gameConfig.isNetworkConnected(Dashboard.this)) {
                                        showDottedDialog(Dashboard.this);
                                    } else {
                                        if (rewardVideoAd != null) {
                                            if (rewardVideoAd.isRewardedLoaded()) {
                                                screenVideoRequested = true;
                                                rewardVideoAd.showRewardedAd();
                                            } else {

                                                gameConfig.showCommonDialog(Dashboard.this, "No Internet Available", "Please Check Your Network Connections.", "OK", "", "", false, new DialogCallback() {
                                                    @Override
                                                    public void onPrimary() {
                                                        super.onPrimary();
                                                        super.onClose();
                                                    }
                                                });

                                            }

                                        } else {

                                            gameConfig.showCommonDialog(Dashboard.this, "No Internet Available", "Please Check Your Network Connections.", "OK", "", "", false, new DialogCallback() {
                                                @Override
                                                public void onPrimary() {
                                                    super.onPrimary();
                                                    super.onClose();
                                                }
                                            });
                                        }
                                    }


                                }
                            });


                    // Pays the current tier and then moves to the next: at tier 0, 150 is added,
                    // so 1,000 stored becomes 1,150 and the tier becomes 1. The quest video
                    // counters, total and today, each rise by one.
                    --remainingVideoChances;
                    gameConfig.reportedChips = PrefrenceManager.getChips();
                    Log.e("DASHBOARD →→ ", PrefrenceManager.getQuestWatchvideo() + "");
                    PrefrenceManager.setQuestWatchvideo(1 + PrefrenceManager.getQuestWatchvideo());
                    PrefrenceManager.setQuestWatchvideoToday(1 + PrefrenceManager.getQuestWatchvideoToday());
                    Log.e("DASHBOARD →→ AFETR →→ ", PrefrenceManager.getQuestWatchvideo() + "");
                    gameConfig.chipTotal = PrefrenceManager.getChips();
                    gameConfig.chipTotal = gameConfig.chipTotal + freeChipsAmounts[freeChipsTier];
                    PrefrenceManager.setChips(gameConfig.chipTotal);
                    // reportedChips follows the new total so the result screen doesn't count video
                    // chips as a game win.
                    gameConfig.reportedChips = gameConfig.chipTotal;
                    freeChipsTier = freeChipsTier + 1;

                    if (PrefrenceManager.isSyncEnabled()) {
                        GameApi.uploadGameData();
                    }
                } else if (magicVideoWatching) {
                    // Only marks the magic video done and sends 123654; the chips are paid when
                    // handleUiMessage runs the doubled collect.
                    magicVideoCompleted = true;

                    Log.e("video", "video complete");
                    Message msg = new Message();
                    msg.what = 123654;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                } else if (DialogManager.dailyVideoWatching) {
                    // The daily bonus and scoreboard branches likewise mark completion so close()
                    // won't report their videos as skipped; the result-screen branch only forwards
                    // 154632.
                    dailyVideoCompleted = true;
                    Message msg = new Message();
                    msg.what = 125423;

                    if (DailyBonus3.handler != null) {
                        DailyBonus3.handler.sendMessage(msg);
                    }
                } else if (DialogManager.resultVideoWatching) {
                    Message msg = new Message();
                    msg.what = 154632;

                    if (ResultScreen.uiHandler != null) {
                        ResultScreen.uiHandler.sendMessage(msg);

                    }
                } else if (DialogManager.scoreboardVideoWatching) {
                    scoreboardVideoCompleted = true;
                    Message msg = new Message();
                    msg.what = 632512;

                    if (Scoreboard.handler != null) {
                        Scoreboard.handler.sendMessage(msg);
                    }
                }
            }
        };

        rewardVideoAd = new AdManager(this, getResources().getString(R.string.reward_video_id), rewardVideoCallback);
    }

    private void createUiHandler() {
        // Every message goes to handleUiMessage on the main thread, because the Handler is created
        // there from onCreate.
        uiHandler = new Handler(message -> handleUiMessage(message));
    }

    private void startMagicBoxTimer() {
        magicBoxText.invalidate();

        // Cancels a running countdown so each call leaves exactly one timer.
        if (magicBoxTimer != null) {
            magicBoxTimer.cancel();
            magicBoxTimer = null;
        }

        // A box left glowing from the last countdown stops animating and goes back to the closed
        // image.
        if (magicBoxFrame.getAnimation() != null) {
            magicBoxFrame.clearAnimation();
            magicBoxFrame.setBackgroundResource(R.drawable.btn_gift_close_bottom);
        }

        // Wraps the box count: after the fourth box (count 4) the sequence starts again at 60 s
        // and 100 chips. This keeps the count between 0 and 3 whenever the box becomes ready, so
        // the tap in onClick can index magicBoxChips with it.
        if (PrefrenceManager.getMagicBoxCount() >= magicBoxWaitSeconds.length) {
            PrefrenceManager.setMagicBoxCount(0);
        }

        magicBoxCountdown = magicBoxWaitSeconds[PrefrenceManager.getMagicBoxCount()];
        magicBoxReady = false;

        magicBoxTimer = new Timer();
        magicBoxTimer.scheduleAtFixedRate(new TimerTask() {

            private void updateLabel() {
                // At zero the box is ready: the label, glowing image, pulse animation and sound
                // change, and the timer cancels itself.
                if (magicBoxCountdown <= 0) {
                    magicBoxCountdown = 0;
                    magicBoxReady = true;
                    magicBoxText.setText("Collect\nChips");
                    magicBoxFrame.setBackgroundResource(R.drawable.btn_gift_close_glownew);
                    magicBoxFrame.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.freechipanim));
                    soundManager.playMagicFull();

                    if (magicBoxTimer != null) {
                        magicBoxTimer.cancel();
                        magicBoxTimer = null;
                    }
                } else {
                    magicBoxText.setText(formatTime((magicBoxCountdown)));
                    magicBoxReady = false;
                }
            }

            @Override
            public void run() {
                // Decrements first and then posts the label update, so from 60 the first tick at
                // once shows 00:59 and the box is ready about 59 s later.
                if (magicBoxCountdown > 0) {
                    magicBoxCountdown--;

                }

                runOnUiThread(() -> updateLabel());
            }
        }, 0, 1000L);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Any interface in the CONNECTED state counts; a missing ConnectivityManager or no
            // interfaces means offline.
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showRateUsDialog(final String source) {

        if (rateUsDialog != null) {
            if (rateUsDialog.isShowing()) {
                rateUsDialog.dismiss();
            }
            rateUsDialog = null;
        }

        rateUsDialog = new Dialog(this, R.style.Theme_Transparent);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(R.layout.rateus_dialog);
        // Not cancelable; close, Rate Now and, when shown, the never button dismiss it.
        rateUsDialog.setCancelable(false);

        MagicTextView titleText = rateUsDialog.findViewById(R.id.title);
        MagicTextView messageBText = rateUsDialog.findViewById(R.id.message);
        MagicTextView rateNowButton = rateUsDialog.findViewById(R.id.btn_rate_now);
        MagicTextView rateNaverButton = rateUsDialog.findViewById(R.id.btn_rate_naver);
        ImageView closeButton = rateUsDialog.findViewById(R.id.btn_rateclose);
        closeButton.setVisibility(View.VISIBLE);
        // The never button shows only after Rate Now was tapped once, which sets isClicked.
        rateNaverButton.setVisibility(PrefrenceManager.isClicked() ? View.VISIBLE : View.GONE);


        rateNowButton.setOnClickListener(view -> onRateNowClick(source, view));
        rateNaverButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Marks the prompt answered: with both flags set, handleUiMessage skips the rate
                // prompt after the daily bonus and after games.
                gameConfig.logItemEvent(source, "Rate Never");
                soundManager.playClick();
                PrefrenceManager.setGetBtnClicked(true);
                PrefrenceManager.setRated(true);
                rateUsDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(view -> onRateCloseClick(view));

        gameConfig.showDialogSafely(rateUsDialog, Dashboard.this);
    }

    private void onRateNowClick(String location, View view) {
        gameConfig.logItemEvent(location, "Rate Now");
        soundManager.playClick();
        rateUsDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardgame"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opening the store page may find no handler; the exception is caught and a toast shown
        // instead.
        try {
            startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(this, "Oops..Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
        // Recorded after the attempt, whether or not it opened, so the next prompt offers the
        // never button.
        PrefrenceManager.setIsClicked(true);
    }

    private void onRateCloseClick(View view) {
        soundManager.playClick();
        rateUsDialog.dismiss();
    }

    private void startChipsAnimation() {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        // Six frames, chips1 to chips6, found by built drawable names and shown 300 ms each, so
        // one loop takes 1.8 s.
        for (int i = 1; i <= 6; i++) {
            animationDrawable.addFrame(getResources().getDrawable(getResources().getIdentifier("chips" + i,
                    "drawable", getPackageName())), 300);
        }
        animationDrawable.setOneShot(false);

        watchVideoButton.setBackground(animationDrawable);
        // Started from a post, so the drawable runs once the button is attached to its window.
        watchVideoButton.post(animationDrawable::start);
    }

    private void onShareAppSelected(final ShareIntentAdapter adapter, final Intent shareIntent, DialogInterface dialog, int which) {
        ResolveInfo resolvedInfo = (ResolveInfo) adapter.getItem(which);
        // A null item does nothing; otherwise both share quest counters rise before the chosen app
        // opens with request code 5.
        if (!(resolvedInfo == null)) {
            PrefrenceManager.setQuestShare(1 + PrefrenceManager.getQuestShare());
            PrefrenceManager.setQuestShareToday(1 + PrefrenceManager.getQuestShareToday());
            shareIntent.setPackage(resolvedInfo.activityInfo.packageName);
            startActivityForResult(shareIntent, 5);
        }
    }

    private void shareApp() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");


        shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on World's First Classic Canasta " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

        // Keeps only the apps whose display label equals one of gameConfig.shareTargets; apps
        // without a match don't appear, and with none matching the list is empty.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        List<ResolveInfo> filteredInfo = new ArrayList();
        for (int resIndex = 0; resIndex < resInfo.size(); resIndex++) {
            ResolveInfo resolvedInfo = resInfo.get(resIndex);
            String label = resolvedInfo.loadLabel(getPackageManager()).toString();
            for (int k = 0; k < gameConfig.shareTargets.length; k++) {
                if (gameConfig.shareTargets[k].equals(label)) {
                    filteredInfo.add(resolvedInfo);
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share Via...");

        ShareIntentAdapter shareAdapter = new ShareIntentAdapter(this, R.layout.adaptershareintent, filteredInfo.toArray());
        builder.setAdapter(shareAdapter, (dialog, which) -> Dashboard.this.onShareAppSelected(shareAdapter, shareIntent, dialog, which));

        // Stops before creating the dialog when the screen is finishing.
        if (isFinishing()) {
            return;
        }
        AlertDialog shareDialog = builder.create();
        if (shareDialog.getWindow() != null) {
            // The window is shown while not focusable, has the activity's system UI flags copied
            // onto its decor view, and only then becomes focusable, so the dialog keeps the
            // activity's full-screen look.
            Objects.requireNonNull(shareDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            shareDialog.show();
            Objects.requireNonNull(shareDialog.getWindow()).getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            Objects.requireNonNull(shareDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void onMagicDialogClose(View v) {

        soundManager.playClick();
        gameConfig.dismissDialogSafely(magicBonusDialog);
    }

    private void updateChipsText() {
        chipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
    }

    private void startRewardCountdown(int seconds) {
        rewardCountdownSeconds = seconds;
        // Zero or negative falls back to 30 seconds.
        if (rewardCountdownSeconds <= 0) {
            rewardCountdownSeconds = 30;
        }


        // Cancels an earlier retry timer so only one reload is pending.
        if (rewardTimer != null) {
            rewardTimer.cancel();

            rewardTimer = null;
        }

        rewardTimer = new Timer();
        rewardTimer.scheduleAtFixedRate(new TimerTask() {
            private void updateLabel() {
                // At zero the timer stops itself and asks the ad to load again; a failure there
                // comes back through onLoadFailed with the next delay.
                if (rewardCountdownSeconds <= 0) {
                    rewardCountdownSeconds = 0;
                    if (rewardTimer != null) {
                        rewardTimer.cancel();
                        rewardTimer = null;
                    }


                    rewardVideoAd.loadRewardedAd();

                }
            }

            @Override
            public void run() {
                // From 10, the first tick at once leaves 9, so the reload runs about 9 s after the
                // call.
                if (rewardCountdownSeconds > 0) {
                    rewardCountdownSeconds--;

                }
                runOnUiThread(() -> updateLabel());
            }
        }, 0, 1000L);
    }

    private void collectMagicChips(long chipAmount, View view) {
        gameConfig.logItemEvent("Magic", "Normal Collect");

        // All three buttons lock for the flight, and each coin landing turns close back on.
        collectButton.setEnabled(false);
        doubleCollectButton.setEnabled(false);
        closeButton.setEnabled(false);

        soundManager.playClick();
        int[] startLoc = new int[2];
        magicChipsContainer.getLocationOnScreen(startLoc);
        int startX = magicChipsContainer.getLeft();
        int startY = magicChipsContainer.getTop();

        int[] endLoc = new int[2];
        magicChipsText.getLocationOnScreen(endLoc);
        int endX = magicChipsText.getLeft();
        int endY = magicChipsText.getTop();

        int offset = 0;
        for (int i = 0; i < coinAnimations.length; i++) {
            // Each coin moves by the difference of the two views' left and top positions, plus 30
            // px on each axis.
            coinAnimations[i] = new TranslateAnimation(0.0F, endX - startX + 30, 0.0F, endY - startY + 30);
            coinAnimations[i].setDuration(500L);
            coinAnimations[i].setStartOffset(offset);
            magicCoinViewsA[i].setVisibility(View.VISIBLE);
            // Offsets run 0, 100, …, 600 ms across the seven coins.
            offset = 100 + offset;
        }
        // The box count advances before paying, so the countdown restarted when a coin lands uses
        // the next wait: after the first box (count 0 to 1) the next box waits 120 s.
        PrefrenceManager.setMagicBoxCount(PrefrenceManager.getMagicBoxCount() + 1);
        animateCoinsCollect(coinAnimations, chipAmount);
        // The dashboard chips label is refreshed 100 ms later from the saved total.
        uiHandler.postDelayed(() -> updateChipsText(), 100L);


    }

    private void startLoadingAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress);
        animationBg.startAnimation(rotateAnim);
    }

    private void onScreenVideoClick(View view) {
        // Clearing the flag keeps a ProgressTask tick that is already queued from showing the ad
        // after back is pressed.
        videoScreenEnabled = false;

        stopScreenVideo();
    }

    private void showScreenVideoAfterLoad(Activity activity) {
        startActivityTimer(activity);
    }

    private void exitApp() {
        // Dismisses the dialog, finishes the activity and ends the process.
        messageDialog.dismiss();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void onExitYes(View view) {
        playButtonPressAnimation(view);
        messageDialog.dismiss();
        // Dismisses at once and exits 100 ms later, after the press animation.
        new Handler().postDelayed(() -> exitApp(), 100L);
    }

    private void dismissMessageDialog() {
        messageDialog.dismiss();
    }

    private void onExitNo(View view) {
        playButtonPressAnimation(view);
        // The dialog closes 100 ms later, after the press animation.
        new Handler().postDelayed(() -> dismissMessageDialog(), 100L);
    }

    private boolean handleUiMessage(Message message) {

        // Routes integer message codes from the ad callbacks and any other sender; codes not
        // listed fall through. Every path returns false, so the Handler's own handleMessage also
        // runs, which does nothing for a plain Handler.
        int what = message.what;
        if (what == 888) {

            if (gameConfig.rewardedAd != null && PrefrenceManager.isAdd()) {
                gameConfig.rewardedAd.showInterstitial();
            }
        } else if (what == 1000) {
            // After the daily bonus the rate prompt shows only on day three, while the user has
            // neither rated nor answered it.
            if (PrefrenceManager.isDayThree()) {
                if (!PrefrenceManager.isRated()) {
                    if (!PrefrenceManager.isGetBtnClicked()) {
                        showRateUsDialog("Daily Bonus");
                    }
                }
            }
            if (message.obj != null) {
                // obj must be a Long here; the dialog reports those chips in
                // PrefrenceManager.formatNumber form.
                long chips = (Long) message.obj;
                gameConfig.showCommonDialog(this, "Daily Rewards", "You have collected " +
                                PrefrenceManager.formatNumber(chips) +
                                " Chips. Come Back Tomorrow for More..!",

                        "OK", "", "", false, new DashboardIdleCallback(Dashboard.this));

            }

        } else if (what == 102) {
            Log.e("come", "RESULT_SCREEN");
            Intent intent = new Intent(this, ResultScreen.class);
            long chips;
            // reportedChips holds the chips at the last report. For example, 5,000 shown and 4,200
            // now gives "You Lost Chips" with 800. Equal values open no result screen.
            if (PrefrenceManager.getChips() != gameConfig.reportedChips) {
                if (gameConfig.reportedChips > PrefrenceManager.getChips()) {
                    chips = gameConfig.reportedChips - PrefrenceManager.getChips();
                    Log.e("appdata", chips + "...." + gameConfig.reportedChips + "...." + PrefrenceManager.getChips());
                    gameConfig.reportedChips = PrefrenceManager.getChips();
                    intent.putExtra("chips", String.valueOf(chips));
                    intent.putExtra("status", "You Lost Chips");
                } else if (gameConfig.reportedChips < PrefrenceManager.getChips()) {
                    chips = PrefrenceManager.getChips() - gameConfig.reportedChips;
                    Log.e("appdata else", chips + "...." + gameConfig.reportedChips + "...." + PrefrenceManager.getChips());
                    gameConfig.reportedChips = PrefrenceManager.getChips();
                    intent.putExtra("chips", String.valueOf(chips));
                    intent.putExtra("status", "You Won Chips");
                }
                // freeChipsTier reaches 5 after the fifth video; the last amount stands for it.
                intent.putExtra("rewardChips", "" + freeChipsAmounts[Math.min(freeChipsTier, freeChipsAmounts.length - 1)]);
                startActivity(intent);
            }

            // The rate prompt shows once gamesPlayed is above 2, so three or more games, while
            // online and unanswered, and the count goes back to 0.
            if (isNetworkConnected() && !PrefrenceManager.isRated() && gameConfig.gamesPlayed > 2
                    && !PrefrenceManager.isGetBtnClicked()) {
                gameConfig.gamesPlayed = 0;
                showRateUsDialog("Playing Exit");
            }

            Log.e("come", "appData.isbannershow::::::" + gameConfig.showBannerAfterGame);
            // The after-game banner opens only when online, with ads on and with the stored
            // more-games JSON listing at least one banner; the flag is cleared either way.
            if (gameConfig.showBannerAfterGame) {
                if (isNetworkConnected()) {
                    if (PrefrenceManager.isAdd()) {
                        try {
                            // moreGamesJson must be JSON with a "game" object holding a "banner"
                            // array. Malformed text is logged and the banner is skipped.
                            JSONObject moreGames = new JSONObject(gameConfig.moreGamesJson);
                            JSONObject gameInfo = moreGames.getJSONObject("game");

                            if (isNetworkConnected()) {
                                if (gameInfo.getJSONArray("banner").length() > 0) {
                                    startActivity(new Intent(getApplicationContext(),
                                            Banner_activity.class));
                                    gameConfig.logItemEvent("Banner", "Open");
                                }
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                gameConfig.showBannerAfterGame = false;
            }

        } else if (what == RequestCodes.UPDATE_USER_DATA) {
            // Reloads the avatar, name, chips and version.
            refreshUserData();
        } else if (what == 107) {
            gameConfig.showBuyChipsPrompt(this);
        } else if (what == 112) {
            // Asks for the avatar tooltip for 5 seconds; it appears only on first-time use.
            showAvatarTooltip(5L);
        } else if (what == 35) {
            // obj must be the text of a whole number, or Long.parseLong throws
            // NumberFormatException; this code also refreshes the dashboard chips label.
            String result = message.obj.toString();
            showMessageDialog("Claimed", gameConfig.formatChips(Long.parseLong(result)) + " Chips Added");
            Log.e("total chips", result);
            chipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
        } else if (what == 1004) {
            // Same claim dialog as code 35, but the chips label is left as it is.
            showMessageDialog("Claimed", gameConfig.formatChips(Long.parseLong(message.obj.toString())) + " Chips Added");
        } else if (what == 1005) {
            Log.e("come", "EXIT_FROM_SCOREBOARD");
            // Leaving the scoreboard opens the banner screen under the same checks as after a
            // game, with no flag to clear.
            if (isNetworkConnected()) {
                if (PrefrenceManager.isAdd()) {
                    try {
                        JSONObject moreGames = new JSONObject(gameConfig.moreGamesJson);
                        Log.e("come", ".." + gameConfig.moreGamesJson);
                        JSONObject gameInfo = moreGames.getJSONObject("game");

                        if (gameInfo.getJSONArray("banner").length() > 0) {
                            Intent intent = new Intent(getApplicationContext(),
                                    Banner_activity.class);
                            Log.e("come", "banner inside");
                            startActivity(intent);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else if (what == 123654) {
            Log.e("Magicvideo", "magicVideo compelte");
            // Runs after the magic video's reward: coins are rebuilt on the 2x icon, close locks
            // and seven staggered flights are built, as in collectMagicChips.
            magicVideoLoaded = false;
            if (magicBonusDialog != null && magicBonusDialog.isShowing()) {
                Log.e("Magicvideo", "magicVideo inner");
                addMagicCoinViewsSecond();
                closeButton.setEnabled(false);
                soundManager.playClick();
                int[] startLoc = new int[2];
                magicChipsContainer2x.getLocationOnScreen(startLoc);
                int startX = magicChipsContainer2x.getLeft();
                int startY = magicChipsContainer2x.getTop();
                int[] endLoc = new int[2];
                magicChipsText.getLocationOnScreen(endLoc);
                int endX = magicChipsText.getLeft();
                int endY = magicChipsText.getTop();
                int offset = 0;
                for (int i = 0; i < coinAnimations.length; i++) {
                    coinAnimations[i] = new TranslateAnimation(0.0F, endX - startX + 30, 0.0F, endY - startY + 30);
                    coinAnimations[i].setDuration(500L);
                    coinAnimations[i].setStartOffset(offset);
                    magicCoinViewsA[i].setVisibility(View.VISIBLE);
                    offset = 100 + offset;
                }
                // The doubled collect itself starts 1.5 s later through ChipsUpdater, which pays
                // magicBoxReward twice and runs these flights.
                uiHandler.postDelayed(new ChipsUpdater(Dashboard.this), 1500L);
                // Returns early only when the dialog was showing; both exits return false.
                return false;
            }
        } else if (what == 23152) {
            Log.e("Magicvideo", "magicVideo loaded");
            // The 2x button is revealed live if the bonus dialog is open and the magic video flag
            // from remote config is on.
            magicVideoLoaded = true;
            if (magicBonusDialog != null && magicBonusDialog.isShowing()) {
                if (gameConfig.magicBoxVideoEnabled) {
                    doubleCollectButton.setVisibility(View.VISIBLE);
                    orLabel.setVisibility(View.VISIBLE);
                }
            }
        } else if (what == 23512) {
            Log.e("Magicvideo", "magicVideo NOtcompelte");
            // A skipped magic video hides the 2x choice and re-enables both collect buttons,
            // leaving the 1x collect.
            magicVideoLoaded = false;
            if (magicBonusDialog != null && magicBonusDialog.isShowing()) {
                doubleCollectButton.setVisibility(View.GONE);
                orLabel.setVisibility(View.GONE);
                doubleCollectButton.setEnabled(true);
                collectButton.setEnabled(true);

            }
        }
        return false;
    }

    private void startFourPlayerTurbo() {
        // onClick removed this button's listener so a second tap can't start a game during the 100
        // ms delay; it is put back before anything else.
        fourPlayerTurboButton.setOnClickListener(Dashboard.this);
        // The game starts only when hasEnoughChips() returns true; otherwise the buy-chips prompt is
        // shown.
        if (gameConfig.hasEnoughChips()) {
            // Sets the stake, turbo mode and four players on the shared DialogManager before
            // PlayingActivity starts.
            updateStake();
            gameConfig.gameMode = gameConfig.turboMode;
            gameConfig.isTwoPlayer = false;
            turboModeButton.performClick();
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {
            gameConfig.showBuyChipsPrompt(Dashboard.this);

        }
    }

    private void startTwoPlayerTurbo() {
        twoPlayerTurboButton.setOnClickListener(Dashboard.this);
        if (gameConfig.hasEnoughChips()) {
            updateStake();
            gameConfig.gameMode = gameConfig.turboMode;
            gameConfig.isTwoPlayer = true;
            turboModeButton.performClick();
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {
            gameConfig.showBuyChipsPrompt(Dashboard.this);
        }
    }

    private void startTwoPlayerClassic() {

        twoPlayerClassicButton.setOnClickListener(Dashboard.this);
        if (gameConfig.hasEnoughChips()) {
            updateStake();
            gameConfig.gameMode = gameConfig.classicMode;
            gameConfig.isTwoPlayer = true;
            classicModeButton.performClick();
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {

            gameConfig.showBuyChipsPrompt(Dashboard.this);
        }
    }

    private void startFourPlayerClassic() {

        fourPlayerClassicButton.setOnClickListener(Dashboard.this);
        if (gameConfig.hasEnoughChips()) {
            updateStake();
            gameConfig.gameMode = gameConfig.classicMode;
            gameConfig.isTwoPlayer = false;
            classicModeButton.performClick();
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {

            gameConfig.showBuyChipsPrompt(Dashboard.this);
        }
    }

    private void startFourPlayerTwocard() {

        // Unlike the turbo and classic starts, no mode button is clicked here.
        fourPlayerTwocardButton.setOnClickListener(Dashboard.this);
        if (gameConfig.hasEnoughChips()) {
            updateStake();
            gameConfig.gameMode = gameConfig.turboMode;
            // Two-card games use the same mode as turbo and are marked by isTwoCardMode.
            gameConfig.isTwoCardMode = true;
            gameConfig.isTwoPlayer = false;
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {

            gameConfig.showBuyChipsPrompt(Dashboard.this);
        }
    }

    private void startTwoPlayerTwocard() {

        twoPlayerTwocardButton.setOnClickListener(Dashboard.this);
        if (gameConfig.hasEnoughChips()) {
            updateStake();
            gameConfig.gameMode = gameConfig.turboMode;
            gameConfig.isTwoCardMode = true;
            gameConfig.isTwoPlayer = true;
            startActivity(new Intent(Dashboard.this, PlayingActivity.class));
        } else {

            gameConfig.showBuyChipsPrompt(Dashboard.this);
        }
    }

    private void openQuests() {
        Intent questIntent = new Intent(getApplication(), ActivityQuestAchivement.class);
        // One screen shows quests when the extra is true and achievements when it is false.
        questIntent.putExtra(ExtraKeys.questKey, true);
        startActivity(questIntent);
    }

    private void openAchievements() {
        Intent achievementIntent = new Intent(getApplication(), ActivityQuestAchivement.class);
        achievementIntent.putExtra(ExtraKeys.questKey, false);
        startActivity(achievementIntent);
    }

    private void onWatchVideoClick(View view) {

        gameConfig.logItemEvent("Dashboard", "Screen Video");

        // Online, the waiting dialog loads and shows the ad; offline, an already loaded ad plays
        // at once, and otherwise a loading notice appears whose OK plays a click.
        if (DialogManager.getInstance().isNetworkConnected(this)) {
            showDottedDialog(this);
        } else {
            if (rewardVideoAd != null && rewardVideoAd.isRewardedLoaded()) {
                screenVideoRequested = true;
                rewardVideoAd.showRewardedAd();
            } else {

                gameConfig.showCommonDialog(this, "Loading Video",
                        "Video is loading, please wait.",
                        "Ok", "", "", false, new AdDismissCallback(this));

            }
        }
    }

    private void onMessageOkClick(View view) {
        soundManager.playClick();
        messageDialog.dismiss();
    }

    private void restartTurboAnimation() {
        animateTurboCardFloat(turboCardAnimIndex);
    }

    private void onTadaEnd(Animator animator) {
        startQuestAnimation();
    }

    private void playInfoTada(Animator animator) {
        YoYo.with(Techniques.Tada).duration(2000).onEnd(animator1 -> Dashboard.this.onTadaEnd(animator1)).playOn(achievementIcon);
    }

    private void layoutTurboOptions() {
        // Sets the 371 by 349 option size, then moves the option panels once a banner image has
        // loaded: turbo to 280, classic to 0 and two-card to 320 scaled units from the left,
        // against 430 and 160 set in layoutMainViews.
        gameConfig.updateScaledSizes(371, 349);
        turboLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frm_turbomode_option).getLayoutParams();
        turboLayoutParams.width = gameConfig.scaledWidth;
        turboLayoutParams.height = gameConfig.scaledHeight;
        turboLayoutParams.leftMargin = gameConfig.scaleWidthOffset(280);

        turboLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frm_classic_option).getLayoutParams();
        turboLayoutParams.width = gameConfig.scaledWidth;
        turboLayoutParams.height = gameConfig.scaledHeight;
        turboLayoutParams.leftMargin = gameConfig.scaleWidthOffset(0);

        turboLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frm_twocard_option).getLayoutParams();
        turboLayoutParams.width = gameConfig.scaledWidth;
        turboLayoutParams.height = gameConfig.scaledHeight;
        turboLayoutParams.leftMargin = gameConfig.scaleWidthOffset(320);
    }

    private void layoutMainViews() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frm_play_buttons).getLayoutParams();
        // The play buttons row spans the whole width: 1280 reference pixels become the screen
        // width.
        layoutParams.width = scaleToScreen(1280);

        LinearLayout.LayoutParams layoutParams1;
        gameConfig.updateScaledSizes(150, 60);
        // scaledWidth and scaledHeight are read right after each updateScaledSizes call, so every
        // block below must keep its call before the params that use it.
        gameConfig.updateScaledSizes(270, 420);

        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.btn_turbomode).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.btn_classicmode).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;
        layoutParams1.leftMargin = gameConfig.scaleWidthOffset(70);

        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.lnr_qa).getLayoutParams();
        layoutParams1.leftMargin = gameConfig.scaleWidthOffset(40);

        gameConfig.updateScaledSizes(262, 184);

        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.frm_btn_quest1).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;

        gameConfig.updateScaledSizes(274, 200);
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.frm_btn_achivement1).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;
        layoutParams1.topMargin = gameConfig.scaleWidthOffset(15);
        layoutParams1.leftMargin = gameConfig.scaleWidthOffset(3);

        gameConfig.updateScaledSizes(90, 90);
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.icn_quest).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledFontSize;
        layoutParams1.topMargin = gameConfig.scaleWidthOffset(6);

        gameConfig.updateScaledSizes(114, 44);
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img_txt_quest).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;

        gameConfig.updateScaledSizes(82, 92);
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.icn_achievement).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;
        layoutParams1.topMargin = gameConfig.scaleWidthOffset(23);

        gameConfig.updateScaledSizes(210, 34);
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img_txt_achievement).getLayoutParams();
        layoutParams1.width = gameConfig.scaledWidth;
        layoutParams1.height = gameConfig.scaledHeight;


        gameConfig.updateScaledSizes(371, 349);
        //option 1
        RelativeLayout.LayoutParams param;
        param = (RelativeLayout.LayoutParams) findViewById(R.id.frm_turbomode_option).getLayoutParams();
        turboLayoutParams = param;
        param.width = gameConfig.scaledWidth;
        param.height = gameConfig.scaledHeight;
        // Initial option panel places: turbo 430 and classic 160 scaled units from the left.
        param.leftMargin = gameConfig.scaleWidthOffset(430);
        //option 2
        param = (RelativeLayout.LayoutParams) findViewById(R.id.frm_classic_option).getLayoutParams();
        turboLayoutParams = param;
        param.width = gameConfig.scaledWidth;
        param.height = gameConfig.scaledHeight;
        param.leftMargin = gameConfig.scaleWidthOffset(160);

        gameConfig.updateScaledSizes(210, 90);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(gameConfig.scaledWidth, gameConfig.scaledHeight, Gravity.BOTTOM | Gravity.START);
        param1.leftMargin = gameConfig.scaleWidthOffset(20);
        param1.bottomMargin = gameConfig.scaleWidthOffset(10);

        smallIconPx = gameConfig.screenWidth * 70 / 1280;
        bottomOffsetPx = gameConfig.screenHeight * 645 / 720;
        sideOffsetPx = gameConfig.screenWidth * 550 / 1280;
        topOffsetPx = gameConfig.screenHeight * 40 / 720;
        // Coins are 35 reference pixels square, 52 on a 1920-wide screen (1920 × 35 / 1280 = 52.5,
        // truncated), and all ten share one params object.
        int coinSizePx = gameConfig.screenWidth * 35 / 1280;

        FrameLayout.LayoutParams coinLayoutParams = new FrameLayout.LayoutParams(coinSizePx, coinSizePx);
        coinLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        coinLayoutParams.leftMargin = gameConfig.scaleWidthPx(30);

        for (ImageView coin : coinViews) {
            coin.setLayoutParams(coinLayoutParams);
        }

        gameConfig.updateScaledSizes(138, 94);
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.img_txt_turbo).getLayoutParams();
        layoutParams.width = gameConfig.scaledWidth;
        layoutParams.height = gameConfig.scaledHeight;
        layoutParams.bottomMargin = gameConfig.scaleWidthOffset(30);

        gameConfig.updateScaledSizes(175, 95);
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.img_txt_classic).getLayoutParams();
        layoutParams.width = gameConfig.scaledWidth;
        layoutParams.height = gameConfig.scaledHeight;
        layoutParams.bottomMargin = gameConfig.scaleWidthOffset(30);

        // All four turbo cards share the 80 by 105 size and step 25 units right each, with upward
        // offsets of 25, 34, 34 and 22 that fan them.
        gameConfig.updateScaledSizes(80, 105);

        for (int i = 0; i < turboCards.length; i++) {
            int identifier = getResources().getIdentifier("turbo_card_" + (i + 1),
                    "id", getPackageName());

            ImageView turboCard = findViewById(identifier);
            layoutParams = (FrameLayout.LayoutParams) turboCard.getLayoutParams();
            layoutParams.width = gameConfig.scaledWidth;
            layoutParams.height = gameConfig.scaledHeight;

            if (i == 0) {
                layoutParams.leftMargin = gameConfig.scaleWidthPx(0);
                layoutParams.topMargin = -gameConfig.scaleWidthPx(25);


            } else if (i == 1) {
                layoutParams.leftMargin = gameConfig.scaleWidthPx(25);

                layoutParams.topMargin = -gameConfig.scaleWidthPx(34);

            } else if (i == 2) {
                layoutParams.leftMargin = gameConfig.scaleWidthPx(50);

                layoutParams.topMargin = -gameConfig.scaleWidthPx(34);


            } else if (i == 3) {
                layoutParams.leftMargin = gameConfig.scaleWidthPx(75);
                layoutParams.topMargin = -gameConfig.scaleWidthPx(22);

            }


        }

        for (int i = 0; i < classicCards.length; i++) {
            int identifier = getResources().getIdentifier("classic_card_" + (i + 1),
                    "id", getPackageName());
            ImageView classicCard = findViewById(identifier);
            layoutParams = (FrameLayout.LayoutParams) classicCard.getLayoutParams();


            // Classic cards each take their own size and alternate 10 units down and up at lefts
            // 0, 30, 70 and 110.
            if (i == 0) {
                gameConfig.updateScaledSizes(57, 73);
                layoutParams.width = gameConfig.scaledWidth;
                layoutParams.height = gameConfig.scaledHeight;
                layoutParams.leftMargin = gameConfig.scaleWidthPx(0);
                layoutParams.topMargin = gameConfig.scaleWidthPx(10);

            } else if (i == 1) {
                gameConfig.updateScaledSizes(68, 70);
                layoutParams.width = gameConfig.scaledWidth;
                layoutParams.height = gameConfig.scaledHeight;
                layoutParams.leftMargin = gameConfig.scaleWidthPx(30);
                layoutParams.topMargin = -gameConfig.scaleWidthPx(10);

            } else if (i == 2) {
                gameConfig.updateScaledSizes(69, 67);
                layoutParams.width = gameConfig.scaledWidth;
                layoutParams.height = gameConfig.scaledHeight;
                layoutParams.leftMargin = gameConfig.scaleWidthPx(70);
                layoutParams.topMargin = gameConfig.scaleWidthPx(10);
            } else if (i == 3) {

                gameConfig.updateScaledSizes(72, 75);
                layoutParams.width = gameConfig.scaledWidth;
                layoutParams.height = gameConfig.scaledHeight;
                layoutParams.leftMargin = gameConfig.scaleWidthPx(110);
                layoutParams.topMargin = -gameConfig.scaleWidthPx(10);

            }
        }

        // Both web buttons take the 270 by 420 size.
        gameConfig.updateScaledSizes(270, 420);

        ImageView bannerImage = findViewById(R.id.web_btn);
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        bannerParams.width = gameConfig.scaledWidth;
        bannerParams.height = gameConfig.scaledHeight;

        bannerImage = findViewById(R.id.web_btn_two);
        bannerParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        bannerParams.width = gameConfig.scaledWidth;
        bannerParams.height = gameConfig.scaledHeight;

        // After sizing, the listeners are wired and the turbo card loop and the icon tada loop
        // start.
        updateTextSizes();
        setClickListeners();
        animateTurboCardFloat(turboCardAnimIndex);
        startQuestAnimation();
    }

    private void refreshProfileInfo() {
        // Resyncs the shared chipTotal with the stored chips before showing them.
        gameConfig.chipTotal = PrefrenceManager.getChips();
        usernameText.setText(PrefrenceManager.getUserName());
        chipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
        versionText.setText(gameConfig.versionName);
    }

    /**
     * Reads the remote config flags, then again once fetched and activated
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Values are read at once from what remote config already holds, then read again in the
        // completion listener below.
        gameConfig.resultVideoEnabled = remoteConfig.getBoolean(resultWatchVideoKey);
        gameConfig.magicBoxVideoEnabled = remoteConfig.getBoolean(magicBoxVideoKey);
        gameConfig.dailyBonusVideoEnabled = remoteConfig.getBoolean(dailyBonusVideoKey);
        gameConfig.dashboardVideoEnabled = remoteConfig.getBoolean(dashboardWatchVideoKey);
        PrefrenceManager.setVideoRewardChip((int) remoteConfig.getValue(videoRewardChipKey).asLong());

        // An empty timer value counts as 0; any other text must be a whole number, or
        // Integer.parseInt throws.
        String timerValue = remoteConfig.getValue(adsVideoTimerKey).asString();
        PrefrenceManager.setAdsTimer(Integer.parseInt(timerValue.isEmpty() ? "0" : timerValue));
        // The cast comes before the division, so integer division follows: 55 stored gives 5.
        PrefrenceManager.setAdChance((int) remoteConfig.getLong(adsPerKey) / 10);

        PrefrenceManager.setNormalUpdate(remoteConfig.getString(normalUpdateKey));

        // A nonzero value makes the update prompt in onCreate the mandatory one.
        PrefrenceManager.setForceDownload((int) remoteConfig.getLong(forceUpdateKey));

        // The listener re-reads every value whether or not the fetch succeeded, and success only
        // adds a log line. Registered with this activity, it is removed when the activity stops.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(Dashboard.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult().booleanValue();
                            Log.e("", "Config params updated: " + updated);
                        }
                        gameConfig.resultVideoEnabled = remoteConfig.getBoolean(resultWatchVideoKey);
                        gameConfig.magicBoxVideoEnabled = remoteConfig.getBoolean(magicBoxVideoKey);
                        gameConfig.dailyBonusVideoEnabled = remoteConfig.getBoolean(dailyBonusVideoKey);
                        gameConfig.dashboardVideoEnabled = remoteConfig.getBoolean(dashboardWatchVideoKey);
                        PrefrenceManager.setVideoRewardChip((int) remoteConfig.getValue(videoRewardChipKey).asLong());

                        String timerValue = remoteConfig.getValue(adsVideoTimerKey).asString();
                        PrefrenceManager.setAdsTimer(Integer.parseInt(timerValue.isEmpty() ? "0" : timerValue));
                        PrefrenceManager.setAdChance((int) remoteConfig.getLong(adsPerKey) / 10);

                        PrefrenceManager.setNormalUpdate(remoteConfig.getString(normalUpdateKey));
                        PrefrenceManager.setForceDownload((int) remoteConfig.getLong(forceUpdateKey));

                    }
                });


    }

    private void setClickListeners() {
        // Every play and mode button, plus the background layout, reports to onClick.
        turboModeButton.setOnClickListener(this);
        classicModeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        helpButton.setOnClickListener(this);
        leaderboardButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
        chipsButton.setOnClickListener(this);
        twoPlayerTurboButton.setOnClickListener(this);
        fourPlayerTurboButton.setOnClickListener(this);
        twoPlayerClassicButton.setOnClickListener(this);
        fourPlayerClassicButton.setOnClickListener(this);
        twoPlayerTwocardButton.setOnClickListener(this);
        fourPlayerTwocardButton.setOnClickListener(this);
        achievement1Frame.setOnClickListener(this);
        quest1Frame.setOnClickListener(this);
        dashboardLayout.setOnClickListener(this);
    }

    private void loadBannerImages() {

        // Sets the option size that layoutTurboOptions reads when an image loads.
        gameConfig.updateScaledSizes(371, 349);
        // The banner frame stays hidden when the more-games JSON is empty, lacks cpath or ipath in
        // its game object, or fails to parse.
        if (!gameConfig.moreGamesJson.equals("")) {
            try {

                JSONObject moreGames = new JSONObject(gameConfig.moreGamesJson);
                JSONObject gameInfo = moreGames.getJSONObject("game");
                if (gameInfo.has(
                        "cpath") && gameInfo.has("ipath")) {
                    // Loads the cpath image into the first web button and ipath into the second; a
                    // failure of either hides the whole frame, and a success shows it and moves
                    // the option panels.
                    Glide.with(this).load(gameInfo.getString("cpath")).priority(Priority.NORMAL).skipMemoryCache(false).dontAnimate().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException glideError, Object model, Target<Drawable> target, boolean isFirstResource) {
                            web_btn_frame.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its normal target handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            layoutTurboOptions();
                            web_btn_frame.setVisibility(View.VISIBLE);
                            Log.e("come", "onResourceReady");
                            return false;
                        }
                    }).into(webButton);
                    Glide.with(this).load(gameInfo.getString("ipath")).priority(Priority.NORMAL).skipMemoryCache(false).dontAnimate().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException glideError, Object model, Target<Drawable> target, boolean isFirstResource) {
                            web_btn_frame.setVisibility(View.GONE);
                            Log.e("come", "onLoadFailed new");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            layoutTurboOptions();
                            web_btn_frame.setVisibility(View.VISIBLE);
                            Log.e("come", "onResourceReady new");
                            return false;
                        }
                    }).into(webButtonTwo);
                } else {
                    web_btn_frame.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                web_btn_frame.setVisibility(View.GONE);
            }
        } else {
            web_btn_frame.setVisibility(View.GONE);
        }
    }

    private void updateTextSizes() {
        // Text sizes are set in pixels, scaled from reference sizes of 20 to 26.
        usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(26));
        avatarToolTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(24));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(26));
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(22));
        magicBoxText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(20));
        questCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(22));
        achievementCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidthFloat(22));
    }

    public void showAvatarTooltip(long durationSeconds) {

        // Shown only while the first-time flag is set, and onFinish clears it, so the tooltip
        // appears once.
        if (!PrefrenceManager.isFirstTimeToolTip()) {
            return;
        }

        // Bobs the tooltip 10 px down and back every 500 ms with no end, until onFinish clears the
        // animation.
        Animation moveDown = new TranslateAnimation(0, 0, 0, 10);
        moveDown.setFillAfter(false);
        moveDown.setDuration(500);
        moveDown.setInterpolator(new LinearInterpolator());
        moveDown.setRepeatCount(Animation.INFINITE);
        moveDown.setRepeatMode(Animation.REVERSE);

        avatarToolTip.setVisibility(View.VISIBLE);
        avatarToolTip.bringToFront();
        avatarToolTip.startAnimation(moveDown);

        // Counts whole seconds: code 112 asks for 5, giving 5,000 ms.
        tooltipTimer = new CountDownTimer(durationSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                PrefrenceManager.setFirstTimeToolTip(false);
                if (avatarToolTip.getAnimation() != null) {
                    avatarToolTip.clearAnimation();
                }
                avatarToolTip.setVisibility(View.GONE);

            }
        }.start();

    }

    public void playClassicTada() {
        YoYo.with(Techniques.Tada)
                .duration(1500)
                .playOn(classicTextImage);

        // The classic text tada lasts 1.5 s, then the turbo card fan starts again from its current
        // index.
        new Handler().postDelayed(() -> restartTurboAnimation(), 1500);
    }

    public void playTurboTada() {

        YoYo.with(Techniques.Tada)
                .duration(1500)
                .playOn(turboTextImage);


        // After the 1.5 s turbo text tada, the classic text gets its turn.
        new Handler().postDelayed(this::playClassicTada, 1500);


    }

    public void startActivityTimer(Activity activity) {

        // The count restarts at 0 and the first tick at once raises it to 1; a new Timer replaces
        // the static field and ticks each second.
        activityTickCount = 0;

        activityTimer = new Timer();
        activityTimer.scheduleAtFixedRate(new ProgressTask(this, activity), 0, 1000L);

    }

    public void stopScreenVideo() {

        // Stops the spinner, cancels the progress timer and closes the waiting dialog; it is
        // called from the back button and from ProgressTask once the ad is loaded.
        activityTickCount = 0;

        if (animationBg.getAnimation() != null) {
            animationBg.clearAnimation();
        }

        if (activityTimer != null) {
            activityTimer.cancel();
            activityTimer = null;
        }
        if (screenVideoDialog != null && screenVideoDialog.isShowing()) {
            gameConfig.dismissDialogSafely(screenVideoDialog);
        }
    }

    public void showMagicBonusDialog(long chipAmount) {

        // An earlier bonus dialog is dismissed and dropped, and the new one re-binds every field
        // the collect code uses.
        if (magicBonusDialog != null) {
            if (magicBonusDialog.isShowing()) {
                magicBonusDialog.dismiss();
            }
            magicBonusDialog = null;
        }
        magicBonusDialog = new Dialog(this, R.style.DashBoard_Theme);
        magicBonusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        magicBonusDialog.setContentView(R.layout.magic_bonus_popup);
        magicBonusDialog.setCancelable(false);

        magicChipsText = magicBonusDialog.findViewById(R.id.chips_text_magic_popup);
        magicChipText = magicBonusDialog.findViewById(R.id.txt_chip);
        magicBonusText = magicBonusDialog.findViewById(R.id.txt_magic_bonus);

        collectButton = magicBonusDialog.findViewById(R.id.btn_collect);
        doubleCollectButton = magicBonusDialog.findViewById(R.id.btn2xMagiccollect);

        orLabel = magicBonusDialog.findViewById(R.id.txtOR);
        magicChipsContainer = magicBonusDialog.findViewById(R.id.chip_icon);
        magicChipsContainer2x = magicBonusDialog.findViewById(R.id.chip_icon2x);

        closeButton = magicBonusDialog.findViewById(R.id.close_btn);

        // Button labels show the 1x and 2x amounts: a 400 box shows 400 and 800.
        collectButton.setText("" + chipAmount);
        doubleCollectButton.setText("" + (chipAmount * 2));

        collectButton.setEnabled(true);
        doubleCollectButton.setEnabled(true);

        // The 2x choice shows only if the ad was already loaded and the remote flag allows it;
        // otherwise code 23152 can still reveal it while the dialog is open.
        if (magicVideoLoaded) {
            if (gameConfig.magicBoxVideoEnabled) {
                doubleCollectButton.setVisibility(View.VISIBLE);
                orLabel.setVisibility(View.VISIBLE);
            }
        }

        magicChipsText.setText(gameConfig.formatChips(PrefrenceManager.getChips()));
        magicChipText.setText(getResources().getString(R.string.my_chips)
                .replace("###", "  " + (chipAmount)));
        magicChipText.setTypeface(customFont);
        magicChipsText.setTypeface(customFont);
        magicBonusText.setTypeface(customFont);
        // Coins go on the 1x icon here; the 2x path moves them in handleUiMessage.
        addMagicCoinViews();

        closeButton.setOnClickListener(view -> onMagicDialogClose(view));
        // The amount is the one captured from the tap that opened this dialog.
        collectButton.setOnClickListener(view -> collectMagicChips(chipAmount, view));
        doubleCollectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both collect buttons lock at once; the no-video and offline paths re-enable them
                // when their dialog's OK is pressed.
                doubleCollectButton.setEnabled(false);
                collectButton.setEnabled(false);


                if (isNetworkConnected()) {
                    gameConfig.logItemEvent("Magic", "Video Collect");
                    // The ad shows only when it is already loaded; magicVideoWatching marks this
                    // video for the reward callbacks.
                    if (rewardVideoAd != null && rewardVideoAd.isRewardedLoaded()) {
                        collectButton.setEnabled(false);
                        magicVideoWatching = true;
                        rewardVideoAd.showRewardedAd();
                    } else {

                        gameConfig.showCommonDialog(Dashboard.this, "Loading Video", "Video is loading, please try again.", "OK", "", "", false, new DialogCallback() {
                            @Override
                            public void onPrimary() {
                                super.onPrimary();
                                soundManager.playClick();
                                doubleCollectButton.setEnabled(true);
                                collectButton.setEnabled(true);

                            }
                        });

                    }

                } else {

                    gameConfig.showCommonDialog(Dashboard.this, "No Internet available", "Please check your Network Connection.", "OK", "", "", false, new DialogCallback() {
                        @Override
                        public void onPrimary() {
                            super.onPrimary();
                            soundManager.playClick();
                            doubleCollectButton.setEnabled(true);
                            collectButton.setEnabled(true);

                        }
                    });
                }
            }
        });

        if (!isFinishing()) {
            gameConfig.showDialogSafely(magicBonusDialog, Dashboard.this);
        }


    }

    @Override
    public void finish() {
        // Cleanup any leftover references
        if (uiHandler != null) {

            // Drops the static handler so the ad callbacks' null checks stop sending to this
            // finished screen.
            uiHandler = null;
        }

        if (questManager != null) {

            questManager = null;
        }

        if (achievementManager != null) {

            achievementManager = null;
        }

        // The countdown timers stop with the screen.
        if (magicBoxTimer != null) magicBoxTimer.cancel();
        if (freeChipsTimer != null) freeChipsTimer.cancel();
        if (rewardTimer != null) rewardTimer.cancel();

        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back asks first, through the exit dialog.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {

        // Web buttons open the more-games screen only online and when its JSON is set; offline
        // they show an alert and return before the tap guard.
        if (v == this.webButton || v == this.webButtonTwo) {
            soundManager.playClick();
            if (gameConfig.isNetworkConnected(getApplicationContext())) {
                if (!gameConfig.moreGamesJson.equals("")) {
                    try {
                        startActivity(new Intent(getApplicationContext(), More_activity_new.class));


                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }
                }
            } else {

                gameConfig.showAlert(Dashboard.this, "No Internet", "Please Check Your Internet");
                return;
            }
        } else if (v == fourPlayerTurboButton) {

            // Play buttons skip the 500 ms guard: the press plays, the button's listener is
            // removed and the game starts 100 ms later.
            playButtonPressAnimation(v);
            this.fourPlayerTurboButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startFourPlayerTurbo(), 100);

        } else if (v == this.twoPlayerTurboButton) {

            playButtonPressAnimation(v);
            this.twoPlayerTurboButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startTwoPlayerTurbo(), 100);

        } else if (v == twoPlayerClassicButton) {

            playButtonPressAnimation(v);
            this.twoPlayerClassicButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startTwoPlayerClassic(), 100);

        } else if (v == fourPlayerClassicButton) {

            playButtonPressAnimation(v);
            this.fourPlayerClassicButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startFourPlayerClassic(), 100);

        } else if (v == fourPlayerTwocardButton) {

            playButtonPressAnimation(v);
            this.fourPlayerTwocardButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startFourPlayerTwocard(), 100);

        } else if (v == this.twoPlayerTwocardButton) {

            playButtonPressAnimation(v);
            this.twoPlayerTwocardButton.setOnClickListener(null);

            new Handler().postDelayed(() -> startTwoPlayerTwocard(), 100);

        } else if (v == this.dashboardLayout) {
            // A tap on the background closes whichever mode panel is open and shows the other mode
            // button again.
            if (classicOptionOpen) {
                classicOptionOpen = false;
                classicOption.setVisibility(View.INVISIBLE);
                turboModeButton.setVisibility(View.VISIBLE);
            }

            if (turboOptionOpen) {

                turboOptionOpen = false;
                turboOption.setVisibility(View.INVISIBLE);
                classicModeButton.setVisibility(View.VISIBLE);
            }

        }

        // Taps within 500 ms of the last accepted one are dropped, and the time is updated only
        // for accepted taps.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 500) {

            return;
        } else {

            this.lastClickTime = SystemClock.elapsedRealtime();
            Intent helpIntent;
            if (v == this.turboModeButton) {

                playButtonPressAnimation(v);

                // Opening the turbo panel closes the two-card panel and hides the classic button;
                // a second tap closes the turbo panel and brings the classic button back.
                if (twoCardOptionOpen) {

                    twoCardOptionOpen = false;
                    twoCardOption.setVisibility(View.INVISIBLE);
                }

                if (turboOptionOpen) {
                    turboOptionOpen = false;
                    turboOption.setVisibility(View.INVISIBLE);
                    classicModeButton.setVisibility(View.VISIBLE);
                } else {
                    turboOptionOpen = true;
                    turboOption.setVisibility(View.VISIBLE);
                    classicModeButton.setVisibility(View.INVISIBLE);
                }
            } else if (v == this.classicModeButton) {
                playButtonPressAnimation(v);
                if (classicOptionOpen) {
                    classicOptionOpen = false;
                    classicOption.setVisibility(View.INVISIBLE);
                    turboModeButton.setVisibility(View.VISIBLE);
                } else {
                    classicOptionOpen = true;
                    classicOption.setVisibility(View.VISIBLE);
                    turboModeButton.setVisibility(View.INVISIBLE);
                }

            } else if (v == profileButton || v == userImage || v == usernameText) {


                playButtonPressAnimation(v);

                // The profile opens with the dashboard named as its source.
                helpIntent = new Intent(Dashboard.this, ProfileActivity.class);
                helpIntent.putExtra(ExtraKeys.sourceExtra, ExtraKeys.dashboardScreen);

                startActivity(helpIntent);

            } else if (v == this.chipsButton || v == chipsText) {


                playButtonPressAnimation(v);

                helpIntent = new Intent(Dashboard.this, Buy_Chips.class);

                startActivity(helpIntent);

            } else if (v == settingButton) {

                playButtonPressAnimation(v);

                helpIntent = new Intent(Dashboard.this, SettingScreen.class);

                startActivity(helpIntent);
            } else if (v == this.rateUsButton) {
                soundManager.playClick();
                // Rate Us goes straight to the store page when online; if the page can't open, a
                // toast shows instead.
                if (gameConfig.isNetworkConnected(getApplicationContext())) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardgame"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {

                        startActivity(intent);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(Dashboard.this, "Oops..Something Went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    gameConfig.showAlert(Dashboard.this, "No Internet", "Please Check Your Internet");
                }
            } else if (v == helpButton) {

                playButtonPressAnimation(v);

                helpIntent = new Intent(Dashboard.this, Help.class);

                startActivity(helpIntent);
            } else if (v == this.magicBoxFrame || v == magicBoxText) {

                if (magicBoxReady) {
                    soundManager.playClick();
                    // The box count is between 0 and 3 here, because startMagicBoxTimer wrapped it
                    // before the countdown that set ready: count 2 opens a 400 chip box.
                    magicBoxReward = magicBoxChips[PrefrenceManager.getMagicBoxCount()];
                    showMagicBonusDialog(magicBoxChips[PrefrenceManager.getMagicBoxCount()]);
                }
            } else if (v == quest1Frame) {

                playButtonPressAnimation(v);

                new Handler().postDelayed(() -> openQuests(), 100);

            } else if (v == achievement1Frame) {


                playButtonPressAnimation(v);

                new Handler().postDelayed(() -> openAchievements(), 100);

            } else if (v == shareButton) {

                playButtonPressAnimation(v);

                // Sharing is offered only online; offline a message dialog shows instead.
                if (isNetworkConnected()) {
                    shareApp();
                } else {
                    showMessageDialog("No Internet Available", "Please check your Internet Connection.");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String currentVersion = "0";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard1);


        // Remote config is read first, so the update check below and the video flags see the
        // values it already holds.
        initRemoteConfig();

        String newVersion = "0";
        try {
            try {
                // Version strings lose their dots before comparing: 1.3.0 becomes 130 and beats a
                // current 1.2.5, read as 125.
                newVersion = PrefrenceManager.getNormalUpdate().replace(".", "");
                Log.e("date", "" + newVersion);
                currentVersion = gameConfig.versionName.replace(".", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            int newVersionCode = 0;
            int currentVersionCode;
            try {
                // If the stored update version won't parse, the new code stays 0 and no prompt
                // shows; if only the current version fails, it counts as 0.
                newVersionCode = Integer.parseInt(newVersion);
                Log.e("date", "" + newVersionCode);
                currentVersionCode = Integer.parseInt(currentVersion);
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
                currentVersionCode = 0;
            }
            Log.e("date", "..." + newVersionCode + " .." + currentVersionCode);
            if (newVersionCode > currentVersionCode) {
                // A force-download value of 0 gives an optional prompt with a Cancel label; any
                // other value gives a mandatory one with an empty first label. The Update label
                // pairs with onSecondary, which opens this package's store page.
                gameConfig.showCommonDialog(Dashboard.this, PrefrenceManager.getForceDownload() == 0 ? "Update Available" : "Mandatory Update", PrefrenceManager.getForceDownload() == 0 ? "An updated version of this app is available. Would you like to update?" : "A mandatory updated version of this app is available. Please, update app to new version to continue.", PrefrenceManager.getForceDownload() == 0 ? "Cancel" : "", "Update", "", false, new DialogCallback() {
                    @Override
                    public void onPrimary() {
                        super.onPrimary();
                    }

                    @Override
                    public void onSecondary() {
                        super.onSecondary();
                        String link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                });
            }


        } catch (NumberFormatException e2) {
            e2.printStackTrace();

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // The chips at launch become the baseline that code 102 compares with after a game.
        gameConfig.reportedChips = PrefrenceManager.getChips();
        soundManager = SoundManager.getInstance(this);
        // Must come before the daily bonus and chips animation posts below, because it creates
        // uiHandler and binds the views they use.
        setupScreenMetrics();

        gameConfig.initRewardedAd(this);
        questManager = new DailyQuestData(this);
        achievementManager = new AchievementData(this);

        // Reset the daily quest counters when the day of month changes
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.e("date", currentDay + "....." + PrefrenceManager.getDate());
        // Only the day of month is compared, so the counters reset whenever it differs from the
        // stored one; the matching Calim counters reset with them.
        if (currentDay != PrefrenceManager.getDate()) {
            Log.e("date if", currentDay + "....." + PrefrenceManager.getDate());
            PrefrenceManager.setDate(currentDay);
            PrefrenceManager.setClassicWonToday(0);
            PrefrenceManager.setClassicWonToday2(0);
            PrefrenceManager.setQuestKnockToday(0);
            PrefrenceManager.setQuestKnockToday2(0);
            PrefrenceManager.setQuestWatchvideoToday(0);
            PrefrenceManager.setQuestShareToday(0);


            PrefrenceManager.setClassicWonCalimToday(0);
            PrefrenceManager.setClassicWonCalimToday2(0);
            PrefrenceManager.setQuestKnockCalimToday(0);
            PrefrenceManager.setQuestKnockCalimToday2(0);
            PrefrenceManager.setQuestVideoCalimToday(0);
            PrefrenceManager.setQuestShareCalimToday(0);
        }
        Log.e("date after", currentDay + ".." + PrefrenceManager.getDbDate() + PrefrenceManager.isFirstLaunch() + PrefrenceManager.getDate());

        // Open the daily bonus when the stored bonus day is not today
        if (currentDay != PrefrenceManager.getDbDate() && !PrefrenceManager.isFirstLaunch()) {
            Log.e("date", "come");
            // The screen opens through a 100 ms post on uiHandler, skipped if the handler is
            // missing.
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(Dashboard.this, DailyBonus3.class);
                        startActivity(intent);
                    }
                }, 100L);
            }
        }
        if (PrefrenceManager.isFirstLaunch()) {
            // On first launch the bonus day is set to today, so the daily bonus doesn't open until
            // the day changes.
            PrefrenceManager.setDbDate(currentDay);
            // The first launch opens Help, which offers Play Now and ends the first launch.
            startActivity(new Intent(this, Help.class));
        }

        customFont = Typeface.createFromAsset(getAssets(), "fonts/poetsen.ttf");

        // The magic box countdown starts at once from the stored box count.
        startMagicBoxTimer();
        createRewardAd();
        // Online, an ad not yet loaded starts loading, while one already loaded marks the magic
        // video ready; offline neither happens.
        if (isNetworkConnected()) {
            if (rewardVideoAd != null && !rewardVideoAd.isRewardedLoaded()) {
                Log.e("load", "LoadRequest235");
                rewardVideoAd.loadRewardedAd();
            } else {
                magicVideoLoaded = true;
            }
        }

        // Replaces the onClick listener set in setClickListeners, so this button goes to
        // onWatchVideoClick and bypasses the tap guard.
        watchVideoButton.setOnClickListener(view -> onWatchVideoClick(view));

        // Starts the looping chips animation on the watch-video button after onCreate returns.
        uiHandler.post(() -> startChipsAnimation());

        // Shows the current tier's amount, clamped to the last; a fresh process shows 150.
        videoCounterText.setText(getResources().getString(R.string.free_chips)
                .replace("###", freeChipsAmounts[Math.min(freeChipsTier, freeChipsAmounts.length - 1)] + ""));


        // Stores the messaging token and uploads game data when sync is on; a failed task returns
        // early and exceptions are only logged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                try {
                    String token = task.getResult().getToken();
                    Log.e("DashboardActivity", "onComplete: get token " + token);
                    PrefrenceManager.setFcmToken(token);
                    if (PrefrenceManager.isSyncEnabled()) {

                        GameApi.uploadGameData();
                    }
                } catch (Exception e1) {
                    Log.e("oncomplete", "oncomplete");
                }
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("Dashboard ", "→→→→→→→→→→→→→→→→→→→→  onResume: ");

        // A bonus dialog still open on return gets the activity's system UI flags copied again,
        // while it is briefly not focusable, as in shareApp.
        if (magicBonusDialog != null && magicBonusDialog.isShowing()) {
            Log.e("Come", "magic_box_popup");
            magicBonusDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            magicBonusDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            magicBonusDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // showFreeChipsOnResume asks for the free-chips dialog once. It is cleared after showing so
        // the next resume doesn't repeat it.
        if (gameConfig.showFreeChipsOnResume) {
            // Tier and chances are clamped before the dialog uses them: the tier to at most 4, the
            // chances to at least 0.
            if (freeChipsTier >= freeChipsAmounts.length) {
                freeChipsTier = freeChipsAmounts.length - 1;
            }

            if (remainingVideoChances <= 0) {
                remainingVideoChances = 0;
            }

            // Opens the free-chips dialog once on request, with an empty message; its main button
            // tries another video, as after a dashboard reward.
            gameConfig.showFreeChipsDialog(this, freeChipsTier, remainingVideoChances, "", new DialogCallback() {

                @Override
                public void onClose() {
                    super.onClose();
                    soundManager.playClick();
                }

                @Override
                public void onPrimary() {
                    super.onPrimary();
                    soundManager.playClick();

                    if (gameConfig.isNetworkConnected(Dashboard.this)) {
                        showDottedDialog(Dashboard.this);
                    } else {
                        if (rewardVideoAd != null) {
                            if (rewardVideoAd.isRewardedLoaded()) {
                                screenVideoRequested = true;
                                rewardVideoAd.showRewardedAd();
                            } else {

                                gameConfig.showCommonDialog(Dashboard.this, "No Internet Available", "Please Check Your Network Connections.", "OK", "", "", false, new DialogCallback() {
                                    @Override
                                    public void onPrimary() {
                                        super.onPrimary();
                                        soundManager.playClick();

                                    }
                                });

                            }

                        } else {

                            gameConfig.showCommonDialog(Dashboard.this, "No Internet Available", "Please Check Your Network Connections.", "OK", "", "", false, new DialogCallback() {
                                @Override
                                public void onPrimary() {
                                    super.onPrimary();
                                    soundManager.playClick();

                                }
                            });
                        }
                    }
                }
            });

            gameConfig.showFreeChipsOnResume = false;
        }

        // Clears this app's notifications each time the dashboard comes back.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Banner images reload only while online and while the banner frame is hidden, so a shown
        // banner isn't fetched again on every resume.
        if (gameConfig.isNetworkConnected(Dashboard.this)) {

            if (web_btn_frame.getVisibility() == View.GONE) {
                if (webButton.getVisibility() != View.VISIBLE || web_btn_frame.getVisibility() != View.VISIBLE) {
                    loadBannerImages();

                }

            }
        }
        // Points the shared DialogManager at this screen as its current activity and context.
        gameConfig.activity = this;
        gameConfig.context = this;
        refreshUserData();
    }

    private void refreshUserData() {
        // A stored image path comes first: it is decoded from the file, with the default picture
        // if decoding fails; with no path, the stored avatar resource is used.
        if (!PrefrenceManager.getProfileImagePath().equalsIgnoreCase("")) {

            Drawable userPictureDrawable = Drawable.createFromPath(PrefrenceManager.getProfileImagePath());
            if (userPictureDrawable != null) {
                userImage.setImageDrawable(userPictureDrawable);
            } else {
                userImage.setImageResource(R.drawable.me);
            }
        } else {
            userImage.setImageResource(PrefrenceManager.getUserAvatar());
        }


        refreshProfileInfo();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check for notification permission
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Two seconds after each start, Android 13 and later ask for the notification
                // permission through Dexter; the result listeners do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withContext(Dashboard.this)
                            .withPermissions(
                                    Manifest.permission.POST_NOTIFICATIONS)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                }
                            }).check();


                }
            }
        }, 2000);
    }

    /**
     * Dismisses the daily reward dialog with a click sound
     */
    private static class DashboardIdleCallback extends DialogCallback {

        /**
         * Reference kept only to play the click sound when OK is pressed.
         */
        private final Dashboard dashboard;

        DashboardIdleCallback(Dashboard dashboard) {
            this.dashboard = dashboard;
        }

        @Override
        public void onPrimary() {
            super.onPrimary();
            dashboard.soundManager.playClick();
        }
    }

    /**
     * Dismisses the "Loading Video" dialog with a click sound
     */
    private static class AdDismissCallback extends DialogCallback {

        private final Dashboard dashboard;

        AdDismissCallback(Dashboard dashboard) {
            this.dashboard = dashboard;
        }

        @Override
        public void onPrimary() {
            super.onPrimary();
            dashboard.soundManager.playClick();
        }
    }

    /**
     * Runs the doubled magic box collect once the reward video is done
     */
    private static class ChipsUpdater implements Runnable {

        /**
         * Holds the screen so the doubled collect can run from a delayed post.
         */
        private final Dashboard activity;

        ChipsUpdater(Dashboard dashboardInstance) {
            activity = dashboardInstance;
        }

        @Override
        public void run() {
            // Reads coinAnimations and magicBoxReward when it runs, so it pays the tapped box
            // doubled, using the flights handleUiMessage just built.
            activity.animateCoinsCollectDouble(activity.coinAnimations, activity.magicBoxReward);
        }
    }

    /**
     * Ticks the loading progress of the screen video and shows it once it is loaded
     */
    private static class ProgressTask extends TimerTask {

        /**
         * Runs on the Timer thread and posts its view work through activity.runOnUiThread.
         */
        private final Dashboard dashboard;
        private final Activity activity;

        ProgressTask(Dashboard dashboard, Activity activity) {
            this.dashboard = dashboard;
            this.activity = activity;
        }

        @Override
        public void run() {
            // The tick rises on the timer thread and the text shows it, so the counter reads 1, 2,
            // 3 and so on, one step per second.
            activityTickCount++;
            activity.runOnUiThread(() -> {
                dashboard.percentageText.setText(activity.getResources().getString(R.string._9)
                        .replace("###", String.valueOf(activityTickCount)));
                // Once the ad is loaded, the dialog and timer stop; the ad shows only if back
                // wasn't pressed, and screenVideoRequested routes its reward to dashboard free
                // chips.
                if (rewardVideoAd != null && rewardVideoAd.isRewardedLoaded()) {
                    dashboard.stopScreenVideo();
                    if (videoScreenEnabled) {
                        dashboard.screenVideoRequested = true;
                        rewardVideoAd.showRewardedAd();
                    }
                }
            });
        }
    }
}
