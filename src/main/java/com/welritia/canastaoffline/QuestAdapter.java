/*
 * Binds a list of quest or achievement rows, chosen by the daily flag, and handles claiming a
 * level's chips either directly or doubled after a rewarded video. Row data lives in parallel
 * arrays indexed by position. After each claim, bindRow reloads that row from DailyQuestData or
 * AchievementData and writes the new values back into the arrays. The button helpers act on the
 * shared holder field, so each caller points it at the right row first. A video claim goes through
 * showProgressDialog, ProgressTimerTask and the static handler, which credits the pending chips
 * when it receives message 1003.
 */
package com.welritia.canastaoffline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.SoundManager;

import com.utils.MagicTextView;
import com.utils.PrefrenceManager;

import java.util.Timer;

public class QuestAdapter extends BaseAdapter {
    Activity activity;
    private int screenHeight;
    /**
     * Set by showProgressDialog and updated by ProgressTimerTask while the video loads.
     */
    MagicTextView percentageText;
    private ImageView animationBg;
    private int screenWidth;
    private String[] titles;
    private String[] progressLabels;
    /**
     * Parallel per-row arrays: each index is a list position, and getView reads every array at
     * that index, so all must be as long as questIds, which sets getCount.
     */
    private int[] questIds;
    private int[] progressValues;
    private int[] targets;
    private int[] chipRewards;
    private boolean[] claimable;
    private boolean[] videoAvailable;
    private boolean[] completed;
    /**
     * Static, so each new adapter replaces it; message 1003 on it credits the video reward.
     */
    public static Handler handler;
    private boolean isDaily;
    SoundManager soundManager;

    private LayoutInflater inflater;
    private AchievementData achievementData;
    private DailyQuestData questData;
    /**
     * Row whose views the enable and disable helpers and bindRow change; it is reassigned before
     * each use.
     */
    private ViewHolder holder;
    private DialogManager game = DialogManager.getInstance();
    DialogManager dialogs = DialogManager.getInstance();
    private Dialog dialog;
    private Animation pulseAnimation;
    /**
     * Row index, its holder and the doubled reward, captured when the video button is tapped and
     * read back when message 1003 arrives.
     */
    private int selectedIndex = 0;
    private ViewHolder selectedHolder;
    private long pendingChips = 0;
    Context context;

    QuestAdapter(int[] rewards, String[] titleList, int[] questIdList, int[] progressValueList,
                 int[] targetList, boolean[] claimableList, boolean[] videoList,
                 Activity activity, Context context,
                 boolean daily, boolean[] completedList, String[] labelList) {
        soundManager = SoundManager.getInstance(activity);
        this.context = context;
        this.activity = activity;
        chipRewards = new int[rewards.length];
        titles = new String[titleList.length];
        progressLabels = new String[labelList.length];
        questIds = new int[questIdList.length];
        progressValues = new int[progressValueList.length];
        targets = new int[targetList.length];
        claimable = new boolean[claimableList.length];
        videoAvailable = new boolean[videoList.length];
        completed = new boolean[completedList.length];

        // Copies, so bindRow can rewrite row state without changing the caller's arrays.
        chipRewards = rewards.clone();
        titles = titleList.clone();
        progressLabels = labelList.clone();
        questIds = questIdList.clone();
        progressValues = progressValueList.clone();
        targets = targetList.clone();
        claimable = claimableList.clone();
        videoAvailable = videoList.clone();
        completed = completedList.clone();
        isDaily = daily;

        achievementData = new AchievementData(context);
        questData = new DailyQuestData(context);
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Scales from 1 to 1.2 about the view's centre; this one instance is shared by every
        // enabled button.
        pulseAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);  // Animation duration in milliseconds
        pulseAnimation.setRepeatMode(Animation.REVERSE);  // Reverse the animation to pulse back
        pulseAnimation.setRepeatCount(Animation.INFINITE);  // Repeat indefinitely
        initHandler();
    }

    @Override
    public int getCount() {
        return questIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows take their holder from the view tag; new ones are inflated and tagged.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_questdata1, null);
            holder.title = convertView.findViewById(R.id.taskname);
            holder.image = convertView.findViewById(R.id.imgsample);
            holder.progressText = convertView.findViewById(R.id.tvcomplete);
            holder.chipsText = convertView.findViewById(R.id.chips);
            holder.progressBar = convertView.findViewById(R.id.seekBar1);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.claimButton = convertView.findViewById(R.id.btnclaim);
            holder.videoButton = convertView.findViewById(R.id.btntxclaim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Screen size is read on every bind because scaleToScreen depends on screenWidth.
        screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
        screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;

        holder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
        holder.claimButton.setTypeface(FontHolder.titleTypeface);
        holder.videoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
        holder.videoButton.setTypeface(FontHolder.titleTypeface);
        holder.title.setTypeface(FontHolder.messageTypeface);
        holder.progressText.setTypeface(FontHolder.messageTypeface);
        holder.chipsText.setTypeface(FontHolder.messageTypeface);
        holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
        holder.progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
        holder.title.setText("" + titles[position]);
        // Builds the label followed by formatted progress and target, such as the label then 3 Of
        // 5; bindRow writes unformatted numbers instead.
        holder.progressText.setText(progressLabels[position] + " " + game.formatChips(progressValues[position]) + " Of " + game.formatChips(targets[position]));
        holder.progressBar.setMax(targets[position]);
        holder.progressBar.setProgress(progressValues[position]);

        holder.progressBar.setClickable(false);
        // Consuming every touch keeps the SeekBar display-only.
        holder.progressBar.setOnTouchListener((v, event) -> true);

        holder.chipsText.setText(game.formatChips(chipRewards[position]));

        // A quest with every level claimed hides the bar and replaces the progress text.
        if (completed[position]) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setText(R.string.allclaimed);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // The holder field now points at this row, so the helpers style its buttons.
        if (claimable[position]) {
            enableClaimButton();
        } else {
            disableClaimButton();
        }
        if (videoAvailable[position]) {
            enableVideoButton();
        } else {
            disableVideoButton();
        }
        // A tap works on its own row's views, not on the row bound last.
        final ViewHolder rowHolder = holder;
        holder.claimButton.setOnClickListener(view -> {
            holder = rowHolder;
            onClaimClicked(position, view);
        });
        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedHolder = holder = rowHolder;
                soundManager.playClick();
                // Disabled at once; only a later getView or bindRow re-enables it.
                disableVideoButton();
                selectedIndex = position;
                // The video reward is twice the row's chips, so 500 becomes 1000, and it is
                // credited only when message 1003 arrives.
                pendingChips = chipRewards[position] * 2;
                dialogs.questVideoWatching = true;
                if (holder.videoButton.getAnimation() != null) {
                    holder.videoButton.clearAnimation();
                }
                Log.e("LoadVideo", "msg" + dialogs.isLocked);
                Log.e("LoadVideo", "msg" + dialogs.questVideoWatching);

                boolean isNetworkConnected = DialogManager.getInstance().isNetworkConnected(holder.videoButton.getContext());
                // Online, the progress dialog waits for the ad to load. Offline, an ad that is
                // already loaded is shown directly; otherwise an alert is shown.
                if (isNetworkConnected) {
                    Log.e("LoadVideo", "Load Video 1 Time");
                    showProgressDialog();
                } else {
                    if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) {
                        Log.e("LoadVideo", "Load Video 2 Time");
                        Dashboard.rewardVideoAd.showRewardedAd();
                    } else {
                        dialogs.showCommonDialog(activity, "Loading Video", "Video is loading, please wait.", "Ok", "", "",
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
        });
        return convertView;
    }

    /**
     * Scales a size given for a 1280-pixel-wide screen: 22 on a 1920-pixel width gives 33 pixels.
     */
    private int scaleToScreen(int value) {
        return (screenWidth * value) / 1280;
    }

    /**
     * Creates the static handler on the looper of the thread that builds the adapter.
     */
    private void initHandler() {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1003 credits the doubled reward to the stored chips and records the
                // claim for the row picked in the video click. It then notifies
                // ActivityQuestAchivement with message 35, whose obj is the chip count boxed as a
                // Long.
                if (msg.what == 1003) {
                    game.chipTotal = PrefrenceManager.getChips() + pendingChips;
                    PrefrenceManager.setChips(game.chipTotal);
                    if (PrefrenceManager.isNetworkConnected()) {
                        GameApi.uploadGameData();
                    }
                    if (isDaily) {
                        dialogs.logItemEvent("Quest", "Video Collect");
                        // As with a direct claim, the target is subtracted so surplus progress
                        // carries over.
                        questData.addProgress(questIds[selectedIndex], targets[selectedIndex]);
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = pendingChips;
                        message.what = 35;
                        if (ActivityQuestAchivement.handler != null) {
                            ActivityQuestAchivement.handler.sendMessage(message);
                        }
                    } else {
                        dialogs.logItemEvent("Achievement", "Video Collect");
                        achievementData.addProgress(questIds[selectedIndex]);
                        Message message = new Message();
                        message.arg1 = 0;
                        message.obj = pendingChips;
                        message.what = 35;
                        if (ActivityQuestAchivement.handler != null) {
                            ActivityQuestAchivement.handler.sendMessage(message);
                        }
                    }
                    // Reloads the row from stored quest data so the arrays and buttons show the
                    // new level, on the views of the row whose video was watched.
                    holder = selectedHolder;
                    bindRow(questIds[selectedIndex], isDaily, selectedIndex);
                }
                // Returning false lets the Handler's own handleMessage run after the callback.
                return false;
            }
        };
        handler = new Handler(callback);
    }

    /**
     * The four helpers style the buttons in the holder field: enabled buttons are fully opaque and
     * pulse with the shared animation, while disabled ones drop to 60% alpha and stop it.
     */
    private void disableVideoButton() {
        holder.videoButton.setAlpha(0.6f);
        holder.videoButton.setEnabled(false);
        holder.videoButton.setBackgroundResource(R.drawable.btn_tx_dis);
        holder.videoButton.clearAnimation();
    }

    private void disableClaimButton() {
        holder.claimButton.setAlpha(0.6f);
        holder.claimButton.setEnabled(false);
        holder.claimButton.setBackgroundResource(R.drawable.btndisable);
        holder.claimButton.clearAnimation();
    }

    private void enableClaimButton() {
        holder.claimButton.setAlpha(1.0f);
        holder.claimButton.setEnabled(true);
        holder.claimButton.setBackgroundResource(R.drawable.green_button);
        holder.claimButton.startAnimation(pulseAnimation);
    }

    private void enableVideoButton() {
        holder.videoButton.setAlpha(1.0f);
        holder.videoButton.setEnabled(true);
        holder.videoButton.setBackgroundResource(R.drawable.btn_tx);
        holder.videoButton.startAnimation(pulseAnimation);
    }

    /**
     * Starts the rotating background in the progress dialog; showProgressDialog posts it so the
     * view exists first.
     */
    private void startPulseAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.progress);
        animationBg.startAnimation(rotate);
    }

    /**
     * Credits the row's reward immediately, records the claim, notifies the dashboard and quest
     * screen handlers, may show an interstitial, then rebinds the row to its next level.
     */
    private void onClaimClicked(int position, View view) {
        soundManager.playClick();
        // game.chipTotal and game.reportedChips both take the new stored total.
        game.chipTotal = PrefrenceManager.getChips() + chipRewards[position];
        Log.e("Total chips", "msg" + game.chipTotal);
        PrefrenceManager.setChips(game.chipTotal);
        game.reportedChips = game.chipTotal;
        if (PrefrenceManager.isNetworkConnected()) {
            GameApi.uploadGameData();
        }
        if (isDaily) {
            questData.addProgress(questIds[position], targets[position]);
            dialogs.logItemEvent("Quest", "Normal Collect");
            Message claimMessage = new Message();
            // Daily claims send arg1 1 and achievement claims send arg1 0; obj is the reward as a
            // String, unlike the Long sent on the video path.
            claimMessage.arg1 = 1;
            claimMessage.obj = String.valueOf(chipRewards[position]);
            claimMessage.what = 35;
            Log.e("Total chips", "msg" + claimMessage.obj);
            // A Message can be queued only once, so a copy goes to the second handler.
            Message msg = new Message();
            msg.copyFrom(claimMessage);
            if (Dashboard.uiHandler != null) {
                Dashboard.uiHandler.sendMessage(claimMessage);
            }
            if (ActivityQuestAchivement.handler != null) {
                ActivityQuestAchivement.handler.sendMessage(msg);
            }
        } else {
            achievementData.addProgress(questIds[position]);
            dialogs.logItemEvent("Achievement", "Normal Collect");
            Message claimMessage = new Message();
            claimMessage.arg1 = 0;
            claimMessage.obj = String.valueOf(chipRewards[position]);
            claimMessage.what = 35;
            Message msg = new Message();
            msg.copyFrom(claimMessage);
            if (Dashboard.uiHandler != null) {
                Dashboard.uiHandler.sendMessage(claimMessage);
            }
            if (ActivityQuestAchivement.handler != null) {
                ActivityQuestAchivement.handler.sendMessage(msg);
            }
        }
        // An interstitial is shown only when ads are enabled and the next shuffled value is 0.
        if (dialogs.rewardedAd != null && PrefrenceManager.isAdd()) {
            int adDraw = dialogs.nextShuffledValue();
            if (adDraw == 0) {
                dialogs.rewardedAd.showInterstitial();
            }
        }
        // Reloads the row so it shows the next level's target and reward.
        bindRow(questIds[position], isDaily, position);
    }

    /**
     * Reads the row's current state from the data source picked by daily, updates the views
     * through the holder field, and stores the values in the parallel arrays so a later getView
     * shows the same state. The claim and video buttons are both enabled exactly when isDone is
     * true. The completed flag and new reward reach only the arrays, so the bar's visibility and
     * chip text change on the next getView.
     */
    private void bindRow(int questId, boolean daily, int position) {
        String tempTitle = "";
        String tempProgressText = "";
        int tempTarget = 0;
        int tempProgress = 0;
        int tempChips = 0;
        boolean tempReady = false;
        boolean tempVideoAvailable = false;
        boolean tempCompleted = false;
        if (daily) {
            tempChips = questData.getRewardForLevel(questId);
            tempTitle = questData.getTitle(questId);
            tempProgressText = questData.getDescription(questId);
            tempProgress = questData.getCappedProgress(questId);
            tempTarget = questData.getTargetForLevel(questId);
            tempReady = questData.isDone(questId);
            tempVideoAvailable = questData.isDone(questId);
            tempCompleted = questData.isMaxLevel(questId);
        } else {
            tempChips = achievementData.getRewardForLevel(questId);
            tempTitle = achievementData.getTitle(questId);
            tempProgressText = achievementData.getDescription(questId);
            tempProgress = achievementData.getCappedProgress(questId);
            tempTarget = achievementData.getTargetForLevel(questId);
            tempReady = achievementData.isDone(questId);
            tempVideoAvailable = achievementData.isDone(questId);
            tempCompleted = achievementData.isMaxLevel(questId);
        }
        holder.title.setText("" + tempTitle);
        holder.progressText.setText(tempProgressText + " " + tempProgress + " Of " + tempTarget);
        holder.progressBar.setMax(tempTarget);
        holder.progressBar.setProgress(tempProgress);
        if (tempReady) {
            enableClaimButton();
        } else {
            disableClaimButton();
        }
        if (tempVideoAvailable) {
            enableVideoButton();
        } else {
            disableVideoButton();
        }

        titles[position] = tempTitle;
        progressLabels[position] = tempProgressText;
        targets[position] = tempTarget;
        chipRewards[position] = tempChips;
        progressValues[position] = tempProgress;
        claimable[position] = tempReady;
        videoAvailable[position] = tempVideoAvailable;
        completed[position] = tempCompleted;
    }

    /**
     * Marks the video screen active, starts loading the ad if needed, replaces any earlier
     * progress dialog and shows a new one starting at 1 percent. The animation and timer are
     * posted so they run after the dialog's views are attached.
     */
    private void showProgressDialog() {
        Dashboard.videoScreenEnabled = true;
        if (Dashboard.rewardVideoAd != null && !Dashboard.rewardVideoAd.isRewardedLoaded()) {
            Dashboard.rewardVideoAd.loadRewardedAd();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.dotted_dialog);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        percentageText = (MagicTextView) dialog.findViewById(R.id.percentage);
        percentageText.setText(context.getResources().getString(R.string._9).replace("###", "1"));
        animationBg = (ImageView) dialog.findViewById(R.id.animationbg);
        animationBg.post(this::startPulseAnimation);
        MagicTextView button = (MagicTextView) dialog.findViewById(R.id.dialog_btn1);
        button.setStroke(dialogs.scaledWidth / 720f, Color.parseColor("#000000"));
        button.setOnClickListener(view -> onDialogCloseClick(view));
        dialogs.showDialogSafely(dialog, context);
        percentageText.post(this::startProgressTimer);
    }

    /**
     * Clearing the flag also makes any tick that runs later stop the timer.
     */
    private void onDialogCloseClick(View view) {
        Dashboard.videoScreenEnabled = false;
        stopTimer();
    }

    /**
     * Resets the count and schedules ticks every 1000 ms, starting at once; stopTimer cancels the
     * timer.
     */
    public void startTimer(Activity activity1) {
        Dashboard.activityTickCount = 0;
        Dashboard.activityTimer = new Timer();
        Dashboard.activityTimer.scheduleAtFixedRate(new ProgressTimerTask(this, activity1), 0, 1000);
    }

    /**
     * Resets the progress, cancels the timer and dismisses the progress dialog.
     */
    public void stopTimer() {
        Dashboard.activityTickCount = 0;
        // animationBg is set by showProgressDialog, which must run before this.
        if (animationBg.getAnimation() != null) {
            animationBg.clearAnimation();
        }
        if (Dashboard.activityTimer != null) {
            Dashboard.activityTimer.cancel();
            Dashboard.activityTimer = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialogs.dismissDialogSafely(dialog);
        }
    }

    private void startProgressTimer() {
        startTimer(activity);
    }

    /**
     * Views of one row, stored as the row view's tag for reuse.
     */
    class ViewHolder {
        TextView title;
        TextView progressText;
        ImageView image;
        TextView chipsText;
        SeekBar progressBar;
        Button claimButton;
        Button videoButton;
    }
}
