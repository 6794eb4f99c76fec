/*
 * Plays the card game end to end through Robolectric and checks its rules directly on GameState.
 * variant() starts each mode from a Dashboard button and lets playHand tap the user's seat through
 * a whole hand, using GameState's own planners (planTake, planMeld, chooseDiscard), while the
 * other seats play on the looper. board() then checks Scoreboard's rows, colours, title and payout
 * against GameState.score, and Exit leads on to ResultScreen. Other tests lay out hands, piles and
 * stock by hand to reach one rule at a time, or call GameState's checks and scoring with no
 * activity at all. start() turns skipAnimations on so moves finish at once; two tests turn it off
 * to check the slides themselves.
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.canasta.DialogManager;
import cards.Card;

import com.utils.PrefrenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w960dp-h600dp-land")
public class GameTest extends TestBase {
    /**
     * Set by start() to the singleton from which the game reads its mode, stake and classic
     * totals.
     */
    DialogManager dm;
    /**
     * A one-line summary of the last hand, printed alongside the scoreboard.
     */
    String log;

    PlayingActivity start(Dashboard d, int button) {
        dm = DialogManager.getInstance();
        // Turned on before play so cards move at once; two tests turn it off after start to watch
        // the slides.
        dm.skipAnimations = true;
        play(d, button);
        idle(200);
        // Built from the PlayingActivity intent that the Dashboard button queued.
        return Robolectric.buildActivity(PlayingActivity.class, find(d, PlayingActivity.class)).setup().get();
    }

    /** The last screen of that type that was asked for (started screens are listed app-wide). */
    static Intent find(android.app.Activity from, Class<?> type) {
        // The queue is drained to its end, so every start of another type is dropped and only the
        // last match is kept; a second call sees nothing that was queued before the first.
        Intent i, found = null;
        while ((i = shadowOf(from).getNextStartedActivity()) != null)
            if (i.getComponent().getClassName().equals(type.getName())) found = i;
        return found;
    }

    /** Plays the user's seat by tapping the table until the hand ends; returns Scoreboard's intent. */
    Intent playHand(PlayingActivity a) {
        // Counters for turns, pile takes and melds made by the user, used only in the log. Each
        // round idles 600 ms so the other seats can play, and acts only on seat 0's turn while a
        // draw is allowed and the hand is not over; 5000 rounds bound a hand.
        int[] n = new int[4];
        for (int i = 0; i < 5000; i++) {
            idle(600);
            Intent next = find(a, Scoreboard.class);
            // Scoreboard's intent appearing marks the end of the hand.
            if (next != null) {
                log = "turns " + n[0] + ", pile taken " + n[1] + ", melds " + n[2] + ", out seat " + a.gameState.wentOut
                        + ", stock left " + a.gameState.deck.size() + ", us melds " + a.gameState.usMelds + ", them melds " + a.gameState.themMelds;
                return next;
            }
            if (a.turn == 0 && a.canDraw && !a.over) userStep(a, n);
        }
        throw new AssertionError("hand did not end");
    }

    /**
     * Makes one user action per call: the draw when nothing is drawn yet, otherwise a meld if the
     * planner finds one, otherwise a discard.
     */
    void userStep(PlayingActivity a, int[] n) {
        GameState g = a.gameState;
        if (!a.hasDrawn) {
            n[0]++;
            GameState.Move t = g.planTake(0);
            int size = g.hand.size(), deck = g.deck.size(), pile = g.discardPile.size();
            // Taking the pile melds its top card with the planned cards and moves the rest of the
            // pile into the hand. For example, with 11 in hand, 2 melded and a pile of 5: 11 - 2 +
            // 5 - 1 = 13.
            if (t != null) {
                meld(a, t, true);
                assertTrue(g.discardPile.isEmpty());
                assertEquals(size - t.cards.size() + pile - 1, g.hand.size());
                n[1]++;
            } else {
                // Otherwise the stock is drawn: one card, or two in two-card mode. The count is
                // checked only while more than six cards remain, so the end of the stock is left
                // unchecked.
                tap(a.deckFrame);
                assertTrue(a.hasDrawn);
                if (deck > 6) assertEquals(a.twoCard ? 2 : 1, g.hand.size() - size);
            }
            return;
        }
        GameState.Move m = g.planMeld(0);
        if (m != null) {
            meld(a, m, false);
            n[2]++;
            return;
        }
        // A discard is a tap on the chosen card and then on the discard frame.
        Card c = g.chooseDiscard(0);
        tap(c.getView());
        tap(a.discardFrame);
        idle(600);
        assertFalse(g.hand.contains(c));
    }

    void meld(PlayingActivity a, GameState.Move m, boolean take) {
        // Cards are selected by tapping, and a take adds the pile's top card by tapping the
        // discard frame. A negative target means a new meld, whose slot is the one after the
        // existing melds.
        for (Card c : m.cards) tap(c.getView());
        if (take) tap(a.discardFrame);
        tap(a.usMeldSlots.get(m.target < 0 ? a.gameState.usMelds.size() : m.target));
        idle(600);
        for (Card c : m.cards) assertFalse(a.gameState.hand.contains(c));
    }

    /** Opens Scoreboard from the table and checks its rows and colours against the hand's score. */
    Scoreboard board(PlayingActivity a, Intent i, long chips) {
        // score returns seven entries per side, with index 6 the total; the totals decide the
        // winner, and a tie is a draw.
        int[] us = a.gameState.score(true), them = a.gameState.score(false);
        String winner = us[6] > them[6] ? "You Win" : us[6] < them[6] ? "You Lose" : "Draw";
        assertEquals(winner, i.getStringExtra("winner"));
        int won = PrefrenceManager.getGameWon();
        boolean classic = a.classic;
        // In classic mode, the totals carried in DialogManager plus this hand decide whether
        // either side has reached 5000 and so ended the match.
        int usTotal = dm.classicUsTotal + us[6], themTotal = dm.classicThemTotal + them[6];
        boolean over = classic && (usTotal >= 5000 || themTotal >= 5000), matchWon = over && usTotal > themTotal;
        Scoreboard sb = Robolectric.buildActivity(Scoreboard.class, i).setup().get();
        idle(100);
        ListView lv = sb.findViewById(R.id.list_result);
        List<String> titles = Arrays.asList("Going Out", "Red Threes", "Cards On Hands", "Cards Melded", "Natural Canastas", "Mixed Canastas", "Total Points");
        StringBuilder shown = new StringBuilder();
        // Seven rows in title order, each side's value formatted as chips.
        assertEquals(7, lv.getChildCount());
        for (int k = 0; k < 7; k++) {
            View row = lv.getChildAt(k);
            assertEquals(titles.get(k), text(row, R.id.txt_score_title));
            assertEquals(dm.formatChips(us[k]), text(row, R.id.txt_score_us));
            assertEquals(dm.formatChips(them[k]), text(row, R.id.txt_score_them));
            shown.append(titles.get(k)).append(' ').append(us[k]).append('/').append(them[k]).append("; ");
        }
        // The going-out row is yellow on the winning side and white otherwise, so a draw leaves
        // both sides white.
        int yellow = sb.getResources().getColor(R.color.colorYellow), white = sb.getResources().getColor(R.color.colorWhite);
        TextView usText = lv.getChildAt(0).findViewById(R.id.txt_score_us), themText = lv.getChildAt(0).findViewById(R.id.txt_score_them);
        assertEquals(winner.equals("You Win") ? yellow : white, usText.getCurrentTextColor());
        assertEquals(winner.equals("You Lose") ? yellow : white, themText.getCurrentTextColor());
        lv.getAdapter().getView(6, null, lv); // a second binding of the last row counts nothing again
        // Turbo shows the hand's result; classic shows "Classic Mode" until the match ends, then
        // the match result.
        assertEquals(!classic ? winner : !over ? "Classic Mode" : matchWon ? "You Win" : "You Lose", text(sb, R.id.txt_title));
        assertEquals(classic ? View.VISIBLE : View.INVISIBLE, sb.findViewById(R.id.txt_classic_score_us).getVisibility());
        // Winning a turbo hand or a classic match pays twice the stake; for example, a 1000 stake
        // adds 2000. Anything else pays nothing, and only a payout counts as a game won.
        long paid = !classic && winner.equals("You Win") || matchWon ? 2 * dm.stake : 0;
        assertEquals(chips + paid, PrefrenceManager.getChips());
        assertEquals(won + (paid > 0 ? 1 : 0), PrefrenceManager.getGameWon());
        System.out.println("SCOREBOARD " + a.players + "p " + dm.gameMode + (a.twoCard ? " two-card " : " ") + winner + ": " + shown + "chips " + chips + " -> " + PrefrenceManager.getChips() + "; " + log);
        return sb;
    }

    /** A variant from Dashboard's button through a whole hand to Scoreboard, then Exit back to Dashboard (102). */
    void variant(int button, int players, boolean classic, boolean twoCard) {
        Dashboard d = startApp();
        // The stake is taken when the game starts, and the game counts as played at once.
        long chips = PrefrenceManager.getChips();
        int played = PrefrenceManager.getGamePlayed();
        PlayingActivity a = start(d, button);
        long stake = dm.stake;
        assertTrue(stake > 0);
        assertEquals(chips - stake, PrefrenceManager.getChips());
        assertEquals(played + 1, PrefrenceManager.getGamePlayed());
        assertEquals(players, a.gameState.players);
        assertEquals(classic, a.classic);
        assertEquals(twoCard, a.twoCard);
        // With 2 players each gets 15 cards; with 4, each gets 11.
        assertEquals(players == 2 ? 15 : 11, a.gameState.hand.size());
        // The stock is 108 cards less the first discard, the deals and the threes already laid
        // out. With 4 players and one three: 108 - 1 - 44 - 1 = 62.
        assertEquals(108 - 1 - players * (players == 2 ? 15 : 11) - a.gameState.usThrees.size() - a.gameState.themThrees.size(), a.gameState.deck.size());
        Scoreboard sb = board(a, playHand(a), chips - stake);
        // Two-card mode is switched off by the end of the hand.
        assertFalse(dm.isTwoCardMode);
        long now = PrefrenceManager.getChips();
        // Exit finishes the table, and Dashboard then opens ResultScreen with the change from the
        // balance before the stake. For example, 10,000 down to 9,500 gives "500" and "You Lost
        // Chips".
        tap(sb.findViewById(R.id.btn_exit));
        Intent[] r = new Intent[1];
        waitFor(() -> (r[0] = find(d, ResultScreen.class)) != null);
        assertTrue(a.isFinishing());
        assertEquals(String.valueOf(Math.abs(now - chips)), r[0].getStringExtra("chips"));
        assertEquals(now > chips ? "You Won Chips" : "You Lost Chips", r[0].getStringExtra("status"));
    }

    @Test public void twoPlayerTurbo() { variant(R.id.btn_2_player_turbo, 2, false, false); }
    @Test public void fourPlayerTurbo() { variant(R.id.btn_4_player_turbo, 4, false, false); }
    @Test public void twoPlayerClassic() { variant(R.id.btn_2_player_classic, 2, true, false); }
    @Test public void fourPlayerClassic() { variant(R.id.btn_4_player_classic, 4, true, false); }
    @Test public void twoPlayerTwoCard() { variant(R.id.btn_2_player_twocard, 2, false, true); }
    @Test public void fourPlayerTwoCard() { variant(R.id.btn_4_player_twocard, 4, false, true); }

    /** A classic match: hand one, the free-chips video, Continue (101) to hand two with the totals carried, Scorecard's history. */
    @Test
    public void classicMatchGoesOn() {
        // board() is given the balance after the stake was taken, since a classic hand pays
        // nothing while the match goes on.
        PlayingActivity a = start(startApp(), R.id.btn_2_player_classic);
        long chips = PrefrenceManager.getChips();
        Scoreboard sb = board(a, playHand(a), chips);
        int us1 = a.gameState.score(true)[6], them1 = a.gameState.score(false)[6];
        assertEquals(dm.formatChips(us1), text(sb, R.id.txt_classic_score_us));
        assertEquals(dm.formatChips(them1), text(sb, R.id.txt_classic_score_them));
        // After one hand the match is still open, so the button reads Continue and the free-chips
        // video button shows.
        assertEquals("Continue", text(sb, R.id.btn_play_again));
        View video = sb.findViewById(R.id.btn_freechips);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video pays its chips and leaves a dialog open; chips is raised by that amount for
        // the checks that follow.
        tap(video);
        idle(1000);
        assertEquals(chips += PrefrenceManager.getVideoChips(), PrefrenceManager.getChips());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Continue deals a new 15-card hand on the same table and carries the first hand's totals
        // into usScore and themScore, without touching chips.
        tap(sb.findViewById(R.id.btn_play_again));
        idle(600);
        assertTrue(sb.isFinishing());
        assertFalse(a.over);
        assertEquals(15, a.gameState.hand.size());
        assertEquals(us1, a.gameState.usScore);
        assertEquals(them1, a.gameState.themScore);
        assertEquals(chips, PrefrenceManager.getChips());
        Intent i = playHand(a);
        // The scorecard lists one row per hand; its header holds the total carried into this hand,
        // us1, and the goal.
        tap(a.scorecardButton);
        Scorecard sc = Robolectric.buildActivity(Scorecard.class, find(a, Scorecard.class)).setup().get();
        idle(100);
        int us2 = a.gameState.score(true)[6], them2 = a.gameState.score(false)[6];
        ListView rows = sc.findViewById(R.id.list_result);
        assertEquals(2, rows.getChildCount());
        for (int k = 0; k < 2; k++) {
            assertEquals("Hand " + (k + 1), text(rows.getChildAt(k), R.id.txt_score_title));
            assertEquals(dm.formatChips(k == 0 ? us1 : us2), text(rows.getChildAt(k), R.id.txt_score_us));
            assertEquals(dm.formatChips(k == 0 ? them1 : them2), text(rows.getChildAt(k), R.id.txt_score_them));
        }
        assertEquals(dm.formatChips(us1), text(sc, R.id.txt_classic_score_us));
        assertEquals("Goal: 5000 points", text(sc, R.id.txt_goal));
        sb = board(a, i, chips);
        // The second board's button reads Play Again once either side's two-hand sum reaches 5000.
        boolean end = us1 + us2 >= 5000 || them1 + them2 >= 5000;
        assertEquals(end ? "Play Again" : "Continue", text(sb, R.id.btn_play_again));
        assertEquals(dm.formatChips(us1 + us2), text(sb, R.id.txt_classic_score_us));
        assertEquals(dm.formatChips(them1 + them2), text(sb, R.id.txt_classic_score_them));
        System.out.println("CLASSIC hand 1 " + us1 + "/" + them1 + ", hand 2 " + us2 + "/" + them2);
        // Exit ends the match: the stored melds are emptied and the classic total returns to 0.
        tap(sb.findViewById(R.id.btn_exit));
        idle(1000);
        assertTrue(a.isFinishing());
        assertTrue(dm.meldCards.isEmpty());
        assertEquals(0, dm.classicUsTotal);
    }

    void refused(PlayingActivity a, int slot, String word, boolean top, Card... cards) {
        // Snapshots of the hand, the pile and the meld count let the refusal prove nothing
        // changed. The same taps made again afterwards deselect the cards, leaving nothing
        // selected.
        GameState g = a.gameState;
        ArrayList<Card> hand = new ArrayList<>(g.hand), pile = new ArrayList<>(g.discardPile);
        int melds = g.usMelds.size();
        for (Card c : cards) tap(c.getView());
        if (top) tap(a.discardFrame);
        tap(a.usMeldSlots.get(slot));
        idle(600);
        assertEquals(word, ShadowToast.getTextOfLatestToast());
        assertEquals(hand, g.hand);
        assertEquals(pile, g.discardPile);
        assertEquals(melds, g.usMelds.size());
        for (Card c : cards) tap(c.getView());
        if (top) tap(a.discardFrame);
        assertTrue(g.selectedCards.isEmpty());
    }

    /** The user's moves on a table laid out for the rule: refused melds, taking the pile, going out. */
    @Test
    public void userMovesFollowTheRules() {
        PlayingActivity a = start(startApp(), R.id.btn_2_player_turbo);
        GameState g = a.gameState;
        Card k1 = new Card(13, 0, 0), k2 = new Card(13, 1, 0), k3 = new Card(13, 2, 0), k4 = new Card(13, 3, 0), q = new Card(12, 0, 0), five = new Card(5, 3, 0);
        g.hand.clear();
        g.hand.addAll(Arrays.asList(k1, k2, q, five));
        g.discardPile.clear();
        // A three of clubs on top of the pile blocks it.
        g.discardPile.addAll(Arrays.asList(new Card(9, 0, 0), new Card(3, Card.CLUBS, 0)));
        a.renderHand();
        a.updateMeldRows();
        refused(a, 0, "A black three blocks the discard pile", true, k1, k2);
        // With a king on top instead, three refusals follow: one king from the hand is refused, a
        // meld from the hand before drawing is refused, and the pair plus the top fall short of
        // the 50 points a first meld needs.
        g.discardPile.set(1, k3);
        a.updateMeldRows();
        refused(a, 0, "The pile is frozen: meld its top card with a natural pair", true, k1);
        refused(a, 0, a.getString(R.string.game_draw_first), false, k1, k2, q);
        refused(a, 0, "Your first meld needs 50 points", true, k1, k2);
        // A score of -10 lowers the first-meld minimum (see the table at the end of
        // meldAndPileRules), so the same three kings are accepted. Taking the pile counts as the
        // draw and leaves 4 - 2 + 2 - 1 = 3 cards.
        g.usScore = -10;
        tap(k1.getView());
        tap(k2.getView());
        tap(a.discardFrame);
        tap(a.usMeldSlots.get(0));
        idle(600);
        assertEquals(Arrays.asList(k1, k2, k3), g.usMelds.get(0));
        assertTrue(g.discardPile.isEmpty());
        assertEquals(3, g.hand.size());
        assertTrue(a.hasDrawn);
        idle(1000);
        // A second draw after taking the pile is refused.
        tap(a.deckFrame);
        assertEquals(a.getString(R.string.game_drawn), ShadowToast.getTextOfLatestToast());
        assertEquals(3, g.hand.size());
        refused(a, 1, "A meld needs three or more cards of one rank, with no more wild cards than naturals", false, g.hand.toArray(new Card[0]));
        // Two cards selected together cannot be discarded.
        tap(q.getView());
        tap(five.getView());
        tap(a.discardFrame);
        assertEquals(a.getString(R.string.game_one_card), ShadowToast.getTextOfLatestToast());
        tap(q.getView());
        tap(five.getView());
        // With only a king and a five left, adding the king to the kings meld would leave one card
        // to discard, which is refused while no canasta exists.
        g.hand.clear();
        g.hand.addAll(Arrays.asList(k4, five));
        a.renderHand();
        refused(a, 0, "You need a canasta to go out", false, k4);
        // Three more kings make the meld six cards, so the fourth king completes a natural canasta
        // of seven and the five can be discarded to go out.
        for (int i = 0; i < 3; i++) g.usMelds.get(0).add(new Card(13, i, 1));
        tap(k4.getView());
        tap(a.usMeldSlots.get(0));
        idle(1000);
        assertTrue(GameState.isNaturalCanasta(g.usMelds.get(0)));
        tap(five.getView());
        tap(a.discardFrame);
        idle(600);
        assertTrue(a.over);
        assertEquals(0, g.wentOut);
        Intent i = find(a, Scoreboard.class);
        ArrayList<Integer> us = (ArrayList<Integer>) i.getSerializableExtra("US");
        // The first six entries: 200 for going out, 100 per three (800 for four), nothing left in
        // hand, 70 for the seven kings melded and 500 for the natural canasta.
        assertEquals(Arrays.asList(200, g.usThrees.size() == 4 ? 800 : 100 * g.usThrees.size(), 0, 70, 500, 0), us.subList(0, 6));
        assertEquals("You Win", text(board(a, i, PrefrenceManager.getChips()), R.id.txt_title));
    }

    /** Which melds are valid, when the pile may be taken, when a seat may go out. */
    @Test
    public void meldAndPileRules() {
        Card k = new Card(13, 0, 0), j = new Card(0, Card.JOKER, 0), two = new Card(2, 0, 0);
        // Two kings with a joker pass, while a king with two wilds fails. Four kings take three
        // wilds but not four. Mixed ranks fail, and so do threes with a wild.
        assertTrue(GameState.isValidMeld(Arrays.asList(k, k, k)));
        assertTrue(GameState.isValidMeld(Arrays.asList(k, k, j)));
        assertFalse(GameState.isValidMeld(Arrays.asList(k, j, two)));
        assertFalse(GameState.isValidMeld(Arrays.asList(k, k, new Card(12, 0, 0))));
        assertFalse(GameState.isValidMeld(Arrays.asList(new Card(3, 0, 0), new Card(3, 3, 0), j)));
        assertTrue(GameState.isValidMeld(Arrays.asList(k, k, k, k, j, j, two)));
        assertFalse(GameState.isValidMeld(Arrays.asList(k, k, k, k, j, j, two, two)));
        // The user's side already has a kings meld. With a king on top and nothing selected, slot
        // 0 may take the pile, but a new meld from a pair of the same rank is refused.
        GameState g = new GameState(2);
        g.usMelds.add(new ArrayList<>(Arrays.asList(new Card(13, 1, 0), new Card(13, 2, 0), new Card(13, 3, 0))));
        Card k1 = new Card(13, 0, 1), k2 = new Card(13, 1, 1), top = new Card(13, 2, 1);
        Card five = new Card(5, 0, 0);
        g.hand.addAll(Arrays.asList(k1, k2, five, new Card(6, 0, 0)));
        g.discardPile.addAll(Arrays.asList(new Card(9, 0, 0), top));
        assertNull(g.checkTakePile(0, 0, new ArrayList<>()));
        assertEquals("Add these cards to your meld of that rank", g.checkTakePile(0, -1, Arrays.asList(k1, k2)));
        // A joker at the bottom freezes the pile, so only a natural pair with the top card takes
        // it; a two on top cannot be melded at all.
        g.discardPile.add(0, j);
        assertEquals("The pile is frozen: meld its top card with a natural pair", g.checkTakePile(0, 0, new ArrayList<>()));
        assertNull(g.checkTakePile(0, 0, Arrays.asList(k1, k2)));
        g.discardPile.add(two);
        assertEquals("The top card cannot be melded", g.checkTakePile(0, 0, Arrays.asList(k1, k2)));
        assertEquals("Those cards do not fit that meld", g.checkMeld(0, 0, Arrays.asList(five)));
        // In a 4-player game, discarding the last card of pileTwo is going out, which needs a
        // canasta on that seat's side; a 7-card meld lifts the refusal.
        GameState h = new GameState(4);
        Card last = new Card(9, 0, 0);
        h.pileTwo.add(last);
        assertEquals("You need a canasta to go out", h.checkDiscard(2, last));
        h.usMelds.add(new ArrayList<>(Arrays.asList(k, k, k, k, j, j, two)));
        assertNull(h.checkDiscard(2, last));
        GameState o = new GameState(2);
        // The planner returns nothing for three kings and a pair of nines; with a third nine it
        // picks the nines. checkDiscard undoes a first meld short of the minimum and returns its
        // kings to the hand.
        o.startTurn(0);
        Card n1 = new Card(9, 0, 1), n2 = new Card(9, 1, 1), n3 = new Card(9, 2, 1), six = new Card(6, 0, 0);
        List<Card> kings = Arrays.asList(k1, k2, top);
        o.hand.addAll(Arrays.asList(k1, k2, top, five, six, n1, n2));
        assertNull(o.planMeld(0));
        o.hand.add(n3);
        assertEquals(Arrays.asList(n1, n2, n3), o.planMeld(0).cards);
        o.hand.removeAll(kings);
        o.addToMeld(0, -1, kings);
        assertEquals("Your first meld needs 50 points", o.checkDiscard(0, five));
        assertTrue(o.usMelds.isEmpty() && o.hand.containsAll(kings));
        o.hand.removeAll(kings);
        o.hand.add(j);
        // With a joker, the planner picks the nines together with it; that meld clears the
        // minimum, so the discard is allowed.
        assertEquals(Arrays.asList(n1, n2, n3, j), o.planMeld(0).cards);
        o.addToMeld(0, -1, Arrays.asList(n1, n2, n3, j));
        assertNull(o.checkDiscard(0, five));
        GameState c = new GameState(2);
        c.startTurn(0);
        // Seven fours still fall short of the first-meld minimum.
        for (int i = 0; i < 7; i++) c.hand.add(new Card(4, i % 4, i / 4));
        assertEquals("Your first meld needs 50 points", c.checkMeld(0, -1, c.hand));
        // Here minimum follows themScore: below 0 gives 15, 0 to 1495 gives 50, 1500 to 2995 gives
        // 90, and 3000 and up gives 120.
        int[] scores = {-5, 0, 1495, 1500, 2995, 3000}, mins = {15, 50, 50, 90, 90, 120};
        for (int i = 0; i < 6; i++) {
            o.themScore = scores[i];
            assertEquals(mins[i], o.minimum(2));
        }
    }

    /** A new hand in which the left seat holds only card left and the user holds a black three to discard. */
    Card rig(PlayingActivity a, Card left, Card... stock) {
        // Deals a fresh hand on the same activity and adds a black three of spades that the user
        // can discard at once. A given stock replaces the whole stock, while an empty one keeps
        // the stock just dealt.
        a.newHand();
        Card b3 = new Card(3, Card.SPADES, 1);
        a.gameState.hand.add(b3);
        a.renderHand();
        a.gameState.pileOne.clear();
        a.gameState.pileOne.add(left);
        if (stock.length > 0) a.gameState.deck.clear();
        a.gameState.deck.addAll(Arrays.asList(stock));
        return b3;
    }

    void drawAndDiscard(PlayingActivity a, Card c) {
        // Draws from the stock, then discards the given card with two taps.
        tap(a.deckFrame);
        tap(c.getView());
        tap(a.discardFrame);
    }

    /** The last stock card a red three ends the hand, for the user and a seat; leaving during the seats' turn stops them: no Scoreboard, no pay. */
    @Test
    public void lastRedThreeEndsTheHandAndLeavingStopsTheSeats() throws Exception {
        Dashboard d = startApp();
        PlayingActivity a = start(d, R.id.btn_4_player_turbo);
        GameState g = a.gameState;
        // The stock's only card is a red three. Drawing it lays the three out and, with nothing
        // left to draw, ends the hand with no seat going out (wentOut -1).
        Card five = new Card(5, 0, 1), red = new Card(3, Card.HEARTS, 1);
        g.hand.clear();
        g.hand.add(five);
        g.deck.clear();
        g.deck.add(red);
        a.renderHand();
        tap(a.deckFrame);
        idle(1000);
        assertTrue(a.over);
        assertEquals(-1, g.wentOut);
        assertEquals(Arrays.asList(five), g.hand);
        assertTrue(g.usThrees.contains(red));
        assertNotNull(find(a, Scoreboard.class));
        Card nine = new Card(9, 0, 1);
        // The stock holds a 6 and a red three. The user draws one, and the left seat's draw of the
        // other ends the hand the same way; that three counts for the other side, and the seat's
        // nine is untouched.
        drawAndDiscard(a, rig(a, nine, new Card(6, 0, 1), red = new Card(3, Card.DIAMONDS, 1)));
        idle(3000);
        g = a.gameState;
        assertTrue(a.over);
        assertEquals(-1, g.wentOut);
        assertEquals(Arrays.asList(nine), g.pileOne);
        assertTrue(g.themThrees.contains(red));
        assertNotNull(find(a, Scoreboard.class));
        // The left seat holds a single queen, and its side already has seven queens melded.
        Card b3 = rig(a, new Card(12, 0, 1));
        g = a.gameState;
        g.themMelds.add(new ArrayList<>());
        for (int i = 0; i < 7; i++) g.themMelds.get(0).add(new Card(12, i % 4, i / 4));
        // the discard slides as it would on a phone: once it has landed, the table draws only the cards it holds
        dm.skipAnimations = false;
        drawAndDiscard(a, b3);
        idle(1000);
        assertEquals(b3, g.top());
        for (ViewGroup row : Arrays.asList(a.handRow, a.discardFrame)) {
            // ViewGroup keeps removed children it is still animating in the private
            // mDisappearingChildren list. Reading it through reflection, together with each
            // child's animation, shows that no removed card is still being drawn.
            Field removedButDrawn = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            removedButDrawn.setAccessible(true);
            assertTrue(removedButDrawn.get(row) == null || ((List<?>) removedButDrawn.get(row)).isEmpty());
            for (int i = 0; i < row.getChildCount(); i++) assertNull(row.getChildAt(i).getAnimation());
        }
        long chips = PrefrenceManager.getChips();
        int deck = g.deck.size();
        // Leaves during the seats' turn. The confirm button finishes the activity, and after 3000
        // ms the left seat still holds one card, the stock is untouched and the top is still the
        // user's three.
        a.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        idle(3000);
        assertTrue(a.isFinishing());
        assertEquals(1, g.pileOne.size());
        assertEquals(deck, g.deck.size());
        assertEquals(b3, g.top());
        assertNull(find(a, Scoreboard.class));
        // No Scoreboard is queued, and the balance is what it was before leaving.
        assertEquals(chips, PrefrenceManager.getChips());
    }

    /** With slides on, a seat takes the pile: its top card goes to the seat first, then the rest of the pile slides after it. */
    @Test
    public void aSeatTakesThePileTopCardFirst() {
        PlayingActivity a = start(startApp(), R.id.btn_4_player_turbo);
        // The left seat gets the king of spades, the king of clubs, a 5 and a 6, and its side gets
        // a queens meld; the pile is a single nine. So the user's discarded king lets the seat
        // take the pile with its natural pair.
        Card king = new Card(13, Card.HEARTS, 1);
        rig(a, new Card(13, Card.SPADES, 1));
        GameState g = a.gameState;
        g.pileOne.addAll(Arrays.asList(new Card(13, Card.CLUBS, 1), new Card(5, 0, 1), new Card(6, 0, 1)));
        g.themMelds.add(new ArrayList<>(Arrays.asList(new Card(12, 0, 1), new Card(12, 1, 1), new Card(12, 2, 1))));
        g.discardPile.clear();
        g.discardPile.add(new Card(9, 0, 1));
        g.hand.add(king);
        a.renderHand();
        a.updateMeldRows();
        dm.skipAnimations = false;
        drawAndDiscard(a, king);
        // At first the king is already with the seat while the nine is still in the pile and the
        // discard frame still animates. Then the pile empties and a second meld appears for the
        // seat's side.
        waitFor(() -> g.pileOne.contains(king));
        assertEquals(1, g.discardPile.size());
        assertNotNull(a.discardFrame.getAnimation());
        waitFor(() -> g.discardPile.isEmpty() && g.themMelds.size() == 2);
    }

    /** Each score row: going out, red threes (800 for four, minus without a meld), cards on hands, melded, canastas. */
    @Test
    public void scoring() {
        // A 4-player hand in which seat 2, on the user's side, went out.
        GameState g = new GameState(4);
        g.wentOut = 2;
        // Four threes of suits 1 and 2 count for the user's side, and two of them count for the
        // other side as well.
        for (int i = 0; i < 4; i++) g.usThrees.add(new Card(3, 1 + i % 2, i / 2));
        g.themThrees.addAll(g.usThrees.subList(0, 2));
        ArrayList<Card> natural = new ArrayList<>(), mixed = new ArrayList<>();
        for (int i = 0; i < 7; i++) natural.add(new Card(13, i % 4, i / 4));
        for (int i = 0; i < 5; i++) mixed.add(new Card(12, i % 4, i / 4));
        mixed.add(new Card(0, Card.JOKER, 0));
        mixed.add(new Card(2, 0, 0));
        g.usMelds.addAll(Arrays.asList(natural, mixed, new ArrayList<>(Arrays.asList(new Card(7, 0, 0), new Card(7, 1, 0), new Card(7, 2, 0)))));
        g.hand.add(new Card(1, 0, 0));
        g.pileTwo.add(new Card(0, Card.JOKER, 1));
        g.pileOne.addAll(Arrays.asList(new Card(8, 0, 0), new Card(4, 0, 0)));
        g.pileThree.add(new Card(3, Card.SPADES, 0));
        // Traced: going out gives 100 and the four threes 800. The ace in seat 0's hand and the
        // joker in pileTwo give -70. Melding the kings, the queens with two wilds and the three
        // sevens gives 205, the natural canasta 500 and the mixed one 300, for a total of 1835.
        // The other side gets -200 for two threes with no meld and -20 for pileOne and pileThree.
        assertArrayEquals(new int[]{100, 800, -70, 205, 500, 300, 1835}, g.score(true));
        assertArrayEquals(new int[]{0, -200, -20, 0, 0, 0, -220}, g.score(false));
        // In a 2-player game pileTwo belongs to the other side, so its king counts -10 there. On
        // the user's side, one three with a meld gives 100, and the mixed canasta adds 120 melded
        // plus 300.
        GameState two = new GameState(2);
        two.pileTwo.add(new Card(13, 0, 0));
        two.usThrees.add(new Card(3, 1, 0));
        two.usMelds.add(mixed);
        assertArrayEquals(new int[]{0, 100, 0, 120, 0, 300, 520}, two.score(true));
        assertArrayEquals(new int[]{0, 0, -10, 0, 0, 0, -10}, two.score(false));
    }
}
