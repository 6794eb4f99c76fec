/*
 * Drives the home screen through Robolectric against the fake server that TestBase provides. It
 * covers the login answer, the play buttons, the menu screens, the magic box, the free-chips
 * videos, the daily bonus, sharing, rating, banners, the exit dialog and the result screen. Most
 * tests begin with home(), which waits for the login to store an id, lets the delayed permission
 * request go out and then empties the started-activity queue, so started() afterwards yields only
 * starts the test itself caused. Tests set state through the shared DialogManager singleton and
 * PrefrenceManager, post message codes to Dashboard's static uiHandler, and read back chips,
 * dialogs and the server's stored game_data for "device-1".
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.canasta.DialogManager;
import app.canasta.ExtraKeys;

import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.DexterActivity;
import com.utils.PrefrenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends TestBase {
    /**
     * The DialogManager singleton through which tests set and read what Dashboard acts on: mode,
     * player count, stake, games played, the banner flag and the reported chips.
     */
    DialogManager cfg;

    /** The app's singletons and Dashboard's statics start as in a new process. */
    @Before
    public void config() {
        // Taken anew before every test rather than held in a static, so it is the instance the
        // current test's app uses.
        cfg = DialogManager.getInstance();
    }

    /** The app's start, once the login has answered and the notification permission was asked; those starts are dropped. */
    private Dashboard home() {
        // The login answer is the point where a unique id is stored. idle(2100) then lets the
        // delayed notification-permission request go out, and the empty-bodied loop pops every
        // queued start, so no earlier start is mistaken for one a test causes.
        Dashboard d = startApp();
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty());
        idle(2100);
        while (started() != null) ;
        return d;
    }

    private static Intent started() {
        // Each call removes and returns the oldest queued start from the app-wide list, or null
        // when none is left, so calling it twice skips a start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String startedName() {
        // Null when nothing was started, which lets assertEquals compare a missing start against
        // an expected class name and fail with a message instead of throwing.
        Intent i = started();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Runs the main looper task by task until the condition holds. */
    private static void stepUntil(BooleanSupplier condition) {
        // A real-time ten-second deadline; the failing assertTrue reports "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When no task is due, a 1 ms real sleep gives background threads time to post work.
            // runOneTask then runs only the next task, so the loop stops right after the task that
            // makes the condition true, before any queued behind it.
            if (shadowOf(Looper.getMainLooper()).isIdle()) sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void sleep(long ms) {
        // Wraps the checked exception so the helper can be called from lambdas and loops without a
        // throws clause.
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Lets the magic box countdown (a real-time timer) end now. */
    private static void boxReady(Dashboard d) {
        // Each poll lowers the countdown to 1 when it is higher, so the next timer tick ends it; a
        // value of 1 or 0 is left alone. The poll finishes once the label reads "Collect\nChips".
        waitFor(() -> {
            if (d.magicBoxCountdown > 1) d.magicBoxCountdown = 1;
            return text(d, R.id.magic_box_text).equals("Collect\nChips");
        });
    }

    /** Android's answer to the permission request Dexter holds open, if any (Dexter allows one per process). */
    private static DexterActivity answerPermission() {
        // Dexter issues its pending request from a DexterActivity, so building one makes the
        // shadow record it; getLastRequestedPermission is null when nothing was pending.
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(ask).getLastRequestedPermission();
        // A new int array is all zeros, the value of PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted. The idle and drain that follow drop any
        // start the answer causes.
        if (req != null)
            ask.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        idle(10);
        while (started() != null) ;
        // Returned so the caller can read which permissions were asked for.
        return ask;
    }

    private JSONObject serverData() {
        // A missing user or missing game_data yields an empty object, so polls such as
        // optLong("Chips") read 0 until the sync lands instead of throwing.
        JSONObject u = server.users.get("device-1");
        return u == null ? new JSONObject() : u.optJSONObject("game_data") == null ? new JSONObject() : u.optJSONObject("game_data");
    }

    private static Dialog dialog() {
        // The most recent dialog of any kind, still returned after it has been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown after a game ends (102) with that many games played since the last rate prompt. */
    private Dialog afterGames(int played) {
        // Message 102 is handled on the main looper, so the idle is needed before reading the
        // dialog. If 102 shows no dialog, the previous one comes back, which is why callers look
        // for a view that only the rate dialog has.
        cfg.gamesPlayed = played;
        Dashboard.uiHandler.sendEmptyMessage(102);
        idle(100);
        return dialog();
    }

    private static void click(Object from, int id) {
        // Anything that is not a Dialog is cast to Activity, so passing a View or any other object
        // fails with ClassCastException.
        tap(from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((Activity) from).findViewById(id));
    }

    @Test
    public void homeShowsUserLoginAnswerRefreshesAndPanelsToggle() throws Exception {
        // After home() a guest shows the starting 10,000 chips with digit grouping and the default
        // avatar.
        Dashboard d = home();
        ImageView photo = d.findViewById(R.id.img_user);
        assertEquals("Guest", text(d, R.id.txt_username));
        assertEquals("10,000", text(d, R.id.txt_chips));
        assertEquals("1.0", text(d, R.id.txt_version_no));
        assertEquals(R.drawable.default_avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // a stored photo and the server's account data reach the open home through a new login's answer
        File png = new File(d.getFilesDir(), "me.png");
        // An 8x8 PNG written to the app's files becomes the stored profile photo. With the server
        // holding 5000 chips and a name, clearing the user id makes the next SplashActivity log in
        // again.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefrenceManager.setProfileImagePath(png.getPath());
        server.users.get("device-1").put("game_data", new JSONObject().put("Chips", 5000).put("USERNAME", "Ann"));
        PrefrenceManager.setUserId("");
        // The second splash's login answer reaches the Dashboard that is already open, so d itself
        // is polled rather than a new home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> text(d, R.id.txt_chips).equals("5,000"));
        assertEquals("Ann", text(d, R.id.txt_username));
        int res = shadowOf(photo.getDrawable()).getCreatedFromResId();
        // A drawable made from neither resource shows that the photo was decoded from the file.
        assertTrue(res != R.drawable.default_avatar && res != R.drawable.me);

        View turbo = d.findViewById(R.id.btn_turbomode), classic = d.findViewById(R.id.btn_classicmode);
        View turboPanel = d.findViewById(R.id.frm_turbomode_option), classicPanel = d.findViewById(R.id.frm_classic_option);
        // Opening a mode's panel hides the other mode's button; tapping the same button again
        // closes the panel.
        tap(turbo);
        assertEquals(View.VISIBLE, turboPanel.getVisibility());
        assertEquals(View.INVISIBLE, classic.getVisibility());
        // 600 ms of looper time separate taps here, as they do elsewhere in these tests.
        idle(600);
        tap(turbo);
        assertEquals(View.INVISIBLE, turboPanel.getVisibility());
        assertEquals(View.VISIBLE, classic.getVisibility());
        idle(600);
        tap(classic);
        assertEquals(View.VISIBLE, classicPanel.getVisibility());
        assertEquals(View.INVISIBLE, turbo.getVisibility());
        // A tap on the dashboard background closes whichever panel is open and brings back the
        // hidden button.
        click(d, R.id.dashboard);
        assertEquals(View.INVISIBLE, classicPanel.getVisibility());
        assertEquals(View.VISIBLE, turbo.getVisibility());
    }

    @Test
    public void playButtonsSetModePlayersTwoCardAndStake() {
        // Each button is paired with a chip balance and the stake it should pick at that balance;
        // for example, 60000 chips on the 4-player classic button gives a stake of 5000. The
        // buttons run turbo, classic and two-card, each as 2 and then 4 players.
        Dashboard d = home();
        int[] ids = {R.id.btn_2_player_turbo, R.id.btn_4_player_turbo, R.id.btn_2_player_classic,
                R.id.btn_4_player_classic, R.id.btn_2_player_twocard, R.id.btn_4_player_twocard};
        long[] chips = {101, 1001, 5001, 60000, 1000001, 2000001};
        int[] stakes = {100, 500, 1000, 5000, 10000, 15000};
        for (int i = 0; i < ids.length; i++) {
            PrefrenceManager.setChips(chips[i]);
            cfg.gameMode = cfg.str_none;
            // isTwoPlayer is preset to the opposite of what the button should set, so the
            // assertion proves the button wrote it.
            cfg.isTwoPlayer = i % 2 == 1;
            cfg.isTwoCardMode = false;
            cfg.stake = 0;
            play(d, ids[i]);
            idle(150);
            assertEquals(PlayingActivity.class.getName(), startedName());
            // The two-card buttons set turbo mode plus the two-card flag.
            assertEquals(i == 2 || i == 3 ? cfg.classicMode : cfg.turboMode, cfg.gameMode);
            assertEquals(i % 2 == 0, cfg.isTwoPlayer);
            assertEquals(i >= 4, cfg.isTwoCardMode);
            assertEquals(stakes[i], cfg.stake);
            idle(500);
        }
        // 100 chips or fewer: the out-of-chips dialog instead of a game, and its button opens Buy_Chips
        PrefrenceManager.setChips(100);
        // At 100 chips the classic button starts nothing and shows the out-of-chips dialog; its
        // button dismisses the dialog and opens Buy_Chips.
        play(d, R.id.btn_4_player_classic);
        idle(150);
        assertNull(started());
        Dialog out = dialog();
        assertEquals(d.getString(R.string.out_of_chips_title), text(out, R.id.tvTitle));
        click(out, R.id.button1);
        idle(150);
        assertEquals(Buy_Chips.class.getName(), startedName());
        assertFalse(out.isShowing());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Dashboard d = home();
        // Each row pairs a button with the screen it should open. Quest and achievement share one
        // activity and are told apart by its title.
        Object[][] cases = {{R.id.btn_profile, ProfileActivity.class}, {R.id.btn_chips, Buy_Chips.class},
                {R.id.btn_setting, SettingScreen.class}, {R.id.btn_help, Help.class},
                {R.id.frm_btn_quest1, ActivityQuestAchivement.class}, {R.id.frm_btn_achivement1, ActivityQuestAchivement.class}};
        for (Object[] c : cases) {
            // 600 ms before each click, as between other taps.
            idle(600);
            click(d, (Integer) c[0]);
            idle(150);
            @SuppressWarnings("unchecked")
            Activity screen = next(d, (Class<? extends Activity>) c[1]);
            // ProfileActivity learns it was opened from the dashboard through the source extra.
            if (screen instanceof ProfileActivity)
                assertEquals(ExtraKeys.dashboardScreen, screen.getIntent().getStringExtra(ExtraKeys.sourceExtra));
            if (screen instanceof ActivityQuestAchivement)
                assertEquals(d.getString((Integer) c[0] == R.id.frm_btn_quest1 ? R.string.lbl_quest : R.string.lbl_achievement),
                        text(screen, R.id.tvTitle));
        }
    }

    @Test
    public void magicBoxCountsDownCollectsAndPaysDoubleThroughVideo() {
        Dashboard d = home();
        // Just after start the countdown reads under a minute, 00:50 to 00:58; boxReady then ends
        // it early.
        waitFor(() -> text(d, R.id.magic_box_text).matches("00:5[0-8]"));
        boxReady(d);
        // Closing the first box dialog pays nothing, so the balance stays at 10,000.
        click(d, R.id.magic_box_frame);
        Dialog closed = dialog();
        click(closed, R.id.close_btn);
        assertFalse(closed.isShowing());
        assertEquals(10000, PrefrenceManager.getChips());
        idle(600);
        // Reopening builds a new dialog rather than showing the old one again.
        click(d, R.id.magic_box_frame);
        Dialog box = dialog();
        assertTrue(box != closed);
        assertEquals("100", text(box, R.id.btn_collect));
        // The first box pays 100 (10,000 to 10,100) and counts one box. It then closes, restarts
        // the countdown near two minutes and syncs the total to the server.
        click(box, R.id.btn_collect);
        assertEquals(10100, PrefrenceManager.getChips());
        assertEquals(1, PrefrenceManager.getMagicBoxCount());
        waitFor(() -> !box.isShowing());
        waitFor(() -> text(d, R.id.magic_box_text).startsWith("01:5"));
        waitFor(() -> serverData().optLong("Chips") == 10100);

        // the next box (200) offers 2x while a video is loaded; offline it says so and pays nothing
        boxReady(d);
        // The countdown text is a second tap target that opens the box.
        click(d, R.id.magic_box_text);
        Dialog box2 = dialog();
        View twice = box2.findViewById(R.id.btn2xMagiccollect);
        assertEquals("200", text(box2, R.id.btn_collect));
        assertEquals("400", text(box2, R.id.btn2xMagiccollect));
        assertEquals(View.VISIBLE, twice.getVisibility());
        // With the network off, the 2x button shows a no-internet dialog and stays enabled, so it
        // can be tapped again once the network is back.
        net(false);
        tap(twice);
        Dialog offline = dialog();
        assertEquals("No Internet available", text(offline, R.id.tvTitle));
        click(offline, R.id.button1);
        assertTrue(twice.isEnabled());
        net(true);
        tap(twice);
        // Through the video the second box pays 400, twice its 200: 10,100 + 400 = 10,500.
        waitFor(() -> PrefrenceManager.getChips() == 10500);
        waitFor(() -> !box2.isShowing());
        assertEquals("10,500", text(d, R.id.txt_chips));
    }

    @Test
    public void freeChipsVideoPaysTierOffersNextAndSyncs() {
        Dashboard d = home();
        // The video button is tapped only after a rewarded video has loaded.
        waitFor(() -> Dashboard.rewardVideoAd.isRewardedLoaded());
        click(d, R.id.btn_watch_video);
        // A progress dialog with a percentage view shows first and is replaced by the offer dialog
        // once the video pays.
        Dialog progress = dialog();
        assertTrue(progress.isShowing() && progress.findViewById(R.id.percentage) != null);
        waitFor(() -> dialog() != progress && dialog().isShowing());
        Dialog offer = dialog();
        assertEquals("150\nChips Added", text(offer, R.id.tvCollectMessage));
        assertEquals("4", text(offer, R.id.tvCount));
        // The first tier pays 150 (10,000 to 10,150) and counts the video for both the overall
        // quest and today's quest, and both counts are synced to the server.
        assertEquals(10150, PrefrenceManager.getChips());
        assertEquals(1, PrefrenceManager.getQuestWatchvideo());
        assertEquals(1, PrefrenceManager.getQuestWatchvideoToday());
        waitFor(() -> serverData().optLong("Chips") == 10150 && serverData().optInt("quest_video_count") == 1);

        // the dialog's next video pays the next tier; the network drops while it plays, so no new video loads
        click(offer, R.id.btnWatch);
        // Stepping task by task stops the looper just as the next video is requested. Turning the
        // network off at that point lets this video pay while no further video loads.
        stepUntil(() -> d.screenVideoRequested);
        net(false);
        // The second tier adds 250: 10,150 + 250 = 10,400.
        waitFor(() -> PrefrenceManager.getChips() == 10400);
        Dialog offer2 = dialog();
        assertEquals("250\nChips Added", text(offer2, R.id.tvCollectMessage));
        assertEquals(2, PrefrenceManager.getQuestWatchvideo());
        click(offer2, R.id.btnWatch);
        // With no video loaded, the next tap shows a no-internet dialog and pays nothing.
        assertEquals("No Internet Available", text(dialog(), R.id.tvTitle));
        assertEquals(10400, PrefrenceManager.getChips());
    }

    @Test
    public void dailyBonusOpensOnNewDayAndHomeShowsCollectedChips() {
        // not the first launch, and the stored bonus day (a day of the month) is the 28th of last month (late in a month, yesterday)
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The stored day always differs from today: on the 10th it is 28, and on the 28th it is
        // 27. So the bonus screen opens at launch.
        PrefrenceManager.setFirstLaunch(false);
        PrefrenceManager.setDbDate(today < 28 ? 28 : today - 1);
        startApp();
        idle(200);
        DailyBonus3 bonus = open(DailyBonus3.class);
        click(bonus, R.id.btncollect);
        // 3100 ms lets the collected bonus finish its screen.
        idle(3100);
        assertTrue(bonus.isFinishing());
        // The day of collection replaces the stored day, and 100 chips are added (10,000 to
        // 10,100). The home then shows a Daily Rewards dialog naming the amount.
        assertEquals(today, PrefrenceManager.getDbDate());
        assertEquals(10100, PrefrenceManager.getChips());
        Dialog rewards = dialog();
        assertEquals("Daily Rewards", text(rewards, R.id.tvTitle));
        assertTrue(text(rewards, R.id.tvMessage).startsWith("You have collected 100 Chips."));
    }

    @Test
    public void shareListsKnownAppsAndRateOpensStore() {
        // Two apps that accept shared text are installed, but the chooser lists only the one it
        // recognises. Picking it sends the store link for this package and counts the share quest.
        for (String label : new String[]{"WhatsApp", "Notes"}) installShareApp(label);
        Dashboard d = home();
        click(d, R.id.btn_share);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        Intent shared = started();
        assertEquals("app.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + d.getPackageName()));
        assertEquals(1, PrefrenceManager.getQuestShare());

        idle(600);
        click(d, R.id.btn_rate_us);
        // Rate us opens a fixed store page URI.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardgame"), started().getData());
        // the rate dialog after a game: only once more than two games were played
        assertNull(afterGames(2).findViewById(R.id.btn_rate_now));
        // Three games bring up the rate dialog. Closing it leaves isClicked false, so it comes
        // back at the next game end. Rating now opens a view intent, sets isClicked and resets
        // gamesPlayed to 0.
        Dialog refused = afterGames(3);
        click(refused, R.id.btn_rateclose);
        assertFalse(refused.isShowing());
        assertFalse(PrefrenceManager.isClicked());
        Dialog rate = afterGames(3);
        click(rate, R.id.btn_rate_now);
        assertFalse(rate.isShowing());
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        assertTrue(PrefrenceManager.isClicked());
        assertEquals(0, cfg.gamesPlayed);

        // Offline, share and rate each show their own no-internet dialog, with differently worded
        // titles, and start nothing.
        net(false);
        idle(600);
        click(d, R.id.btn_share);
        assertEquals("No Internet Available", text(dialog(), R.id.tvTitle));
        idle(600);
        click(d, R.id.btn_rate_us);
        assertEquals("No Internet", text(dialog(), R.id.tvTitle));
        assertNull(started());
    }

    @Test
    public void moreGamesAndBannerOpenFromServerJson() throws Exception {
        Dashboard d = home();
        // The more-games button appears only once the server's JSON has arrived.
        waitFor(() -> d.findViewById(R.id.web_btn).isShown());
        click(d, R.id.web_btn);
        open(More_activity_new.class);
        // With the banner flag set, a game end (102) opens Banner_activity and clears the flag.
        cfg.showBannerAfterGame = true;
        Dashboard.uiHandler.sendEmptyMessage(102);
        idle(100);
        assertEquals(Banner_activity.class.getName(), startedName());
        assertFalse(cfg.showBannerAfterGame);
        // Message 1005 also opens the banner; its close button finishes it and starts Dashboard.
        Dashboard.uiHandler.sendEmptyMessage(1005);
        Banner_activity banner = open(Banner_activity.class);
        click(banner, R.id.imgclose);
        assertTrue(banner.isFinishing());
        assertEquals(Dashboard.class.getName(), startedName());
        // An empty banner array in the stored JSON makes 1005 start nothing.
        JSONObject json = new JSONObject(cfg.moreGamesJson);
        json.getJSONObject("game").put("banner", new JSONArray());
        cfg.moreGamesJson = json.toString();
        Dashboard.uiHandler.sendEmptyMessage(1005);
        idle(100);
        assertNull(started());

        net(false);
        click(d, R.id.web_btn);
        assertEquals("No Internet", text(dialog(), R.id.tvTitle));
        assertNull(started());
    }

    @Test
    public void backExitDialogRemoteConfigPermissionAndToken() {
        Dashboard d = startApp();
        // Dexter allows one request per process. A request left open by an earlier test in this
        // JVM is answered first, or this test's own request would never be issued.
        answerPermission(); // an earlier test's request, still open in this JVM
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty());
        // Remote config values from the fake server turn on every video placement and set the
        // timer, the ad chance and the update flag.
        assertTrue(cfg.resultVideoEnabled && cfg.magicBoxVideoEnabled && cfg.dailyBonusVideoEnabled && cfg.dashboardVideoEnabled);
        assertEquals(30, PrefrenceManager.getFreeChipsTimer());
        assertEquals(3, PrefrenceManager.getAdChance());
        assertEquals("0", PrefrenceManager.getNormalUpdate());
        // The idle lets the delayed request start DexterActivity; the loop drains all starts and
        // notes whether any was for Dexter.
        idle(2100);
        boolean asked = false;
        for (Intent i = started(); i != null; i = started())
            asked |= i.getComponent().getClassName().equals(DexterActivity.class.getName());
        assertTrue(asked);
        // The request answered here asks only to post notifications.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(answerPermission()).getLastRequestedPermission().requestedPermissions);
        // The Firebase instance token is stored in preferences and sent to the server for this
        // user.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, PrefrenceManager.getFcmToken());
        waitFor(() -> token.equals(server.users.get("device-1").optString("fcm_token")));

        // Back shows the exit dialog with its ad template visible. button2 dismisses it and keeps
        // the activity running.
        d.onBackPressed();
        idle(100);
        Dialog exit = dialog();
        assertEquals(d.getString(R.string.exit), text(exit, R.id.tvTitle));
        View ad = exit.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, ad.getVisibility());
        click(exit, R.id.button2);
        idle(150);
        assertFalse(exit.isShowing());
        assertFalse(d.isFinishing());
    }

    @Test
    public void gameEndShowsChipsWonOrLostSinceLastShown() {
        // Set before home(), so the result screen offers the fifth tier through video, and its
        // text mentions 500.
        Dashboard.freeChipsTier = 5; // as after the fifth free-chips video
        home();
        // reportedChips is the balance last shown on a result screen; each game end reports the
        // change since then and moves it on. For example, 10,000 to 9,200 shows "lost 800", then
        // 9,200 to 10,200 shows "won 1,000".
        assertEquals(10000, cfg.reportedChips);
        long[] after = {9200, 10200};
        String[][] shown = {{"You Lost Chips", "800"}, {"You Won Chips", "1,000"}};
        for (int i = 0; i < after.length; i++) {
            PrefrenceManager.setChips(after[i]);
            cfg.showBannerAfterGame = true; // as PlayingActivity.leave() does
            Dashboard.uiHandler.sendEmptyMessage(102);
            idle(100);
            ResultScreen result = open(ResultScreen.class);
            assertEquals(shown[i][0], text(result, R.id.txt_title));
            assertEquals(shown[i][1], text(result, R.id.txt_chips));
            assertTrue(text(result, R.id.txt_watch_video).contains("500"));
            assertEquals(after[i], cfg.reportedChips);
        }
        // The last 102 cleared the banner flag, so another game end starts no result screen.
        Dashboard.uiHandler.sendEmptyMessage(102);
        idle(100);
        assertNull(started());
    }
}
