/*
 * Drives MainActivity through Robolectric. Each test arranges preferences, builds the screen, and
 * taps its switches and rows. It then checks the saved preferences, view states, text colours,
 * opened dialogs and started services. Helpers find views by id, read text and colours, and click
 * a row to get back the dialog it opened. waitForFlash polls the shared FlashManager instance,
 * idling the main looper and sleeping between checks.
 */
package com.bridaren.callerannouncer.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridaren.callerannouncer.AppTestBase;
import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.dialog.BatterySettingDialog;
import com.bridaren.callerannouncer.dialog.CallSettingDialog;
import com.bridaren.callerannouncer.dialog.SmsSettingDialog;
import com.bridaren.callerannouncer.dialog.TextBeforeSMS;
import com.bridaren.callerannouncer.services.FlashManager;
import com.bridaren.callerannouncer.services.ServiceCall;
import com.bridaren.callerannouncer.services.ServiceSms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private MainActivity activity;

    /**
     * setup runs create, start and resume, so the screen reads any preferences set before this
     * call.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        return (T) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) find(id)).getCurrentTextColor();
    }

    private int resourceColor(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    /**
     * getLatestDialog returns the last dialog shown, so if the click opens none, an earlier dialog
     * comes back.
     */
    private Dialog click(int rowId) {
        find(rowId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startRestoresTheSettingsAndStartsBothServices() {
        prefs.setCall(false);
        prefs.setDNDOnOff(true);
        // Times are stored as hours times 100 plus minutes, so 730 shows as 07:30 and 2205 as
        // 22:05.
        prefs.setDNDStartTime(730);
        prefs.setDNDStopTime(2205);
        start();
        assertFalse(((SwitchCompat) find(R.id.ivCallOnOff)).isChecked());
        assertTrue(((SwitchCompat) find(R.id.ivSMSOnOff)).isChecked());
        assertTrue(((SwitchCompat) find(R.id.ivDNDTitle)).isChecked());
        assertEquals("07:30", text(R.id.tvDNDStartTime));
        assertEquals("22:05", text(R.id.tvDNDEndTime));
        // Started services are read in order, so ServiceCall must start before ServiceSms.
        assertEquals(ServiceCall.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceSms.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void masterSwitchDisablesEveryOtherSettingAndBringsThemBack() {
        start();
        // Switches are checked through isEnabled, rows through isClickable, and labels through
        // their text colour.
        int disabled = resourceColor(R.color.lollipop_light_text_disable);
        find(R.id.ivFlashOnOff).performClick();
        assertFalse(prefs.isFlashOnOff());
        assertFalse(find(R.id.ivCallOnOff).isEnabled());
        assertFalse(find(R.id.ivSilentMode).isEnabled());
        assertFalse(find(R.id.rlSMSOnOff).isClickable());
        assertFalse(find(R.id.rlBattery).isClickable());
        assertEquals(disabled, color(R.id.tvNormalMode));
        assertEquals(disabled, color(R.id.tvSMSOnOff));

        // Turning the master switch back on returns each row to its own setting rather than
        // enabling all of them, as the DND row shows.
        find(R.id.ivFlashOnOff).performClick();
        assertTrue(prefs.isFlashOnOff());
        assertTrue(find(R.id.ivCallOnOff).isEnabled());
        assertTrue(find(R.id.rlSMSOnOff).isClickable());
        assertEquals(resourceColor(R.color.lollipop_light_text_normal), color(R.id.tvNormalMode));
        // DND is off, so its rows stay unclickable under the master switch.
        assertFalse(find(R.id.rlDNDStart).isClickable());
    }

    @Test
    public void callAndSmsSwitchesSaveAndRecolourTheirRows() {
        start();
        int disabled = resourceColor(R.color.lollipop_light_text_disable);
        // The call setting starts on, so one click turns it off.
        find(R.id.ivCallOnOff).performClick();
        assertFalse(prefs.isCall());
        assertEquals(disabled, color(R.id.tvCallOnOff_2nd));

        find(R.id.ivSMSOnOff).performClick();
        assertFalse(prefs.isSMS());
        assertFalse(find(R.id.rlSMSOnOff).isClickable());
        assertEquals(disabled, color(R.id.tvSMSOnOff));
        // A second click restores both the saved flag and the row's clickability.
        find(R.id.ivSMSOnOff).performClick();
        assertTrue(prefs.isSMS());
        assertTrue(find(R.id.rlSMSOnOff).isClickable());
    }

    @Test
    public void ringerModeRowFlipsItsSwitch() {
        start();
        // Clicking the row, not the switch, flips both the switch and the saved flag. Vibrate mode
        // starts on.
        find(R.id.rlVibrateMode).performClick();
        assertFalse(((SwitchCompat) find(R.id.ivVibrateMode)).isChecked());
        assertFalse(prefs.isVibrateMode());
        find(R.id.rlVibrateMode).performClick();
        assertTrue(prefs.isVibrateMode());
    }

    @Test
    public void smsDialogSavesTheRepeatCountOnOkOnly() {
        start();
        Dialog dialog = click(R.id.rlSMSOnOff);
        assertTrue(dialog instanceof SmsSettingDialog);
        ((SeekBar) dialog.findViewById(R.id.sms_setting_times_seekbar)).setProgress(2);
        // The seek bar counts from zero, so progress 2 shows as 3 repetitions.
        assertEquals("3 time(s)", ((TextView) dialog.findViewById(R.id.sms_setting_times_count)).getText().toString());
        dialog.findViewById(R.id.sms_setting_bt_cancel).performClick();
        // Cancel leaves the saved count at its default of 1.
        assertEquals(1, prefs.getTimes());

        dialog = click(R.id.rlSMSOnOff);
        ((SeekBar) dialog.findViewById(R.id.sms_setting_times_seekbar)).setProgress(2);
        dialog.findViewById(R.id.sms_setting_bt_ok).performClick();
        // OK saves progress plus one, here 3, and closes the dialog.
        assertEquals(3, prefs.getTimes());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void batteryRowEditsTheTextBeforeTheCallersName() {
        start();
        Dialog dialog = click(R.id.rlBattery);
        assertTrue(dialog instanceof BatterySettingDialog);
        ((EditText) dialog.findViewById(R.id.text_befote_call)).setText("Call from ");
        dialog.findViewById(R.id.battery_setting_bt_ok).performClick();
        // The text is saved exactly as typed, including the trailing space.
        assertEquals("Call from ", prefs.getTextBefore());
    }

    @Test
    public void textBeforeSmsRowEditsTheTextBeforeTheSendersName() {
        start();
        // The clicked id is that of the TextBeforeSMS label, and its OK button shares its id with
        // the SMS dialog's OK button.
        Dialog dialog = click(R.id.txt_before_sms);
        assertTrue(dialog instanceof TextBeforeSMS);
        ((EditText) dialog.findViewById(R.id.text_befote_sms)).setText("Message from ");
        dialog.findViewById(R.id.sms_setting_bt_ok).performClick();
        assertEquals("Message from ", prefs.getTextBeforeSMS());
    }

    @Test
    public void appSettingRowAndSwitchOpenManageApps() {
        start();
        // Activities started during setup are cleared, so the next started activity is the one the
        // click opens.
        shadowOf(activity).clearNextStartedActivities();
        find(R.id.rlAppSetting).performClick();
        assertEquals(ManageAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The switch inside the row opens the same screen as the row itself.
        find(R.id.ivAppSetting).performClick();
        assertEquals(ManageAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dndSwitchSavesAndMakesItsRowsClickable() {
        start();
        // DND starts off, so its time rows start unclickable.
        assertFalse(find(R.id.rlDNDEnd).isClickable());
        find(R.id.ivDNDTitle).performClick();
        assertTrue(prefs.isDNDOnOff());
        assertTrue(find(R.id.rlDNDStart).isClickable());
        assertTrue(find(R.id.rlDNDEnd).isClickable());
    }

    @Test
    public void nativeAdsAreHiddenOnlyWhenOffline() {
        start();
        assertEquals(View.VISIBLE, find(R.id.adViewn1).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The screen is built again so that
        // it reads the new state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, find(R.id.adViewn1).getVisibility());
        assertEquals(View.GONE, find(R.id.adViewn2).getVisibility());
    }

    private void waitForFlash(boolean running) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so posted work runs. The final assert fails if the state was never reached.
        for (int i = 0; i < 500 && (FlashManager.instance == null || FlashManager.instance.isRunning() != running); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(running, FlashManager.instance.isRunning());
    }

    @Test
    public void callRowOpensTheFlashDialogWhichSavesTheLengthsOnOk() throws Exception {
        start();
        Dialog dialog = click(R.id.rlCallOnOff);
        assertTrue(dialog instanceof CallSettingDialog);
        TextView onLength = (TextView) dialog.findViewById(R.id.call_setting_onlength_count);
        // The on length starts at 500 ms.
        assertEquals("500 ms", onLength.getText().toString());
        ((SeekBar) dialog.findViewById(R.id.call_setting_onlength_seekbar)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.call_setting_offlength_seekbar)).setProgress(7);
        // Progress 3 gives 200 ms on and progress 7 gives the 400 ms off length saved below; both
        // fit (progress + 1) × 50 ms.
        assertEquals("200 ms", onLength.getText().toString());
        dialog.findViewById(R.id.call_setting_bt_test).performClick();
        waitForFlash(true);
        dialog.findViewById(R.id.call_setting_bt_ok).performClick();
        // Closing the dialog stops the blinking.
        waitForFlash(false);
        assertEquals(200, prefs.getCallOnLength());
        assertEquals(400, prefs.getCallOffLength());

        // With the call switch off, the row that opens this dialog is no longer clickable.
        find(R.id.ivCallOnOff).performClick();
        assertFalse(find(R.id.rlCallOnOff).isClickable());
    }

    @Test
    public void flashTestBlinksTheTorchUntilPressedAgain() throws Exception {
        start();
        TextView test = (TextView) click(R.id.rlCallOnOff).findViewById(R.id.call_setting_bt_test);
        test.performClick();
        // While blinking, the button shows test_off, and FlashManager uses the saved 500 ms on
        // length.
        assertEquals(activity.getString(R.string.test_off), test.getText().toString());
        waitForFlash(true);
        assertEquals(500, FlashManager.instance.getTime_on());
        test.performClick();
        waitForFlash(false);
        assertEquals(activity.getString(R.string.test_on), test.getText().toString());
    }

    @Test
    public void dndRowsPickTheirTimesFromTheSavedOnes() {
        prefs.setDNDOnOff(true);
        prefs.setDNDStopTime(730);
        start();
        // The picker opens at the saved stop time: 730 split into hour 7 and minute 30.
        TimePickerDialog picker = (TimePickerDialog) click(R.id.rlDNDEnd);
        assertEquals(7, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        picker.updateTime(22, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2205, prefs.getDNDStopTime());
        assertEquals("22:05", text(R.id.tvDNDEndTime));

        picker = (TimePickerDialog) click(R.id.rlDNDStart);
        picker.updateTime(6, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(600, prefs.getDNDStartTime());
        assertEquals("06:00", text(R.id.tvDNDStartTime));
        // Setting the start time leaves the stop time unchanged.
        assertEquals(2205, prefs.getDNDStopTime());
    }

    @Test
    public void callLabelsFollowTheCallRowUnderTheMasterSwitch() {
        start();
        // Enabled call labels use the seek bar title colour rather than the normal text colour.
        assertEquals(resourceColor(R.color.lollipop_seekbar_text_title), color(R.id.tvCallOnOff_2nd));
        assertTrue(find(R.id.rlCallOnOff).isClickable());
        find(R.id.ivCallOnOff).performClick();
        // Turning the master switch off and on must bring the call row back as off, not as
        // enabled.
        find(R.id.ivFlashOnOff).performClick();
        find(R.id.ivFlashOnOff).performClick();
        assertFalse(find(R.id.rlCallOnOff).isClickable());
        assertEquals(resourceColor(R.color.lollipop_light_text_disable), color(R.id.tvCallOnOff));
    }
}
