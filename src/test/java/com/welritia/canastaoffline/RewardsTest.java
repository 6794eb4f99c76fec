/*
 * Drives the reward screens under Robolectric: the daily bonus, quests, achievements, the
 * more-games grid, the promo banner and the result screen after a game. Each test starts the app,
 * seeds counters through PrefrenceManager, taps real views and then checks stored counters, the
 * text of the latest dialog and the chip balance. The chip balance is read just before the paying
 * tap, so each payout is checked as a difference and does not depend on the starting balance. The
 * helpers below read the latest dialog and the quest or achievement grid.
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.utils.PrefrenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RewardsTest extends TestBase {
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has shown or the latest one has no message view,
        // so callers can compare or poll it without null checks. Otherwise it joins the title and
        // the message with a colon.
        return d == null || d.findViewById(R.id.tvMessage) == null ? "" : ((TextView) d.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) d.findViewById(R.id.tvMessage)).getText();
    }

    /** Opens quests or achievements from Dashboard's button; returns the rows' grid. */
    private static GridView rows(Dashboard dashboard, int button) {
        // Idles first so the Dashboard's pending startup work has run before the tap, then takes
        // the screen the tap started.
        idle(500);
        tap(dashboard.findViewById(button));
        GridView grid = open(ActivityQuestAchivement.class).findViewById(R.id.questdata);
        idle(100);
        return grid;
    }

    private static String row(GridView grid, int position) {
        // Builds a fresh row straight from the adapter, so a position can be read even if it is
        // not laid out on screen. The result is name / progress / reward, the shape the assertions
        // expect.
        View row = grid.getAdapter().getView(position, null, grid);
        return text(row, R.id.taskname) + " / " + text(row, R.id.tvcomplete) + " / " + text(row, R.id.chips);
    }

    /** The next day's start with the bonus cycle at the given day index. */
    private DailyBonus3 bonusOnNextDay(int dayIndex) {
        startApp();
        // The first start creates the preferences. The stored bonus date is then set to
        // yesterday's day of the month and the cycle index is seeded, so the second start sees a
        // new day and opens DailyBonus3.
        PrefrenceManager.setDbDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        PrefrenceManager.setDbCount(dayIndex);
        startApp();
        return open(DailyBonus3.class);
    }

    @Test
    public void dailyBonusCollectsTheDaysReward() throws Exception {
        // At index 7 the button reads Collect 100, and after collecting the stored index reads 1.
        DailyBonus3 bonus = bonusOnNextDay(7);
        long chips = PrefrenceManager.getChips();
        assertEquals("Collect 100", text(bonus, R.id.btncollect));
        ViewGroup content = bonus.findViewById(android.R.id.content);
        // The button is tapped twice, yet chips rise by only 100, which shows that a second tap
        // pays nothing more.
        tap(bonus.findViewById(R.id.btncollect));
        tap(bonus.findViewById(R.id.btncollect));
        idle(300);
        assertTrue(content.getChildCount() > 10);
        assertEquals(chips + 100, PrefrenceManager.getChips());
        assertEquals(1, PrefrenceManager.getDbCount());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), PrefrenceManager.getDbDate());
        // After three seconds the bonus screen has closed itself, and its confirmation is the
        // latest dialog.
        idle(3000);
        assertTrue(bonus.isFinishing());
        assertEquals("Daily Rewards: You have collected 100 Chips. Come Back Tomorrow for More..!", dialogText());
        // the closed screen's chip counter has stopped
        String shown = text(bonus, R.id.btnchip);
        PrefrenceManager.setChips(chips + 5);
        // A real sleep as well as idle gives a timer on another thread time to fire; the button
        // text must still be unchanged.
        Thread.sleep(300);
        idle(100);
        assertEquals(shown, text(bonus, R.id.btnchip));
    }

    @Test
    public void dailyBonusVideoDoublesTheReward() {
        // At index 2 the video button offers 1000 and pays exactly that, and the stored index
        // moves on to 3.
        DailyBonus3 bonus = bonusOnNextDay(2);
        View video = bonus.findViewById(R.id.btnWatchVideo);
        waitFor(() -> video.getVisibility() == View.VISIBLE);
        assertEquals("Collect 1000", text(bonus, R.id.btnWatchVideo));
        long chips = PrefrenceManager.getChips();
        tap(video);
        idle(3500);
        assertEquals(chips + 1000, PrefrenceManager.getChips());
        assertEquals(3, PrefrenceManager.getDbCount());
        assertTrue(dialogText().contains("collected 1"));
    }

    @Test
    public void questClaimPaysAndAdvancesTheLevel() {
        installShareApp("WhatsApp");
        Dashboard dashboard = startApp();
        // Seeds 5 lifetime and 2 of today's turbo wins. Choosing the first share target in the
        // chooser then counts one share, so the Spread the Word row reads 1 Of 1.
        PrefrenceManager.setQuestKnock(5);
        PrefrenceManager.setQuestKnockToday(2);
        idle(500);
        tap(dashboard.findViewById(R.id.btn_share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GridView grid = rows(dashboard, R.id.frm_btn_quest1);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Turbo Winner / Win 2 player Turbo games: 1 Of 1 / 100", row(grid, 0));
        assertEquals("Spread the Word / Share the game: 1 Of 1 / 50", row(grid, 5));
        assertEquals("Video Fan / Watch videos: 0 Of 1 / 50", row(grid, 4));
        // Row 1's claim button starts disabled.
        assertFalse(grid.getChildAt(1).findViewById(R.id.btnclaim).isEnabled());
        long chips = PrefrenceManager.getChips();
        tap(grid.getChildAt(0).findViewById(R.id.btnclaim));
        assertFalse(grid.getChildAt(0).findViewById(R.id.btnclaim).isEnabled());
        assertEquals(chips + 100, PrefrenceManager.getChips());
        // Claiming row 0 pays 100 and sets today's claim count to 1, and today's win count goes
        // from 2 to 1. The row then shows the next level: a target of 3 for 200.
        assertEquals(1, PrefrenceManager.getQuestKnockCalimToday());
        assertEquals(1, PrefrenceManager.getQuestKnockToday());
        assertEquals("Turbo Winner / Win 2 player Turbo games: 1 Of 3 / 200", row(grid, 0));
        idle(100);
        // The quest screen finishes itself after a claim and leaves its confirmation dialog on
        // top.
        assertTrue(((Activity) grid.getContext()).isFinishing());
        assertEquals("Claimed: 100 Chips Added", dialogText());
    }

    @Test
    public void achievementVideoPaysDouble() {
        Dashboard dashboard = startApp();
        PrefrenceManager.setQuestKnock(5);
        GridView grid = rows(dashboard, R.id.frm_btn_achivement1);
        // With 5 lifetime wins, the first achievement shows level 1 complete for 500.
        assertEquals("Turbo Champion / Win 2 player Turbo games: 1 Of 1 / 500", row(grid, 0));
        long chips = PrefrenceManager.getChips();
        tap(grid.getChildAt(0).findViewById(R.id.btntxclaim));
        // The video claim pays double, 1000. The test polls because the payout arrives later. The
        // row then moves to 5 Of 5 for 1,000, with a grouping separator.
        waitFor(() -> PrefrenceManager.getChips() == chips + 1000);
        assertEquals(1, PrefrenceManager.getQuestKnockCalimLife());
        assertEquals("Win 2 player Turbo games: 5 Of 5", text(grid.getChildAt(0), R.id.tvcomplete));
        assertEquals("Turbo Champion / Win 2 player Turbo games: 5 Of 5 / 1,000", row(grid, 0));
        waitFor(() -> dialogText().equals("Claimed: 1,000 Chips Added"));
    }

    @Test
    public void moreGamesGridShowsTheServersEntries() {
        Dashboard dashboard = startApp();
        View frame = dashboard.findViewById(R.id.web_btn_frm);
        // Waits until the Dashboard shows the more-games frame before tapping it.
        waitFor(() -> frame.getVisibility() == View.VISIBLE);
        tap(dashboard.findViewById(R.id.web_btn));
        More_activity_new more = open(More_activity_new.class);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        idle(100);
        // The server's list holds two games. The second icon is tapped only after its progress bar
        // is gone, and it opens that entry's store page.
        assertEquals(2, list.getAdapter().getItemCount());
        View icon = list.getChildAt(1).findViewById(R.id.gameicn);
        waitFor(() -> list.getChildAt(1).findViewById(R.id.pbar).getVisibility() == View.GONE);
        tap(icon);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rummy", shadowOf(more).getNextStartedActivity().getDataString());
        tap(more.findViewById(R.id.imgclose));
        assertTrue(more.isFinishing());
    }

    @Test
    public void resultScreenShowsChipsLostAndItsVideoPays() {
        Dashboard dashboard = startApp();
        idle(500);
        long chips = PrefrenceManager.getChips();
        play(dashboard, R.id.btn_2_player_turbo);
        PlayingActivity game = open(PlayingActivity.class);
        // Starting a two-player turbo game takes the stake up front; it is measured as the drop in
        // chips and must be 1000.
        long stake = chips - PrefrenceManager.getChips();
        game.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        // the promo banner opens over the result screen
        Banner_activity banner = open(Banner_activity.class);
        waitFor(() -> banner.findViewById(R.id.pbar).getVisibility() == View.GONE);
        // Tapping the banner opens its store page and closes the banner.
        tap(banner.findViewById(R.id.banner_Image));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.solitaire", shadowOf(banner).getNextStartedActivity().getDataString());
        assertTrue(banner.isFinishing());
        ResultScreen result = open(ResultScreen.class);
        assertEquals(1000, stake);
        assertEquals("You Lost Chips / 1,000", text(result, R.id.txt_title) + " / " + text(result, R.id.txt_chips));
        assertTrue(text(result, R.id.txt_watch_video).contains("receive 150"));
        tap(result.findViewById(R.id.spin_now12));
        // The result shows a loss of 1000 and offers 150 for a video, so after the tap the balance
        // must equal the start minus 1000 plus 150.
        waitFor(() -> PrefrenceManager.getChips() == chips - stake + 150);
        waitFor(() -> dialogText().equals("Claimed: 150 chips added"));
        tap(result.findViewById(R.id.btn_close));
        // Closing the result screen must leave message 888 queued on the Dashboard's handler.
        assertTrue(Dashboard.uiHandler.hasMessages(888));
        assertTrue(result.isFinishing());
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        // The earlier loop drained every start recorded so far. With no chip change since the
        // result screen, message 102 must now start nothing.
        Dashboard.uiHandler.sendEmptyMessage(102);
        idle(100);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void resultScreenOpensOnlyWhenTheChipsChanged() {
        Dashboard dashboard = startApp();
        // Adding 700 and then sending 102 opens the result as a 700 win. A second 102 with no
        // further change opens nothing, so the screen appears once per change.
        PrefrenceManager.setChips(PrefrenceManager.getChips() + 700);
        Dashboard.uiHandler.sendEmptyMessage(102);
        ResultScreen result = open(ResultScreen.class);
        assertEquals("You Won Chips / 700", text(result, R.id.txt_title) + " / " + text(result, R.id.txt_chips));
        Dashboard.uiHandler.sendEmptyMessage(102);
        idle(100);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
