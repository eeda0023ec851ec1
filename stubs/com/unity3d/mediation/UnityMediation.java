/* Stand-in for the Unity mediation ad SDK, which no registry serves: no ad is ever served. */
package com.unity3d.mediation;

public class UnityMediation {
    public static void initialize(InitializationConfiguration configuration) {
        configuration.listener.onInitializationComplete();
    }
}
