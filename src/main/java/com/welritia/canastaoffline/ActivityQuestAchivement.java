/*
 * Screen that lists either daily quests or achievements in a single-column grid, chosen by a
 * boolean intent extra. onCreate reads the screen size before building the views, then fills
 * parallel arrays from the matching data source and hands them to a QuestAdapter. A static Handler
 * lets other code close the screen; message 35 is also forwarded to the dashboard handler as 1004
 * first. The handler is cleared in onDestroy. The close button plays a click, finishes and slides
 * out.
 */
package com.welritia.canastaoffline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.canasta.DialogManager;
import app.canasta.ExtraKeys;
import app.canasta.FontHolder;
import app.canasta.SoundManager;

import com.utils.BaseActivity;

public class ActivityQuestAchivement extends BaseActivity implements View.OnClickListener
{
    /**
     * Rebuilt by setupQuests or setupAchievements; only one of them runs per creation.
     */
    QuestAdapter adapter;

    GridView questGrid;
    TextView titleText;
    Button	closeButton;
    DailyQuestData questData;
    AchievementData achievementData;

    boolean isQuest;

    DialogManager settings;
    FontHolder fonts;
    int scaleHeight, scaleWidth;
    SoundManager soundManager;
    /**
     * Static, so it is reachable without a reference to this activity; it is set in initHandler
     * and nulled in onDestroy.
     */
    public static Handler handler;
    DialogManager game=DialogManager.getInstance();

	/**Initializing views*/
    private void initViews()
    {
        questGrid =(GridView) findViewById(R.id.questdata);
        titleText=(TextView) findViewById(R.id.tvTitle);
        // Text size scales with screen width relative to 1280 px. For example, a width of 1920
        // gives 1920*36/1280 = 54 px. The multiplication is integer before the float division.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth*36/1280f);
        titleText.setTypeface(FontHolder.messageTypeface);

        closeButton=(Button) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    private void setupQuests() {
        // The nine arrays are parallel: index i in each describes the same quest, and ids[i] is
        // just that index.
        int[] rewards = new int[questData.quests.length()];
        String[] titles = new String[questData.quests.length()];
        String[] descriptions = new String[questData.quests.length()];
        int[] ids = new int[questData.quests.length()];
        int[] progress = new int[questData.quests.length()];
        int[] target = new int[questData.quests.length()];
        boolean[] isDone = new boolean[questData.quests.length()];
        boolean[] isClaimed = new boolean[questData.quests.length()];
        boolean[] isMaxLevel = new boolean[questData.quests.length()];

        for (int i = 0; i < questData.quests.length(); i++) {
            rewards[i] = questData.getRewardForLevel(i);
            titles[i] = questData.getTitle(i);
            descriptions[i] = questData.getDescription(i);
            ids[i] = i;
            // The capped progress and the target for the quest's current level are what the
            // adapter shows.
            progress[i] = questData.getCappedProgress(i);
            target[i] = questData.getTargetForLevel(i);
            isDone[i] = questData.isDone(i);
            isClaimed[i] = questData.isDone(i);
            isMaxLevel[i] = questData.isMaxLevel(i);
        }

        // The boolean true marks quest mode; setupAchievements passes false for the same
        // parameter.
        adapter = new QuestAdapter(
                rewards,
                titles,
                ids,
                progress,
                target,
                isDone,
                isClaimed,
                this,
                this,
                true,
                isMaxLevel,
                descriptions
        );

        adapter.notifyDataSetChanged();
        questGrid.setNumColumns(1);
        questGrid.setAdapter(adapter);
    }

    private void setupAchievements() {
        // Same parallel-array layout as setupQuests, but the values come from the achievement
        // data's per-item reward, progress and target.
        int[] rewards = new int[achievementData.quests.length()];
        String[] titles = new String[achievementData.quests.length()];
        String[] descriptions = new String[achievementData.quests.length()];
        int[] ids = new int[achievementData.quests.length()];
        int[] progress = new int[achievementData.quests.length()];
        int[] target = new int[achievementData.quests.length()];
        boolean[] isDone = new boolean[achievementData.quests.length()];
        boolean[] isClaimed = new boolean[achievementData.quests.length()];
        boolean[] isMaxLevel = new boolean[achievementData.quests.length()];

        for (int i = 0; i < achievementData.quests.length(); i++) {
            rewards[i] = achievementData.getReward(i);
            titles[i] = achievementData.getTitle(i);
            descriptions[i] = achievementData.getDescription(i);
            ids[i] = i;
            progress[i] = achievementData.getProgress(i);
            target[i] = achievementData.getTarget(i);
            isDone[i] = achievementData.isDone(i);
            isClaimed[i] = achievementData.isDone(i);
            isMaxLevel[i] = achievementData.isMaxLevel(i);
        }

        adapter = new QuestAdapter(
                rewards,
                titles,
                ids,
                progress,
                target,
                isDone,
                isClaimed,
                this,
                this,
                false,
                isMaxLevel,
                descriptions
        );

        adapter.notifyDataSetChanged();
        questGrid.setNumColumns(1);
        questGrid.setAdapter(adapter);
    }

	/**Initializing handler; any message closes this screen*/
	private void initHandler() {

		handler = new Handler(this::handleMessage);
	}

	private boolean handleMessage(Message msg) {
		// Only message 35 has extra work; every other what value falls through to finishing the
		// screen.
		switch (msg.what) {
			case 35:
				if (Dashboard.uiHandler != null) {
					// The obj and arg1 payload is copied into a new message with what 1004 for the
					// dashboard. Nothing is forwarded when that handler is null.
					Message message = new Message();
					message.what = 1004;
					message.obj = msg.obj;
					message.arg1 = msg.arg1;
					Dashboard.uiHandler.sendMessage(message);
				}
				break;
		}
		finish();
		// Returning false leaves the message open to the Handler's own handleMessage; the screen
		// is already finishing.
		return false;
	}

    @Override
    public void onClick(View v)
    {
        // Only the close button is handled. Other views that share this listener, such as the
        // adapter, which also gets this activity, do nothing here.
        if(v==closeButton)
        {
            soundManager.playClick();
            finish();
            // The exit animation runs after finish so that it replaces the default transition for
            // leaving this screen.
            overridePendingTransition(R.anim.none, R.anim.to_righttoleft);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.from_lefttoright, R.anim.none);
		setContentView(R.layout.questdiadlog1);
		soundManager = SoundManager.getInstance(this);
		settings = DialogManager.getInstance();
		fonts = new FontHolder(getApplicationContext());

		questData =new DailyQuestData(ActivityQuestAchivement.this);
		achievementData =new AchievementData(ActivityQuestAchivement.this);

		// Screen dimensions must be read before initViews, because the title size depends on
		// scaleWidth.
		scaleHeight = settings.screenHeight;
		scaleWidth = settings.screenWidth;
		initViews();
		initHandler();

		// A missing extra defaults to false, so the achievements list is shown.
		isQuest = getIntent().getBooleanExtra(ExtraKeys.questKey, false);
		if(isQuest){
			setupQuests();
			titleText.setText(R.string.lbl_quest);
		}else{
			setupAchievements();
			titleText.setText(R.string.lbl_achievement);
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Points the shared DialogManager at this activity whenever it returns to the foreground.
		game.context = this;
		game.activity=this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at this destroyed activity's Handler.
		handler = null;
	}
}
