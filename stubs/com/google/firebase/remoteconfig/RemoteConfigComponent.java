// Stand-in for Firebase Remote Config's component (the holder of the config instances).
package com.google.firebase.remoteconfig;

/**
 * Has no members, unlike Firebase's component, which creates and holds the FirebaseRemoteConfig
 * instances.
 */
public final class RemoteConfigComponent {
}
