/*
 * Keeps the app's settings and game counters in one private SharedPreferences file and exposes
 * them through static getters and setters, alongside a few number-formatting and connectivity
 * helpers. As the Application subclass, its onCreate opens that file, creates the single shared
 * editor and stores the application context, so every static accessor depends on onCreate having
 * run first. Most setters write through the shared editor and commit synchronously, while a few
 * open a fresh editor on each call. onCreate also starts analytics on a background task,
 * initializes mobile ads, and registers activity callbacks. Those callbacks end the process when
 * DialogManager holds no positive screen size and clear notifications when Dashboard is destroyed.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;

import androidx.multidex.MultiDexApplication;

import app.canasta.AnalyticsHelper;
import app.canasta.DialogManager;

import com.welritia.canastaoffline.Dashboard;
import com.welritia.canastaoffline.R;
import com.welritia.canastaoffline.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PrefrenceManager extends MultiDexApplication {
    /**
     * Application context captured in onCreate and handed out by getAppContext; it stays null
     * until onCreate runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Single editor created in onCreate and reused by most setters; because it is shared, each
     * commit also writes any value another caller has put but not yet committed.
     */
    static SharedPreferences.Editor editor;
    /**
     * Backing store for every getter; it is null until onCreate assigns it, so any accessor called
     * earlier throws NullPointerException.
     */
    static SharedPreferences prefs;

    public static int getQuestKnock() {
        return prefs.getInt("quest_knock", 0);
    }

    public static boolean isFirstLaunch() {
        return prefs.getBoolean("IsFirstLaunch", true);
    }

    public static int getQuestKnock2() {
        return prefs.getInt("quest_knock2", 0);
    }

    public static boolean isRated() {
        return prefs.getBoolean("IS_RATED", false);
    }

    public static int getQuestKnockToday() {
        return prefs.getInt("quest_knock_today", 0);
    }

    public static int getMagicBoxCount() {
        return prefs.getInt("MAGIC_BOX_COUNT", 0);
    }

    public static int getQuestKnockToday2() {
        return prefs.getInt("quest_knock_today2", 0);
    }

    public static boolean isGameNotification() {
        return prefs.getBoolean("GAME_NOTIFICATION", true);
    }

    /**
     * Reads the key written by setVideoRewardChip, giving 150 until that setter has run.
     */
    public static int getVideoChips() {
        return prefs.getInt("VideoChips", 150);
    }

    public static int getRateCount() {
        return prefs.getInt("RATE_COUNT", 0);
    }

    /**
     * Shortens an amount for display. Values of a million or more are divided into T, B or M units
     * and cut, not rounded, to at most two decimals, while smaller values get US thousands
     * separators. For example 1_999_999 gives num 1.999999, which splits into "1" and "999999";
     * keeping "99" yields "1.99 M". 12_345 gives "12,345". Any exception is logged and the bare
     * digits are returned.
     */
    public static String formatNumber(long n) {
        boolean isNegative = false;
        try {
            // The sign is stripped here and prefixed again to whichever string is built, so
            // -2_500_000 becomes "-2.5 M".
            if (n < 0) {
                isNegative = true;
                n = -n;
            }

            double num;
            String suffix;
            // The checks run from the largest unit down, so a value takes the first unit it
            // reaches; the trillion suffix has no leading space, unlike B and M.
            if (n >= 1_000_000_000_000L) {
                num = n / 1e12;
                suffix = "T";
            } else if (n >= 1_000_000_000) {
                num = n / 1e9;
                suffix = " B";
            } else if (n >= 1_000_000) {
                num = n / 1e6;
                suffix = " M";
            } else {
                // Below one million the exact value is shown; String.valueOf gives a number
                // string, so formatWithCommas can parse it back.
                String s = formatWithCommas(String.valueOf(n));
                return isNegative ? "-" + s : s;
            }

            // The double's text form is split at the decimal point so the fraction can be
            // truncated as text rather than rounded.
            String numStr = String.valueOf(num);
            String[] parts = numStr.split("\\.");

            String result;
            if (parts.length > 1) {
                try {
                    // Keeps one digit when the fraction has only one, so 2.0 gives "2.0 M", and
                    // otherwise keeps the first two.
                    int decimals = (parts[1].length() < 2) ? parts[1].length() : 2;
                    result = parts[0] + "." + parts[1].substring(0, decimals) + suffix;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = roundToTwoDecimals(num) + "" + suffix;
                }
            } else {
                // Without a fractional part in the text, the value is rounded to two places
                // instead.
                result = roundToTwoDecimals(num) + "" + suffix;
            }

            return isNegative ? "-" + result : result;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(n);
        }
    }

    /**
     * Defaults to 720, and getScreenWidth to 1280, until setScreenHeight and setScreenWidth store
     * measured values.
     */
    public static int getScreenHeight() {
        return prefs.getInt("SCREEN_HEIGHT", 720);
    }

    /**
     * Formats with at most two fraction digits and parses the text back, so 3.14159 becomes 3.14.
     * US symbols keep the decimal separator a dot, which Double.valueOf needs to read the text.
     */
    public static double roundToTwoDecimals(double number) {
        DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(number));
    }

    public static int getScreenWidth() {
        return prefs.getInt("SCREEN_WIDTH", 1280);
    }

    /**
     * Stores the value that getFreeChipsTimer reads back under the same key.
     */
    public static void setAdsTimer(int ADS_Timer) {
        editor.putInt("ADS_Timer", ADS_Timer).commit();
    }

    public static boolean isGameSound() {
        return prefs.getBoolean("GAME_SOUND", true);
    }

    /**
     * Unlike most setters, this opens a new editor and applies the change in the background;
     * getAdChance reads the same key and falls back to 10.
     */
    public static void setAdChance(int adChance) {
        prefs.edit().putInt("getpers", adChance).apply();
    }

    /**
     * Empty until setUserId stores an id; isSyncEnabled tests exactly that.
     */
    public static String getUniqueId() {
        return prefs.getString("USER_ID", "");
    }

    public static void setClassicWonCalimLife(int classic_won_calim_life) {
        editor.putInt("classic_won_calim_life", classic_won_calim_life).commit();
    }

    /**
     * The default is the resource id of the bundled default avatar drawable, so callers receive a
     * drawable id when no avatar has been stored.
     */
    public static int getUserAvatar() {
        return prefs.getInt("USER_AVATAR", R.drawable.default_avatar);
    }

    public static void setClassicWonCalimLife2(int classic_won_calim_life2) {
        editor.putInt("classic_won_calim_life2", classic_won_calim_life2).commit();
    }

    public static String getUserName() {
        return prefs.getString("USER_NAME", "Guest");
    }

    public static void setClassicWonCalimToday(int classic_won_calim_today) {
        editor.putInt("classic_won_calim_today", classic_won_calim_today).commit();
    }

    public static String getProfileImagePath() {
        return prefs.getString("USER_PICTURE", "");
    }

    public static void setClassicWonCalimToday2(int classic_won_calim_today2) {
        editor.putInt("classic_won_calim_today2", classic_won_calim_today2).commit();
    }

    public static boolean isGameVibrate() {
        return prefs.getBoolean("GAME_VIBRATE", true);
    }

    public static void setClassicWon(int classic_won) {
        editor.putInt("classic_won", classic_won).commit();
    }

    public static boolean isFirstTimeToolTip() {
        return prefs.getBoolean("FirstTimeToolTip", true);
    }

    public static void setClassicWon2(int classic_won2) {
        editor.putInt("classic_won2", classic_won2).commit();
    }

    public static boolean isAdd() {
        return prefs.getBoolean("Add", true);
    }

    public static void setClassicWonToday(int classic_won_today) {
        editor.putInt("classic_won_today", classic_won_today).commit();
    }

    /**
     * Only obtains the FirebaseAnalytics instance for the application context, and the returned
     * object is not kept; AnalyticsInitTask calls this off the main thread.
     */
    public static void initAnalytics(Context context) {
        FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static void setClassicWonToday2(int classic_won_today2) {
        editor.putInt("classic_won_today2", classic_won_today2).commit();
    }

    /**
     * Returns true as soon as any network the system reports is CONNECTED. It returns false when
     * the service or the list is missing, or when no entry is connected. It needs appContext, so
     * onCreate must have run.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    /**
     * Writes through a new editor with apply, so isClicked sees the value at once while the disk
     * write happens in the background.
     */
    public static void setIsClicked(boolean IsClicked) {
        prefs.edit().putBoolean("IsClicked", IsClicked).apply();
    }

    public static void setAutoMeldFlag(boolean AUTO_MELD_FLAG) {
        editor.putBoolean("AUTO_MELD_FLAG", AUTO_MELD_FLAG).commit();
    }

    public static void setGetBtnClicked(boolean GetBtnClicked) {
        editor.putBoolean("GetBtnClicked", GetBtnClicked).commit();
    }

    public static void setAvatarIndex(int AVATAR_INDEX) {
        editor.putInt("AVATAR_INDEX", AVATAR_INDEX).commit();
    }

    /**
     * Uses its own editor but still commits synchronously; getNormalUpdate falls back to "2.0"
     * until this runs.
     */
    public static void setNormalUpdate(String Normal_Update) {
        prefs.edit().putString("Normal_Update", Normal_Update).commit();
    }

    /**
     * Stored as a long, matching getChips, whose default balance is 10000.
     */
    public static void setChips(long CHIPS) {
        editor.putLong("CHIPS", CHIPS).commit();
    }

    public static void setQuestShareCalimLife(int quest_share_calim_life) {
        editor.putInt("quest_share_calim_life", quest_share_calim_life).commit();
    }

    public static void setContinue3(int continue3) {
        editor.putInt("continue3", continue3).commit();
    }

    public static void setQuestShareCalimToday(int quest_share_calim_today) {
        editor.putInt("quest_share_calim_today", quest_share_calim_today).commit();
    }

    public static void setDbCount(int DB_COUNT) {
        editor.putInt("DB_COUNT", DB_COUNT).commit();
    }

    public static void setQuestShare(int quest_share) {
        editor.putInt("quest_share", quest_share).commit();
    }

    public static void setDbDate(int DB_DATE) {
        editor.putInt("DB_DATE", DB_DATE).commit();
    }

    public static void setQuestShareToday(int quest_share_today) {
        editor.putInt("quest_share_today", quest_share_today).commit();
    }

    public static void setDate(int DATE) {
        editor.putInt("DATE", DATE).commit();
    }

    public static void setQuestVideoCalimLife(int quest_video_calim_life) {
        editor.putInt("quest_video_calim_life", quest_video_calim_life).commit();
    }

    public static void setEasyGameCount(int EASY_GAME_COUNT) {
        editor.putInt("EASY_GAME_COUNT", EASY_GAME_COUNT).commit();
    }

    public static void setQuestVideoCalimToday(int quest_video_calim_today) {
        editor.putInt("quest_video_calim_today", quest_video_calim_today).commit();
    }

    /**
     * Commits the token through a fresh editor; getFcmToken returns an empty string until then.
     */
    public static void setFcmToken(String fcm_token) {
        prefs.edit().putString("fcm_token", fcm_token).commit();
    }

    /**
     * Reads the ADS_Timer key written by setAdsTimer, giving 180 when it was never set.
     */
    public static int getFreeChipsTimer() {
        return prefs.getInt("ADS_Timer", 180);
    }

    public static void setQuestWatchvideo(int quest_watchvideo) {
        editor.putInt("quest_watchvideo", quest_watchvideo).commit();
    }

    public static void setForceDownload(int ForceDownload) {
        editor.putInt("ForceDownload", ForceDownload).commit();
    }

    public static int getAdChance() {
        return prefs.getInt("getpers", 10);
    }

    public static void setQuestWatchvideoToday(int quest_watchvideo_today) {
        editor.putInt("quest_watchvideo_today", quest_watchvideo_today).commit();
    }

    public static void setGameLost(int GAME_LOST) {
        editor.putInt("GAME_LOST", GAME_LOST).commit();
    }

    public static int getClassicWonCalimLife() {
        return prefs.getInt("classic_won_calim_life", 0);
    }

    public static void setQuestKnockCalimLife(int quest_knock_calim_life) {
        editor.putInt("quest_knock_calim_life", quest_knock_calim_life).commit();
    }

    public static void setGamePlayed(int GAME_PLAYED) {
        editor.putInt("GAME_PLAYED", GAME_PLAYED).commit();
    }

    public static int getClassicWonCalimLife2() {
        return prefs.getInt("classic_won_calim_life2", 0);
    }

    public static void setQuestKnockCalimLife2(int quest_knock_calim_life2) {
        editor.putInt("quest_knock_calim_life2", quest_knock_calim_life2).commit();
    }

    public static void setGameWon(int GAME_WON) {
        editor.putInt("GAME_WON", GAME_WON).commit();
    }

    public static int getClassicWonCalimToday() {
        return prefs.getInt("classic_won_calim_today", 0);
    }

    public static void setQuestKnockCalimToday(int quest_knock_calim_today) {
        editor.putInt("quest_knock_calim_today", quest_knock_calim_today).commit();
    }

    public static void setDayThree(boolean isDayThree) {
        editor.putBoolean("isDayThree", isDayThree).commit();
    }

    public static int getClassicWonCalimToday2() {
        return prefs.getInt("classic_won_calim_today2", 0);
    }

    public static void setQuestKnockCalimToday2(int quest_knock_calim_today2) {
        editor.putInt("quest_knock_calim_today2", quest_knock_calim_today2).commit();
    }

    public static void setFirstLaunch(boolean isFirstLaunch) {
        editor.putBoolean("IsFirstLaunch", isFirstLaunch).commit();
    }

    public static int getClassicWon() {
        return prefs.getInt("classic_won", 0);
    }

    public static void setQuestKnock(int quest_knock) {
        editor.putInt("quest_knock", quest_knock).commit();
    }

    public static void setRated(boolean IS_RATED) {
        editor.putBoolean("IS_RATED", IS_RATED).commit();
    }

    public static int getClassicWon2() {
        return prefs.getInt("classic_won2", 0);
    }

    public static void setQuestKnock2(int quest_knock2) {
        editor.putInt("quest_knock2", quest_knock2).commit();
    }

    public static void setMagicBoxCount(int MAGIC_BOX_COUNT) {
        editor.putInt("MAGIC_BOX_COUNT", MAGIC_BOX_COUNT).commit();
    }

    public static int getClassicWonToday() {
        return prefs.getInt("classic_won_today", 0);
    }

    public static void setQuestKnockToday(int quest_knock_today) {
        editor.putInt("quest_knock_today", quest_knock_today).commit();
    }

    public static void setGameNotification(boolean GAME_NOTIFICATION) {
        editor.putBoolean("GAME_NOTIFICATION", GAME_NOTIFICATION).commit();
    }

    public static int getClassicWonToday2() {
        return prefs.getInt("classic_won_today2", 0);
    }

    public static void setQuestKnockToday2(int quest_knock_today2) {
        editor.putInt("quest_knock_today2", quest_knock_today2).commit();
    }

    public static void setRateCount(int RATE_COUNT) {
        editor.putInt("RATE_COUNT", RATE_COUNT).commit();
    }

    public static boolean isClicked() {
        return prefs.getBoolean("IsClicked", false);
    }

    public static void setVideoRewardChip(int VideoChips) {
        editor.putInt("VideoChips", VideoChips).commit();
    }

    public static void setScreenHeight(int SCREEN_HEIGHT) {
        editor.putInt("SCREEN_HEIGHT", SCREEN_HEIGHT).commit();
    }

    public static boolean isGetBtnClicked() {
        return prefs.getBoolean("GetBtnClicked", false);
    }

    public static boolean isAutoMeldFlag() {
        return prefs.getBoolean("AUTO_MELD_FLAG", false);
    }

    public static void setScreenWidth(int SCREEN_WIDTH) {
        editor.putInt("SCREEN_WIDTH", SCREEN_WIDTH).commit();
    }

    public static String getNormalUpdate() {
        return prefs.getString("Normal_Update", "2.0");
    }

    public static int getAvatarIndex() {
        return prefs.getInt("AVATAR_INDEX", 0);
    }

    public static void setGameSound(boolean GAME_SOUND) {
        editor.putBoolean("GAME_SOUND", GAME_SOUND).commit();
    }

    /**
     * Parses the text as a long and regroups it with US commas, so "1234567" gives "1,234,567".
     * Text that is not a whole number throws NumberFormatException.
     */
    public static String formatWithCommas(String value) {
        return NumberFormat.getNumberInstance(Locale.US).format(Long.valueOf(value));
    }

    public static long getChips() {
        return prefs.getLong("CHIPS", 10000);
    }

    public static void setUserId(String USER_ID) {
        editor.putString("USER_ID", USER_ID).commit();
    }

    public static int getQuestShareCalimLife() {
        return prefs.getInt("quest_share_calim_life", 0);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setUserAvatar(int USER_AVATAR) {
        editor.putInt("USER_AVATAR", USER_AVATAR).commit();
    }

    public static int getQuestShareCalimToday() {
        return prefs.getInt("quest_share_calim_today", 0);
    }

    public static int getContinue3() {
        return prefs.getInt("continue3", 0);
    }

    public static void setUserName(String USER_NAME) {
        editor.putString("USER_NAME", USER_NAME).commit();
    }

    public static int getQuestShare() {
        return prefs.getInt("quest_share", 0);
    }

    public static int getDbCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void setProfileImagePath(String USER_PICTURE) {
        editor.putString("USER_PICTURE", USER_PICTURE).commit();
    }

    public static int getQuestShareToday() {
        return prefs.getInt("quest_share_today", 0);
    }

    public static int getDbDate() {
        return prefs.getInt("DB_DATE", 0);
    }

    public static void setGameVibrate(boolean GAME_VIBRATE) {
        editor.putBoolean("GAME_VIBRATE", GAME_VIBRATE).commit();
    }

    public static int getQuestVideoCalimLife() {
        return prefs.getInt("quest_video_calim_life", 0);
    }

    public static int getDate() {
        return prefs.getInt("DATE", 0);
    }

    public static void setFirstTimeToolTip(boolean FirstTimeToolTip) {
        editor.putBoolean("FirstTimeToolTip", FirstTimeToolTip).commit();
    }

    public static int getQuestVideoCalimToday() {
        return prefs.getInt("quest_video_calim_today", 0);
    }

    /**
     * Starts at 5 until setEasyGameCount stores a value.
     */
    public static int getEasyGameCount() {
        return prefs.getInt("EASY_GAME_COUNT", 5);
    }

    public static void setAdd(boolean Add) {
        editor.putBoolean("Add", Add).commit();
    }

    public static int getQuestWatchvideo() {
        return prefs.getInt("quest_watchvideo", 0);
    }

    public static String getFcmToken() {
        return prefs.getString("fcm_token", "");
    }

    public static int getQuestWatchvideoToday() {
        return prefs.getInt("quest_watchvideo_today", 0);
    }

    public static int getForceDownload() {
        return prefs.getInt("ForceDownload", 0);
    }

    public static int getQuestKnockCalimLife() {
        return prefs.getInt("quest_knock_calim_life", 0);
    }

    public static int getGameLost() {
        return prefs.getInt("GAME_LOST", 0);
    }

    public static int getQuestKnockCalimLife2() {
        return prefs.getInt("quest_knock_calim_life2", 0);
    }

    public static int getGamePlayed() {
        return prefs.getInt("GAME_PLAYED", 0);
    }

    public static int getQuestKnockCalimToday() {
        return prefs.getInt("quest_knock_calim_today", 0);
    }

    public static int getGameWon() {
        return prefs.getInt("GAME_WON", 0);
    }

    public static int getQuestKnockCalimToday2() {
        return prefs.getInt("quest_knock_calim_today2", 0);
    }

    public static boolean isDayThree() {
        return prefs.getBoolean("isDayThree", false);
    }

    /**
     * True once a non-empty user id has been stored with setUserId.
     */
    public static boolean isSyncEnabled() {
        return !getUniqueId().isEmpty();
    }

    /**
     * The rate dialog stays enabled until the user is marked as rated or the get button is
     * recorded as clicked; either flag alone disables it.
     */
    public static boolean isRateDialogEnabled() {
        return !isRated() && !isGetBtnClicked();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The analytics task uses only the context passed to it, not prefs, so it may start before
        // the preferences are opened below.
        new AnalyticsInitTask().execute(this);

        // Must come before MobileAds and AnalyticsHelper, so that any static accessor they
        // reach finds prefs and editor already set.
        prefs = getSharedPreferences("CanastaPreference", MODE_PRIVATE);
        editor = prefs.edit();
        // Set here so that getAppContext and isNetworkConnected work from this point on.
        appContext = getApplicationContext();

        MobileAds.initialize(this);
        // Hands the AnalyticsHelper singleton, built with this application, to the DialogManager
        // singleton.
        DialogManager.getInstance().analytics= AnalyticsHelper.getInstance(this);
        editor.commit();
        try {
            // Registration is wrapped so that any exception here is logged and startup continues.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                    // Every resumed activity other than SplashActivity checks the screen size held
                    // by DialogManager; if either side is zero or negative, the whole process is
                    // ended.
                    if (!(activity instanceof SplashActivity)) {
                        if (DialogManager.getInstance().screenWidth <= 0 || DialogManager.getInstance().screenHeight <= 0) {
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                            Intent intent = new Intent(activity, Dashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {


                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        // Destroying Dashboard cancels every notification this app has posted;
                        // errors are logged and ignored so destruction goes on.
                        if (activity instanceof Dashboard) {
                            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (nMgr != null) {
                                nMgr.cancelAll();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs initAnalytics on a background thread with the first context passed to execute; its
     * String result is always null and is not used.
     */
    private static class AnalyticsInitTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... params) {
            initAnalytics(params[0]);
            return null;
        }
    }
}
