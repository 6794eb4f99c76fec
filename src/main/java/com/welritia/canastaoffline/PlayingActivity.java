/*
 * Drives one table: holds the GameState, draws it into views, and turns taps and timed steps into
 * moves. The user's turn is gated by turn, canDraw and hasDrawn. A computer turn is a chain of
 * seatStep calls posted on ui, and each step starts an animation whose listener, a class of this
 * package, takes over when it ends. placeCardsOnPile posts the next step. phase carries a seat's
 * progress between steps: 0 take or draw, 1 drawing, 2 melding and discarding. endHand sets over,
 * which every step checks.
 */
package com.welritia.canastaoffline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.GameApi;
import app.canasta.SoundManager;
import cards.Card;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

/**
 * The Canasta table: the user at the bottom, seats pileOne (left), pileTwo (opposite) and
 * pileThree (right). The user taps the stock to draw, selects cards and taps a meld slot to meld,
 * selects the top discard with matching cards and taps a meld slot to take the pile, and selects
 * one card and taps the discard pile to discard. The computer seats play through the animation
 * listeners and runnables of this package.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    /** Messages: 100 new game, 101 next classic hand, 1005 leave, 1006 account deleted. */
    public static Handler gameHandler;

    /**
     * Match the seat numbers of GameState.
     */
    static final int SOURCE_PILE_ONE = 1, SOURCE_PILE_TWO = 2, SOURCE_PILE_THREE = 3;
    /**
     * When a team has more melds than slots, the last slot is the slide target.
     */
    static final int MELD_SLOTS = 12;

    GameState gameState;
    DialogManager gameConfig = DialogManager.getInstance();
    /** Cards still to draw in one go by the draw runnables (two in two-card mode). */
    int drawsLeft = 2;
    /**
     * canDraw opens the user's turn, hasDrawn is set once the user draws, and canTakeDiscard holds
     * only before drawing.
     */
    boolean canDraw, hasDrawn, canTakeDiscard;
    /**
     * Kept equal to gameState.selectedCards.size().
     */
    int selectedCount;
    View deckFrame;
    final ArrayList<LinearLayout> usMeldSlots = new ArrayList<>();
    final ArrayList<LinearLayout> themMeldSlots = new ArrayList<>();
    /**
     * The slot's position in usMeldSlots is the slot number passed to meldSelected.
     */
    final View.OnClickListener meldClickListener = v -> meldSelected(usMeldSlots.indexOf(v));
    ViewGroup discardFrame, handRow;
    View chipLeftFrame, chipRightFrame, chipCenterFrame;
    TextView seatOneDiscard, seatTwoDiscard, seatThreeDiscard;
    LinearLayout seatOne, seatTwo, seatThree;
    TextView deckCount, statusText, usInfo, themInfo;
    Button scorecardButton;

    /**
     * Carries every step and every animation end; removeCallbacksAndMessages(null) on it cancels
     * them all at once.
     */
    final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * Receives the messages listed above from other screens.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this::handleGameMessage);
    final Random random = new Random();
    SoundManager soundManager;
    /**
     * takeTopPending makes the first pile animation of a take move the top card on its own.
     */
    boolean classic, twoCard, over, takeTopPending;
    /**
     * drawTarget is the hand size a computer seat draws up to.
     */
    int players, turn, phase, drawTarget;
    /** Meld the next addMeld joins (-1: a new meld). */
    int pendingMeld = -1;
    /**
     * takeMove and takenTop keep a take between the pile animations and the meld step.
     */
    GameState.Move takeMove;
    Card takenTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_table);
        soundManager = SoundManager.getInstance(this);
        // Classic mode is chosen by comparing the configured mode string.
        classic = gameConfig.classicMode.equals(gameConfig.gameMode);
        twoCard = gameConfig.isTwoCardMode;
        players = gameConfig.isTwoPlayer ? 2 : 4;
        gameConfig.cardBack = R.drawable.card_back;
        findViews();
        // Published statically so other screens can post to this table.
        gameHandler = handler;
        startGame();
    }

    private void findViews() {
        deckFrame = findViewById(R.id.deck_frame);
        deckCount = findViewById(R.id.txt_deck_count);
        discardFrame = findViewById(R.id.discard_frame);
        handRow = findViewById(R.id.hand_row);
        chipLeftFrame = findViewById(R.id.chip_left);
        chipCenterFrame = findViewById(R.id.chip_center);
        chipRightFrame = findViewById(R.id.chip_right);
        seatOneDiscard = findViewById(R.id.fly_one);
        seatTwoDiscard = findViewById(R.id.fly_two);
        seatThreeDiscard = findViewById(R.id.fly_three);
        seatOne = findViewById(R.id.seat_one);
        seatTwo = findViewById(R.id.seat_two);
        seatThree = findViewById(R.id.seat_three);
        statusText = findViewById(R.id.txt_status);
        usInfo = findViewById(R.id.txt_us_info);
        themInfo = findViewById(R.id.txt_them_info);
        scorecardButton = findViewById(R.id.btn_scorecard);
        scorecardButton.setOnClickListener(v -> startActivity(new Intent(this, Scorecard.class)));
        scorecardButton.setVisibility(classic ? View.VISIBLE : View.GONE);
        discardFrame.setOnClickListener(v -> onDiscardClicked());
        int seatsShown = players == 2 ? View.GONE : View.VISIBLE;
        findViewById(R.id.seat_one_box).setVisibility(seatsShown);
        findViewById(R.id.seat_three_box).setVisibility(seatsShown);
        addSlots(findViewById(R.id.us_melds), usMeldSlots);
        addSlots(findViewById(R.id.them_melds), themMeldSlots);
    }

    private void addSlots(LinearLayout parent, ArrayList<LinearLayout> slots) {
        for (int i = 0; i < MELD_SLOTS; i++) {
            LinearLayout slot = new LinearLayout(this);
            slot.setOrientation(LinearLayout.VERTICAL);
            // Equal weights share the row width among the twelve slots.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(dp(1), dp(2), dp(1), dp(2));
            parent.addView(slot, lp);
            slots.add(slot);
        }
    }

    private boolean handleGameMessage(Message msg) {
        if (msg.what == 100) startGame();
        else if (msg.what == 101) newHand();
        else if (msg.what == 1005) leave();
        else if (msg.what == 1006) finish();
        // Every message counts as handled; unknown codes do nothing.
        return true;
    }

    /** A turbo game or a classic match starts: the stake comes off the chips and the game is counted. */
    void startGame() {
        // The stake comes off the chips before any hand is dealt, including restarts through
        // message 100.
        PrefrenceManager.setChips(PrefrenceManager.getChips() - gameConfig.stake);
        PrefrenceManager.setGamePlayed(PrefrenceManager.getGamePlayed() + 1);
        gameConfig.gamesPlayed++;
        GameApi.uploadGameData();
        // A classic match resets its running totals and the per-hand history lists.
        if (classic) {
            gameConfig.classicUsTotal = 0;
            gameConfig.classicThemTotal = 0;
            gameConfig.playerCards.clear();
            gameConfig.opponentCards.clear();
            gameConfig.meldCards.clear();
        }
        newHand();
    }

    void newHand() {
        // Drops pending steps and animation ends from the last hand, so old listeners cannot act
        // on the new state.
        ui.removeCallbacksAndMessages(null);
        over = false;
        takeTopPending = false;
        takeMove = null;
        pendingMeld = -1;
        drawsLeft = 2;
        gameConfig.selectedTopId = null;
        gameState = new GameState(players);
        if (classic) {
            // The match totals feed GameState.minimum for this hand.
            gameState.usScore = gameConfig.classicUsTotal;
            gameState.themScore = gameConfig.classicThemTotal;
        }
        gameState.deal(random);
        soundManager.playCardDeal();
        renderHand();
        renderMelds();
        redrawSeats();
        updateMeldRows();
        giveTurn(0);
    }

    // ---- the user's moves ----

    @Override
    public void onClick(View v) {
        if (v == deckFrame) drawFromDeck();
    }

    private boolean userTurn() {
        // The turn must have started (canDraw) and the hand must not be over.
        return !over && turn == 0 && canDraw;
    }

    private boolean refuse(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        statusText.setText(message);
        // Returns false so callers can return the refusal directly.
        return false;
    }

    private boolean refuse(int message) {
        return refuse(getString(message));
    }

    /** The user draws one card from the stock, two in two-card mode. */
    public boolean drawFromDeck() {
        if (!userTurn()) return refuse(R.string.game_not_now);
        if (hasDrawn) return refuse(R.string.game_drawn);
        Card top = gameState.top();
        // A selected top discard is unselected, since the pile cannot be taken after drawing.
        if (top != null && top.isSelected()) selectTopDiscard();
        // Draws take index 0, so the last element is the final card of the stock. giveTurn ends
        // the hand on an empty stock, so one is there to read.
        Card last = gameState.deck.get(gameState.deck.size() - 1);
        // Two-card mode draws two, stopping early if the stock runs out.
        for (int i = twoCard ? 2 : 1; i > 0 && !gameState.deck.isEmpty(); i--)
            gameState.hand.add(gameState.deck.remove(0));
        gameState.layOutRedThrees(0, true);
        hasDrawn = true;
        canTakeDiscard = false;
        renderHand();
        updateMeldRows();
        statusText.setText(R.string.game_meld_or_discard);
        // If the stock's final card was a red three, the hand ends with no one out.
        if (gameState.deck.isEmpty() && last.isRedThree()) endHand(-1);
        return true;
    }

    /** Selects or unselects the hand card at index (the hand is kept sorted). */
    public boolean selectCard(int index) {
        if (!userTurn() || index < 0 || index >= gameState.hand.size()) return false;
        toggle(gameState.hand.get(index));
        return true;
    }

    /** Selects or unselects the top discard, to be melded to take the pile. */
    public boolean selectTopDiscard() {
        if (!userTurn()) return refuse(R.string.game_not_now);
        Card top = gameState.top();
        if (hasDrawn || !canTakeDiscard || top == null) return refuse(R.string.game_pick_top);
        toggle(top);
        // The id lets meldSelected tell the top card apart from the hand cards in selectedCards.
        gameConfig.selectedTopId = top.isSelected() ? top.getId() : null;
        return true;
    }

    private void toggle(Card c) {
        c.setSelected(!c.isSelected());
        if (c.isSelected()) gameState.selectedCards.add(c);
        else gameState.selectedCards.remove(c);
        selectedCount = gameState.selectedCards.size();
    }

    private void onDiscardClicked() {
        // Before drawing, tapping the pile selects its top card; after drawing, it discards.
        if (hasDrawn) discardSelected();
        else selectTopDiscard();
    }

    /**
     * Melds the selected cards into the user's meld slot (a slot past the team's melds starts a new
     * one). With the top discard selected this takes the pile.
     */
    public boolean meldSelected(int slot) {
        if (!userTurn()) return refuse(R.string.game_not_now);
        ArrayList<Card> sel = gameState.selectedCards;
        // A slot past the team's melds means a new meld (-1).
        int target = slot < gameState.usMelds.size() ? slot : -1;
        Card top = null;
        ArrayList<Card> fromHand = new ArrayList<>();
        for (Card c : sel) {
            // Only the top discard's id matches selectedTopId; twins have different ids.
            if (c.getId().equals(gameConfig.selectedTopId)) top = c;
            else fromHand.add(c);
        }
        // With the top card selected this is a take, which is allowed before drawing; any other
        // meld needs a draw first.
        String error = top != null ? gameState.checkTakePile(0, target, fromHand)
                : !hasDrawn ? getString(R.string.game_draw_first) : gameState.checkMeld(0, target, fromHand);
        if (error != null) return refuse(error);
        canTakeDiscard = false;
        // The whole selection, top card included, joins the meld; addToMeld does not take cards
        // out of the hand or pile.
        gameState.addToMeld(0, target, sel);
        // The slide targets the chosen meld, or the meld just appended, capped at the last slot.
        View row = usMeldSlots.get(Math.min(target >= 0 ? target : gameState.usMelds.size() - 1, MELD_SLOTS - 1));
        // One listener per card, each given its position in the selection.
        for (int k = 0; k < sel.size(); k++) animate(sel.get(k).getView(), row, new ButtonLockListener(this, k));
        return true;
    }

    /** Discards the one selected card; the turn passes on. */
    public boolean discardSelected() {
        if (!userTurn()) return refuse(R.string.game_not_now);
        if (!hasDrawn) return refuse(R.string.game_draw_first);
        if (gameState.selectedCards.size() != 1) return refuse(R.string.game_one_card);
        Card c = gameState.selectedCards.get(0);
        // checkDiscard may have put a short opening back into the hand, so both views are redrawn
        // before the message.
        String error = gameState.checkDiscard(0, c);
        if (error != null) {
            renderHand();
            renderMelds();
            return refuse(error);
        }
        // The index is read while the card is still in the hand.
        animate(c.getView(), discardFrame, new UserDiscardListener(this, gameState.hand.indexOf(c)));
        return true;
    }

    // ---- turns ----

    /** Gives the turn to a seat (0 = the user); 1 is the seat after the user. */
    void giveTurn(int seat) {
        if (over) return;
        updateMeldRows();
        // In two-player games every computer turn goes to seat 2; for example, a request for seat
        // 1 becomes seat 2.
        if (players == 2 && seat != 0) seat = SOURCE_PILE_TWO;
        chipLeftFrame.setVisibility(View.INVISIBLE);
        chipCenterFrame.setVisibility(View.INVISIBLE);
        chipRightFrame.setVisibility(View.INVISIBLE);
        // A seat with no cards ends the hand before a new turn begins.
        if (checkOut()) return;
        turn = seat;
        gameState.startTurn(seat);
        // An empty stock at the start of any turn ends the hand with no one out.
        if (gameState.deck.isEmpty()) {
            endHand(-1);
            return;
        }
        if (seat == 0) {
            hasDrawn = false;
            canDraw = true;
            canTakeDiscard = !gameState.discardPile.isEmpty();
            selectedCount = 0;
            gameConfig.selectedTopId = null;
            // The user's stock and meld taps are wired up only when the user's turn starts.
            deckFrame.setOnClickListener(this);
            for (LinearLayout layout : usMeldSlots) layout.setOnClickListener(meldClickListener);
            statusText.setText(R.string.game_your_turn);
            return;
        }
        chipFrame(seat).setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.game_playing, seatName(seat)));
        phase = 0;
        // The first computer step waits one step delay.
        ui.postDelayed(this::seatStep, stepDelay());
    }

    /** One step of a computer seat's turn: take the pile or draw, then meld, then discard. */
    void seatStep() {
        // Stale posts stop here once the hand is over or the user has the turn.
        if (over || turn == 0) return;
        int s = turn;
        ArrayList<Card> h = gameState.seat(s);
        if (phase == 0) {
            takeMove = gameState.planTake(s);
            if (takeMove != null) {
                // A take skips drawing and goes straight to phase 2.
                phase = 2;
                // The top card is kept before the pile animations start.
                takenTop = gameState.top();
                takeTopPending = true;
                animatePileToPlayer(s);
                return;
            }
            phase = 1;
            drawsLeft = twoCard ? 2 : 1;
            // drawTarget is the hand size once every draw lands; for example, 11 cards in two-card
            // mode gives 13.
            drawTarget = h.size() + drawsLeft;
            drawCards(s);
            return;
        }
        if (phase == 1) {
            // Checked before red threes leave: an empty stock whose last card went to this seat as
            // a red three ends the hand.
            boolean lastRedThree = gameState.deck.isEmpty() && h.get(h.size() - 1).isRedThree();
            gameState.layOutRedThrees(s, false);
            updateMeldRows();
            if (lastRedThree) {
                endHand(-1);
                return;
            }
            // Red threes just left without replacement, so the shortfall is drawn here, one card
            // per step, which replaces them.
            if (h.size() < drawTarget && !gameState.deck.isEmpty()) {
                drawsLeft = 1;
                drawCards(s);
                return;
            }
            phase = 2;
        }
        // A seat with no cards left goes out.
        if (h.isEmpty()) {
            checkOut();
            return;
        }
        // After a take, the planned move is used once, with the taken top card added to it; later
        // steps plan fresh melds.
        GameState.Move move = takeMove != null ? takeMove : gameState.planMeld(s);
        if (takeMove != null) {
            move.cards.add(takenTop);
            takeMove = null;
        }
        if (move != null) {
            // pendingMeld carries the target to addMeld when the listener ends.
            pendingMeld = move.target;
            if (s == SOURCE_PILE_TWO) {
                // Seat 2 stages its cards in meldCards for the listener that follows.
                gameState.meldCards.clear();
                gameState.meldCards.addAll(move.cards);
                animate(seatTwo, discardFrame, new PilePickupListener(this, s));
            } else {
                animate(seatView(s), discardFrame, new CardsMoveListener(this, move.cards, s));
            }
            return;
        }
        // With no meld left, the seat discards, and its fly view shows the card's face as it
        // moves.
        Card c = gameState.chooseDiscard(s);
        TextView fly = flyView(s);
        fly.setText(c.label());
        fly.setTextColor(c.color());
        fly.setVisibility(View.VISIBLE);
        int next = gameState.nextSeat(s);
        // Each seat has its own listener class, given the card and the next seat.
        animate(fly, discardFrame, s == SOURCE_PILE_ONE ? new HandRemoveListener(this, c, next)
                : s == SOURCE_PILE_TWO ? new DiscardRemoveListener(this, c, next) : new MeldRemoveListener(this, c, next));
    }

    /** A computer seat draws the top card of the stock (the draw runnables repeat it in two-card mode). */
    void drawCards(int pile) {
        if (gameState.deck.isEmpty()) {
            // On an empty stock, drawsLeft is reset and the seat is laid out, which posts its next
            // step.
            drawsLeft = 2;
            placeCardsOnPile(pile, gameState.seat(pile));
            return;
        }
        animate(deckFrame, seatView(pile), new DrawListener(this, pile));
    }

    /** A computer seat takes the discard pile: the top card first, then the rest at once. */
    void animatePileToPlayer(int pile) {
        // An empty pile just lays the seat out, and the turn continues.
        if (gameState.discardPile.isEmpty()) {
            placeCardsOnPile(pile, gameState.seat(pile));
        } else if (takeTopPending) {
            // Cleared first, so the next call moves the rest of the pile.
            takeTopPending = false;
            animate(discardFrame, seatView(pile), new MeldPickupListener(this, pile));
        } else {
            animate(discardFrame, seatView(pile), new PileAddListener(this, pile));
        }
    }

    /** Lays out a seat's cards; for the seat whose turn it is, its next step follows. */
    void placeCardsOnPile(int pile, ArrayList<Card> cards) {
        layoutSeat(pile, cards);
        // Only the seat whose turn it is continues, never the user; for other seats this only
        // redraws.
        if (!over && pile == turn && pile != 0) ui.postDelayed(this::seatStep, stepDelay());
    }

    void moveToMeld(ArrayList<Card> cards, int pile) {
        addMeld(cards, pile);
        renderMelds();
    }

    void addMeld(ArrayList<Card> cards, int pile) {
        gameState.addToMeld(pile, pendingMeld, cards);
        // Reset, so a later meld is new unless a step sets a target.
        pendingMeld = -1;
    }

    /** Ends the hand when a seat has no cards left (it went out). */
    boolean checkOut() {
        // Returns true also when the hand is already over, so callers stop.
        if (over) return true;
        for (int s : gameState.seats()) {
            // Seats are checked in seat order, so the lowest empty seat is the one recorded as
            // out.
            if (gameState.seat(s).isEmpty()) {
                endHand(s);
                return true;
            }
        }
        return false;
    }

    /** Scores the hand and opens Scoreboard; out is the seat that went out, -1 when the stock ran out. */
    void endHand(int out) {
        // Scores each hand only once.
        if (over) return;
        over = true;
        canDraw = false;
        // Set before scoring, because score reads it for the going-out row.
        gameState.wentOut = out;
        statusText.setText(R.string.game_hand_over);
        int[] us = gameState.score(true), them = gameState.score(false);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(gameConfig.str_Going_Out, gameConfig.str_Red_Threes,
                gameConfig.str_cardsOnHands, gameConfig.str_cardsMelded, gameConfig.str_Natural_Canastas,
                gameConfig.str_Mixed_Canastas, gameConfig.str_TotalPoints));
        ArrayList<Integer> usRows = new ArrayList<>(), themRows = new ArrayList<>();
        for (int i = 0; i < us.length; i++) {
            usRows.add(us[i]);
            themRows.add(them[i]);
        }
        // The winner is decided by the totals in row 6.
        String winner = us[6] > them[6] ? "You Win" : us[6] < them[6] ? "You Lose" : "Draw";
        if (classic) {
            // Classic history keeps a running hand number and each team's hand total.
            gameConfig.meldCards.add(gameConfig.meldCards.size() + 1);
            gameConfig.playerCards.add(us[6]);
            gameConfig.opponentCards.add(them[6]);
        } else {
            // Turbo games clear two-card mode after each hand.
            gameConfig.isTwoCardMode = false;
        }
        Intent intent = new Intent(this, Scoreboard.class);
        intent.putExtra("title", titles);
        // The row lists are keyed by the team labels.
        intent.putExtra(gameConfig.regionCode, usRows);
        intent.putExtra(gameConfig.opponentLabel, themRows);
        intent.putExtra("winner", winner);
        ui.postDelayed(() -> startActivity(intent), stepDelay());
    }

    /** Leaves the table for Dashboard, which shows the chips won or lost (102). */
    void leave() {
        // Setting over first stops any pending step from acting.
        over = true;
        gameConfig.showBannerAfterGame = true;
        if (Dashboard.uiHandler != null) Dashboard.uiHandler.sendEmptyMessage(102);
        finish();
    }

    @Override
    public void onBackPressed() {
        gameConfig.showCommonDialog(this, getString(R.string.game_leave_title), getString(R.string.game_leave_msg),
                getString(R.string.yes), getString(R.string.no), "", false, new DialogCallback() {
                    @Override
                    public void onPrimary() {
                        leave();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // over is set before callbacks are removed, so one already running stops at its next
        // check.
        over = true;
        super.onDestroy();
        ui.removeCallbacksAndMessages(null);
        // Clears the static handler only if it still belongs to this activity, leaving a newer
        // table's handler in place.
        if (gameHandler == handler) {
            gameHandler = null;
            gameConfig.isTwoCardMode = false;
        }
    }

    // ---- drawing the table ----

    private int stepDelay() {
        // 700 ms between steps, or none when animations are skipped.
        return gameConfig.skipAnimations ? 0 : 700;
    }

    private int dp(int v) {
        // Worked value: at density 2.0, 12 dp gives 24 px.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /**
     * Runs a move's listener around a short slide of view v toward view to: onAnimationStart now,
     * onAnimationEnd when the slide is over and v has let go of it (at once when animations are skipped).
     */
    void animate(View v, View to, Animation.AnimationListener listener) {
        int duration = gameConfig.skipAnimations ? 0 : 350;
        int[] a = new int[2], b = new int[2];
        if (v != null && to != null) {
            v.getLocationOnScreen(a);
            to.getLocationOnScreen(b);
        }
        // Offsets between screen positions; when either view is null both stay 0 and the slide
        // goes nowhere.
        Animation slide = new TranslateAnimation(0, b[0] - a[0], 0, b[1] - a[1]);
        slide.setDuration(duration);
        // Start is called at once, before the slide runs.
        listener.onAnimationStart(slide);
        if (duration > 0 && v != null) v.startAnimation(slide);
        // The end fires from a timer rather than the animation's own callback, so it still arrives
        // when the duration is 0 or v is null. Clearing only a view still running this slide
        // leaves any newer slide alone.
        ui.postDelayed(() -> {
            if (v != null && v.getAnimation() == slide) v.clearAnimation();
            listener.onAnimationEnd(slide);
        }, duration);
    }

    private TextView cardView(Card c, int w, int h, float sp) {
        TextView v = (TextView) c.getView(this);
        v.setTextSize(sp);
        // Card views are reused, so click handling is cleared and callers add their own.
        v.setOnClickListener(null);
        v.setClickable(false);
        v.setLayoutParams(new LinearLayout.LayoutParams(dp(w), dp(h)));
        return v;
    }

    private LinearLayout seatView(int s) {
        // Any value other than 1 or 2 maps to seat three; seat 0 has no seat view.
        return s == SOURCE_PILE_ONE ? seatOne : s == SOURCE_PILE_TWO ? seatTwo : seatThree;
    }

    private TextView flyView(int s) {
        return s == SOURCE_PILE_ONE ? seatOneDiscard : s == SOURCE_PILE_TWO ? seatTwoDiscard : seatThreeDiscard;
    }

    private View chipFrame(int s) {
        return s == SOURCE_PILE_ONE ? chipLeftFrame : s == SOURCE_PILE_TWO ? chipCenterFrame : chipRightFrame;
    }

    private String seatName(int s) {
        return getString(s == SOURCE_PILE_ONE ? R.string.game_left : s == SOURCE_PILE_THREE ? R.string.game_right
                : players == 2 ? R.string.opponent : R.string.game_partner);
    }

    private static int order(Card c) {
        // Sort key: naturals by rank, then aces at 14, twos at 15 and jokers at 16, with suit
        // breaking ties. For example, the king of hearts is 13*5+1 = 66 and the ace of spades is
        // 70.
        int r = c.rank == 0 ? 16 : c.rank == 2 ? 15 : c.rank == 1 ? 14 : c.rank;
        return r * 5 + c.suit;
    }

    /** The user's hand, sorted, along the bottom. */
    void renderHand() {
        Collections.sort(gameState.hand, (x, y) -> order(x) - order(y));
        handRow.removeAllViews();
        for (Card c : gameState.hand) {
            c.setCardBack(0);
            TextView v = cardView(c, 42, 58, 13);
            // Later cards overlap the previous card by 12 dp.
            if (handRow.getChildCount() > 0) ((LinearLayout.LayoutParams) v.getLayoutParams()).leftMargin = -dp(12);
            // The index is looked up at click time, since a re-sort can move the card.
            v.setOnClickListener(x -> selectCard(gameState.hand.indexOf(c)));
            handRow.addView(v);
        }
        selectedCount = gameState.selectedCards.size();
        // Posted rather than called, so going out is checked after this redraw finishes.
        if (!over && turn == 0 && hasDrawn && gameState.hand.isEmpty()) ui.post(this::checkOut);
    }

    /** The computer seats' hidden cards. */
    void redrawSeats() {
        for (int s = SOURCE_PILE_ONE; s <= SOURCE_PILE_THREE; s++) layoutSeat(s, gameState.seat(s));
    }

    private void layoutSeat(int s, ArrayList<Card> cards) {
        LinearLayout box = seatView(s);
        box.removeAllViews();
        for (Card c : cards) {
            // Computer seats always show the configured back.
            c.setCardBack(gameConfig.cardBack);
            TextView v = cardView(c, 26, 36, 9);
            if (box.getChildCount() > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                // Seat 2 overlaps sideways by 18 dp. The side seats overlap vertically by max(24,
                // 36 - 280/n) dp, which is 24 dp up to 23 cards and 27 dp at 30.
                if (s == SOURCE_PILE_TWO) lp.leftMargin = -dp(18);
                else lp.topMargin = -dp(Math.max(24, 36 - 280 / cards.size()));
            }
            box.addView(v);
        }
    }

    /** Both teams' melds, one slot each; the user's slots take the selected cards when tapped. */
    void renderMelds() {
        fillMelds(usMeldSlots, gameState.usMelds);
        fillMelds(themMeldSlots, gameState.themMelds);
    }

    private void fillMelds(ArrayList<LinearLayout> slots, ArrayList<ArrayList<Card>> melds) {
        for (int i = 0; i < slots.size(); i++) {
            LinearLayout slot = slots.get(i);
            slot.removeAllViews();
            // A canasta gets its own background; empty slots get the plain one.
            slot.setBackgroundResource(i < melds.size() && GameState.isCanasta(melds.get(i)) ? R.drawable.meld_canasta : R.drawable.meld_slot);
            if (i >= melds.size()) continue;
            ArrayList<Card> meld = melds.get(i);
            // The vertical step between stacked cards is a fixed 12 dp before layout (height 0).
            // After layout it spreads the slot height less one card over the rest, at most 14 dp.
            // For example, 200 px at density 1 with 9 cards gives (200-40)/8 = 20, capped to 14.
            int step = slot.getHeight() > 0 ? Math.min(dp(14), (slot.getHeight() - dp(40)) / Math.max(1, meld.size() - 1)) : dp(12);
            for (Card c : meld) {
                c.setCardBack(0);
                TextView v = cardView(c, 32, 40, 11);
                // A negative top margin stacks each card over the one before it.
                if (slot.getChildCount() > 0) ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin = step - dp(40);
                slot.addView(v);
            }
        }
    }

    /** The discard pile, the stock count and the teams' lines. */
    void updateMeldRows() {
        discardFrame.removeAllViews();
        Card top = gameState.top();
        if (top != null) {
            top.setCardBack(0);
            TextView v = cardView(top, 44, 60, 13);
            // The discard frame is a FrameLayout, so the top card gets frame params that fill it.
            v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            discardFrame.addView(v);
        }
        updateDeckCount();
        usInfo.setText(teamLine(true));
        themInfo.setText(teamLine(false));
    }

    private String teamLine(boolean us) {
        int canastas = 0;
        // Only the count of canastas is shown, not their kind.
        for (ArrayList<Card> m : us ? gameState.usMelds : gameState.themMelds) if (GameState.isCanasta(m)) canastas++;
        return getString(R.string.game_team, us ? gameConfig.regionCode : gameConfig.opponentLabel,
                (us ? gameState.usThrees : gameState.themThrees).size(), canastas, gameState.discardPile.size());
    }

    void updateDeckCount() {
        deckCount.setText(String.valueOf(gameState.deck.size()));
    }

    void stopAllAnimations() {
        for (View v : new View[]{deckFrame, discardFrame, seatOneDiscard, seatTwoDiscard, seatThreeDiscard, seatOne, seatTwo, seatThree})
            v.clearAnimation();
        for (int i = 0; i < handRow.getChildCount(); i++) handRow.getChildAt(i).clearAnimation();
    }

    void unselectTableCards() {
        // Clears the selection flags in hand and pile together with the bookkeeping that tracks
        // them.
        for (Card c : gameState.hand) c.setSelected(false);
        for (Card c : gameState.discardPile) c.setSelected(false);
        gameState.selectedCards.clear();
        selectedCount = 0;
        gameConfig.selectedTopId = null;
    }
}
