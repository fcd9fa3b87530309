/*
 * Listens for incoming SMS broadcasts and decodes each PDU into a message, using the format extra
 * on Android M and later. When the sender address contains "udisev" in any case, it cuts a
 * fixed-length code out of the body and rebroadcasts it inside the app under action "otp_intent"
 * with extra "otp". Any exception is swallowed.
 */
package com.jaldeza.udise_school_registration.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Number of characters extractOtp takes after the colon.
     */
    private int otpLength = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle data = intent.getExtras();
        try {
            if (data != null) {
                Object[] pdus = (Object[]) data.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage sms;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = data.getString("format");
                        sms = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String messageSenderId = sms.getDisplayOriginatingAddress();
                    String messageBody = sms.getDisplayMessageBody();
                    // A non-matching sender ends the whole call, so later PDUs in the same
                    // broadcast are never examined.
                    if (!messageSenderId.toLowerCase().contains(("UDISEV").toLowerCase())) {
                        return;
                    }
                    // Stays empty if extraction throws (for example, the body ends too soon after
                    // the colon), so a broadcast with an empty code still goes out. A body with no
                    // colon gives null instead.
                    String otp = "";
                    try {
                        otp = extractOtp(messageBody);
                    } catch (Exception ex) {
                    }
                    Intent otpIntent = new Intent("otp_intent");
                    otpIntent.putExtra("otp", otp);
                    // A local broadcast reaches only receivers registered in this app's process
                    // for "otp_intent".
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(otpIntent);
                }
            }
        } catch (Exception e) {
        }

    }

    // The code starts two characters after the first colon (": ") and is otpLength characters long.
    private String extractOtp(String str) {
        String otp = null;
        int i = str.indexOf(":");
        if (i != -1) {
            // For the body "OTP: 1234 sent", the colon is at index 3, so the code is substring(5,
            // 9) = "1234".
            otp = str.substring(i + 2, i + 2 + otpLength);
        }
        return otp;
    }
}
