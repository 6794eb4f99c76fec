// Stand-in for the mobile ads SDK's reward: the app only learns that one was earned.
package com.google.android.gms.ads.rewarded;

/**
 * Empty; the SDK's RewardItem gives a reward type and amount.
 */
public final class RewardItem {
}
