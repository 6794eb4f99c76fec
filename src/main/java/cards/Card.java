/*
 * Each card pairs a fixed rank and suit with a lazily built TextView. The view's text, colour,
 * background and lift follow two mutable flags, back and selected. Every setter calls refresh,
 * which does nothing until getView(Context) has created the view, so flags set earlier take effect
 * on first creation.
 */
package cards;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritia.canastaoffline.R;

/**
 * One playing card of the two-deck Canasta pack. Equality is identity: the two decks hold equal
 * twins, and lists remove the very card given. The face is built at run time: rank and suit on a
 * plain card shape, in the suit's colour.
 */
public class Card {

    /**
     * These codes index SUITS, so JOKER is the fifth symbol.
     */
    public static final int SPADES = 0, HEARTS = 1, DIAMONDS = 2, CLUBS = 3, JOKER = 4;
    /**
     * Indexed by rank, so index 0 belongs to the joker.
     */
    private static final String[] RANKS = {"JK", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    private static final String[] SUITS = {"\u2660", "\u2665", "\u2666", "\u2663", "\u2605"};

    /** 1 = ace ... 13 = king, 0 = joker. */
    public final int rank;
    public final int suit;
    private final String id;
    private TextView view;
    private int back;
    private boolean selected;

    /**
     * rank indexes RANKS and suit indexes SUITS, so out-of-range values throw here. deckNo only
     * tells twins apart: the same rank and suit in decks 0 and 1 get ids ending in "#0" and "#1".
     */
    public Card(int rank, int suit, int deckNo) {
        this.rank = rank;
        this.suit = suit;
        this.id = RANKS[rank] + SUITS[suit] + "#" + deckNo;
    }

    public String getId() {
        return id;
    }

    public boolean isWild() {
        // Jokers and twos are wild.
        return rank == 0 || rank == 2;
    }

    public boolean isThree() {
        return rank == 3;
    }

    public boolean isRedThree() {
        // A joker is never a three, because its rank is 0.
        return rank == 3 && (suit == HEARTS || suit == DIAMONDS);
    }

    public boolean isBlackThree() {
        return rank == 3 && (suit == SPADES || suit == CLUBS);
    }

    /** Card value counted for melded cards and against cards left in hand. */
    public int points() {
        // Worked values: joker 50, ace or two 20, eight through king 10, three through seven 5.
        if (rank == 0) return 50;
        if (rank == 1 || rank == 2) return 20;
        if (rank >= 8) return 10;
        return 5;
    }

    public int color() {
        if (suit == JOKER) return Color.rgb(106, 27, 154);
        return suit == HEARTS || suit == DIAMONDS ? Color.rgb(211, 47, 47) : Color.rgb(33, 33, 33);
    }

    public String label() {
        return RANKS[rank] + SUITS[suit];
    }

    @Override
    public String toString() {
        return label();
    }

    /** The card's own view, made on first use and detached from any earlier parent. */
    public View getView(Context context) {
        // The view is cached and reused, so a card shows in one place at a time.
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.TOP | Gravity.START);
            view.setPadding(4, 0, 0, 0);
            view.setTypeface(null, android.graphics.Typeface.BOLD);
            // The tag lets code holding only the view find its card.
            view.setTag(this);
            refresh();
        }
        // Clearing a leftover slide and detaching from the old parent lets callers add the view
        // anywhere, since a ViewGroup rejects a child that still has a parent.
        view.clearAnimation();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /**
     * Returns null until getView(Context) has run once.
     */
    public View getView() {
        return view;
    }

    /** A non-zero drawable shows the back (a computer's hidden card); 0 shows the face. */
    public void setCardBack(int cardBack) {
        back = cardBack;
        refresh();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    public boolean isSelected() {
        return selected;
    }

    private void refresh() {
        if (view == null) return;
        // A back hides the label; the colour is still set but cannot be seen.
        view.setText(back != 0 ? "" : label());
        view.setTextColor(color());
        // The back drawable wins over selection, so a hidden card never shows as selected.
        view.setBackgroundResource(back != 0 ? back : selected ? R.drawable.card_face_selected : R.drawable.card_face);
        // A selected card rises by 10 dp, converted to pixels with the display density; for
        // example, a density of 3 lifts it 30 px.
        view.setTranslationY(selected ? -view.getResources().getDisplayMetrics().density * 10 : 0);
    }
}
