/* Stand-in for the Unity mediation ad SDK, which no registry serves: no ad is ever served. */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

public interface IRewardedAdShowListener {
    void onRewardedShowed(RewardedAd ad);

    void onUserRewarded(RewardedAd ad, IReward reward);

    void onRewardedClosed(RewardedAd ad);

    void onRewardedClicked(RewardedAd ad);

    void onRewardedFailedShow(RewardedAd ad, ShowError error, String message);
}
