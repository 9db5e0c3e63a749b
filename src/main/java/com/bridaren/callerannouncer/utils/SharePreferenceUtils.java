/*
 * A process-wide singleton over the "data1" preferences file, opened with MODE_MULTI_PROCESS, that
 * offers a typed getter with a default and a setter for each app setting. Every setter writes
 * through one shared editor and calls commit, which writes synchronously, so the value is stored
 * when the setter returns. Getters read the live SharedPreferences, so they see each committed
 * value at once. The application list is stored as a single Gson JSON string.
 */
package com.bridaren.callerannouncer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridaren.callerannouncer.datamodel.ApplicationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import static com.bridaren.callerannouncer.utils.SharePreferenceConstant.*;

public class SharePreferenceUtils {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SharePreferenceUtils sharePreferenceUtils;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Keeps the context it is given and opens the preferences file and its shared editor once.
     */
    private SharePreferenceUtils(Context context) {
        super();
        this.context = context;

        sharedPreferences = context.getSharedPreferences(KEY_DATA, Context.MODE_MULTI_PROCESS);
        // A single editor is reused by all setters, and each setter commits its own change
        // straight away.
        editor = sharedPreferences.edit();
    }

    /**
     * Only the first context passed in is used; later contexts are ignored.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        if (sharePreferenceUtils == null) {
            sharePreferenceUtils = new SharePreferenceUtils(context);
        }

        return sharePreferenceUtils;
    }

    public void saveAppList(ArrayList<ApplicationInfo> applicationInfos) {
        Gson gson = new Gson();
        // The whole list is replaced on each save.
        editor.putString(KEY_APPS_LIST, gson.toJson(applicationInfos));
        editor.commit();
    }

    /**
     * Returns an empty list when nothing has been saved yet.
     */
    public ArrayList<ApplicationInfo> getAppList() {
        ArrayList<ApplicationInfo> arrayList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ApplicationInfo objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<ApplicationInfo>>() {
        }.getType();
        String json = sharedPreferences.getString(KEY_APPS_LIST, null);
        if (json != null) {
            Gson gson = new Gson();
            arrayList = gson.fromJson(json, listType);
        }

        return arrayList;
    }

    /**
     * A generic getter for any key, with the caller choosing the default.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setFlashOnOff(boolean isOn) {
        editor.putBoolean(KEY_FLASH_ALERT, isOn);
        editor.commit();
    }

    /**
     * Flash alerts default to on, as do calls, messages and all three ringer modes, so a fresh
     * install announces in every mode.
     */
    public boolean isFlashOnOff() {
        return sharedPreferences.getBoolean(KEY_FLASH_ALERT, true);
    }


    public boolean isCall() {
        return sharedPreferences.getBoolean(KEY_CALL, true);
    }

    public void setCall(boolean isOn) {
        editor.putBoolean(KEY_CALL, isOn);
        editor.commit();
    }

    public boolean isSMS() {
        return sharedPreferences.getBoolean(KEY_SMS, true);
    }

    public void setSMS(boolean isOn) {
        editor.putBoolean(KEY_SMS, isOn);
        editor.commit();
    }

    public boolean isNormalMode() {
        return sharedPreferences.getBoolean(KEY_NORMAL_MODE, true);
    }

    public void setNormalMode(boolean isOn) {
        editor.putBoolean(KEY_NORMAL_MODE, isOn);
        editor.commit();
    }

    public boolean isVibrateMode() {
        return sharedPreferences.getBoolean(KEY_VIBRATE_MODE, true);
    }

    public void setVibrateMode(boolean isOn) {
        editor.putBoolean(KEY_VIBRATE_MODE, isOn);
        editor.commit();
    }

    public boolean isSilentMode() {
        return sharedPreferences.getBoolean(KEY_SILENT_MODE, true);
    }

    public void setSilentMode(boolean isOn) {
        editor.putBoolean(KEY_SILENT_MODE, isOn);
        editor.commit();
    }

    public int getCallOnLength() {
        // On and off lengths default to 500, the same value the FlashManager constructor sets for
        // its timings.
        return sharedPreferences.getInt(KEY_CALL_ON_LENGTH, 500);
    }

    public void setCallOnLength(int callOnLength) {
        editor.putInt(KEY_CALL_ON_LENGTH, callOnLength);
        editor.commit();
    }

    public int getCallOffLength() {
        return sharedPreferences.getInt(KEY_CALL_OFF_LENGTH, 500);
    }

    public void setCallOffLength(int callOffLength) {
        editor.putInt(KEY_CALL_OFF_LENGTH, callOffLength);
        editor.commit();
    }

    public int getSMSOnLength() {
        return sharedPreferences.getInt(KEY_SMS_ON_LENGTH, 500);
    }

    public void setSMSOnLength(int smsOnLength) {
        editor.putInt(KEY_SMS_ON_LENGTH, smsOnLength);
        editor.commit();
    }

    public int getSMSOffLength() {
        return sharedPreferences.getInt(KEY_SMS_OFF_LENGTH, 500);
    }

    public void setSMSOffLength(int smsOffLength) {
        editor.putInt(KEY_SMS_OFF_LENGTH, smsOffLength);
        editor.commit();
    }

    public int getTimes() {
        return sharedPreferences.getInt(KEY_TIME, 1);
    }

    public void setTimes(int times) {
        editor.putInt(KEY_TIME, times);
        editor.commit();
    }

    public int getBattery() {
        // Battery defaults to 0.
        return sharedPreferences.getInt(KEY_BATTERY, 0);
    }

    public void setBattery(int battery) {
        editor.putInt(KEY_BATTERY, battery);
        editor.commit();
    }

    public String getTextBefore() {
        // Defaults to an empty prefix, which the speaking services replace with their own default
        // sentence.
        return sharedPreferences.getString(TXTBEFORE, "");
    }

    public void setTextBefore(String textBefore) {
        editor.putString(TXTBEFORE, textBefore);
        editor.commit();
    }

    public String getTextBeforeSMS() {
        return sharedPreferences.getString(TXTBEFORESMS, "");
    }

    public void setTextBeforeSMS(String textBeforeSMS) {
        editor.putString(TXTBEFORESMS, textBeforeSMS);
        editor.commit();
    }

    public boolean isDNDOnOff() {
        // Do-not-disturb defaults to off.
        return sharedPreferences.getBoolean(KEY_DND, false);
    }

    public void setDNDOnOff(boolean isOn) {
        editor.putBoolean(KEY_DND, isOn);
        editor.commit();
    }

    public int getDNDStartTime() {
        return sharedPreferences.getInt(KEY_DND_START, 0);
    }

    public void setDNDStartTime(int startTime) {
        editor.putInt(KEY_DND_START, startTime);
        editor.commit();
    }

    public int getDNDStopTime() {
        return sharedPreferences.getInt(KEY_DND_STOP, 0);
    }

    public void setDNDStopTime(int stopTime) {
        editor.putInt(KEY_DND_STOP, stopTime);
        editor.commit();
    }
}
