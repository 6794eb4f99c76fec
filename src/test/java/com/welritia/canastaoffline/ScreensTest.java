/*
 * Exercises the app's other screens end to end under Robolectric, against the base class's local
 * server: splash and login, profile stats, renaming and picture, chip purchase and ad removal,
 * settings and account deletion, and the help pages. Each test reaches a screen by tapping a
 * Dashboard button and taking the activity that tap started, then works through dialogs by their
 * latest shown instance. The DialogManager singleton is fetched before each test, and tests read
 * or set its fields (more-games JSON, game mode, stake) directly. Some tests also change shared
 * state: the game handler, the server address property, or the network through net(false); the
 * handler is restored in a finally block.
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.canasta.DialogManager;

import com.sun.net.httpserver.HttpServer;
import com.utils.PrefrenceManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, Profile, Buy chips, Settings and Help, each reached from the app's start. */
public class ScreensTest extends TestBase {
    private DialogManager dm;

    @Before
    public void freshDialogManager() {
        dm = DialogManager.getInstance();
    }

    /** Clicks the Dashboard (or other screen) button and starts the screen it asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // Idles, then drains all starts recorded so far, so that next() returns the screen this
        // tap starts rather than an older one.
        idle(600);
        while (shadowOf(from).getNextStartedActivity() != null) ;
        tap(from.findViewById(id));
        idle(300);
        return next(from, type);
    }

    private static String dlg(int id) {
        // Reads a view's text from the most recently shown dialog.
        return text(ShadowDialog.getLatestDialog(), id);
    }

    private static void press(int id) {
        // Taps a view in the latest dialog, then idles so any follow-up dialog or work has run
        // before the next check.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
        idle(300);
    }

    private static void click(Activity a, int id) {
        idle(600);
        tap(a.findViewById(id));
        idle(300);
    }

    private static int bg(View v) {
        // Returns the resource id the view's background was created from, so icons are compared by
        // resource and not by pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void laterStartKeepsStoredIdAndFetchesMoreGames() throws Exception {
        startApp();
        // The first start logs in, stores a unique id and fetches more-games JSON with a game
        // object whose moreGames array has Rummy as its second entry.
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty() && dm.moreGamesJson.contains("moreGames"));
        String id = PrefrenceManager.getUniqueId();
        JSONObject game = new JSONObject(dm.moreGamesJson).getJSONObject("game");
        System.out.println("first start: id " + id + ", more games " + game.getJSONArray("moreGames"));
        assertEquals("Rummy", game.getJSONArray("moreGames").getJSONObject(1).getString("n"));
        // With the server's users and the cached JSON cleared, a second start must fetch
        // more-games again without logging in again. The id stays the same and no user is created.
        server.users.clear();
        dm.moreGamesJson = "";
        startApp();
        waitFor(() -> !dm.moreGamesJson.isEmpty());
        idle(500);
        System.out.println("later start: id " + PrefrenceManager.getUniqueId() + ", server users " + server.users.size());
        assertEquals(id, PrefrenceManager.getUniqueId());
        assertTrue("no second login", server.users.isEmpty());
    }

    @Test
    public void profileShowsStatsAndRenamesWithSync() throws Exception {
        // The server user has played 12 and won 5; the profile shows 7 lost, which is played minus
        // won (12 − 5). Chips of 12345 show as 12,345.
        server.users.put("device-1", new JSONObject().put("unique_id", "u-42").put("game_data", new JSONObject()
                .put("Chips", 12345).put("GamePlayed", 12).put("Gamewon", 5).put("USERNAME", "Ann")));
        Dashboard dash = startApp();
        waitFor(() -> PrefrenceManager.getUniqueId().equals("u-42"));
        ProfileActivity p = open(dash, R.id.btn_profile, ProfileActivity.class);
        String shown = "";
        for (int id : new int[]{R.id.txt_username, R.id.txt_chips, R.id.txt_game_won, R.id.txt_game_lost, R.id.txt_game_played, R.id.tvUniqueId})
            shown += ((TextView) p.findViewById(id)).getText() + "|";
        System.out.println("profile shows " + shown);
        assertEquals("Ann|12,345|5|7|12|UID : u-42|", shown);

        EditText edit = p.findViewById(R.id.edt_user_name);
        // The first tap on the edit button opens the name field; each later tap submits it.
        click(p, R.id.btn_edit_name);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // A name of only spaces counts as empty. It sets an error and keeps both the stored name
        // and the open field.
        edit.setText("   ");
        click(p, R.id.btn_edit_name);
        System.out.println("blank name: error " + edit.getError() + ", stored " + PrefrenceManager.getUserName());
        assertEquals("Please enter UserName", String.valueOf(edit.getError()));
        assertEquals("Ann", PrefrenceManager.getUserName());
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("Bob");
        click(p, R.id.btn_edit_name);
        assertEquals("Bob", ((TextView) p.findViewById(R.id.txt_username)).getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
        // The new name reaches the server record's game_data USERNAME later, so the test polls for
        // it.
        waitFor(() -> server.users.get("device-1").optJSONObject("game_data").optString("USERNAME").equals("Bob"));
        System.out.println("renamed: stored " + PrefrenceManager.getUserName() + ", server " + server.users.get("device-1"));
        // opened without a source, the screen opens with its editing buttons
        ProfileActivity bare = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, bare.findViewById(R.id.btn_edit_pic).getVisibility());
    }

    @Test
    public void loginWithoutChipsKeepsTheBalanceAndSplashOpensOneDashboard() throws Exception {
        // The server user has GamePlayed 4 and no Chips field. After login the played count is
        // taken, but chips read 10000, so a missing field does not wipe the balance.
        server.users.put("device-1", new JSONObject().put("unique_id", "u-7").put("game_data", new JSONObject().put("GamePlayed", 4)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> PrefrenceManager.getUniqueId().equals("u-7"));
        idle(1000);
        int dashboards = 0;
        // Counts only Dashboard intents among everything the splash started, which must be exactly
        // one.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(Dashboard.class.getName())) dashboards++;
        assertEquals(1, dashboards);
        assertEquals(4, PrefrenceManager.getGamePlayed());
        assertEquals(10000, PrefrenceManager.getChips());
    }

    @Test
    public void avatarGridAndCroppedGalleryPhotoBecomeProfilePicture() throws Exception {
        Dashboard dash = startApp();
        ProfileActivity p = open(dash, R.id.btn_profile, ProfileActivity.class);
        click(p, R.id.btn_edit_pic);
        // The picture dialog's third button is Avatar. Opening it and closing with close_btn
        // leaves no dialog showing.
        assertEquals("Avatar", dlg(R.id.button3));
        press(R.id.button3);
        press(R.id.close_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(p, R.id.btn_edit_pic);
        press(R.id.button3);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.avatr_recycler);
        idle(100);
        // The grid holds ten avatars. Tapping position 3 stores index 3 and the drawable
        // help_avatar3, and closes the dialog.
        assertEquals(10, grid.getAdapter().getItemCount());
        tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image));
        idle(100);
        System.out.println("avatar: index " + PrefrenceManager.getAvatarIndex() + ", dialog showing " + ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, PrefrenceManager.getAvatarIndex());
        assertEquals(R.drawable.help_avatar3, PrefrenceManager.getUserAvatar());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(p, R.id.btn_edit_pic);
        press(R.id.button1);
        // button1 asks for a gallery pick. A 40×20 PNG written to the cache is returned as the
        // picked image.
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(p.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The profile then starts CropImage with that image. The crop activity is run for real,
        // and its result code and intent are fed back to the profile.
        IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImage c = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        shadowOf(p).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        String path = PrefrenceManager.getProfileImagePath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        System.out.println("photo: path " + path + ", cropped " + o.outWidth + "x" + o.outHeight);
        assertTrue(path.endsWith("temp_photo1.jpg"));
        // The saved temp_photo1.jpg is 20×20, a square as large as the 40×20 source's shorter
        // side.
        assertEquals(20, o.outWidth);
        assertEquals(20, o.outHeight);
        assertTrue(((ImageView) p.findViewById(R.id.img_user)).getDrawable() != null);
    }

    @Test
    public void buyChipsShowsPricesAndPurchaseEndsUnpaid() {
        Dashboard dash = startApp();
        // Waits for a positive balance, so the captured value is the loaded one and not a
        // pre-login zero.
        waitFor(() -> PrefrenceManager.getChips() > 0);
        long chips = PrefrenceManager.getChips();
        Buy_Chips buy = open(dash, R.id.btn_chips, Buy_Chips.class);
        int[] ids = {R.id.btn_price_pack_1, R.id.btn_price_pack_2, R.id.btn_price_pack_3, R.id.btn_price_pack_4, R.id.btn_price_pack_5};
        // Prices arrive later, and the test waits for pack 5's price. Packs 1 to 5 then read 600,
        // 300, 180, 60 and 100.
        waitFor(() -> ((TextView) buy.findViewById(ids[4])).getText().toString().equals("₹100.00"));
        String[] prices = {"₹600.00", "₹300.00", "₹180.00", "₹60.00", "₹100.00"};
        for (int i = 0; i < ids.length; i++) assertEquals(prices[i], ((TextView) buy.findViewById(ids[i])).getText().toString());
        idle(2000);
        // In this environment, buying pack 3 ends with the purchase cancelled, and the balance is
        // unchanged.
        click(buy, R.id.btn_price_pack_3);
        System.out.println("purchase: " + dlg(R.id.tvTitle) + " / " + dlg(R.id.tvMessage) + ", chips " + chips + " -> " + PrefrenceManager.getChips());
        assertEquals("User has cancelled the Purchasing.", dlg(R.id.tvMessage));
        assertEquals(chips, PrefrenceManager.getChips());
    }

    @Test
    public void removeAdsRestoreAndOfflineAnswerAsTheCodeSays() {
        Dashboard dash = startApp();
        Buy_Chips buy = open(dash, R.id.btn_chips, Buy_Chips.class);
        waitFor(() -> ((TextView) buy.findViewById(R.id.btn_price_pack_5)).getText().toString().equals("₹100.00"));
        ArrayList<View> found = new ArrayList<>();
        // Restore is found by its text inside the main layout, not by id.
        buy.findViewById(R.id.buy_chips_main).findViewsWithText(found, "Restore", View.FIND_VIEWS_WITH_TEXT);
        View restore = found.get(0);
        tap(restore);
        idle(300);
        assertEquals("You have not purchased any pack", dlg(R.id.tvMessage));
        // While isAdd is true, pack 5 goes to a purchase, which is cancelled. Once isAdd is false,
        // the same pack reports it is already bought and Restore reports ads removed.
        click(buy, R.id.btn_price_pack_5);
        assertEquals("User has cancelled the Purchasing.", dlg(R.id.tvMessage));
        assertTrue(PrefrenceManager.isAdd());
        PrefrenceManager.setAdd(false);
        click(buy, R.id.btn_price_pack_5);
        assertEquals("Already Purchase", dlg(R.id.tvTitle));
        tap(restore);
        idle(300);
        assertEquals("Remove Ads Successfully", dlg(R.id.tvMessage));

        // With the network off, a new Buy_Chips screen shows the no-internet dialog on a pack tap
        // instead of buying.
        net(false);
        Buy_Chips off = open(dash, R.id.btn_chips, Buy_Chips.class);
        idle(2000);
        click(off, R.id.btn_price_pack_4);
        System.out.println("offline: " + dlg(R.id.tvTitle) + " / " + dlg(R.id.tvMessage));
        assertEquals("No Internet Available", dlg(R.id.tvTitle));
    }

    @Test
    public void settingsTogglesPersistWithIconsAndFeedbackMails() {
        Dashboard dash = startApp();
        SettingScreen s = open(dash, R.id.btn_setting, SettingScreen.class);
        // Sound starts on. Each frame tap turns its setting off, and all three settings must read
        // false.
        assertEquals(R.drawable.icn_sound, bg(s.findViewById(R.id.img_sound)));
        for (int id : new int[]{R.id.frm_sound, R.id.frm_vibrate, R.id.frm_notification}) click(s, id);
        System.out.println("toggled: sound " + PrefrenceManager.isGameSound() + ", vibrate " + PrefrenceManager.isGameVibrate()
                + ", notification " + PrefrenceManager.isGameNotification());
        assertFalse(PrefrenceManager.isGameSound() || PrefrenceManager.isGameVibrate() || PrefrenceManager.isGameNotification());
        click(s, R.id.btn_close);
        assertTrue(s.isFinishing());
        // A fresh settings screen reads the stored values back: off icons, and a yellow label for
        // sound. Tapping sound again turns it on, with the on icon and a pink label.
        SettingScreen again = open(dash, R.id.btn_setting, SettingScreen.class);
        assertEquals(R.drawable.icn_soundoff, bg(again.findViewById(R.id.img_sound)));
        assertEquals(R.drawable.icn_vibrationoff, bg(again.findViewById(R.id.img_vibrate)));
        assertEquals(R.drawable.icn_notificationoff, bg(again.findViewById(R.id.img_notification)));
        assertEquals(again.getColor(R.color.colorYellow), ((TextView) again.findViewById(R.id.txt_lbl_sound)).getCurrentTextColor());
        click(again, R.id.frm_sound);
        assertTrue(PrefrenceManager.isGameSound());
        assertEquals(R.drawable.icn_sound, bg(again.findViewById(R.id.img_sound)));
        assertEquals(again.getColor(R.color.colorPink), ((TextView) again.findViewById(R.id.txt_lbl_sound)).getCurrentTextColor());

        // Feedback starts a SENDTO mail intent whose decoded URI carries the expected subject with
        // the app version, and the settings screen finishes.
        click(again, R.id.frm_feedback);
        Intent mail = shadowOf(again).getNextStartedActivity();
        System.out.println("feedback: " + mail.getAction() + " " + mail.getData());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:feedback@studio.example"));
        assertTrue(Uri.decode(mail.getData().toString()).contains("Canasta Offline Feedback(Android V 1.0)"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void deleteAccountAsksTwiceAndRestartsThroughSplash() {
        Dashboard dash = startApp();
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty());
        String oldId = PrefrenceManager.getUniqueId();
        int[] told = {0};
        // A main-looper handler stands in for PlayingActivity.gameHandler and records the last
        // message's what in told[0]; any positive what counts as handled. It is cleared in finally
        // so later tests do not see it.
        PlayingActivity.gameHandler = new Handler(Looper.getMainLooper(), m -> (told[0] = m.what) > 0);
        try {
            SettingScreen s = open(dash, R.id.btn_setting, SettingScreen.class);
            // Deletion asks twice: the first dialog's Delete button, then a confirmation. The test
            // then waits until the screen has started its next activity.
            click(s, R.id.frm_delete);
            assertEquals("Delete", dlg(R.id.button1));
            press(R.id.button1);
            assertEquals("Are you sure, want to delete your account?", dlg(R.id.tvMessage));
            press(R.id.button1);
            waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
            System.out.println("deleted: server users " + server.users.size() + ", game told " + told[0] + ", prefs "
                    + RuntimeEnvironment.getApplication().getSharedPreferences("CanastaPreference", 0).getAll());
            // Afterwards the server user is gone, the game handler has received 1006, the app's
            // preferences are empty, and the restart intent carries cameFromDeletion as true.
            assertTrue(server.users.isEmpty());
            assertEquals(1006, told[0]);
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("CanastaPreference", 0).getAll().isEmpty());
            assertTrue(shadowOf(s).peekNextStartedActivity().getBooleanExtra("cameFromDeletion", false));
            // The splash started with that flag shows the deleted dialog, whose second button is
            // Quit Game. Its first button starts another splash, which logs in again with a new id
            // and one new server user.
            SplashActivity splash = next(s, SplashActivity.class);
            assertEquals("Account Deleted Successfully", dlg(R.id.tvTitle));
            assertEquals("Quit Game", dlg(R.id.button2));
            press(R.id.button1);
            SplashActivity restart = next(splash, SplashActivity.class);
            waitFor(() -> shadowOf(restart).peekNextStartedActivity() != null && !PrefrenceManager.getUniqueId().isEmpty());
            System.out.println("restarted: new id " + PrefrenceManager.getUniqueId() + ", chips " + PrefrenceManager.getChips());
            assertFalse(oldId.equals(PrefrenceManager.getUniqueId()));
            assertEquals(1, server.users.size());
        } finally {
            PlayingActivity.gameHandler = null;
        }
    }

    @Test
    public void refusedOrOfflineDeleteKeepsTheUserOnSettings() throws Exception {
        Dashboard dash = startApp();
        SettingScreen s = open(dash, R.id.btn_setting, SettingScreen.class);
        // Port 0 makes the loopback server take any free port. It answers every request with flag
        // false and a text.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", ex -> {
            byte[] b = "{\"flag\":false,\"text\":\"Deletion refused.\"}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refusing.start();
        // Setting canasta.server to that address sends the delete request there, as the toast
        // below shows. The server is stopped in finally even if the wait fails.
        System.setProperty("canasta.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            click(s, R.id.frm_delete);
            press(R.id.button1);
            press(R.id.button1);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            refusing.stop(0);
        }
        System.out.println("refused: toast " + ShadowToast.getTextOfLatestToast());
        // The toast is the server's text with " Please try again." appended. The settings screen
        // stays open and starts nothing.
        assertEquals("Deletion refused. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).peekNextStartedActivity());
        // With the network off, the same two confirmations end in the no-internet dialog.
        net(false);
        click(s, R.id.frm_delete);
        press(R.id.button1);
        press(R.id.button1);
        assertEquals("No Internet Available", dlg(R.id.tvTitle));
    }

    @Test
    public void helpPagesArrowsDotsAndClose() {
        Dashboard dash = startApp();
        Help h = open(dash, R.id.btn_help, Help.class);
        View prev = h.findViewById(R.id.img_prev), nextArrow = h.findViewById(R.id.img_next);
        ViewGroup dots = h.findViewById(R.id.lnr_dot);
        // Four dots, one per page; the previous-page arrow is hidden on page 1.
        assertEquals(4, dots.getChildCount());
        assertEquals(View.INVISIBLE, prev.getVisibility());
        for (int i = 0; i < 3; i++) click(h, R.id.img_next);
        String seen = "";
        // Builds a pattern with o for each dot using R.drawable.dot, the current-page marker, and
        // . otherwise.
        for (int i = 0; i < 4; i++) seen += bg(dots.getChildAt(i)) == R.drawable.dot ? "o" : ".";
        System.out.println("page 4: dots " + seen + ", next " + nextArrow.getVisibility() + ", play " + h.findViewById(R.id.btn_play_now).getVisibility());
        assertEquals("...o", seen);
        assertEquals(View.INVISIBLE, nextArrow.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // On page 4 the next arrow is hidden and the previous arrow shown, but play-now stays
        // invisible when Help is opened from the Dashboard.
        assertEquals(View.INVISIBLE, h.findViewById(R.id.btn_play_now).getVisibility());
        // Going back one page shows the next arrow again and moves the marker to dot index 2.
        click(h, R.id.img_prev);
        assertEquals(View.VISIBLE, nextArrow.getVisibility());
        assertEquals(R.drawable.dot, bg(dots.getChildAt(2)));
        click(h, R.id.btn_close);
        assertTrue(h.isFinishing());
    }

    @Test
    public void firstLaunchOpensHelpWhosePlayNowStartsTwoPlayerTurbo() {
        // On first launch the splash opens the Dashboard, which opens Help, and here play-now is
        // visible on page 4.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Help h = next(next(splash, Dashboard.class), Help.class);
        waitFor(() -> PrefrenceManager.getChips() > 0);
        for (int i = 0; i < 3; i++) click(h, R.id.img_next);
        assertEquals(View.VISIBLE, h.findViewById(R.id.btn_play_now).getVisibility());
        // Presets classic, non-two-player mode, so the checks prove that play-now itself sets
        // two-player turbo with a stake of 500. It also finishes Help and clears the first-launch
        // flag.
        dm.isTwoPlayer = false;
        dm.gameMode = dm.classicMode;
        click(h, R.id.btn_play_now);
        Intent play = shadowOf(h).getNextStartedActivity();
        System.out.println("play now: " + play.getComponent().getShortClassName() + ", mode " + dm.gameMode
                + ", two players " + dm.isTwoPlayer + ", stake " + dm.stake + " at chips " + PrefrenceManager.getChips());
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(dm.turboMode, dm.gameMode);
        assertTrue(dm.isTwoPlayer);
        assertEquals(500, dm.stake);
        assertTrue(h.isFinishing());
        assertFalse(PrefrenceManager.isFirstLaunch());
    }
}
