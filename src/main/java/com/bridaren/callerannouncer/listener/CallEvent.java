/*
 * Listens for phone-state and volume-change broadcasts so that an incoming call from a saved
 * contact can be announced by voice. On the first phone-state broadcast it registers a call-state
 * listener with the telephony service. When the phone rings, that listener checks the saved flash,
 * call and ringer-mode switches, looks up the caller's contact name, and asks the running
 * ServiceCall to speak it after the saved prefix text. Each call-state change stops a running
 * flash. A volume change also stops the flash when the shared FlashManager is not in normal mode.
 */
package com.bridaren.callerannouncer.listener;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bridaren.callerannouncer.services.FlashManager;
import com.bridaren.callerannouncer.services.ServiceCall;
import com.bridaren.callerannouncer.utils.SharePreferenceUtils;

public class CallEvent extends BroadcastReceiver
{
/**
 * The latest context given to onReceive; the listener reads this field for its contact lookup.
 */
private Context context;
    private FlashManager flashManager;
    private SharePreferenceUtils sharePreferenceUtils;
    private AudioManager audioManager;
    /**
     * Written by the listener on each ring with the result of isOnRingerMode.
     */
    private  boolean isOnThisRingerMode;
    /**
     * Static, so the check in onReceive holds across receiver instances. The listener reads the
     * audio manager, settings and flash manager of the receiver that created it, not those of
     * later receivers.
     */
    private static PhoneListener phoneListener;


    @Override
    public void onReceive(Context context, final Intent intent)
    {
        // The settings are fetched before the action check because the listener later reads them
        // through this receiver.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);

        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final String action = intent.getAction();
        if (action.equals("android.intent.action.PHONE_STATE"))
        {
            final TelephonyManager tmPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener is registered once per process and then hears every later call-state
            // change itself, so one ring reaches one listener.
            if (phoneListener == null) {
                // The flash manager is set here, on the first registration, so the listener's
                // closing stop check can reach it.
                flashManager = FlashManager.getInstance();
                phoneListener = new PhoneListener(this);
                tmPhone.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        }
        else if (action.equals("android.media.VOLUME_CHANGED_ACTION"))
        {
            // Volume keys pressed during a flash that is not in normal mode end that flash.
            flashManager = FlashManager.getInstance();
            if (!flashManager.isNormalMode())
            {
                flashManager.stop();
            }
        } // cancel alert flash if ringer modification is captured


    }

    /**
     * Queries the contacts PhoneLookup filter URI for a display name and returns the name from the
     * first matching row. Returns null when the query gives no cursor or finds no row.
     */
    public static String getContactName(Context context, String phoneNumber)
    {
        ContentResolver cr = context.getContentResolver();
        // Uri.encode escapes characters such as '+' and spaces so that the number stays a single
        // path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null)
        {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst())
        {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (!cursor.isClosed())
        {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Whether announcing is on for the current ringer mode. Each branch reads the user's setting
     * for the current ringer mode; an unknown mode never announces.
     */
    static boolean isOnRingerMode(AudioManager audioManager, SharePreferenceUtils sharePreferenceUtils)
    {
        switch (audioManager.getRingerMode())
        {
            case AudioManager.RINGER_MODE_SILENT:
                return sharePreferenceUtils.isSilentMode();
            case AudioManager.RINGER_MODE_VIBRATE:
                return sharePreferenceUtils.isVibrateMode();
            case AudioManager.RINGER_MODE_NORMAL:
                return sharePreferenceUtils.isNormalMode();
            default:
                return false;
        }
    }

    /**
     * Inner listener that reacts to call-state changes. It acts only on ringing, and it stops the
     * flash after each state change.
     */
    private class PhoneListener extends PhoneStateListener
    {
        final CallEvent callEvent;

        private PhoneListener(CallEvent callEvent)
        {
            this.callEvent = callEvent;
        }

        @Override
        public void onCallStateChanged(int state, String number)
        {
            switch (state)
            {
                case TelephonyManager.CALL_STATE_IDLE:
                    // CALL_STATE_IDLE; no call
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // CALL_STATE_OFFHOOK; call in progress
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // CALL_STATE_RINGING;
                    // Announce only if the current ringer mode is enabled in the settings.
                    isOnThisRingerMode = isOnRingerMode(callEvent.audioManager, callEvent.sharePreferenceUtils);

                        // All three switches must be true for an announcement: flash alert, calls,
                        // and the current ringer mode. For example, a phone in vibrate mode with
                        // the vibrate setting off stays silent.
                        if (callEvent.sharePreferenceUtils.isFlashOnOff())
                        {
                            if(callEvent.sharePreferenceUtils.isCall())
                            {
                                if (isOnThisRingerMode)
                                {
                                    // context is the outer receiver field, taken from the most
                                    // recent onReceive.
                                    String callerName = CallEvent.getContactName(context, number);
                                    // Numbers with no matching contact give null and are not
                                    // announced.
                                    if (callerName != null)
                                    {
                                    // Nothing happens unless ServiceCall has been created and not
                                    // yet destroyed; this code does not start it.
                                    if(ServiceCall.getInstance() != null) {
                                        ServiceCall.getInstance().newCall(callerName, callEvent.sharePreferenceUtils.getTextBefore());
                                    }
                                    }

                                }


                            }
                        }
                    break;
            }
            // Runs for every call state, so any state change stops a running flash.
            if(callEvent.flashManager != null) {
                if(callEvent.flashManager.isRunning()) {
                    callEvent.flashManager.stop();
                }
            }
        }

    }

}
