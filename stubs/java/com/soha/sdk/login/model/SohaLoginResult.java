/* Stand-in for the Soha SDK's sign-in result (a sign-in service, not rebuilt here): the user's id and token. */
package com.soha.sdk.login.model;

public class SohaLoginResult {
    private final String userId;
    private final String accessToken;

    public SohaLoginResult(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
