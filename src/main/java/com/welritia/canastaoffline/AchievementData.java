/*
 * Maps six achievement ids to two stored counters each: a lifetime count of the activity and the
 * number of claims. The claim count is the level that picks the target and reward. A claim
 * therefore measures the same lifetime count against the next level's target. Ids outside 0 to 5
 * read 0 everywhere, and claiming them does nothing.
 */
package com.welritia.canastaoffline;

import android.content.Context;

import com.utils.PrefrenceManager;

/**
 * Achievements from the quest_achievement.json asset, read as DailyQuestData reads the daily
 * quests. Progress is the lifetime counter of the achievement; its level is the lifetime claim
 * count. Targets are cumulative, so a claim raises the level and leaves the counter as it is.
 */
class AchievementData extends DailyQuestData {

    AchievementData(Context context) {
        super(context, "quest_achievement.json");
    }

    /**
     * Each id reads its own lifetime counter; an unknown id gives 0, so its progress stays 0.
     */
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

    @Override
    int getLevel(int questId) {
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

    @Override
    int getCappedProgress(int questId) {
        // Capped, so a count past the target shows as complete: 12 wins against a target of 10
        // reports 10.
        return Math.min(getLifetimeCount(questId), getTargetForLevel(questId));
    }

    /**
     * getTarget, getReward and getProgress give package callers plain names for the level-based
     * lookups.
     */
    int getTarget(int questId) {
        return getTargetForLevel(questId);
    }

    int getReward(int questId) {
        return getRewardForLevel(questId);
    }

    int getProgress(int questId) {
        return getCappedProgress(questId);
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
