/* Stand-in for the Soha SDK's payment callback (a billing service, not rebuilt here). */
package com.soha.sdk;

import com.soha.sdk.payment.model.SohaPaymentResult;

public interface PaymentCallback {
    void onSuccess(SohaPaymentResult paymentResult);

    void onCancel();

    void onError();
}
