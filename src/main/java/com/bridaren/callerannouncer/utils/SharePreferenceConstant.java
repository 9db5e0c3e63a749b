/*
 * Holds the string keys for the app's shared preferences. KEY_DATA names the preferences file
 * itself, and the other constants name entries inside it. Changing any string leaves values
 * already saved under the old key unread.
 */
package com.bridaren.callerannouncer.utils;

public class SharePreferenceConstant {
    public static final String KEY_DATA = "data1";

    public static final String KEY_APPS_LIST = "apps_list";
    public static final String KEY_CALL = "call";
    public static final String KEY_SMS = "sms";
    public static final String KEY_FLASH_ALERT = "flash_alert";
    public static final String KEY_NORMAL_MODE = "nomal";
    public static final String KEY_VIBRATE_MODE = "vibrate";
    public static final String KEY_SILENT_MODE = "silent";
    public static final String KEY_CALL_ON_LENGTH = "call_on";
    public static final String KEY_CALL_OFF_LENGTH = "call_off";

    public static final String KEY_SMS_ON_LENGTH = "sms_on";
    public static final String KEY_SMS_OFF_LENGTH = "sms_off";
    /**
     * The repeat count, read by getTimes with a default of 1.
     */
    public static final String KEY_TIME = "times";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_DND = "dnd";
    /**
     * The do-not-disturb start and stop values are stored as ints, with 0 as the default.
     */
    public static final String KEY_DND_START = "dnd_start";
    public static final String KEY_DND_STOP = "dnd_stop";
    public static final String TXTBEFORESMS = "text_before_sms";
    public static final String TXTBEFORE = "text_before";

}
