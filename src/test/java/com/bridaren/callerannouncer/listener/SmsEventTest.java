/*
 * Feeds a raw SMS PDU to the receivers that the manifest registers for SMS_RECEIVED and checks the
 * line that ServiceSms speaks. receiveSms starts the service and completes its text-to-speech
 * setup by hand. It then builds the intent with the pdus and format extras, delivers it, and
 * returns the last spoken text, or null if nothing was said.
 */
package com.bridaren.callerannouncer.listener;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;

import com.bridaren.callerannouncer.AppTestBase;
import com.bridaren.callerannouncer.services.ServiceSms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SmsEventTest extends AppTestBase {
    /** An SMS-DELIVER PDU: no SMSC, from 555, the text "Hi". */
    private static final String PDU = "0004038155F500006221122100000002C834";

    /** Delivers the message to the receivers that the manifest registers for it. */
    private String receiveSms() {
        // A new service is created on each call, so a prefix saved between calls is read at that
        // startup.
        Robolectric.buildService(ServiceSms.class).create();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Each pair of hex characters becomes one byte: the pair at index 2*i is parsed in base
        // 16, so "ff" gives 255, which the cast turns into -1.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu})
                .putExtra("format", "3gpp");
        // Looking the receivers up by intent also tests the manifest registration, not only the
        // receiver code.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void smsFromAContactIsSpokenAfterTheTextBeforeSms() {
        assertEquals("Excuse me you have a message from Alice", receiveSms());
        prefs.setTextBeforeSMS("Message from ");
        assertEquals("Message from Alice", receiveSms());
    }

    @Test
    public void nothingIsSpokenWhileTheSmsSwitchIsOff() {
        prefs.setSMS(false);
        assertNull(receiveSms());
    }
}
