/*
 * Shows a pop-up scorecard with the running totals for both sides and one row per hand. onCreate
 * sets the pop-up transition and the layout, then initialize binds views, sets scaled fonts,
 * attaches the close listener and fills the scores, in that order, since each later step uses
 * fields bound earlier. All figures come from the shared DialogManager singleton: two totals for
 * the header and three parallel lists read by the adapter. Closing plays a short press animation
 * and finishes after a delay, with a matching close transition.
 */
package com.welritia.canastaoffline;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.SoundManager;

import com.utils.BaseActivity;

public class Scorecard extends BaseActivity implements View.OnClickListener {

    ListView resultList;
    SoundManager soundManager;
    TextView titleView;
    TextView usLabel;
    TextView themLabel;
    Button closeButton;
    TextView classicTitle;
    TextView classicUsScore;
    TextView classicThemScore;
    FontHolder fontManager;
    TextView goalView;
    /**
     * Shared singleton holding the score data and the screen scaling; it is fetched when the
     * activity object is built, before onCreate runs.
     */
    DialogManager game = DialogManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enter animation for this screen; the screen below gets the empty animation, so it stays
        // still while the card pops up.
        overridePendingTransition(R.anim.popup,
                R.anim.none);
        setContentView(R.layout.scorecard);
        // Must follow setContentView, since initialize looks up views in that layout.
        initialize();
    }

    /**
     * Shrinks the view to 95% around its centre and springs it back: one reverse repeat of 50 ms
     * gives a press of about 100 ms in all.
     */
    private void animateButtonPress(final View view) {
        Animation anim = new ScaleAnimation(1, 0.95F, 1, 0.95F,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        // Clears a press that is still running, so a fast second tap restarts from full size.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }

        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(50);

        view.startAnimation(anim);
        // The animation begins on the next frame, so a listener attached after startAnimation
        // still receives the start callback.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playClick();
                // Detaching the click listener while the press plays ignores further taps, so
                // onClick does not queue a second delayed finish.
                view.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reattaches this activity as the listener, which assumes the view used this
                // activity as its listener before the press.
                view.setOnClickListener(Scorecard.this);
            }
        });

    }

    private void bindViews() {
        titleView = findViewById(R.id.txt_title);
        usLabel = findViewById(R.id.txt_lbl_us);
        themLabel = findViewById(R.id.txt_lbl_them);
        closeButton = findViewById(R.id.btn_close);
        resultList = findViewById(R.id.list_result);
        classicTitle = findViewById(R.id.txt_classic_score_title);
        classicUsScore = findViewById(R.id.txt_classic_score_us);
        classicThemScore = findViewById(R.id.txt_classic_score_them);
        goalView = findViewById(R.id.txt_goal);
    }

    /**
     * Order matters: fonts, listeners and scores all use the fields that bindViews fills, and the
     * text sizes rely on game's screen metrics.
     */
    private void initialize() {
        fontManager = new FontHolder(this);
        soundManager = SoundManager.getInstance(this);
        bindViews();
        applyFonts();
        bindListeners();
        populateScores();
    }

    private void populateScores() {
        // The header totals come from game.classicUsTotal and game.classicThemTotal. The per-hand rows
        // come from the lists the adapter reads.
        classicUsScore.setText(game.formatChips(game.classicUsTotal));
        classicThemScore.setText(game.formatChips(game.classicThemTotal));
        // Rows read the lists in game each time they are drawn rather than copying them here.
        resultList.setAdapter(new ScoreAdapter());
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    private void applyFonts() {
        // Sizes are given in raw pixels, so the platform does not scale them again by density;
        // each number passes through game.scaleWidthFloat to fit the screen width.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(40));
        titleView.setTypeface(FontHolder.titleTypeface);
        usLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(30));
        usLabel.setTypeface(FontHolder.titleTypeface);
        themLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(30));
        themLabel.setTypeface(FontHolder.titleTypeface);
        classicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));
        classicUsScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));
        classicThemScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));
        goalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
        classicTitle.setTypeface(FontHolder.titleTypeface);
        classicUsScore.setTypeface(FontHolder.titleTypeface);
        classicThemScore.setTypeface(FontHolder.titleTypeface);
        goalView.setTypeface(FontHolder.titleTypeface);
    }

    public void finish() {
        super.finish();
        // Called after super.finish, so the close animation replaces the default exit transition.
        overridePendingTransition(R.anim.none, R.anim.popup_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared DialogManager at whichever activity is in front, so its helpers use
        // this one while the scorecard shows.
        game.context = this;

    }

    public void onClick(final View view) {
        if (view == closeButton) {
            animateButtonPress(view);
            // Finishing 100 ms later lets the 50 ms shrink and the 50 ms return of the press
            // animation complete first.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }

            }, 100);
            return;
        }

    }

    /**
     * Keeps a row's three TextViews in the row's tag, so a recycled row skips the lookups and the
     * font setup.
     */
    public class ScoreRowHolder {
        TextView titleView;
        TextView usView;
        TextView themView;
    }

    public class ScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows meldCards only; playerCards and opponentCards must hold at
            // least as many entries, or getView throws for the extra positions.
            return game.meldCards.size();
        }

        @Override
        public Object getItem(final int position) {
            // Rows are built straight from the lists in game, so no item object or stable id is
            // given.
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                final ViewGroup parent) {
            ScoreRowHolder scoreRowHolder = null;
            // Only a newly inflated row is set up; a recycled convertView already carries its
            // holder and typefaces in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.adapter_score_card1, parent, false);
                scoreRowHolder = new ScoreRowHolder();
                scoreRowHolder.titleView = convertView
                        .findViewById(R.id.txt_score_title);
                scoreRowHolder.usView = convertView
                        .findViewById(R.id.txt_score_us);
                scoreRowHolder.themView = convertView
                        .findViewById(R.id.txt_score_them);
                scoreRowHolder.usView.setTypeface(FontHolder.titleTypeface);
                scoreRowHolder.themView.setTypeface(FontHolder.titleTypeface);
                scoreRowHolder.titleView.setTypeface(FontHolder.titleTypeface);
                scoreRowHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                scoreRowHolder.usView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                scoreRowHolder.themView.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                convertView.setTag(scoreRowHolder);
            } else {
                scoreRowHolder = (ScoreRowHolder) convertView.getTag();
            }
            // Text is set on every call because a recycled row still shows the hand it last held.
            // For example, an entry of 3 at this position titles the row "Hand 3", and both sides'
            // values are formatted by game.formatChips.
            scoreRowHolder.titleView.setText("Hand "
                    + game.meldCards.get(position));
            scoreRowHolder.usView.setText(game.formatChips(game.playerCards
                    .get(position)));
            scoreRowHolder.themView.setText(game.formatChips(game.opponentCards
                    .get(position)));
            return convertView;
        }

    }
}
