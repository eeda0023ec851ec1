/* Stand-in for the Unity mediation ad SDK, which no registry serves: no ad is ever served. */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class RewardedAd {
    public RewardedAd(Activity activity, String adUnitId) {
    }

    public void load(IRewardedAdLoadListener listener) {
        listener.onRewardedFailedLoad(this, LoadError.NO_FILL, "no ad");
    }

    public void show(IRewardedAdShowListener listener) {
        listener.onRewardedFailedShow(this, ShowError.AD_NOT_LOADED, "no ad");
    }
}
