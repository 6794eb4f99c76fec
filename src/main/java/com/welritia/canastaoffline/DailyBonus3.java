/*
 * Daily reward screen. onCreate reads today's index from the stored count and marks earlier days
 * as collected. It offers a plain collect or a video collect that pays double. Either path ends in
 * dailybonuscollect, which adds the chips to the stored balance, advances the count, stores the
 * day of the month and runs the counter and particle effects. After 3 s it passes the amount to
 * Dashboard and finishes. Ad results arrive as messages on the static handler, and isDouble must
 * be set before dailybonuscollect runs.
 */
package com.welritia.canastaoffline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class DailyBonus3 extends BaseActivity implements android.view.View.OnClickListener {
	private Button chipTxt;
	/**
	 * Created with the object and only ever replaced by another Timer, so the cancel in
	 * returntoDashboard always has an instance to call.
	 */
	private Timer tm = new Timer();
	private SoundManager soundManager;
	/**
	 * volatile makes each step written on the Timer thread visible to the UI-thread runnable that
	 * reads it.
	 */
	private volatile long shownChips;
	private Animation anim_Shake, pulseAnim;
	/**
	 * Static and rebuilt by initMessageHandler on every onCreate; dailybonuscollect also posts the
	 * delayed close to it.
	 */
	public static Handler handler;
	private TextView congratsTxt[] = new TextView[7];
	private TextView innerChipText[] = new TextView[7];
	private TextView dayValueTxt[] = new TextView[7];
	private TextView todayTxt[] = new TextView[7];
	private ImageView dayBackgrounds[] = new ImageView[7];
	/**
	 * Reward for each day index 0 to 6, parsed as numbers for the button labels, the tile labels
	 * and the award itself.
	 */
	private String[] chips_ = { "100", "250", "500", "1000", "1500", "2000", "2500" };
	/**
	 * Today's index into chips_, taken from the stored count in onCreate.
	 */
	private int day;
	// last day index shown in the reward row
	private int lastDay;
	private long chips;

	private DialogManager adController = DialogManager.getInstance();
	private String todayLabel = "";
	private Button btnCollect, btnWatchVideo;
	/**
	 * Set just before dailybonuscollect: false on a normal collect, true when message 125423
	 * arrives.
	 */
	private boolean isDouble = false;

	private boolean isVideoLoaded = false;
	private DialogManager gameData = DialogManager.getInstance();

	/**
	 * Paints tiles 0 to lastDay. onCreate makes lastDay equal day, so every earlier tile is dimmed
	 * and marked Collected and the last one is highlighted as today.
	 */
	private void setDaysFromDb() {
		Log.e("date", "Set Data");
		// Example: day index 2 gives 500, so the buttons read Collect 500 and Collect 1000.
		int doubledChips = Integer.parseInt(chips_[day]) * 2;
		btnCollect.setText("Collect " + chips_[day]);
		btnWatchVideo.setText("Collect " + doubledChips);

		for (int i = 0; i <= lastDay; i++) {

			if (i == day) {
				todayTxt[i].setText("Today");
				todayLabel = "Day" + (i + 1);
				// Tomorrow wraps around: on index 6 the label goes to the first tile.
				if (i != 6)
					todayTxt[i + 1].setText("Tomorrow");
				else
					todayTxt[0].setText("Tomorrow");
				congratsTxt[i].setVisibility(View.VISIBLE);

				// Index 0 and index 6 each get their own highlighted background; the middle days
				// share one.
				if (i == 0) {
					dayBackgrounds[i].setBackgroundResource(R.drawable.dailystore);
				} else if (i != 6) {
					dayBackgrounds[i].setBackgroundResource(R.drawable.dailyrewardbk2234);
				} else {
					dayBackgrounds[i].setBackgroundResource(R.drawable.dailyrewardbk2_5);
				}

				innerChipText[i].setBackgroundResource(R.drawable.d_bkgchips_select);
				// Pulses today's tile between 100% and 110% around its centre, 700 ms each way,
				// with no end set.
				pulseAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				pulseAnim.setDuration(700L);
				pulseAnim.setFillAfter(false);
				pulseAnim.setRepeatMode(Animation.REVERSE);
				pulseAnim.setRepeatCount(Animation.INFINITE);
				dayBackgrounds[i].startAnimation(pulseAnim);

			} else {
				if (i == 0) {
					dayBackgrounds[i].setBackgroundResource(R.drawable.dailystore);
				} else {
					dayBackgrounds[i].setBackgroundResource(R.drawable.dailyrewardbk2234);
				}
				// Tiles other than today are drawn at 60% opacity.
				dayBackgrounds[i].setAlpha(0.6F);
				innerChipText[i].setBackgroundResource(R.drawable.d_bkgchips_select);
			}

			if (i < day) {
				if (i != 6)
					todayTxt[i].setText("Collected");
				else
					todayTxt[0].setText("Tomorrow");
				if (i != 6)
					todayTxt[i].setVisibility(View.VISIBLE);
				else
					todayTxt[0].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Counts the balance on chipTxt upward from startChips in steps of interval, one tick every 100
	 * ms after a 300 ms delay. Once the count passes gameData.chipTotal, the stored balance
	 * is shown instead. Any previous counter is cancelled first, so two never run at once.
	 */
	private void chipsTimer(final long startChips, final long interval) {
		shownChips = startChips;
		if (tm != null) {
			tm.cancel();
		}
		tm = new Timer();
		try {
			TimerTask task = new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (shownChips <= gameData.chipTotal) {
								chipTxt.setText(gameData.formatChips(shownChips));
							} else
								chipTxt.setText(gameData.formatChips(PrefrenceManager.getChips()));
						}
					});
					// The step is added on the Timer thread after the label update is posted.
					// Example: a balance of 10000 and 500 chips give interval 125 and chipTotal
					// 10500. After five steps the count passes the total, and from then on the
					// label shows the stored balance.
					shownChips += interval;

				}
			};
			tm.scheduleAtFixedRate(task, 300, 100);
		} catch (Exception e) {
			e.printStackTrace();
			chipTxt.setVisibility(View.INVISIBLE);
			chipTxt.setText("");
			if (tm != null)
				tm.cancel();
		}
	}

	/**
	 * Back does nothing, so the screen closes only through returntoDashboard after a collect.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Stops and hides today's congrats label if it is animating, bursts 4 dust particles from it,
	 * then starts playCoinAnim 150 ms later.
	 */
	private void playChipAnim() {
		if (congratsTxt[day].getAnimation() != null) {
			congratsTxt[day].clearAnimation();
			congratsTxt[day].setVisibility(View.INVISIBLE);
		}
		ParticleSystem effObj = new ParticleSystem(this, 4, R.drawable.dust, 1000);
		effObj.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f);
		effObj.setAcceleration(0.00001f, 30);
		effObj.setInitialRotationRange(0, 360);
		AlphaModifier alphaAni = new AlphaModifier(255, 0, 750, 1250);
		effObj.addModifier(alphaAni);
		ScaleModifier scaleAni = new ScaleModifier(0.5f, 1.5f, 0, 1250);
		effObj.addModifier(scaleAni);

		effObj.oneShot(congratsTxt[day], 4);

		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {
				playCoinAnim();
			}
		}, 150);

	}

	/**
	 * Shakes the balance button and fires lastDay + 1 bursts of 10 coins, all from today's label.
	 * Day index 3 gives 4 bursts, 40 coins.
	 */
	private void playCoinAnim() {
		runOnUiThread(new Runnable() {
			public void run() {
				chipTxt.startAnimation(anim_Shake);
				for (int i = 0; i <= lastDay; i++) {
					ParticleSystem coinEffect = new ParticleSystem(DailyBonus3.this, 10, R.drawable.coin_icon,
							1000);
					coinEffect.setSpeedByComponentsRange(-0.2f, 0.2f, -0.2f, 0.04f);
					coinEffect.setAcceleration(0.00006f, 90);
					coinEffect.setInitialRotationRange(0, 360);
					coinEffect.setRotationSpeed(150);
					coinEffect.setFadeOut(250);
					ScaleModifier scaleAni = new ScaleModifier(0.0f, 0.75f, 0, 750);
					coinEffect.addModifier(scaleAni);
					coinEffect.oneShot(congratsTxt[day], 10);
				}

			}
		});
	}

	/**
	 * Fills the seven-slot view arrays, sets white text, the message font and width-scaled sizes,
	 * and wires both buttons to onClick. It must run before setDaysFromDb, which writes into these
	 * views.
	 */
	private void initialize() {
		Log.e("date", "find Ids Data");
		congratsTxt[0] = (TextView) findViewById(R.id.tvCongras1);
		congratsTxt[1] = (TextView) findViewById(R.id.tvCongras2);
		congratsTxt[2] = (TextView) findViewById(R.id.tvCongras3);
		congratsTxt[3] = (TextView) findViewById(R.id.tvCongras4);
		congratsTxt[4] = (TextView) findViewById(R.id.tvCongras5);
		congratsTxt[5] = (TextView) findViewById(R.id.tvCongras6);
		congratsTxt[6] = (TextView) findViewById(R.id.tvCongras7);

		innerChipText[0] = (TextView) findViewById(R.id.tvinnerchip1);
		innerChipText[1] = (TextView) findViewById(R.id.tvinnerchip2);
		innerChipText[2] = (TextView) findViewById(R.id.tvinnerchip3);
		innerChipText[3] = (TextView) findViewById(R.id.tvinnerchip4);
		innerChipText[4] = (TextView) findViewById(R.id.tvinnerchip5);
		innerChipText[5] = (TextView) findViewById(R.id.tvinnerchip6);
		innerChipText[6] = (TextView) findViewById(R.id.tvinnerchip7);

		dayBackgrounds[0] = (ImageView) findViewById(R.id.ivmiddlemain1);
		dayBackgrounds[1] = (ImageView) findViewById(R.id.ivmiddlemain2);
		dayBackgrounds[2] = (ImageView) findViewById(R.id.ivmiddlemain3);
		dayBackgrounds[3] = (ImageView) findViewById(R.id.ivmiddlemain4);
		dayBackgrounds[4] = (ImageView) findViewById(R.id.ivmiddlemain5);
		dayBackgrounds[5] = (ImageView) findViewById(R.id.ivmiddlemain6);
		dayBackgrounds[6] = (ImageView) findViewById(R.id.ivmiddlemain7);

		dayValueTxt[0] = (TextView) findViewById(R.id.tvday1);
		dayValueTxt[1] = (TextView) findViewById(R.id.tvday2);
		dayValueTxt[2] = (TextView) findViewById(R.id.tvday3);
		dayValueTxt[3] = (TextView) findViewById(R.id.tvday4);
		dayValueTxt[4] = (TextView) findViewById(R.id.tvday5);
		dayValueTxt[5] = (TextView) findViewById(R.id.tvday6);
		dayValueTxt[6] = (TextView) findViewById(R.id.tvday7);

		for (int i = 0; i < todayTxt.length; i++) {
			// The today labels are found by name, tvToday1 to tvToday7, rather than by fixed ids.
			int res = getResources().getIdentifier("tvToday" + (i + 1), "id", getPackageName());
			todayTxt[i] = (TextView) findViewById(res);
			todayTxt[i].setTextColor(getResources().getColor(R.color.colorWhite));
			congratsTxt[i].setTextColor(getResources().getColor(R.color.colorWhite));
			dayValueTxt[i].setTextColor(getResources().getColor(R.color.colorWhite));
			innerChipText[i].setTextColor(getResources().getColor(R.color.colorWhite));
		}

		for (int i = 0; i < chips_.length; i++) {
			dayValueTxt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(28));
			dayValueTxt[i].setTypeface(FontHolder.messageTypeface);
			dayValueTxt[i].setVisibility(View.INVISIBLE);

			todayTxt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(20));
			todayTxt[i].setTypeface(FontHolder.messageTypeface);
			todayTxt[i].setText("Day " + (i + 1));
			todayTxt[i].setVisibility(View.VISIBLE);

			congratsTxt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(16));
			congratsTxt[i].setTypeface(FontHolder.messageTypeface);
			congratsTxt[i].setVisibility(View.INVISIBLE);

			innerChipText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(20));
			innerChipText[i].setTypeface(FontHolder.messageTypeface);
			// Each tile shows its fixed reward formatted by gameData, followed by Chips.
			String chipPart = gameData.formatChips(Long.parseLong(chips_[i]));
			innerChipText[i].setText(chipPart + " Chips");
		}

		chipTxt = (Button) findViewById(R.id.btnchip);
		chipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(25));
		chipTxt.setTypeface(FontHolder.messageTypeface);

		btnCollect = (Button) findViewById(R.id.btncollect);
		btnCollect.setTypeface(FontHolder.messageTypeface, Typeface.BOLD);
		btnCollect.setOnClickListener(this);

		TextView titleTxt = (TextView) findViewById(R.id.tvTittle);
		titleTxt.setTypeface(FontHolder.messageTypeface, Typeface.BOLD);

		TextView txtLblOr = (TextView) findViewById(R.id.txtLblOr);
		txtLblOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleWidth(25));
		txtLblOr.setTypeface(FontHolder.messageTypeface, Typeface.BOLD);

		btnWatchVideo = (Button) findViewById(R.id.btnWatchVideo);
		btnWatchVideo.setTypeface(FontHolder.messageTypeface, Typeface.BOLD);
		btnWatchVideo.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// A normal collect awards the chips immediately. The video path only shows the ad; the
		// doubled award arrives later as message 125423 on handler.
		if (view == btnCollect) {
			adController.logItemEvent("daily Bonus", "Day" + PrefrenceManager.getDbCount() + "Normal Collect");
			// Both listeners are dropped so neither button can start a second collect.
			btnCollect.setOnClickListener(null);
			btnWatchVideo.setOnClickListener(null);
			isDouble = false;
			dailybonuscollect();

		} else if (view == btnWatchVideo) {
			adController.logItemEvent("daily Bonus", "Day" + PrefrenceManager.getDbCount() + "Video Collect");
			if (PrefrenceManager.isNetworkConnected()) {

				// Listeners stay attached on this path. They are dropped only when message 125423
				// starts the doubled collect.
				if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) {
					DialogManager.dailyVideoWatching = true;
					Dashboard.rewardVideoAd.showRewardedAd();

				} else {

					// No ad is ready, so a dialog asks the player to wait and nothing is awarded.
					adController.showCommonDialog(this, "Loading Video", "Video is loading, please wait.", "Ok", "", "",
							false, new DialogCallback() {
							@Override
							public void onPrimary() {
								super.onPrimary();
								soundManager.playClick();
							}
						});
				}
			} else {
				adController.showCommonDialog(this, "No Internet", "Internet not available. Please check your network connectivity.", "Ok", "", "",
						false, new DialogCallback() {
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
	 * Pays today's reward. It starts the effects, advances the stored count, adds the amount
	 * (doubled when isDouble) to the stored balance, uploads when online, stores the day of the
	 * month, starts the counter and schedules the close.
	 */
	private void dailybonuscollect() {
		if (btnCollect.getAnimation() != null)
			btnCollect.clearAnimation();

		soundManager.playClick();
		playChipAnim();
		// Advancing the count here makes the next visit open on the following day; onCreate wraps
		// 7 back to 0.
		PrefrenceManager.setDbCount(
				PrefrenceManager.getDbCount() + 1);
		// Doubling changes the chips field itself, so returntoDashboard later sends the doubled
		// amount.
		if (isDouble)
			chips *= 2L;
		// The balance is read before setChips, so the counter starts at the old value and climbs
		// toward chipTotal.
		long timingChips = PrefrenceManager.getChips();
		// The award is covered in four steps. Example: 500 chips give 125; a doubled 1000 gives
		// 250.
		long interval = chips / 4L;
		long balance = PrefrenceManager.getChips();
		gameData.chipTotal = balance + chips;
		PrefrenceManager.setChips(gameData.chipTotal);

		if (PrefrenceManager.isNetworkConnected()) {
			GameApi.uploadGameData();
		}

		// Only the day of the month is stored; month and year are not.
		PrefrenceManager.setDbDate(
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		chipsTimer(timingChips, interval);
		if (chipTxt.getAnimation() != null)
			chipTxt.clearAnimation();
		// handler is created in onCreate. After 3 s the screen reports the award and
		// closes, well after the counter has finished.
		handler.postDelayed(new Runnable() {

			public void run() {
				returntoDashboard();
			}
		}, 3000);

	}

	/**
	 * Views and handler are set up before the day is read, and setDaysFromDb needs day, lastDay
	 * and the views all in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailybonus3);
		Log.e("date", "come daily bonus");
		soundManager = SoundManager.getInstance(this);

		anim_Shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);

		// When online, an ad that is already loaded lets the video button show. Otherwise a load
		// is requested, and message 3251236 shows the button if it arrives.
		if (PrefrenceManager.isNetworkConnected()) {
			if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) {
				isVideoLoaded = true;
			} else if (Dashboard.rewardVideoAd != null) {
				Dashboard.rewardVideoAd.loadRewardedAd();
			}
		}

		initialize();
		initMessageHandler();
		// Keeps day inside chips_: a stored count of 7 or more restarts at index 0.
		if (PrefrenceManager.getDbCount() >= chips_.length)
			PrefrenceManager.setDbCount(0);
		lastDay = day = PrefrenceManager.getDbCount();
		chips = Long.valueOf(chips_[day]);
		// The flag is true for even indexes 0, 2, 4 and 6 and false for odd ones.
		if (lastDay % 2 == 0)
			PrefrenceManager.setDayThree(true);
		else
			PrefrenceManager.setDayThree(false);
		setDaysFromDb();
		// The video button appears only when an ad is ready and dailyBonusVideoEnabled is set.
		if (isVideoLoaded && adController.dailyBonusVideoEnabled)
			btnWatchVideo.setVisibility(View.VISIBLE);
		// Builds a separate 120% pulse of 500 ms each way and stores it in pulseAnim; the tile
		// animation already started by setDaysFromDb keeps running on its view.
		pulseAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		pulseAnim.setDuration(500);
		pulseAnim.setFillAfter(false);
		pulseAnim.setRepeatMode(Animation.REVERSE);
		pulseAnim.setRepeatCount(Animation.INFINITE);
		Log.e("date", "End Data");
	}

	/**
	 * Replaces the static handler with one bound to the current thread's looper, which is the UI
	 * thread when called from onCreate.
	 */
	private void initMessageHandler() {
		Log.e("date", "init Data");
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.what == 3251236) {// video became available
					isVideoLoaded = true;
					if (adController.dailyBonusVideoEnabled)
						btnWatchVideo.setVisibility(View.VISIBLE);
				} else if (msg.what == 125423) {// collect the doubled bonus
					btnCollect.setOnClickListener(null);
					btnWatchVideo.setOnClickListener(null);
					isDouble = true;
					dailybonuscollect();
				} else if (msg.what == 524631) {// video no longer available
					isVideoLoaded = false;
					btnWatchVideo.setVisibility(View.GONE);
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}

	/**
	 * Points the DialogManager at this screen, then resets chipTotal and the balance label from
	 * the stored chips.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			adController.context = this;
			adController.activity = this;
			gameData.chipTotal =
					PrefrenceManager.getChips();
			chipTxt.setText(gameData.formatChips(PrefrenceManager.getChips()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends message 1000 carrying the awarded chips to Dashboard.uiHandler when that handler
	 * exists, then finishes either way.
	 */
	private void returntoDashboard() {
		// The chip counter stops with the screen.
		tm.cancel();
		if (Dashboard.uiHandler != null) {
			Message message = new Message();
			message.what = 1000;
			message.obj = chips;
			Dashboard.uiHandler.sendMessage(message);
		}
		finish();
	}
}
