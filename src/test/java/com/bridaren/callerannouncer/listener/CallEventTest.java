/*
 * Drives CallEvent through Robolectric shadows to check what the app speaks when a call rings, and
 * that a running flash stops on a volume or call-state change. startSpeech creates ServiceCall and
 * completes its text-to-speech setup by hand. ring then sends the PHONE_STATE broadcast and moves
 * the shadow telephony state from idle to ringing. Each test reads back the last spoken text,
 * where null means nothing was said. The app and prefs fields are inherited from AppTestBase.
 */
package com.bridaren.callerannouncer.listener;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.bridaren.callerannouncer.AppTestBase;
import com.bridaren.callerannouncer.services.FlashManager;
import com.bridaren.callerannouncer.services.ServiceCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallEventTest extends AppTestBase {

    /**
     * The shadow's init listener is called directly with SUCCESS, so the speech engine counts as
     * ready before any ring reaches it.
     */
    private TextToSpeech startSpeech() {
        Robolectric.buildService(ServiceCall.class).create();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** Hands the call to CallEvent as the system does, then rings from the number. */
    private String ring(TextToSpeech tts, String number) {
        // Clearing first makes the returned text belong to this ring only, so a null result means
        // this ring spoke nothing rather than reading a leftover from an earlier one.
        shadowOf(tts).clearLastSpokenText();
        new CallEvent().onReceive(app, new Intent("android.intent.action.PHONE_STATE"));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Going to idle before ringing gives every call a fresh change into ringing, so a second
        // ring from the same number is still seen as a new call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void ringingCallFromAContactIsSpokenInTheSavedLanguage() {
        // Value 1 of langues_voice is written before the service is created so that startup reads
        // it; the next line expects it to select French.
        app.getSharedPreferences("FileName", 0).edit().putInt("langues_voice", 1).commit();
        TextToSpeech tts = startSpeech();
        assertEquals(Locale.FRENCH, shadowOf(tts).getCurrentLanguage());
        assertEquals("Excuse me you have a call from Alice", ring(tts, "555"));
        // The service is not restarted, so the next ring is expected to pick up the new prefix at
        // ring time.
        prefs.setTextBefore("Appel de ");
        assertEquals("Appel de Alice", ring(tts, "555"));
    }

    @Test
    public void nothingIsSpokenWhenASettingOrTheContactIsMissing() {
        TextToSpeech tts = startSpeech();
        // 999 is expected to give silence; each later case turns off one switch, checks for
        // silence, and turns it back on so that only that switch is tested.
        assertNull(ring(tts, "999"));
        prefs.setCall(false);
        assertNull(ring(tts, "555"));
        prefs.setCall(true);
        prefs.setFlashOnOff(false);
        assertNull(ring(tts, "555"));
        prefs.setFlashOnOff(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With the ringer in vibrate mode the vibrate setting decides: false keeps silence and
        // true lets the announcement through.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs.setVibrateMode(false);
        assertNull(ring(tts, "555"));
        prefs.setVibrateMode(true);
        assertEquals("Excuse me you have a call from Alice", ring(tts, "555"));
    }

    @Test
    public void repeatedPhoneStateBroadcastsAnnounceEachRingOnce() {
        TextToSpeech tts = startSpeech();
        ring(tts, "555");
        ring(tts, "555");
        // Two rings, each through a new CallEvent, must give exactly two spoken lines: one per
        // ring, with none doubled and none lost.
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
    }

    private Thread blink(FlashManager flash) throws InterruptedException {
        Thread thread = new Thread(flash);
        thread.start();
        // Polls every 5 ms until the flash reports running or its thread dies, so the checks that
        // follow act on a flash that really started.
        while (!flash.isRunning() && thread.isAlive()) {
            Thread.sleep(5);
        }
        assertTrue(flash.isRunning());
        return thread;
    }

    @Test
    public void volumeChangeOrACallStateChangeStopsARunningFlash() throws Exception {
        FlashManager flash = FlashManager.getInstance(50, 50, 0, false);
        Thread thread = blink(flash);
        new CallEvent().onReceive(app, new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // The join waits at most 5 seconds, so a flash that does not stop fails the test instead
        // of hanging it.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(flash.isRunning());

        // The broadcast is sent before the flash restarts, so the call-state change made below
        // reaches CallEvent while the flash is running.
        new CallEvent().onReceive(app, new Intent("android.intent.action.PHONE_STATE"));
        thread = blink(flash);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
