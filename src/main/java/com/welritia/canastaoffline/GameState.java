/*
 * Holds every card list of one hand, plus the rules that the screen and the computer seats both
 * use. Cards only move between lists: deal fills the seats from deck, and addToMeld puts cards
 * into usMelds or themMelds. Red threes go to usThrees or themThrees. The check methods return a
 * message or null, and only checkDiscard changes state, by undoing a short opening. The computer
 * planners build Moves that pass those checks, and chooseDiscard then picks the card to throw.
 */
package com.welritia.canastaoffline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import cards.Card;

/**
 * One hand of Canasta: the stock, the discard pile, the four seats and the two teams' melds and red
 * threes, with the rules every seat plays by. Seat 0 is the user (hand); seats 1, 2 and 3 are
 * pileOne (left), pileTwo (opposite) and pileThree (right). With two players only seats 0 and 2
 * play. Team US is seat 0 and, with four players, its partner seat 2.
 */
public class GameState {

    /**
     * The stock; every draw takes index 0.
     */
    public final ArrayList<Card> deck = new ArrayList<>();
    public final ArrayList<Card> hand = new ArrayList<>();
    public final ArrayList<Card> pileOne = new ArrayList<>();
    public final ArrayList<Card> pileTwo = new ArrayList<>();
    public final ArrayList<Card> pileThree = new ArrayList<>();
    /** The discard pile, top card last. */
    public final ArrayList<Card> discardPile = new ArrayList<>();
    /**
     * The user's selection in the order it was made; it may hold the top discard too.
     */
    public final ArrayList<Card> selectedCards = new ArrayList<>();
    /** Cards on their way from pile two to a meld. */
    public final ArrayList<Card> meldCards = new ArrayList<>();
    /**
     * Each inner list is one meld, and its index is the target used by the checks and addToMeld.
     */
    public final ArrayList<ArrayList<Card>> usMelds = new ArrayList<>();
    public final ArrayList<ArrayList<Card>> themMelds = new ArrayList<>();
    public final ArrayList<Card> usThrees = new ArrayList<>();
    public final ArrayList<Card> themThrees = new ArrayList<>();
    /**
     * seats() treats any value other than 2 as four players.
     */
    public final int players;
    /** Seat that went out, or -1 when the stock ran out. */
    public int wentOut = -1;
    /** The teams' scores before the hand (a classic match's totals): they set the first meld's minimum count. */
    public int usScore, themScore;
    /** Turns begun, the team's melds when the turn began; whether it had none; per seat, the turn of its first meld (0 once it lays off on a partner's meld). */
    public int turns, startMelds;
    public boolean opening;
    /**
     * Indexed by seat. score compares an entry with turns, so a seat that first melds in the turn
     * it goes out earns 200 instead of 100.
     */
    final int[] firstMeld = {-1, -1, -1, -1};

    public GameState(int players) {
        this.players = players;
    }

    /** A meld to make: cards from the seat's hand and the meld they join (-1: a new meld). */
    public static class Move {
        public final ArrayList<Card> cards;
        public final int target;

        public Move(List<Card> cards, int target) {
            // Copied, so later changes to the caller's list do not alter the move.
            this.cards = new ArrayList<>(cards);
            this.target = target;
        }
    }

    /** Two decks of 52 cards and two jokers each: 108 cards. */
    public static ArrayList<Card> newPack() {
        ArrayList<Card> pack = new ArrayList<>();
        for (int d = 0; d < 2; d++) {
            for (int s = Card.SPADES; s <= Card.CLUBS; s++)
                for (int r = 1; r <= 13; r++) pack.add(new Card(r, s, d));
            // Jokers get deck numbers 2d and 2d+1, so the four jokers get four distinct ids.
            pack.add(new Card(0, Card.JOKER, 2 * d));
            pack.add(new Card(0, Card.JOKER, 2 * d + 1));
        }
        return pack;
    }

    /** Shuffles, deals 15 cards each (two players) or 11 (four), lays out red threes, turns the upcard. */
    public void deal(Random random) {
        deck.addAll(newPack());
        Collections.shuffle(deck, random);
        // Worked total: four players take 44 cards, leaving 64 of 108 in the stock before red
        // threes are replaced.
        int count = players == 2 ? 15 : 11;
        for (int i = 0; i < count; i++)
            for (int s : seats()) seat(s).add(deck.remove(0));
        // With replace set, each red three is laid out and a new card is drawn for it.
        for (int s : seats()) layOutRedThrees(s, true);
        // Turns the upcard from the front of the stock.
        discardPile.add(deck.remove(0));
        // A wild or red-three upcard goes to the end of the stock and the next card is turned,
        // until a legal one shows. The pile holds one card here, so remove(0) takes the top.
        while (top().isWild() || top().isRedThree()) {
            deck.add(discardPile.remove(0));
            discardPile.add(deck.remove(0));
        }
    }

    public int[] seats() {
        return players == 2 ? new int[]{0, 2} : new int[]{0, 1, 2, 3};
    }

    public ArrayList<Card> seat(int s) {
        // Any value other than 1, 2 or 3 maps to the user's hand.
        return s == 1 ? pileOne : s == 2 ? pileTwo : s == 3 ? pileThree : hand;
    }

    public boolean isUs(int s) {
        // With two players, seat 2 is the opponent, so only seat 0 is us.
        return s == 0 || (s == 2 && players == 4);
    }

    public ArrayList<ArrayList<Card>> melds(int s) {
        return isUs(s) ? usMelds : themMelds;
    }

    public ArrayList<Card> threes(int s) {
        return isUs(s) ? usThrees : themThrees;
    }

    public int nextSeat(int s) {
        // Two players alternate between 0 and 2; four go 0, 1, 2, 3, then back to 0.
        return players == 2 ? (s == 0 ? 2 : 0) : (s + 1) % 4;
    }

    public void startTurn(int s) {
        // Must run before any meld of the turn: opening and startMelds capture the team's melds as
        // the turn begins.
        turns++;
        opening = melds(s).isEmpty();
        startMelds = melds(s).size();
    }

    /** The minimum count of a team's first meld, by its score before the hand. */
    public int minimum(int s) {
        int score = isUs(s) ? usScore : themScore;
        // Worked values: a score of -100 gives 15, 1200 gives 50, 2000 gives 90, and 3000 or more
        // gives 120.
        return score < 0 ? 15 : score < 1500 ? 50 : score < 3000 ? 90 : 120;
    }

    static int points(List<Card> cards) {
        int p = 0;
        for (Card c : cards) p += c.points();
        return p;
    }

    public Card top() {
        // Returns null on an empty pile, and callers test for that.
        return discardPile.isEmpty() ? null : discardPile.get(discardPile.size() - 1);
    }

    /** Moves the seat's red threes to its team; with replace, draws a card from the stock for each. */
    public int layOutRedThrees(int s, boolean replace) {
        ArrayList<Card> h = seat(s);
        int n = 0;
        for (int i = 0; i < h.size(); i++) {
            if (!h.get(i).isRedThree()) continue;
            // i-- makes the loop re-check the index the removed card just vacated.
            threes(s).add(h.remove(i--));
            n++;
            // The replacement joins the end of the hand, where the loop still reaches it, so a red
            // three drawn as a replacement is laid out and replaced too. The return value counts
            // every three laid out.
            if (replace && !deck.isEmpty()) h.add(deck.remove(0));
        }
        return n;
    }

    // ---- rules ----

    /** Three or more cards of one natural rank (no threes), wild cards (jokers, twos) never more than naturals nor three. */
    public static boolean isValidMeld(List<Card> cards) {
        // Fewer than three cards never form a meld, even when joining an existing meld would make
        // it longer.
        if (cards.size() < 3) return false;
        int rank = -1, naturals = 0, wilds = 0;
        for (Card c : cards) {
            if (c.isWild()) {
                wilds++;
                continue;
            }
            // A three, or a second natural rank, fails at once; wild cards never fix the rank.
            if (c.isThree() || (rank != -1 && c.rank != rank)) return false;
            rank = c.rank;
            naturals++;
        }
        // Worked values: K K 2 JK passes (2 naturals, 2 wilds). K 2 JK fails with one natural.
        // Seven kings with four wild cards fail the cap of three.
        return naturals >= 2 && wilds <= naturals && wilds <= 3;
    }

    public static int meldRank(List<Card> cards) {
        // Returns -1 when every card is wild.
        for (Card c : cards) if (!c.isWild()) return c.rank;
        return -1;
    }

    public static boolean isCanasta(List<Card> meld) {
        // Counts cards only; validity is left to isValidMeld.
        return meld.size() >= 7;
    }

    public static boolean isNaturalCanasta(List<Card> meld) {
        if (!isCanasta(meld)) return false;
        for (Card c : meld) if (c.isWild()) return false;
        return true;
    }

    public static boolean hasCanasta(List<? extends List<Card>> melds) {
        for (List<Card> m : melds) if (isCanasta(m)) return true;
        return false;
    }

    /** Why seat s may not meld these hand cards into meld target (-1: new meld); null when it may. */
    public String checkMeld(int s, int target, List<Card> fromHand) {
        return check(s, target, fromHand, null);
    }

    /** Why seat s may not take the discard pile by melding its top card with these hand cards; null when it may. */
    public String checkTakePile(int s, int target, List<Card> fromHand) {
        Card top = top();
        if (top == null) return "The discard pile is empty";
        if (top.isBlackThree()) return "A black three blocks the discard pile";
        if (top.isWild() || top.isThree()) return "The top card cannot be melded";
        // The pile is frozen for a team with no melds, or when any card in the pile is wild.
        boolean frozen = melds(s).isEmpty();
        for (Card c : discardPile) frozen |= c.isWild();
        int pair = 0;
        // The top card is never wild here, so only natural cards of its rank can match.
        for (Card c : fromHand) if (c.rank == top.rank) pair++;
        if (frozen && pair < 2) return "The pile is frozen: meld its top card with a natural pair";
        // An unfrozen pile passes on with any hand cards, even none when the target meld already
        // has the top's rank.
        return check(s, target, fromHand, top);
    }

    private String check(int s, int target, List<Card> fromHand, Card top) {
        ArrayList<Card> cards = new ArrayList<>(fromHand);
        // The top card joins the candidate cards, but not the hand cards used in the hand-size
        // count below.
        if (top != null) cards.add(top);
        if (cards.isEmpty()) return "Select cards to meld";
        // containsAll compares by equals, which Card does not override, so the very card objects
        // must be in the seat.
        if (!seat(s).containsAll(fromHand)) return "Those cards are not in the hand";
        ArrayList<ArrayList<Card>> melds = melds(s);
        ArrayList<Card> all = new ArrayList<>(cards);
        // A target outside the range of the team's melds means a new meld.
        if (target >= 0 && target < melds.size()) {
            all.addAll(melds.get(target));
        } else {
            // A new meld of a rank the team already holds is refused; an all-wild selection (rank
            // -1) skips this test.
            for (ArrayList<Card> m : melds)
                if (meldRank(cards) != -1 && meldRank(m) == meldRank(cards))
                    return "Add these cards to your meld of that rank";
        }
        // Validity is checked on the selection plus the existing meld, so wild-card limits count
        // the whole meld.
        if (!isValidMeld(all))
            return target >= 0 && target < melds.size() ? "Those cards do not fit that meld"
                    : "A meld needs three or more cards of one rank, with no more wild cards than naturals";
        // When taking the pile for a first meld, the new cards, top included, must reach the
        // minimum on their own.
        if (top != null && melds.isEmpty() && points(cards) < minimum(s)) return "Your first meld needs " + minimum(s) + " points";
        // left is the seat's card count after the move: the hand minus the melded cards, plus the
        // pile cards taken other than the top. For example, a hand of 5 melding 3 and taking a
        // pile of 4 gives 5 - 3 + 3 = 5.
        int left = seat(s).size() - fromHand.size() + (top != null ? discardPile.size() - 1 : 0);
        // With under two cards left the seat is going out or close to it, so its team must already
        // have a canasta or this meld must complete one.
        if (left < 2 && !hasCanasta(melds) && !isCanasta(all)) return "You need a canasta to go out";
        int count = points(cards);
        for (ArrayList<Card> m : melds) count += points(m);
        // In an opening turn that melds the whole hand, the team's full total, counted with every
        // meld it holds, must reach the minimum.
        if (opening && left == 0 && count < minimum(s)) return "Your first meld needs " + minimum(s) + " points";
        return null;
    }

    /**
     * Why seat s may not discard card c; null when it may. Discarding the last card goes out. The
     * first melds of a turn that fall short of the minimum are refused here and go back to the hand.
     */
    public String checkDiscard(int s, Card c) {
        if (!seat(s).contains(c)) return "Select one card from your hand";
        // Discarding the only card goes out, which needs a team canasta.
        if (seat(s).size() == 1 && !hasCanasta(melds(s))) return "You need a canasta to go out";
        int count = 0;
        for (ArrayList<Card> m : melds(s)) count += points(m);
        // count > 0 spares a turn with no melds. For example, with a minimum of 50, opening melds
        // worth 35 go back and the discard is refused. An opening team held no melds when the turn
        // began, so everything returned was laid down this turn.
        if (opening && count > 0 && count < minimum(s)) {
            for (ArrayList<Card> m : melds(s)) seat(s).addAll(m);
            melds(s).clear();
            // Reset so the going-out bonus is not based on the undone meld.
            firstMeld[s] = -1;
            return "Your first meld needs " + minimum(s) + " points";
        }
        return null;
    }

    /** Records cards as joining meld target of seat s's team (-1 or past the end: a new meld). */
    public void addToMeld(int s, int target, List<Card> cards) {
        ArrayList<ArrayList<Card>> melds = melds(s);
        // A target outside the range starts a fresh list, which is appended only because it is new
        // and empty.
        ArrayList<Card> meld = target >= 0 && target < melds.size() ? melds.get(target) : new ArrayList<>();
        if (meld.isEmpty()) melds.add(meld);
        // Records the turn of the seat's first meld, once.
        if (firstMeld[s] < 0) firstMeld[s] = turns;
        // Joining a meld that existed when the turn began sets 0. turns is at least 1 after
        // startTurn, so that seat cannot earn the 200 going-out bonus.
        if (target >= 0 && target < startMelds) firstMeld[s] = 0;
        // Melded cards show their faces and drop their selection before joining.
        for (Card c : cards) {
            c.setCardBack(0);
            c.setSelected(false);
        }
        // Cards are only added here; removing them from a hand or the pile is left to the caller.
        meld.addAll(cards);
    }

    /**
     * Rows for one team: going out, red threes, cards on hands, cards melded, natural canastas,
     * mixed canastas, total.
     */
    public int[] score(boolean us) {
        int[] r = new int[7];
        ArrayList<ArrayList<Card>> melds = us ? usMelds : themMelds;
        // Only the team of the seat that went out gets this row; -1 (stock ran out) gives 0 to
        // both.
        if (wentOut >= 0 && isUs(wentOut) == us) r[0] = firstMeld[wentOut] == turns ? 200 : 100;
        int threes = (us ? usThrees : themThrees).size();
        // Four red threes score 800, fewer score 100 each, and a team with no melds loses them.
        // For example, two threes with no melds give -200.
        r[1] = (threes == 4 ? 800 : threes * 100) * (melds.isEmpty() ? -1 : 1);
        // Cards still held by the team's seats count against it.
        for (int s : seats())
            if (isUs(s) == us)
                for (Card c : seat(s)) r[2] -= c.points();
        for (ArrayList<Card> m : melds) {
            for (Card c : m) r[3] += c.points();
            // A natural canasta earns 500 and a mixed one 300; a canasta's cards also count in row
            // 3.
            if (isNaturalCanasta(m)) r[4] += 500;
            else if (isCanasta(m)) r[5] += 300;
        }
        // The total sums rows 0 to 5.
        for (int i = 0; i < 6; i++) r[6] += r[i];
        return r;
    }

    // ---- computer play ----

    ArrayList<Card> naturals(int s, int rank) {
        ArrayList<Card> list = new ArrayList<>();
        // Only natural cards, so twos and jokers are never included.
        for (Card c : seat(s)) if (!c.isWild() && c.rank == rank) list.add(c);
        return list;
    }

    ArrayList<Card> wilds(int s) {
        ArrayList<Card> list = new ArrayList<>();
        for (Card c : seat(s)) if (c.isWild()) list.add(c);
        return list;
    }

    /** The hand cards with which seat s takes the pile (top card not included), or null. */
    public Move planTake(int s) {
        Card top = top();
        if (top == null || top.isWild() || top.isThree()) return null;
        ArrayList<ArrayList<Card>> melds = melds(s);
        int t = -1;
        // t ends up as the last of the team's melds with the top's rank, or -1.
        for (int i = 0; i < melds.size(); i++) if (meldRank(melds.get(i)) == top.rank) t = i;
        // First tries taking with no hand cards, adding the top card to that meld.
        if (t >= 0 && checkTakePile(s, t, new ArrayList<>()) == null) return new Move(new ArrayList<>(), t);
        ArrayList<Card> pair = naturals(s, top.rank);
        if (pair.size() < 2) return null;
        // Only two natural cards are offered, keeping any others in hand.
        pair = new ArrayList<>(pair.subList(0, 2));
        // With no melds yet, wild cards are added one at a time, up to five cards in all, while
        // the check still fails (for example, short of the minimum). With melds, the pair is used
        // as it is.
        for (Card w : wilds(s)) if (melds.isEmpty() && pair.size() < 5 && checkTakePile(s, t, pair) != null) pair.add(w);
        return checkTakePile(s, t, pair) == null ? new Move(pair, t) : null;
    }

    /** The next meld seat s makes from its hand, or null when it has none. */
    public Move planMeld(int s) {
        ArrayList<ArrayList<Card>> melds = melds(s);
        if (melds.isEmpty()) return planOpening(s);
        // Natural cards are first laid off on melds of their rank.
        for (int i = 0; i < melds.size(); i++) {
            ArrayList<Card> n = naturals(s, meldRank(melds.get(i)));
            if (!n.isEmpty() && checkMeld(s, i, n) == null) return new Move(n, i);
        }
        // Next comes a new natural meld of three or more, lowest rank first; twos and threes are
        // skipped.
        for (int r = 1; r <= 13; r++) {
            ArrayList<Card> n = naturals(s, r);
            if (r != 2 && r != 3 && n.size() >= 3 && checkMeld(s, -1, n) == null) return new Move(n, -1);
        }
        ArrayList<Card> w = wilds(s);
        if (w.isEmpty()) return null;
        // Wild cards are played one at a time.
        ArrayList<Card> one = new ArrayList<>(w.subList(0, 1));
        // A wild card first goes to a meld of four to six cards, pushing it toward a canasta.
        for (int i = 0; i < melds.size(); i++)
            if (melds.get(i).size() >= 4 && !isCanasta(melds.get(i)) && checkMeld(s, i, one) == null)
                return new Move(one, i);
        // Once the team has a canasta, a wild card may go on any meld the check allows, canastas
        // included.
        if (hasCanasta(melds))
            for (int i = 0; i < melds.size(); i++) if (checkMeld(s, i, one) == null) return new Move(one, i);
        // A natural pair plus one wild card as a new meld is tried only while the seat holds more
        // than five cards.
        for (int r = 1; r <= 13 && seat(s).size() > 5; r++) {
            ArrayList<Card> n = naturals(s, r);
            if (r == 2 || r == 3 || n.size() != 2) continue;
            n.add(w.get(0));
            if (checkMeld(s, -1, n) == null) return new Move(n, -1);
        }
        return null;
    }

    /** The first of the seat's natural melds, with wild cards while short, when together they reach the minimum. */
    Move planOpening(int s) {
        Move first = null;
        int count = 0, used = 0;
        // Every natural group of three or more counts toward the total, but only the first becomes
        // the move. Once the team has a meld, planMeld can lay the other groups down as new melds.
        for (int r = 1; r <= 13; r++) {
            ArrayList<Card> n = naturals(s, r);
            if (r == 2 || r == 3 || n.size() < 3) continue;
            if (first == null) first = new Move(n, -1);
            count += points(n);
            used += n.size();
        }
        ArrayList<Card> w = wilds(s);
        // At most three wild cards, added to the first meld only while the total is short.
        for (int i = 0; first != null && count < minimum(s) && i < Math.min(3, w.size()); i++, used++) {
            first.cards.add(w.get(i));
            count += w.get(i).points();
        }
        // When no group exists, count is 0, below every minimum, so first.cards is never read
        // while first is null. At least two cards must stay in hand after all counted cards are
        // used.
        return count >= minimum(s) && seat(s).size() - used >= 2 && checkMeld(s, -1, first.cards) == null ? first : null;
    }

    /** A black three first, then the loneliest low card the other team cannot use; wild cards last. */
    public Card chooseDiscard(int s) {
        // The other team's melds, used to mark ranks it could add to.
        ArrayList<ArrayList<Card>> theirs = isUs(s) ? themMelds : usMelds;
        Card best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Card c : seat(s)) {
            int score;
            if (c.isBlackThree()) score = 0;
            else if (c.isWild()) score = 10000 + c.points();
            else {
                // Worked values: a lone 5 scores 105, each of a pair of kings 210, and a lone 9
                // the other team has melded 1110.
                score = 100 * naturals(s, c.rank).size() + c.points();
                for (ArrayList<Card> m : theirs) if (meldRank(m) == c.rank) score += 1000;
            }
            // A strict comparison keeps the earliest card on ties; an empty hand returns null.
            if (score < bestScore) {
                best = c;
                bestScore = score;
            }
        }
        return best;
    }
}
