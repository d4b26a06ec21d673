// Stand-in for the Firebase Remote Config client's FirebaseRemoteConfigSettings. A fetch of the
// stand-in client reads local settings at once, so the fetch interval is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
