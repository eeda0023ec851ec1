/* Stand-in for the Unity mediation ad SDK, which no registry serves: no ad is ever served. */
package com.unity3d.mediation;

public class InitializationConfiguration {
    final IInitializationListener listener;

    private InitializationConfiguration(IInitializationListener listener) {
        this.listener = listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private IInitializationListener listener;

        public Builder setGameId(String gameId) {
            return this;
        }

        public Builder setInitializationListener(IInitializationListener listener) {
            this.listener = listener;
            return this;
        }

        public InitializationConfiguration build() {
            return new InitializationConfiguration(listener);
        }
    }
}
