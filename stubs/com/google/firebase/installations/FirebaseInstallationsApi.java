// Stand-in for the Firebase installations API (no server here).
package com.google.firebase.installations;

/**
 * Empty, unlike Firebase's, which offers getId, getToken and delete.
 */
public interface FirebaseInstallationsApi {
}
