/*
 * Lets the user choose a repeat count with a seekbar and stores it through the main activity's
 * preference helper only when OK is tapped. Progress p stands for p + 1 times, so the count is
 * never below one. The seekbar listener only refreshes the label, and Cancel closes without
 * saving.
 */
package com.bridaren.callerannouncer.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.activities.MainActivity;

public class SmsSettingDialog extends Dialog {

    private MainActivity main;
    private SeekBar sbTimes;
    private TextView tvOk, tvCancel;
    private TextView tvTimesCount;

    public SmsSettingDialog(MainActivity activity, int theme) {
        super(activity, theme);
        this.main = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_sms_setting);
        tvTimesCount = (TextView) findViewById(R.id.sms_setting_times_count);
        tvOk = (TextView) findViewById(R.id.sms_setting_bt_ok);
        tvCancel = (TextView) findViewById(R.id.sms_setting_bt_cancel);
        sbTimes = (SeekBar) findViewById(R.id.sms_setting_times_seekbar);
        sbTimes.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        // A stored count of 3 becomes progress 2, which the listener and OK both turn back into 3.
        // The label is then set directly because setProgress does not call the listener when the
        // progress does not change, as with a stored count of 1.
        sbTimes.setProgress(activity.getSharePreferenceUtils().getTimes() - 1);
        tvTimesCount.setText(activity.getSharePreferenceUtils().getTimes() + " time(s)");
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sms_setting_times_seekbar:
                    // Adding one to progress keeps the label in line with what OK will store, so
                    // progress 0 reads "1 time(s)".
                    tvTimesCount.setText(progress + 1 + " time(s)");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sms_setting_bt_ok:
                    // Reading the seekbar rather than the label stores the same p + 1 value the
                    // label shows.
                    main.getSharePreferenceUtils().setTimes(sbTimes.getProgress() + 1);
                    SmsSettingDialog.this.dismiss();
                    break;
                case R.id.sms_setting_bt_cancel:
                    SmsSettingDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
