/*
 * Tests VoiceSettings, which keeps the chosen voice language as a spinner position under
 * langues_voice in the FileName preferences. One test checks that a new pick is saved, maps to a
 * locale and restarts ServiceCall and ServiceSms. The other checks that Speak says the typed text
 * in the saved language.
 */
package com.bridaren.callerannouncer.activities;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import com.bridaren.callerannouncer.AppTestBase;
import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.services.ServiceCall;
import com.bridaren.callerannouncer.services.ServiceSms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VoiceSettingsTest extends AppTestBase {

    private VoiceSettings start() {
        VoiceSettings activity = Robolectric.buildActivity(VoiceSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void languagePickIsSavedAndRestartsBothSpeechServices() {
        VoiceSettings activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // These empty loops drain the services started and stopped while the screen opened, so the
        // queues then hold only what the pick causes.
        while (shadow.getNextStartedService() != null) {
        }
        while (shadow.getNextStoppedService() != null) {
        }
        ((Spinner) activity.findViewById(R.id.list_langues)).setSelection(2);
        // The spinner's selection is delivered through the main looper, so the looper is idled
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, app.getSharedPreferences("FileName", 0).getInt("langues_voice", -1));
        // Position 2 maps to Spanish (es_ES), and position 3, in the next test, to German.
        assertEquals(new Locale("es", "ES"), activity.getLocaleVoice());
        assertEquals(ServiceCall.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(ServiceSms.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(ServiceCall.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceSms.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        // The saved choice is the spinner's position when the screen opens again.
        assertEquals(2, ((Spinner) start().findViewById(R.id.list_langues)).getSelectedItemPosition());
    }

    @Test
    public void speakSaysTheTypedTextInTheChosenLanguage() {
        app.getSharedPreferences("FileName", 0).edit().putInt("langues_voice", 3).commit();
        VoiceSettings activity = start();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful init by hand before asking for speech.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ((EditText) activity.findViewById(R.id.texttospeak)).setText("Guten Tag");
        activity.findViewById(R.id.speak).performClick();

        assertEquals("Guten Tag", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.GERMANY, shadowOf(tts).getCurrentLanguage());
    }
}
