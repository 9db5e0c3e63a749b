/*
 * Runs as an Android notification listener that tracks, through a static flag, whether an instance
 * is alive, and loads the saved app list from shared preferences when the system binds to it.
 * onCreate and onBind both raise the flag and onDestroy clears it, so other code can read isActive
 * without holding a reference to the service. The list is fetched only in onBind, so appList is
 * null until a bind happens.
 */
package com.bridaren.callerannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bridaren.callerannouncer.datamodel.ApplicationInfo;
import com.bridaren.callerannouncer.services.FlashManager;
import com.bridaren.callerannouncer.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class NotificationService extends NotificationListenerService {
    private String TAG = getClass().getSimpleName();
    private boolean isAppSelected = false;
    private FlashManager flashManager;
    private Context context;
    private String appPackageName;
    private SharePreferenceUtils sharePreferenceUtils;
    public ArrayList<ApplicationInfo> appList;


    /**
     * Static, so one value is shared by every instance and can be read from outside the service.
     */
    public static boolean isActive = false;



    @Override
    public void onCreate() {
        super.onCreate();

        // The application context is kept rather than the service itself.
        this.context = getApplicationContext();
        isActive = true;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    private int battery;
    private AudioManager audioManager;
    private boolean isOnThisRingerMode;


    @Override
    public IBinder onBind(Intent intent) {

        isActive = true;


        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // Read again on each bind, so the list reflects what preferences hold at that bind.
        appList = sharePreferenceUtils.getAppList();


        // Returns the superclass binder so the system's listener callbacks still reach this
        // service.
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {

        isActive = false;
        super.onDestroy();
    }


    private String getStatusPackageName(StatusBarNotification sbn) {
        return sbn.getPackageName();
    }

    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
