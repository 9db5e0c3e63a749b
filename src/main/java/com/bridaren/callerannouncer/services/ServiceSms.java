/*
 * A started service that speaks the sender of a message through its own text-to-speech engine,
 * reached by other code through a static instance getter. onCreate stores the instance and starts
 * the engine, onInit applies the saved voice language, and onDestroy clears the instance and shuts
 * the engine down. newSMS is the only entry point for speech. Binding is not supported.
 */
package com.bridaren.callerannouncer.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class ServiceSms extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    /**
     * Non-null only between onCreate and onDestroy; callers must check it before calling newSMS.
     */
    private static ServiceSms instance;
    public static ServiceSms getInstance() {
        return instance;
    }
    public ServiceSms() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate()
    {super.onCreate();
        instance = this;
        // The engine reports readiness later through onInit on this service.
        tts = new TextToSpeech(this, this);

    }
    @Override
    public void onStart(Intent intent, int startid) {
    }
    @Override
    public void onDestroy() {
        instance = null;
        tts.shutdown();
        super.onDestroy();

    }
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(getLocaleVoice());

            // Language problems are logged, and the service keeps running.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }



        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }


    /**
     * An empty prefix falls back to the default message sentence. Prefix and name are joined
     * directly, so the prefix needs its own trailing space. QUEUE_FLUSH cuts off anything still
     * being spoken.
     */
    private void speakOut(String senderName, String txt) {
        if("".equals(txt)) {
            txt = "Excuse me you have a message from ";
        }
        // Chooses the speak signature that exists on the running API level, with the four-argument
        // form from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(txt + senderName, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(txt + senderName, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void newSMS(String senderName, String txt) {
        speakOut(senderName, txt);
    }



    /**
     * Maps the saved "langues_voice" index from the "FileName" preferences to a locale. Indexes 0
     * to 4 give US, French, Spain Spanish, Germany German and Russia Russian; unknown indexes use
     * US English.
     */
    public Locale getLocaleVoice() {
        SharedPreferences settings = getSharedPreferences("FileName", MODE_PRIVATE);
        int position = settings.getInt("langues_voice", 0);

        Locale locale = Locale.US;
        switch (position) {
            case 0:
                locale = Locale.US;
                break;
            case 1:
                locale = Locale.FRENCH;
                break;
            case 2:
                locale = new Locale("es", "ES");
                break;
            case 3:
                locale = Locale.GERMANY;
                break;
            case 4:
                locale = new Locale( "ru", "RU");
                break;

            default:
                break;
        }
return locale;
    }


}
