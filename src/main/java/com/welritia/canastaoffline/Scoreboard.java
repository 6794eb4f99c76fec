/*
 * Shows the result of a finished hand. onCreate reads the per-round us and them scores and round
 * titles from the launching Intent, builds the views and hands the lists to a ListView adapter.
 * Binding the last row settles the match. Turbo mode records a win at once. Classic mode adds the
 * row to running totals kept in the DialogManager singleton and ends the match once either side
 * reaches 5000. The buttons then send message codes to PlayingActivity.gameHandler or return to
 * Dashboard, and rewarded-video results arrive as messages on the static handler.
 */
package com.welritia.canastaoffline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.RequestCodes;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.MagicTextView;
import com.utils.PrefrenceManager;

import java.util.ArrayList;

public class Scoreboard extends BaseActivity implements OnClickListener
{

	/**
	 * Static so code outside this activity can post video results to it. It is created in
	 * initHandler and set to null in onDestroy, so any sender must check it for null first.
	 */
	public static Handler handler;
    /**
     * Shared singleton holding the game mode, stake, card lists and classic totals. This screen
     * reads that state, adds to the totals and resets them.
     */
    DialogManager game = DialogManager.getInstance();
    Button playAgainButton, exitButton;
    TextView usLabel, themLabel, titleText;
    ListView resultList;
    Typeface typeface;
    /**
     * Per-round scores, matched by index with roundTitles. The adapter takes its row count from
     * roundTitles, so both score lists need at least that many entries or getView throws.
     */
    ArrayList<Integer> usScores = new ArrayList<Integer>();
    ArrayList<Integer> themScores = new ArrayList<Integer>();
    ArrayList<String> roundTitles = new ArrayList<String>();
    CountDownTimer countDownTimer;
    /**
     * Assigned only in the branch of onCreate that sets the adapter. getView switches on it, and
     * switching on a null String throws, so a "winner" extra must come with every "title" extra.
     */
    String winner;
    /**
     * gameOver turns true only when a classic match ends, which makes finishWithResult send 100
     * instead of 101. lastRowCounted makes the last-row bookkeeping run once, however often that
     * row is rebound.
     */
    boolean gameOver=false, lastRowCounted;
    TextView freeChipsText;
    TextView classicScoreTitle, classicScoreUs, classicScoreThem;
    ImageView classicLine;

    /**
     * At most one rate dialog is kept; showRateDialog dismisses and drops any earlier one before
     * building a new one.
     */
    Dialog rateDialog;

    /**
     * Close handler of the rate dialog, attached in showRateDialog by method reference.
     */
    private void closeRateDialog(View v) {
        soundManager.playClick();
        rateDialog.dismiss();
    }


    ImageView freeChipsButton;
    AnimationDrawable anim;
    FontHolder fontManager;
    SoundManager soundManager;
    /**
     * Set true in onCreate when an ad is already loaded, or later by the ready message on the
     * handler. The two other video messages clear it.
     */
    private boolean videoReady;

private void loadFonts() 
{
    fontManager = new FontHolder(getApplicationContext());
}

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews, which runs a few lines below and looks up every
        // view by id.
        setContentView(R.layout.score_board1);

        soundManager= SoundManager.getInstance(Scoreboard.this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/poetsen.ttf");

        // When an ad is already loaded, the free-chips button can show at once. Otherwise a load
        // is started and videoReady stays false for now.
        if (PrefrenceManager.isNetworkConnected())
        {
            if (Dashboard.rewardVideoAd!=null && Dashboard.rewardVideoAd.isRewardedLoaded())
            {
                videoReady=true;
            }
            else if(Dashboard.rewardVideoAd!=null)
            {
                Dashboard.rewardVideoAd.loadRewardedAd();
            }
        }

        // Order matters: findViews fills the view fields that setValuesOnViews, the Intent branch
        // and the adapter all use.
        loadFonts();
        findViews();
        setValuesOnViews();
        initHandler();

        if (videoReady && game.resultVideoEnabled) 
        {
            freeChipsButton.setVisibility(View.VISIBLE);
            freeChipsText.setVisibility(View.VISIBLE);
            // Frames are built inside post so they run after the button is attached. Six
            // drawables, chips_1 to chips_6, at 300 ms each loop with a 1800 ms cycle. start is
            // posted again so it runs after the background is set.
            freeChipsButton.post(() ->
            {
                anim = new AnimationDrawable();
                for (int i = 1; i <= 6; i++) {
                    anim.addFrame(getResources().getDrawable(getResources().getIdentifier("chips_" + i, "drawable", getPackageName())), 300);
                }
                anim.setOneShot(false);
                freeChipsButton.setBackground(anim);
                freeChipsButton.post(() -> anim.start());
            });
        }

        // Without a "title" extra the lists stay empty and no adapter is set, so no row binds and
        // no result is recorded. The two score lists are keyed by the values of game.regionCode
        // and game.opponentLabel.
        if (getIntent().hasExtra("title")) 
        {
            usScores =  (ArrayList<Integer>) getIntent().getSerializableExtra(game.regionCode);
            themScores =  (ArrayList<Integer>) getIntent().getSerializableExtra(game.opponentLabel);
            roundTitles = (ArrayList<String>) getIntent().getSerializableExtra("title");
            titleText.setText(getIntent().getStringExtra("winner"));
            titleText.setTypeface(typeface);
            winner = getIntent().getStringExtra("winner");
            resultList.setAdapter(new ScoreListAdapter());
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The dialog shows only when the count is exactly 3. Each exit increases the count while
        // the app is unrated, so it reaches 3 once and then passes it.
        if (isNetworkConnected() && PrefrenceManager.isRateDialogEnabled() && PrefrenceManager.getRateCount() == 3)
        {
            showRateDialog("Result screen");
        }
        // Points the singleton at this screen so that dialogs it shows attach to the current
        // activity.
        game.activity = this;
        game.context = this;
    }
    
    /**
     * Back is ignored, so the screen can only be left through its buttons.
     */
    @Override
    public void onBackPressed() 
    {
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == exitButton)
        {
            
            // Press effect: shrink to 95 percent around the center for 50 ms, then reverse once,
            // 100 ms in all.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
             
            // Check if there is already a running animation on this view
            if (v.getAnimation() != null) {
                v.clearAnimation();
            }
             
            // Configure the animation
            scaleAnim.setRepeatCount(1);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setDuration(50);
            
            // The start is posted, so the listener set just below is already in place when the
            // animation begins and the click sound plays.
            new Handler().post(() ->
            {
                v.startAnimation(scaleAnim);
            });
            
            scaleAnim.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundManager.playClick();
                }
                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
                @Override
                public void onAnimationEnd(Animation animation)
                {

                }
            });

            Log.e("Scoreboard →→→→→ ", "onClick: ");

            // For example, an unrated user on the third exit moves the count from 2 to 3, and a
            // later onResume of this screen then offers the rate dialog.
            if (!PrefrenceManager.isRated())
                PrefrenceManager.setRateCount(PrefrenceManager.getRateCount() + 1);

            // Leaving a classic match clears the totals and card lists, so the next match starts
            // from zero.
            if (game.gameMode.equals(game.classicMode))
                resetScores();

            // Message 1005 tells the game screen about the exit before this activity finishes.
            if(PlayingActivity.gameHandler != null)
            {
                Message msg = new Message();
                msg.what = 1005;
                PlayingActivity.gameHandler.sendMessage(msg);
            }

            finish();
        }
        else if (v == playAgainButton)
        {
            if(countDownTimer != null)
            {
                countDownTimer.cancel();
            }

            // With enough chips control returns to the game screen with a result code. Otherwise
            // the dashboard is told with message 107 and started again. When its handler is null,
            // launchDashboard is used instead and this screen is not finished here.
            if (game.hasEnoughChips()) 
            {
                finishWithResult();
                return;
            }
            if (Dashboard.uiHandler != null) 
            {
                Dashboard.uiHandler.sendEmptyMessage(107);
                startActivity(new Intent(this, Dashboard.class));
            } 
            else 
            {
                game.launchDashboard(this);
                return;
            }
            finish();
        }
        else if (v == freeChipsButton) 
        {
            boolean isNetworkConnected = PrefrenceManager.isNetworkConnected();

            if (isNetworkConnected) 
            {
                if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) 
                {
                    // The flag is set before the ad is shown, so it is already true while the
                    // video plays.
                    DialogManager.scoreboardVideoWatching = true;
                    Dashboard.rewardVideoAd.showRewardedAd();
                    game.logItemEvent("Result", "Screen Video");
                    return;
                } 
                else 
                {
                    // An ad is not loaded yet, so the user only gets a notice; nothing is queued
                    // to show it later.
                    game.showCommonDialog(Scoreboard.this, "Loading Video", "Video is loading, please wait.", "Ok", "", "", false,
                    new DialogCallback() {
                        @Override
                        public void onPrimary() {
                            super.onPrimary();
                            soundManager.playClick();
                        }
                    });
                    
                }
            } 
            else 
            {
                game.showCommonDialog(Scoreboard.this, "Internet not connected", "Internet not available. Please check your Network connectivity", "Ok", "", "", false,
                new DialogCallback() {
                    @Override
                    public void onPrimary() {
                        super.onPrimary();
                        soundManager.playClick();
                    }
                });
            }

        }
    }
    
    /**
     * Turbo hands, and classic hands that ended the match, send 100. A classic hand that continues
     * the match sends 101. In any other mode msg.what stays 0 and is still sent.
     */
    public void finishWithResult() 
    {
        if (PlayingActivity.gameHandler != null) 
        {
            Message msg = new Message();
            
            if (game.gameMode.equals(game.turboMode)) 
            {
                msg.what = 100;
            }
            else if (game.gameMode.equals(game.classicMode)) 
            {
                if (!gameOver) 
                {
                    msg.what = 101;
                } 
                else 
                {
                    msg.what = 100;
                }
            }
            PlayingActivity.gameHandler.sendMessage(msg);
        }
        finish();
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Dropping the static reference means nothing can reach this destroyed screen through the
        // handler. The countdown timer is also cancelled so it cannot fire afterwards.
        handler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
    }
    
    /**
     * One row per round title. Row text is read straight from the three lists by position, so
     * getItem and getItemId are not used for binding.
     */
    public class ScoreListAdapter extends BaseAdapter 
    {

        @Override
        public int getCount() 
        {
            return roundTitles.size();
        }

        @Override
        public Object getItem(int position) 
        {
            return null;
        }

        @Override
        public long getItemId(int position) 
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ScoreRowHolder holder = null;
            // View-holder pattern: the three TextViews are looked up and styled once, with a size
            // scaled from 22 by scaleWidthFloat, and then reused through the view's tag.
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.adapter_score_list1, parent, false);
                holder = new ScoreRowHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_score_title);
                holder.usText = (TextView) convertView.findViewById(R.id.txt_score_us);
                holder.themText = (TextView) convertView.findViewById(R.id.txt_score_them);
                holder.usText.setTypeface(FontHolder.titleTypeface);
                holder.themText.setTypeface(FontHolder.titleTypeface);
                holder.titleText.setTypeface(FontHolder.titleTypeface);

                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                holder.usText.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                holder.themText.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(22));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ScoreRowHolder) convertView.getTag();
            }
            
            // The winning column is yellow and the other white; any other winner text leaves both
            // white. The last row overrides this below.
            switch (winner) 
            {
                case "You Lose":
                	holder.usText.setTextColor(getResources().getColor(R.color.colorWhite));
                	holder.themText.setTextColor(getResources().getColor(R.color.colorYellow));
                    break;

                case "You Win":
                	holder.usText.setTextColor(getResources().getColor(R.color.colorYellow));
                	holder.themText.setTextColor(getResources().getColor(R.color.colorWhite));
                    break;

                default:
                	holder.usText.setTextColor(getResources().getColor(R.color.colorWhite));
                	holder.themText.setTextColor(getResources().getColor(R.color.colorWhite));
                    break;
            }
            
            // The ListView may bind the last row more than once: the total additions, stat counters
            // and chip reward below count only at its first binding.
            if (position == roundTitles.size()-1) 
            {
                // The total row is yellow on both sides, with the total background behind the
                // winner's column only.
                holder.usText.setTextColor(getResources().getColor(R.color.colorYellow));
                holder.themText.setTextColor(getResources().getColor(R.color.colorYellow));
                
                if (winner.equals("You Win")) 
                {
                    holder.usText.setBackgroundResource(R.drawable.bg_total);
                } 
                else if (winner.equals("You Lose")) 
                {
                    holder.themText.setBackgroundResource(R.drawable.bg_total);
                }
                
                // A turbo hand is a whole match, so a win is recorded at once and the button
                // always reads Play Again.
                if (!lastRowCounted && game.gameMode.equals(game.turboMode))
                {
                    lastRowCounted = true;
                    playAgainButton.setText("Play Again");
                    if (winner.equals("You Win")) 
                    {
                        PrefrenceManager.setGameWon(PrefrenceManager.getGameWon()+1);
                        recordMatchResult();
                    } 
                    if (Dashboard.uiHandler != null) 
                    {
                        Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
                    }

                    // The easy-game counter stops rising at 3; for example, 3 stays 3.
                    if (PrefrenceManager.getEasyGameCount() < 3)
                    {
                       PrefrenceManager.setEasyGameCount(PrefrenceManager.getEasyGameCount() + 1); 
                    }

                    
                }
                else if (!lastRowCounted && game.gameMode.equals(game.classicMode))
                {
                    lastRowCounted = true;
                    // classicUsTotal and classicThemTotal hold the running totals for us and them
                    // across rounds, kept in the DialogManager singleton. For example, totals of
                    // 4200 and 3100 plus a final row of 900 and 600 give 5100 and 3700.
                    game.classicUsTotal += usScores.get(position);
                    game.classicThemTotal += themScores.get(position);
                    classicScoreUs.setText(game.formatChips(game.classicUsTotal));
                    classicScoreThem.setText(game.formatChips(game.classicThemTotal));
                    
                    // The match continues while both totals are below 5000. For example, totals of
                    // 5100 and 3700 end it as a win. A tie of 5000 each is not greater, so it
                    // shows You Lose.
                    if (game.classicUsTotal < 5000 && game.classicThemTotal < 5000) 
                    {
                        titleText.setText("Classic Mode");
                        playAgainButton.setText("Continue");
                    } 
                    else 
                    {
                        // Must be set before finishWithResult runs, so the play-again tap sends
                        // 100 instead of 101.
                        gameOver = true;
                        if (game.classicUsTotal > game.classicThemTotal) 
                        {
                            PrefrenceManager.setGameWon(PrefrenceManager.getGameWon()+1);
                            titleText.setText("You Win");
                            recordMatchResult();
                        } 
                        else 
                        {
                            titleText.setText("You Lose");
                        }
                        playAgainButton.setText("Play Again");
                        // Totals are zeroed after their text has already been set, so the screen
                        // still shows the final totals.
                        resetScores();
                        if (Dashboard.uiHandler != null) 
                        {
                            Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
                        }

                        if (PrefrenceManager.getEasyGameCount() < 3)
                            PrefrenceManager.setEasyGameCount(PrefrenceManager.getEasyGameCount() + 1);
                    }
                }
            }
            
            // Runs on every binding, including repeat bindings of the last row that skip the
            // bookkeeping above.
            holder.titleText.setText(roundTitles.get(position));
            holder.usText.setText(game.formatChips(usScores.get(position)));
            holder.themText.setText(game.formatChips(themScores.get(position)));
            
            return convertView;
        }
    }

    /**
     * Cached in the row view's tag by getView so each row's TextViews are looked up only once.
     */
    public class ScoreRowHolder 
    {
        TextView titleText, usText, themText;
    }
    
    private void resetScores() 
    {
        // Clears the table state and both classic totals. It is used when a classic match ends or
        // is left.
        game.spacing = 0;
        game.playerCards.clear();
        game.opponentCards.clear();
        game.meldCards.clear();
        game.classicUsTotal = 0;
        game.classicThemTotal = 0;
    }

    /**
     * Wins are counted per mode and split into two counter sets by isTwoPlayer. Each win also
     * adds twice the stake to the chips, so a stake of 250 adds 500.
     */
    private void recordMatchResult() 
    {
        // A mode that is neither classic nor turbo updates no counters, but still receives the
        // chip reward below.
        if (game.gameMode.equals(game.classicMode))
        {
            if (game.isTwoPlayer) 
            {
                PrefrenceManager.setClassicWon(PrefrenceManager.getClassicWon()+1);
                PrefrenceManager.setClassicWonToday(PrefrenceManager.getClassicWonToday()+1);
            } 
            else 
            {
                PrefrenceManager.setClassicWon2(PrefrenceManager.getClassicWon2()+1);
                PrefrenceManager.setClassicWonToday2(PrefrenceManager.getClassicWonToday2()+1);
            }
        } 
        else if (game.gameMode.equals(game.turboMode))
        {
            if (game.isTwoPlayer) 
            {
                PrefrenceManager.setQuestKnock((PrefrenceManager.getQuestKnock()+1));
                PrefrenceManager.setQuestKnockToday((PrefrenceManager.getQuestKnockToday()+1));
            } 
            else 
            {
                PrefrenceManager.setQuestKnock2((PrefrenceManager.getQuestKnock2()+1));
                PrefrenceManager.setQuestKnockToday2((PrefrenceManager.getQuestKnockToday2()+1));
            }
        }

        long gold = PrefrenceManager.getChips()+(2* game.stake);
        PrefrenceManager.setChips(gold);


      // The upload runs only when a network is present; otherwise the new counts and chips are
      // just stored on the device.
      if(PrefrenceManager.isNetworkConnected()){
          GameApi.uploadGameData();
      }

    }
    
    private void findViews() 
    {
        freeChipsButton=(ImageView)findViewById(R.id.btn_freechips);
        freeChipsText = (TextView)findViewById(R.id.txt_magicTextForFreechips);
        // The "###" placeholder in the string becomes the current video chip reward, so the label
        // matches what case 632512 grants.
        freeChipsText.setText(getResources().getString(R.string.free_chips).replace("###",""+PrefrenceManager.getVideoChips()));

        titleText = (TextView)findViewById(R.id.txt_title);
        usLabel = (TextView)findViewById(R.id.txt_lbl_us);
        themLabel = (TextView)findViewById(R.id.txt_lbl_them);
        playAgainButton = (Button)findViewById(R.id.btn_play_again);
        exitButton = (Button)findViewById(R.id.btn_exit);
        resultList = (ListView)findViewById(R.id.list_result);
        
        classicScoreTitle = (TextView)findViewById(R.id.txt_classic_score_title);
        classicScoreUs = (TextView)findViewById(R.id.txt_classic_score_us);
        classicScoreThem = (TextView)findViewById(R.id.txt_classic_score_them);
        classicLine = (ImageView)findViewById(R.id.img_classic_line);
    }
    
    private void setValuesOnViews()
    {
        // Classic-only views are made INVISIBLE rather than GONE in other modes, so they still
        // take their space in the layout.
        if (game.gameMode.equals(game.classicMode)) 
        {
            classicLine.setVisibility(View.VISIBLE);
            classicScoreTitle.setVisibility(View.VISIBLE);
            classicScoreUs.setVisibility(View.VISIBLE);
            classicScoreThem.setVisibility(View.VISIBLE);
        } 
        else 
        {
            classicScoreTitle.setVisibility(View.INVISIBLE);
            classicScoreUs.setVisibility(View.INVISIBLE);
            classicScoreThem.setVisibility(View.INVISIBLE);
            classicLine.setVisibility(View.INVISIBLE);
        }
        
        // Only when isTwoPlayer is true are the column labels replaced with the you and opponent
        // strings. Otherwise the layout text stays.
        if (game.isTwoPlayer == true) 
        {
            usLabel.setTypeface(typeface);
            usLabel.setText(R.string.you);
            themLabel.setTypeface(typeface);
            themLabel.setText(R.string.opponent);
        }
        else
        {
            usLabel.setTypeface(typeface);
            themLabel.setTypeface(typeface);
        }
        
        styleScoreTexts();
        setupButtons();
    }
    
    private void styleScoreTexts() 
    {
        classicScoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));
        classicScoreUs.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));
        classicScoreThem.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(24));

        classicScoreTitle.setTypeface(FontHolder.titleTypeface);
        classicScoreUs.setTypeface(FontHolder.titleTypeface);
        classicScoreThem.setTypeface(FontHolder.titleTypeface);
    }

    private void setupButtons() 
    {
        exitButton.setTypeface(typeface);
        playAgainButton.setTypeface(typeface);
        // All three buttons share this activity's onClick, which tells them apart by comparing the
        // view with the fields.
        exitButton.setOnClickListener(this);
        playAgainButton.setOnClickListener(this);
        freeChipsButton.setOnClickListener(this);
    }


    private void showRateDialog(String source)
    {
        // A dialog that is still showing is dismissed before the new one replaces it, so two rate
        // dialogs are never open at once.
        if (rateDialog != null)
        {
            if (rateDialog.isShowing())
                rateDialog.dismiss();
            rateDialog = null;
        }

        rateDialog = new Dialog(this, R.style.Theme_Transparent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rateus_dialog);
        // Not cancelable, so it closes only through the close, rate-now or never buttons.
        rateDialog.setCancelable(false);

        MagicTextView title = (MagicTextView) rateDialog.findViewById(R.id.title);
        MagicTextView message = (MagicTextView) rateDialog.findViewById(R.id.message);
        MagicTextView rateNowButton = (MagicTextView) rateDialog.findViewById(R.id.btn_rate_now);
        MagicTextView neverButton = (MagicTextView) rateDialog.findViewById(R.id.btn_rate_naver);
        ImageView close = (ImageView) rateDialog.findViewById(R.id.btn_rateclose);


        close.setVisibility(View.VISIBLE);

        // The never button appears only after the user has once tapped rate now, because onRateNow
        // sets the clicked flag.
        if (!PrefrenceManager.isClicked()) 
        {
            neverButton.setVisibility(View.GONE);
        } 
        else 
        {
            neverButton.setVisibility(View.VISIBLE);
        }
        rateNowButton.setOnClickListener((v) ->  onRateNow(source,v));

        neverButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                game.logItemEvent(source, "Rate Never");
                soundManager.playClick();

                // Marking the app as rated stops the exit counter from rising, so the dialog is
                // not offered again.
                PrefrenceManager.setGetBtnClicked(true);
                PrefrenceManager.setRated(true);
                rateDialog.dismiss();
            }
        });

        close.setOnClickListener(this::closeRateDialog);

        game.showDialogSafely(rateDialog, this);
    }

    /**
     * Checks every network the system reports and returns true as soon as one is CONNECTED. If the
     * service or the list is null, it returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * Opens the store page for this package with NEW_TASK. If no activity can take the intent, a
     * toast is shown instead. The clicked flag is set either way, which makes the never button
     * appear next time.
     */
    private void onRateNow(String source,View v) {
        soundManager.playClick();

        rateDialog.dismiss();
        game.logItemEvent(source, "Rate Now");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welritia.canastaoffline"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Scoreboard.this, "Oops..Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }

        PrefrenceManager.setIsClicked(true);

    }



    private void initHandler() 
    {

        // Built in onCreate, so it runs on the main thread and may touch views. Returning false
        // also lets the Handler's own handleMessage run after this callback.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Rewarded video is ready to be offered
                    case 452163:
                        // The button appears only when resultVideoEnabled is also set, matching the check
                        // in onCreate.
                        videoReady = true;
                        if (game.resultVideoEnabled) {
                            freeChipsButton.setVisibility(View.VISIBLE);
                            freeChipsText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Rewarded video was not watched to the end
                    case 512634:
                       Log.e("score","not complete");
                       videoReady = false;
                       freeChipsButton.setVisibility(View.GONE);
                       freeChipsText.setVisibility(View.GONE);
                       break;

                    // Rewarded video finished: grant the video chips
                    case 632512:
                        // Adds the reward to the stored chips; for example, 1000 chips with a 50
                        // video reward become 1050. The button is then hidden so the reward cannot
                        // be claimed twice from this screen.
                        PrefrenceManager.setChips(PrefrenceManager.getChips() + PrefrenceManager.getVideoChips());
                        videoReady = false;
                        freeChipsButton.setVisibility(View.GONE);
                        freeChipsText.setVisibility(View.GONE);

                      if(PrefrenceManager.isNetworkConnected())
                      {
                          GameApi.uploadGameData();
                      }
                        game.showCommonDialog(Scoreboard.this, "Claimed",""+ PrefrenceManager.getVideoChips() + " chips added", "Ok","", "", false, new DialogCallback() {
                            @Override
                            public void onPrimary() {
                                super.onPrimary();
                                soundManager.playClick();
                            }
                        });
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

}
