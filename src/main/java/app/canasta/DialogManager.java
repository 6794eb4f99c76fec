/*
 * Central singleton for the game's popups, screen scaling and small helpers. Each show method
 * dismisses and replaces its stored dialog (alert, common or free chips), wires buttons that
 * dismiss it, and displays it through showDialogSafely, which checks the owning activity and
 * copies the activity's system UI visibility. The common and free-chips buttons then forward to a
 * DialogCallback hook. Callers must assign public fields such as context, analytics, screenWidth
 * and screenHeight before calling the methods that read them. Scaling helpers map a 1280 by 720
 * design layout onto the real screen, and other helpers format chip counts, draw shuffled zero/one
 * values, apply the bundled font and log analytics events.
 */
package app.canasta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.welritia.canastaoffline.databinding.FreeVideoChipsDialogBinding;

import com.welritia.canastaoffline.Buy_Chips;
import com.welritia.canastaoffline.Dashboard;
import com.welritia.canastaoffline.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.MagicTextView;
import com.utils.PrefrenceManager;
import com.utils.TextViewWithImages;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DialogManager {
    private static DialogManager instance;
    public AdManager rewardedAd;
    /**
     * Read by showAlert to load fonts; nothing in this class assigns it, so a caller must set it
     * first.
     */
    public Context context;
    /**
     * Shared analytics wrapper used by logItemEvent; it must be assigned before events are logged.
     */
    public AnalyticsHelper analytics;
    /**
     * Sent as the ITEM_ID parameter of every logItemEvent call; it is public and static, so
     * callers can reassign it.
     */
    public static String deviceId = "ifjaffiggb7777";
    /**
     * Shared by showAlert and showBuyChipsPrompt, so opening either one dismisses the other.
     */
    private Dialog alertDialog;
    public boolean dailyBonusVideoEnabled;
    public Activity activity;
    private SoundManager soundManager;
    /**
     * The scaling helpers divide by a 1280 by 720 design size, so screenWidth and screenHeight
     * must be set first or every scaled result is 0; scaledWidth, scaledHeight and scaledFontSize
     * are filled by updateScaledSizes or updateScaledHeights.
     */
    public int cardWidth = 0, screenHeight = 0, screenWidth = 0, scaledHeight = 0, scaledWidth = 0, scaledFontSize = 0, stake = 0;
    public int classicUsTotal = 0, classicThemTotal = 0, spacing = 0;
    public String[] shareTargets = {"Messaging", "Gmail", "WhatsApp", "Hangouts", "Messenger", "Snapchat", "Instagram", "hike messenger", "Facebook"};
    public String pile = "pile", my = "my", turboMode = "TURBO", classicMode = "CLASSIC", regionCode = "US", opponentLabel = "THEM",
            str_none = "NONE", str_Going_Out = "Going Out", str_Red_Threes = "Red Threes", str_cardsOnHands = "Cards On Hands", str_cardsMelded = "Cards Melded",
            str_Natural_Canastas = "Natural Canastas", str_Mixed_Canastas = "Mixed Canastas", str_TotalPoints = "Total Points";
    public String mShareContent = "", gameMode = turboMode, moreGamesJson = "";
    public String versionName = null, mShareData = "";
    public int newGame = 0;
    public long nTimeDelay = 0;
    /**
     * Each holds the latest dialog of its kind; its show method dismisses and replaces it, and the
     * click handlers dismiss whatever is stored at click time.
     */
    private Dialog commonDialog, freeChipsDialog;
    /**
     * Position of the last value handed out from adDrawPool; it starts at 0, but the empty pool
     * forces a refill on the first call, which resets it.
     */
    private int shuffleIndex;

    public boolean isCanasta = false, isGoingOut = false, isShowing = false, isBackClick = false;
    public ArrayList<Integer> playerCards = new ArrayList<>();
    public ArrayList<Integer> opponentCards = new ArrayList<>();
    public ArrayList<Integer> meldCards = new ArrayList<>();
    /**
     * Current ten-draw pool for nextShuffledValue, refilled and reshuffled whenever it is empty or
     * spent.
     */
    private List<Integer> adDrawPool = new ArrayList<>();
    public boolean resultVideoEnabled, isConnecting, isGameImpression, magicBoxVideoEnabled;
    public long chipTotal;
    public static long appVersionCode;
    public static boolean dailyVideoWatching, resultVideoWatching, scoreboardVideoWatching;
    public boolean showBannerAfterGame = false, questVideoWatching;
    public long reportedChips;
    public int gamesPlayed, cardBack;
    public boolean isTwoPlayer, isTwoCardMode, showFreeChipsOnResume, dashboardVideoEnabled, isLocked, skipAnimations;
    public String selectedTopId;

    /**
     * Creates the shared instance on first call; no context is captured here, so context, activity
     * and the other fields must be assigned separately.
     */
    public static DialogManager getInstance() {
        if (instance == null)
            instance = new DialogManager();
        return instance;
    }

    /**
     * Maps a width in the 1280-pixel design onto the screen, multiplying before dividing so
     * integer division loses less, e.g. screenWidth 1920 and width 100 give 192000 / 1280 = 150.
     */
    public int scaleWidth(int width) {
        return screenWidth * width / 1280;
    }

    /**
     * The test is strictly greater than 100, so a balance of exactly 100 counts as not enough.
     */
    public boolean hasEnoughChips() {
        return PrefrenceManager.getChips() > 100;
    }

    /**
     * Returns true as soon as any network listed by the connectivity service is CONNECTED; a
     * missing service or a null list gives false.
     */
    public boolean isNetworkConnected(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            final NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo info : networkInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showAlert(Activity activity, String title, String desc) {
        // Stored in a field because onAlertOkClick plays its click sound later through it.
        soundManager = SoundManager.getInstance(activity);
        try {
            // Any earlier alert, including one from showBuyChipsPrompt, is closed before the new
            // one is built.
            if (alertDialog != null) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                alertDialog = null;
            }
            alertDialog = new Dialog(activity, R.style.Theme_Transparent);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog1);

            TextView txtTitle = (TextView) alertDialog.findViewById(R.id.tvTitle);
            // Fonts come through the shared context field, not the activity argument; if that
            // field is null the exception is caught below and the alert is never shown.
            txtTitle.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
            txtTitle.setText(title);

            TextView txtMessage = (TextView) alertDialog.findViewById(R.id.tvMessage);
            txtMessage.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
            txtMessage.setText(desc);
            Button btnOk = (Button) alertDialog.findViewById(R.id.button1);
            btnOk.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
            btnOk.setText("OK");
            Button btSecond = (Button) alertDialog.findViewById(R.id.button2);
            btSecond.setVisibility(View.GONE);
            Button btThird = (Button) alertDialog.findViewById(R.id.button3);
            btThird.setVisibility(View.GONE);
            btnOk.setOnClickListener(v -> onAlertOkClick(v));
            // An activity already finishing gets no dialog, though the new dialog is still kept in
            // alertDialog.
            if (!activity.isFinishing()) {
                showDialogSafely(alertDialog, context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Shortens large chip amounts with a T, B or M suffix; smaller amounts are grouped by thousands.
    public String formatChips(long n) {
        try {
            double amount;
            // Each branch divides down to its unit; when amount * 10 % 10 is 0 the amount is whole
            // and the double prints as is (2,000,000 gives "2.0M"), otherwise it is rounded to two
            // places (1,234,567 gives 1.234567 and "1.23M", 1,500,000 gives "1.5M").
            if (n >= 1000000000000L) {
                amount = (n / 1.0e12);
                return (amount * 10.0 % 10.0 == 0.0) ? amount * 10.0 / 10.0 + "T" : roundToTwoDecimals(amount) + "T";
            }
            if (n >= 1000000000) {
                amount = (n / 1.0e9);
                return (amount * 10.0 % 10.0 == 0.0) ? amount * 10.0 / 10.0 + "B" : roundToTwoDecimals(amount) + "B";
            }

            if (n >= 1000000) {
                amount = (n / 1.0e6);
                return (amount * 10.0 % 10.0 == 0.0) ? amount * 10.0 / 10.0 + "M" : roundToTwoDecimals(amount) + "M";
            }
            // Amounts under a million, negatives included, are grouped by thousands with the
            // default locale's separator, e.g. 999999 becomes "999,999" in a US locale.
            return new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###").format(n);
        } catch (Exception e) {
            // Any formatting failure falls back to the plain digits.
            e.printStackTrace();
            return String.valueOf(n);
        }
    }

    /**
     * US symbols force a dot as the decimal mark, which Double.valueOf can parse in any device
     * locale; DecimalFormat's default half-even rounding gives 1.234567 to 1.23.
     */
    private double roundToTwoDecimals(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(decimalFormat.format(d));
    }

    /**
     * Unlike showAlert, nothing here is wrapped in try/catch, so a failure while building reaches
     * the caller. The typefaces come from FontHolder's static fields, which hold values only after
     * a FontHolder has been constructed.
     */
    public void showBuyChipsPrompt(Activity activity) {
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new Dialog(activity, R.style.Theme_Transparent);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog1);

        TextView txtTitle = (TextView) alertDialog.findViewById(R.id.tvTitle);
        txtTitle.setTypeface(FontHolder.titleTypeface);
        txtTitle.setText(R.string.out_of_chips_title);

        TextView txtMessage = (TextView) alertDialog.findViewById(R.id.tvMessage);
        txtMessage.setTypeface(FontHolder.messageTypeface);
        txtMessage.setText(R.string.out_of_chips_msg);
        Button btnOk = (Button) alertDialog.findViewById(R.id.button1);
        btnOk.setTypeface(FontHolder.messageTypeface);
        btnOk.setText(R.string.buy_chips);
        Button btSecond = (Button) alertDialog.findViewById(R.id.button2);
        btSecond.setVisibility(View.GONE);
        Button btThird = (Button) alertDialog.findViewById(R.id.button3);
        btThird.setVisibility(View.GONE);
        // The buy button opens the chips store 100 ms later and dismisses the alert at that
        // moment; the close button dismisses it at once.
        btnOk.setOnClickListener(v -> onBuyChipsClick(activity, v));
        Button btnClose = (Button) alertDialog.findViewById(R.id.btn_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(v -> onAlertCloseClick(v));
        if (!activity.isFinishing()) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
            showDialogSafely(alertDialog, activity);
        }

    }

    /**
     * Opens a mail app with a pre-filled subject holding versionName (printed as "null" if unset)
     * and an empty body, then finishes the calling activity.
     */
    public void sendFeedbackEmail(Activity activity) {
        Intent emailIntent;
        try {
            String mailTo = "mailto:feedback@studio.example?cc=&subject=" +
                    Uri.encode("Canasta Offline Feedback(Android V " + versionName + ") ") +
                    "&body=" + Uri.encode("");
            emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(mailTo));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            // If startActivity throws, the activity is not finished and a toast is shown instead.
            activity.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            activity.startActivity(emailIntent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Oops..Something Went Wrong!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales a design width to the screen and derives the height from the same aspect ratio, e.g.
     * screenWidth 1920 with 200 by 100 gives scaledWidth 300 and scaledHeight 300 * 100 / 200 =
     * 150. scaledFontSize gets the same value as scaledWidth, and a width of 0 throws
     * ArithmeticException.
     */
    public void updateScaledSizes(int width, int height) {
        scaledWidth = screenWidth * width / 1280;
        scaledHeight = scaledWidth * height / width;
        scaledFontSize = screenWidth * width / 1280;
    }

    /**
     * Scales each axis on its own against 1280 by 720, so the shape follows the screen's, e.g. a
     * 1920 by 1080 screen with 200 by 100 gives 300 by 150; scaledFontSize is left unchanged.
     */
    public void updateScaledHeights(int width, int height) {
        scaledWidth = width * screenWidth / 1280;
        scaledHeight = height * screenHeight / 720;
    }

    /**
     * Builds the non-cancelable free-chips popup, replacing any earlier one; freeChips sets the
     * progress bar, count fills the badge and onChipsCollect the message, and Watch or Close
     * dismiss it before calling callback.onPrimary or onClose.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showFreeChipsDialog(Activity activity, int freeChips, int count, String onChipsCollect, DialogCallback callback) {
        Typeface robboto_black = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/roboto_black.ttf");
        if (freeChipsDialog != null) {
            if (freeChipsDialog.isShowing())
                freeChipsDialog.cancel();
            freeChipsDialog = null;
        }
        freeChipsDialog = new Dialog(activity, R.style.Theme_Transparent_FreeChipsDialog);
        // The layout is inflated through the binding with the application context and no parent,
        // then set as the dialog's content.
        FreeVideoChipsDialogBinding freeChipsBinding = DataBindingUtil.inflate(LayoutInflater.from(activity.getApplicationContext()), R.layout.free_video_chips_dialog, null, false);
        freeChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        freeChipsDialog.setContentView(freeChipsBinding.getRoot());
        freeChipsDialog.setCancelable(false);


        freeChipsBinding.tvCollectMessage.setTypeface(robboto_black);
        freeChipsBinding.tvTitle.setTypeface(robboto_black);
        freeChipsBinding.tvSubtitle.setTypeface(robboto_black);
        freeChipsBinding.tvSubtitle.setTypeface(robboto_black);
        freeChipsBinding.tvDescription.setTypeface(robboto_black);
        freeChipsBinding.tvProgressStart.setTypeface(robboto_black);
        freeChipsBinding.tvProgressEnd.setTypeface(robboto_black);
        freeChipsBinding.tvReward.setTypeface(robboto_black);

        freeChipsBinding.sbProgress.setProgress(freeChips);
        // Consuming every touch keeps the bar read-only, so only setProgress changes it.
        freeChipsBinding.sbProgress.setOnTouchListener((v, event) -> consumeTouch(v, event));

        freeChipsBinding.tvCollectMessage.setText(onChipsCollect);
        freeChipsBinding.tvCount.setText(String.valueOf(count));
        // The stroke width follows the scaled layout, e.g. scaledWidth 360 gives 0.5; if
        // scaledWidth is still 0 the stroke is 0.
        freeChipsBinding.tvTitle.setStroke(((float) scaledWidth / 720), Color.parseColor("#000000"));
        freeChipsBinding.tvCollectMessage.setStroke(((float) scaledWidth / 720), Color.parseColor("#000000"));
        // This parses back the text just set from count, so a count of 0 or less hides the badge.
        if (Integer.parseInt(freeChipsBinding.tvCount.getText().toString()) <= 0) {
            freeChipsBinding.tvCount.setVisibility(View.GONE);
        }

        freeChipsBinding.btnWatch.setOnClickListener(v -> onFreeChipsWatchClick(callback, v));
        freeChipsBinding.btnClose.setOnClickListener(v -> onFreeChipsCloseClick(callback, v));
        if (!activity.isFinishing()) {
            showDialogSafely(freeChipsDialog, activity);
        }
    }

    // Returns the next value from a shuffled pool of ten zeros and ones, refilling it when used up.
    public int nextShuffledValue() {
        // Refills when the pool is empty or index 9 has already been returned. The pool holds
        // getAdChance() zeros, then ones up to ten in total, shuffled, and shuffleIndex resets to
        // -1 so the next step returns element 0. With getAdChance() of 3, each run of ten calls
        // yields three zeros and seven ones in random order. A chance above 10 adds no ones, and
        // only the first ten entries are ever used.
        if (adDrawPool.size() <= 0 || shuffleIndex >= 9) {
            shuffleIndex = -1;
            adDrawPool.clear();
            for (int i = 0; i < PrefrenceManager.getAdChance(); i++)
                adDrawPool.add(0);
            int remaining = 10 - adDrawPool.size();
            for (int i = 0; i < remaining; i++)
                adDrawPool.add(1);
            Collections.shuffle(adDrawPool);
        }
        shuffleIndex++;
        return adDrawPool.get(shuffleIndex);
    }

    /**
     * Each call replaces rewardedAd with a new instance. Its listener ignores both failures and
     * close events.
     */
    public void initRewardedAd(Activity activity) {
        InterstitialListener listener = new InterstitialListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdClosed() {
            }
        };
        rewardedAd = new AdManager(activity, listener);
    }

    /**
     * Walks the tree depth first, last child first, setting the bundled font on each leaf
     * TextView, Button, MagicTextView or TextViewWithImages; nested groups are recursed into but
     * get no font themselves, and a null root returns at once.
     */
    public void applyFontRecursively(ViewGroup viewTree) {
        if (viewTree == null) {
            return;
        }
        for (int childNdx = viewTree.getChildCount() - 1; childNdx >= 0; childNdx--) {

            View child = viewTree.getChildAt(childNdx);

            if (child instanceof ViewGroup) {
                applyFontRecursively((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof TextView) {
                        // The typeface is loaded from assets again for every leaf and every type
                        // it matches; each set has its own catch, so one failure does not stop the
                        // rest.
                        try {
                            ((TextView) child).setTypeface(Typeface.createFromAsset(viewTree.getContext().getAssets(), "fonts/poetsen.ttf"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (child instanceof TextViewWithImages) {
                        try {
                            ((TextViewWithImages) child).setTypeface(Typeface.createFromAsset(viewTree.getContext().getAssets(), "fonts/poetsen.ttf"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (child instanceof MagicTextView) {
                        try {
                            ((MagicTextView) child).setTypeface(Typeface.createFromAsset(viewTree.getContext().getAssets(), "fonts/poetsen.ttf"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (child instanceof Button) {
                        try {
                            ((Button) child).setTypeface(Typeface.createFromAsset(viewTree.getContext().getAssets(), "fonts/poetsen.ttf"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Returning true marks the touch as handled, so it never reaches the view's own touch
     * handling.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Shows the dialog only if it is not already showing, and, when its base context is an
     * Activity, only if that activity is neither finishing nor destroyed. mContext must be an
     * Activity, because its window's system UI visibility is copied; a failed cast is caught and
     * printed.
     */
    public void showDialogSafely(Dialog dialog, Context mContext) {
        try {
            // A themed dialog wraps its context, so the base context is unwrapped to reach the
            // owning activity; a context that is not a ContextWrapper fails the cast and is caught
            // by the outer handler.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    if (!dialog.isShowing()) {
                        try {
                            if (dialog.getWindow() != null) {
                                // The window is shown unfocusable so it does not take input focus
                                // while the activity's system UI visibility is copied onto it,
                                // then the flag is cleared so the dialog accepts input.
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                dialog.show();
                                dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility());
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A base context that is not an Activity skips the lifecycle check, but mContext
                // must still be an Activity.
                try {
                    if (!dialog.isShowing()) {
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialog.show();
                            dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility());
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any earlier common dialog with a non-cancelable one. button1 and button2 are hidden
     * when their label is empty, button3 is only made visible here when its label is non-empty,
     * and the close button is shown only for settings dialogs. A null label throws from isEmpty
     * before anything is shown.
     */
    public void showCommonDialog(Activity activity, String title, String msg, String btn1, String btn2, String btn3, boolean isSettingDialog, DialogCallback callback) {
        if (commonDialog != null) {
            if (commonDialog.isShowing())
                commonDialog.dismiss();
            commonDialog = null;
        }
        commonDialog = new Dialog(activity, R.style.Theme_Transparent);
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.common_dialog);
        commonDialog.setCancelable(false);
        MagicTextView txtTitle = (MagicTextView) commonDialog.findViewById(R.id.tvTitle);
        txtTitle.setText(title);

        MagicTextView txtMessage = (MagicTextView) commonDialog.findViewById(R.id.tvMessage);
        txtMessage.setText(msg);

        MagicTextView btnOk = (MagicTextView) commonDialog.findViewById(R.id.button1);
        btnOk.setText(btn1);

        MagicTextView btSecond = (MagicTextView) commonDialog.findViewById(R.id.button2);
        btSecond.setText(btn2);

        MagicTextView btThird = (MagicTextView) commonDialog.findViewById(R.id.button3);
        btThird.setText(btn3);

        MagicTextView btnClose = (MagicTextView) commonDialog.findViewById(R.id.btn_close);
        if (isSettingDialog) {
            btnClose.setVisibility(View.VISIBLE);
        }
        if (btn1.isEmpty()) {
            btnOk.setVisibility(View.GONE);
        }
        if (btn2.isEmpty()) {
            btSecond.setVisibility(View.GONE);
        }
        if (!btn3.isEmpty()) {
            btThird.setVisibility(View.VISIBLE);
        }
        // Every button dismisses the dialog before calling its hook, so a null callback just
        // closes it.
        btnOk.setOnClickListener(v -> onCommonFirstClick(callback, v));
        btSecond.setOnClickListener(v -> onCommonSecondClick(callback, v));
        btThird.setOnClickListener(v -> onCommonThirdClick(callback, v));
        btnClose.setOnClickListener(v -> onCommonCloseClick(callback, v));
        if (!activity.isFinishing()) {
            showDialogSafely(commonDialog, activity);
        }
    }

    /**
     * Dismisses only a dialog that is showing, and leaves it alone when its owning activity is
     * finishing or destroyed; a base context that is not an Activity is dismissed without that
     * check.
     */
    public void dismissDialogSafely(Dialog dialog) {
        try {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one event named after name with spaces turned into underscores, e.g. "Daily Bonus"
     * becomes "Daily_Bonus", carrying deviceId, name and type. If the analytics field or name is
     * null, the exception is caught and the event is dropped.
     */
    public void logItemEvent(String name, String type) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "" + deviceId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            params.putString("Type", type);
            analytics.logEvent(params, name.replaceAll(" ", "_"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCommonFirstClick(DialogCallback callback, View v) {
        commonDialog.dismiss();
        if (callback != null) {
            callback.onPrimary();
        }
    }

    private void onCommonSecondClick(DialogCallback callback, View v) {
        commonDialog.dismiss();
        if (callback != null) {
            callback.onSecondary();
        }
    }

    private void onCommonThirdClick(DialogCallback callback, View v) {
        commonDialog.dismiss();
        if (callback != null) {
            callback.onTertiary();
        }
    }

    private void onCommonCloseClick(DialogCallback callback, View v) {
        commonDialog.dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Reads alertDialog when it runs, so it closes whichever alert is current at that moment.
     */
    private void dismissAlert() {
        alertDialog.dismiss();
    }

    /**
     * Plays the click through the soundManager stored by showAlert, then dismisses 100 ms later
     * through a Handler on the calling thread's looper.
     */
    private void onAlertOkClick(View v) {
        soundManager.playClick();
        new Handler().postDelayed(() -> dismissAlert(), 100);
    }

    /**
     * Closes the alert first, then starts Buy_Chips from the activity passed to
     * showBuyChipsPrompt.
     */
    private void openBuyChips(Activity activity) {
        alertDialog.dismiss();
        activity.startActivity(new Intent(activity, Buy_Chips.class));
    }

    private void onBuyChipsClick(Activity activity, View v) {
        new Handler().postDelayed(() -> openBuyChips(activity), 100);
    }

    private void onAlertCloseClick(View v) {
        alertDialog.dismiss();
    }

    /**
     * Watch and Close both dismiss the stored free-chips dialog, then call onPrimary or onClose on
     * a non-null callback.
     */
    private void onFreeChipsWatchClick(DialogCallback callback, View v) {
        freeChipsDialog.dismiss();
        if (callback != null) {
            callback.onPrimary();
        }
    }

    private void onFreeChipsCloseClick(DialogCallback callback, View v) {
        freeChipsDialog.dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Same formula as scaleWidth, e.g. screenWidth 1080 and 64 give 69120 / 1280 = 54.
     */
    public int scaleWidthPx(int width) {
        return screenWidth * width / 1280;
    }

    /**
     * Also identical to scaleWidth; 1280 in the design maps to the full screenWidth.
     */
    public int scaleWidthOffset(int width) {
        return screenWidth * width / 1280;
    }

    /**
     * The division is done in int before widening to float, so fractions are dropped, e.g.
     * screenWidth 1000 and 3 give 3000 / 1280 = 2, returned as 2.0.
     */
    public float scaleWidthFloat(int value) {
        return screenWidth * value / 1280;
    }

    /**
     * Maps a design height out of 720 onto screenHeight, e.g. screenHeight 1080 and 100 give
     * 108000 / 720 = 150.
     */
    public int scaleHeightPx(int height) {
        return screenHeight * height / 720;
    }

    /**
     * Same formula as scaleHeightPx, applied to vertical offsets in design space.
     */
    public int topMarginForYpx(int height) {
        return screenHeight * height / 720;
    }

    /**
     * The caller is finished after Dashboard starts, so going back does not return to it.
     */
    public void launchDashboard(Activity activity) {
        activity.startActivity(new Intent(activity, Dashboard.class));
        activity.finish();
    }
}
