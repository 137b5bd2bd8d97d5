/* Stand-in for the Soha SDK's sign-in callback (a sign-in service, not rebuilt here). */
package com.soha.sdk;

import com.soha.sdk.login.model.SohaLoginResult;

public interface LoginCallback {
    void onSuccess(SohaLoginResult result);

    void onError();

    void onCancel();
}
