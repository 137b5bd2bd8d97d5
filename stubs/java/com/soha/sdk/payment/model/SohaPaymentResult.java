/* Stand-in for the Soha SDK's payment result (a billing service, not rebuilt here); the game reads nothing of it. */
package com.soha.sdk.payment.model;

public class SohaPaymentResult {
}
