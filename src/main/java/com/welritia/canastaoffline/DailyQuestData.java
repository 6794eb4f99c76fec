/*
 * Reads the daily quest definitions from a JSON asset and combines them with per-quest counters
 * kept in PrefrenceManager. From these it answers what the quest list needs: title, description,
 * current target, reward, capped progress, and whether a level can be claimed or all levels are
 * used up. Each quest object is found by matching its task id. Its time array gives the target for
 * each level, its reward array gives the chips, and the stored level selects the index. Quest ids
 * 0 to 5 each map to a fixed pair of stored counters; any other id reads as 0 and is ignored on
 * update.
 */
package com.welritia.canastaoffline;

import android.content.Context;

import app.canasta.ExtraKeys;

import com.utils.PrefrenceManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailyQuestData {
    public Context context;
    /**
     * Parsed quest definitions; stays null when the asset can't be read or parsed, since the
     * constructor only assigns it after a successful parse.
     */
    JSONArray quests;

    DailyQuestData(Context context) {
        this(context, "quest_daily.json");
    }

    DailyQuestData(Context context, String asset) {
        this.context = context;
        String json_quest = loadQuestJson(asset);
        // Any failure, including a null string from loadQuestJson, is caught and printed here
        // rather than thrown.
        try {
            quests = new JSONArray(json_quest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8; if anything
     * throws, the stack trace is printed and null is returned.
     */
    private String loadQuestJson(String asset) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(asset);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Returns today's stored progress counter for the quest; ids outside 0 to 5 give 0, which
     * getCappedProgress and isDone then compare against the target.
     */
    private int getProgress(int questId) {
        if (questId == 0) {
            return PrefrenceManager.getQuestKnockToday();
        } else if (questId == 1) {
            return PrefrenceManager.getQuestKnockToday2();
        } else if (questId == 2) {
            return PrefrenceManager.getClassicWonToday();
        } else if (questId == 3) {
            return PrefrenceManager.getClassicWonToday2();
        } else if (questId == 4) {
            return PrefrenceManager.getQuestWatchvideoToday();
        } else if (questId == 5) {
            return PrefrenceManager.getQuestShareToday();
        }
        return 0;
    }

    /**
     * Returns the stored level for the quest, which serves as the index into its time and reward
     * arrays; ids outside 0 to 5 give level 0.
     */
    int getLevel(int questId) {
        if (questId == 0) {
            return PrefrenceManager.getQuestKnockCalimToday();
        } else if (questId == 1) {
            return PrefrenceManager.getQuestKnockCalimToday2();
        } else if (questId == 2) {
            return PrefrenceManager.getClassicWonCalimToday();
        } else if (questId == 3) {
            return PrefrenceManager.getClassicWonCalimToday2();
        } else if (questId == 4) {
            return PrefrenceManager.getQuestVideoCalimToday();
        } else if (questId == 5) {
            return PrefrenceManager.getQuestShareCalimToday();
        }
        return 0;
    }

    /**
     * Clamps progress to the current target so the bar never overfills: progress 7 against target
     * 5 returns 5, while progress 3 returns 3.
     */
    int getCappedProgress(int questId) {
        int current = getProgress(questId);
        int target = getTargetForLevel(questId);
        if (current > target) {
            return target;
        }
        return current;
    }

    /**
     * Finds the quest whose task id matches and returns the time-array entry at the current level,
     * falling back to the last entry once the level runs past the end. With times [3, 5, 10],
     * level 1 gives 5 and level 3 gives 10. An unmatched id leaves an empty object, whose missing
     * array throws JSONException and yields 0.
     */
    int getTargetForLevel(int questId) {
        int level = getLevel(questId);
        int chips = 0;
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray jsonArray = jsonObject.getJSONArray(ExtraKeys.arrayTimeKey);
            if (level < jsonArray.length()) {
                chips = jsonObject.getJSONArray(ExtraKeys.arrayTimeKey).getInt(level);
            } else {
                chips = jsonArray.getInt(jsonArray.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chips;
    }

    /**
     * Picks the index the same way as getTargetForLevel, comparing the level with the time array's
     * length, but reads from the reward array; past the end it returns the reward array's last
     * entry. Returns 0 if the quest or either array is missing.
     */
    int getRewardForLevel(int questId) {
        int level = getLevel(questId);
        int chips = 0;
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray jsonArray = jsonObject.getJSONArray(ExtraKeys.arrayTimeKey);
            JSONArray rewardArray = jsonObject.getJSONArray(ExtraKeys.arrayRewardKey);
            if (level < jsonArray.length()) {
                chips = rewardArray.getInt(level);
            } else {
                chips = rewardArray.getInt(rewardArray.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chips;
    }

    /**
     * Returns the quest's completion text, which bindRow uses as the row's progress label, or an
     * empty string when the quest or field is missing.
     */
    String getDescription(int questId) {
        String description = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            description = jsonObject.getString(ExtraKeys.taskCompleteKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return description;
    }

    /**
     * Returns the quest's name field, or an empty string on any lookup failure.
     */
    String getTitle(int questId) {
        String title = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            title = jsonObject.getString(ExtraKeys.taskNameKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * True once the stored level has reached the length of the time array, so no level is left to
     * claim; false on any lookup failure.
     */
    boolean isMaxLevel(int questId) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray arr = jsonObject.getJSONArray(ExtraKeys.arrayTimeKey);
            int level = getLevel(questId);
            if (level >= arr.length()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A level is ready only while levels remain and capped progress has reached the target. A
     * lookup failure is caught and still falls through to the progress comparison.
     */
    boolean isDone(int questId) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < quests.length(); i++) {
                if (questId == quests.getJSONObject(i).getInt(ExtraKeys.taskIdKey)) {
                    jsonObject = quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray arr = jsonObject.getJSONArray(ExtraKeys.arrayTimeKey);
            int level = getLevel(questId);
            if (level >= arr.length()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int progress = getCappedProgress(questId);
        int target = getTargetForLevel(questId);
        return progress == target;
    }


    /**
     * Records a claim by subtracting the claimed level's target from the progress counter, so any
     * surplus carries into the next level, and by incrementing the stored level. With progress 7
     * and required 5, progress becomes 2 and the level rises by one.
     */
    void addProgress(int questId, int required) {
        if (questId == 0) {
            PrefrenceManager.setQuestKnockToday(PrefrenceManager.getQuestKnockToday() - (required));
            PrefrenceManager.setQuestKnockCalimToday(PrefrenceManager.getQuestKnockCalimToday() + 1);
        } else if (questId == 1) {
            PrefrenceManager.setQuestKnockToday2(PrefrenceManager.getQuestKnockToday2() - (required));
            PrefrenceManager.setQuestKnockCalimToday2(PrefrenceManager.getQuestKnockCalimToday2() + 1);
        } else if (questId == 2) {
            PrefrenceManager.setClassicWonToday(PrefrenceManager.getClassicWonToday() - (required));
            PrefrenceManager.setClassicWonCalimToday(PrefrenceManager.getClassicWonCalimToday() + 1);
        } else if (questId == 3) {
            PrefrenceManager.setClassicWonToday2(PrefrenceManager.getClassicWonToday2() - (required));
            PrefrenceManager.setClassicWonCalimToday2(PrefrenceManager.getClassicWonCalimToday2() + 1);
        } else if (questId == 4) {
            PrefrenceManager.setQuestWatchvideoToday(PrefrenceManager.getQuestWatchvideoToday() - (required));
            PrefrenceManager.setQuestVideoCalimToday(PrefrenceManager.getQuestVideoCalimToday() + 1);
        } else if (questId == 5) {
            PrefrenceManager.setQuestShareToday(PrefrenceManager.getQuestShareToday() - (required));
            PrefrenceManager.setQuestShareCalimToday(PrefrenceManager.getQuestShareCalimToday() + 1);
        }
    }
}
