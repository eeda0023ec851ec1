/* Stand-in for the Unity mediation ad SDK, which no registry serves: no ad is ever served. */
package com.unity3d.mediation.errors;

public enum LoadError {
    NO_FILL
}
