/*
 * Holds shared string constants: key names such as "from", "task_id" and "quest", plus the screen
 * names "dashboard" and "profile".
 */
package app.canasta;

public class ExtraKeys {
	public static String sourceExtra = "from";
	public static String dashboardScreen = "dashboard";
	public static String profileScreen = "profile";
	public static String arrayTimeKey = "array_time";
	public static String arrayRewardKey = "array_reward";
	public static String taskNameKey = "task_name";
	public static String taskCompleteKey = "task_complete";
	public static String taskIdKey = "task_id";
	public static String questKey = "quest";

}
