/*
 * Callbacks for waiting on a one-time code: code received, or timed out.
 */
package com.evdabex.shared.sms_reader;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
