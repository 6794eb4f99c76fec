package com.welritia.canastaoffline;

import android.content.Context;

import app.canasta.ExtraKeys;

import com.utils.PrefrenceManager;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Achievements from the quest_achievement.json asset (same shape as quest_daily.json). Progress is
 * the lifetime counter of the achievement; its level is the lifetime claim count. Targets are
 * cumulative, so a claim raises the level and leaves the counter as it is.
 */
class AchievementData {
    JSONArray quests;

    AchievementData(Context context) {
        try {
            InputStream is = context.getAssets().open("quest_achievement.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            quests = new JSONArray(new String(buffer, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getLifetimeCount(int questId) {
        switch (questId) {
            case 0: return PrefrenceManager.getQuestKnock();
            case 1: return PrefrenceManager.getQuestKnock2();
            case 2: return PrefrenceManager.getClassicWon();
            case 3: return PrefrenceManager.getClassicWon2();
            case 4: return PrefrenceManager.getQuestWatchvideo();
            case 5: return PrefrenceManager.getQuestShare();
        }
        return 0;
    }

    private int getLevel(int questId) {
        switch (questId) {
            case 0: return PrefrenceManager.getQuestKnockCalimLife();
            case 1: return PrefrenceManager.getQuestKnockCalimLife2();
            case 2: return PrefrenceManager.getClassicWonCalimLife();
            case 3: return PrefrenceManager.getClassicWonCalimLife2();
            case 4: return PrefrenceManager.getQuestVideoCalimLife();
            case 5: return PrefrenceManager.getQuestShareCalimLife();
        }
        return 0;
    }

    private JSONObject find(int questId) {
        try {
            for (int i = 0; i < quests.length(); i++) {
                if (quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey) == questId) {
                    return quests.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /** Value of the array at the current level; past the last level the last value repeats. */
    private int valueForLevel(int questId, String key) {
        JSONArray values = find(questId).optJSONArray(key);
        if (values == null || values.length() == 0) {
            return 0;
        }
        return values.optInt(Math.min(getLevel(questId), values.length() - 1));
    }

    int getTargetForLevel(int questId) {
        return valueForLevel(questId, ExtraKeys.arrayTimeKey);
    }

    int getRewardForLevel(int questId) {
        return valueForLevel(questId, ExtraKeys.arrayRewardKey);
    }

    int getTarget(int questId) {
        return getTargetForLevel(questId);
    }

    int getReward(int questId) {
        return getRewardForLevel(questId);
    }

    int getCappedProgress(int questId) {
        return Math.min(getLifetimeCount(questId), getTargetForLevel(questId));
    }

    int getProgress(int questId) {
        return getCappedProgress(questId);
    }

    String getTitle(int questId) {
        return find(questId).optString(ExtraKeys.taskNameKey);
    }

    String getDescription(int questId) {
        return find(questId).optString(ExtraKeys.taskCompleteKey);
    }

    boolean isMaxLevel(int questId) {
        JSONArray targets = find(questId).optJSONArray(ExtraKeys.arrayTimeKey);
        return targets != null && getLevel(questId) >= targets.length();
    }

    boolean isDone(int questId) {
        return !isMaxLevel(questId) && getLifetimeCount(questId) >= getTargetForLevel(questId);
    }

    /** Claims the current level. */
    void addProgress(int questId) {
        switch (questId) {
            case 0: PrefrenceManager.setQuestKnockCalimLife(getLevel(questId) + 1); break;
            case 1: PrefrenceManager.setQuestKnockCalimLife2(getLevel(questId) + 1); break;
            case 2: PrefrenceManager.setClassicWonCalimLife(getLevel(questId) + 1); break;
            case 3: PrefrenceManager.setClassicWonCalimLife2(getLevel(questId) + 1); break;
            case 4: PrefrenceManager.setQuestVideoCalimLife(getLevel(questId) + 1); break;
            case 5: PrefrenceManager.setQuestShareCalimLife(getLevel(questId) + 1); break;
        }
    }
}
