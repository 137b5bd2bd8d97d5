/* Stand-in for the Soha SDK's sign-out callback (a sign-in service, not rebuilt here). */
package com.soha.sdk;

public interface LogoutCallback {
    void onLogout();
}
