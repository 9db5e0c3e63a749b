/*
 * Lets the user pick a text-to-speech language from a spinner and try it out on typed text. The
 * spinner position is stored as "langues_voice" in the "FileName" preferences, and getLocaleVoice
 * maps that position to a Locale each time it is needed. Every selection, including the first one
 * the spinner reports at startup, stops and restarts ServiceCall and ServiceSms. The speak button
 * sets the stored locale on the engine and then speaks the text.
 */
package com.bridaren.callerannouncer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.services.ServiceCall;
import com.bridaren.callerannouncer.services.ServiceSms;
import com.bridaren.callerannouncer.utils.AdmobUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceSettings extends AppCompatActivity implements AdapterView.OnItemSelectedListener, TextToSpeech.OnInitListener {
private EditText txtText;
private Button btnSpeak;
private TextToSpeech tts;
    Locale			locale;
/**
 * Counts calls to onItemSelected, including the one made when the screen starts.
 */
int selectionCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_settings);

        AdmobUtils.loadAdsBanner(this);

        Spinner spinnerLang = (Spinner) findViewById(R.id.list_langues);
        spinnerLang.setOnItemSelectedListener(this);

        // Saved language position, used as the spinner's default
        SharedPreferences  settings = getSharedPreferences("FileName", MODE_PRIVATE);
        // Defaults to 0, which getLocaleVoice maps to Locale.US.
        int position= settings.getInt("langues_voice", 0);
        // Spinner Drop down elements
        List<String> languages = new ArrayList<String>();
        // These indexes must match the cases in getLocaleVoice, because only the position is
        // stored. Index 3, "Allemand", maps to Locale.GERMANY.
        languages.add(0, "English");
        languages.add(1, "French");
        languages.add(2, "Spanish");
        languages.add(3, "Allemand");
        languages.add(4, "Russian");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerLang.setAdapter(dataAdapter);
        // Restores the saved choice. The spinner also reports this initial selection to
        // onItemSelected, which selectionCount accounts for.
        spinnerLang.setSelection(position);
        // The engine starts asynchronously and reports back through onInit on this activity.
        tts = new TextToSpeech(this, this);
        btnSpeak = (Button) findViewById(R.id.speak);
         txtText = (EditText) findViewById(R.id.texttospeak);

       btnSpeak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The language is set again before each speak, so a spinner change made after
                // onInit takes effect.
                tts.setLanguage(getLocaleVoice());
                speakOut();
            }
        });
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // On selecting a spinner item
        int i = parent.getSelectedItemPosition();
            SharedPreferences settings = getSharedPreferences("FileName", MODE_WORLD_READABLE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("langues_voice", i);



            editor.commit();
        // selectionCount is 0 on the startup callback. So 1 is the first selection the user
        // actually makes, and only then is the full-screen ad loaded.
        if(selectionCount == 1){
            // To call inter-Ads,just call this method
            AdmobUtils.loadAdsFull(this);
        }

        selectionCount++;
        // Each service is stopped before being started, so it is created again. Calling
        // startService on a running service would only deliver another start command.
        stopService(new Intent(this, ServiceCall.class));
        stopService(new Intent(this, ServiceSms.class));
        startService(new Intent(this, ServiceCall.class));
        startService(new Intent(this, ServiceSms.class));



        }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
    @Override
    public void onInit(int status) {

        // The language is set only when the engine started; on failure the error is logged and the
        // engine is left as it is.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(getLocaleVoice());
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }
    private void speakOut() {

        String text = txtText.getText().toString();
        // QUEUE_FLUSH drops any speech still queued, so pressing the button repeatedly restarts
        // playback.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
// Don't forget to shutdown tts!
        if (tts != null) {
            // Stops speech, then shutdown releases the engine before the activity goes away.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
    public  Locale getLocaleVoice() {
        // Read fresh on every call, so it reflects the latest committed selection.
        SharedPreferences settings = getSharedPreferences("FileName", MODE_PRIVATE);
        int position= settings.getInt("langues_voice", 0);

        // Also the result for any stored position outside 0 to 4, since no case matches it.
        Locale locale= Locale.US;


        switch (position) {

            case 0:
                locale = Locale.US;
                break;

            case 1:
                locale = Locale.FRENCH;
                break;

            case 2:
                // Spanish and Russian are built from language and country codes because Locale has
                // no constants for them.
                locale = new Locale("es", "ES");
                break;

            case 3:
                locale = Locale.GERMANY;
                break;

            case 4:
                locale = new Locale("ru", "RU");
                break;

        }

        return locale;
    }

}
