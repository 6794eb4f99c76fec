/*
 * Shows a finished game's status and chip total, both taken from intent extras, and offers a
 * rewarded video for bonus chips. onCreate binds views, fonts and click listeners, then fills the
 * screen from the extras, and only then installs the static handler. Code outside this activity
 * can post message code 154632 to that handler; on that code the screen credits the reward chips
 * to stored preferences, uploads when online and confirms with a dialog. Closing, by button or
 * Back, posts 888 to Dashboard's handler and finishes. finish() drops pending handler messages and
 * nulls the static field. onResume points the shared DialogManager at this activity.
 */
package com.welritia.canastaoffline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.canasta.AdManager;
import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;
import com.utils.TextViewWithImages;

import java.util.Random;

public class ResultScreen extends BaseActivity implements View.OnClickListener{ 

	TextView titleText ;
	ImageView closeButton;
	ImageView watchVideoButton;
	TextViewWithImages watchVideoText;
	FontHolder fontManager; 
	SoundManager soundManager;
	Typeface poetsenFont;

	DialogManager gameManager = DialogManager.getInstance();
	Random random = new Random();
	TextView chipsText;
	String statusText   = "";
	String chipsValue = "";
	String rewardChips;
	int pendingCount = 0;
	/**
	 * Static so other classes can post to it; it is null before onCreate installs it and again
	 * after finish().
	 */
	public static Handler uiHandler;
	private void installHandler() {
		uiHandler = new Handler(message -> handleClaimMessage(message));
	}

	private void playClickAnimation(View btn) {
		// Shrinks to 95% around the view's centre; one REVERSE repeat at 50 ms each makes a
		// press-and-release of about 100 ms.
		Animation scale = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
                                             Animation.RELATIVE_TO_SELF, 0.5f);
		// Clearing a running animation lets quick repeated taps restart it from full size.
		if (btn.getAnimation() != null)
			btn.clearAnimation();
		soundManager.playClick();
		scale.setRepeatCount(1);
		scale.setRepeatMode(Animation.REVERSE);
		scale.setDuration(50);
		btn.startAnimation(scale);
	}


	private void bindViews() {
		titleText = (TextView) findViewById(R.id.txt_title);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		chipsText = (TextView) findViewById(R.id.txt_chips);
		watchVideoButton = (ImageView) findViewById(R.id.spin_now12);
		watchVideoText = (TextViewWithImages) findViewById(R.id.txt_watch_video);
	}

	private void initComponents() {
		fontManager = new FontHolder(this);
		soundManager =  SoundManager.getInstance(this);
		// Views must be bound before fonts and listeners are applied to them, or those calls hit
		// null fields.
		bindViews();
		applyFonts();
		registerClickListeners();
	}

	// Credits the reward chips and confirms them with a dialog.
	private boolean handleClaimMessage(Message msg) {
		if (msg.what == 154632) {
			// Needs rewardChips to be an integer string from the extras; for example, 5000 stored
			// chips plus "250" stores 5250.
			PrefrenceManager.setChips(PrefrenceManager.getChips() + Integer.parseInt(rewardChips));
			gameManager.reportedChips = PrefrenceManager.getChips();
			if (PrefrenceManager.isNetworkConnected()) {
				// Offline, the new total stays only in local preferences.
				GameApi.uploadGameData();
			}
			gameManager.showCommonDialog(this, "Claimed", Integer.parseInt(rewardChips)+" chips added", "Ok", "", "", false, new ClaimedCallback(this));
		}
		// Returning false lets the Handler's own handleMessage see the message as well.
		return false;
	}

	private void showResult() {
		titleText.setText(statusText);
		titleText.setText(statusText);
		// The "chips" extra must parse as a long before it is formatted.
		chipsText.setText(gameManager.formatChips(Long.parseLong(chipsValue)));
		// The "###" placeholder in the string resource is replaced by the reward amount.
		watchVideoText.setText(getResources().getString(R.string.watch_video_ad_to_receive_250).replace("###", "" + rewardChips));
	}

	private void registerClickListeners() {
		closeButton.setOnClickListener(this);
		watchVideoButton.setOnClickListener(this);
	}

	private void applyFonts() {
		titleText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
		watchVideoText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
		chipsText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/poetsen.ttf"));
	}

	@Override
	public void finish() {
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		super.finish();
	}


	@Override
	public void onBackPressed() {
		// Back goes through the close button so it gets the same animation, Dashboard message and
		// finish.
		closeButton.performClick();
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			playClickAnimation(v);
			if (Dashboard.uiHandler != null) {
				Dashboard.uiHandler.sendEmptyMessage(888);
			}
			finish();	
		}
		else if(v == watchVideoButton){
			if (PrefrenceManager.isNetworkConnected()) {
				AdManager reward = Dashboard.rewardVideoAd;
				if (reward != null && reward.isRewardedLoaded()) {
					// The static flag is set before the ad is shown.
					DialogManager.resultVideoWatching = true;
					Dashboard.rewardVideoAd.showRewardedAd();
					gameManager.logItemEvent("You Lost", "Screen Video");
				} else {
					gameManager.showCommonDialog(this, "Loading Video", "Video is loading, please wait.", "Ok", "","", false, new DialogCallback(){
						@Override
						public void onPrimary() {
							super.onPrimary();
							soundManager.playClick();
						}

					});
					// Requesting a load here lets a later tap find the ad ready.
					if (Dashboard.rewardVideoAd != null) {
						Dashboard.rewardVideoAd.loadRewardedAd();
					}
				}
			}
			else {
				gameManager.showCommonDialog(this, "No Internet Available", "Please Check Please Check Your Network Connections.", "Ok", "","", false, new DialogCallback(){
					@Override
					public void onPrimary() {
						super.onPrimary();
						soundManager.playClick();
					}

				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.from_lefttoright,R.anim.none);
		setContentView(R.layout.result_screen);
		poetsenFont = Typeface.createFromAsset(getAssets(),"fonts/poetsen.ttf");
		initComponents(); 
		// Without a "status" extra the fields keep their defaults and showResult is skipped.
		if(getIntent().hasExtra("status")) {
			statusText  =  getIntent().getStringExtra("status");  
			chipsValue  =  getIntent().getStringExtra("chips");  
			rewardChips  =  getIntent().getStringExtra("rewardChips");  
			showResult();
		}
		installHandler(); 
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-points the shared manager, so its dialogs attach to whichever screen is
		// currently in front.
		gameManager.activity = this;
		gameManager.context = this;
	}


}
