package com.bridaren.callerannouncer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.bridaren.callerannouncer.services.ServiceSms;
import com.bridaren.callerannouncer.utils.SharePreferenceUtils;

/**
 * Receives incoming text messages; ServiceSms speaks the sender's contact name after the text
 * before SMS, under the same settings as a call.
 */
public class SmsEvent extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        // Only passed on, so the ringer-mode check can see the device's current mode.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Announcing needs the flash alert, SMS and ringer-mode settings all on.
        if (sharePreferenceUtils.isFlashOnOff())
        {
            // The settings are read on every message, so a change made in the app applies to the
            // next SMS.
            if (sharePreferenceUtils.isSMS())
            {
                if (CallEvent.isOnRingerMode(audioManager, sharePreferenceUtils))
                {
                    // The parts of one message share its sender, so the first part names it.
                    SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    // Numbers with no matching contact are never announced, and nothing is
                    // spoken when the speech service is not running.
                    String senderName = CallEvent.getContactName(context, messages[0].getOriginatingAddress());
                    if (senderName != null && ServiceSms.getInstance() != null)
                    {
                        // The text before SMS is read each time too; ServiceSms speaks the
                        // sender's name after it.
                        ServiceSms.getInstance().newSMS(senderName, sharePreferenceUtils.getTextBeforeSMS());
                    }
                }
            }
        }
    }
}
