/*
 * Lets the user pick two flash timings, an on length and an off length, each on a seekbar in 50 ms
 * steps. Both are saved through the main activity's preference helper only when OK is tapped. The
 * seekbar listener keeps the ms labels current and, while a test run is active, pushes new timings
 * into the live FlashManager. The test view toggles a FlashManager running on its own thread, and
 * the cancel and dismiss listeners stop it so flashing does not outlast the dialog.
 */
package com.bridaren.callerannouncer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.activities.MainActivity;
import com.bridaren.callerannouncer.services.FlashManager;

public class CallSettingDialog extends Dialog {

    private MainActivity main;
    private SeekBar sbOnLength, sbOffLength;
    private TextView tvOk, tvCancel, tvTest;
    private TextView tvOnLengthCount, tvOffLengthCount;

    /**
     * Non-null only while a test run is active, which is why every use checks for null first.
     */
    private FlashManager flashManager;

    public CallSettingDialog(MainActivity activity, int theme) {
        super(activity, theme);
        this.main = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_call_setting);

        tvOnLengthCount = (TextView) findViewById(R.id.call_setting_onlength_count);
        tvOffLengthCount = (TextView) findViewById(R.id.call_setting_offlength_count);
        tvOk = (TextView) findViewById(R.id.call_setting_bt_ok);
        tvCancel = (TextView) findViewById(R.id.call_setting_bt_cancel);
        tvTest = (TextView) findViewById(R.id.call_setting_bt_test);
        sbOnLength = (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
        sbOffLength = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);
        sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);

        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        tvTest.setOnClickListener(onClickListener);

        // Each seekbar step stands for 50 ms, starting at 50 ms
        sbOnLength.setProgress(activity.getSharePreferenceUtils().getCallOnLength() / 50 - 1);
        sbOffLength.setProgress(activity.getSharePreferenceUtils().getCallOffLength() / 50 - 1);

        // The labels are set here from the stored values because setProgress calls the listener
        // only when the progress changes. For a stored 50 ms, progress stays at 0 and the label
        // would otherwise stay unset.
        tvOnLengthCount.setText(activity.getSharePreferenceUtils().getCallOnLength() + " ms");
        tvOffLengthCount.setText(activity.getSharePreferenceUtils().getCallOffLength() + " ms");

        // Both cancel and dismiss stop a running test. The null check covers a dialog where Test
        // was never pressed or was already switched off.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (flashManager != null)
                    flashManager.stop();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flashManager != null)
                    flashManager.stop();
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress p maps to (p + 1) * 50 ms, so progress 0 is 50 ms and progress 9 is 500 ms.
            switch (seekBar.getId()) {
                case R.id.call_setting_onlength_seekbar:
                    // Giving the new length to an active test lets the user see the change live;
                    // with no test running, only the label changes.
                    if (flashManager != null)
                        flashManager.setTime_on((progress + 1) * 50);
                    tvOnLengthCount.setText((progress + 1) * 50 + " ms");
                    break;
                case R.id.call_setting_offlength_seekbar:
                    if (flashManager != null)
                        flashManager.setTime_off((progress + 1) * 50);
                    tvOffLengthCount.setText((progress + 1) * 50 + " ms");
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
                case R.id.call_setting_bt_ok:
                    // The lengths are read from the seekbars using the same (p + 1) * 50 mapping,
                    // and nothing is stored before this point.
                    main.getSharePreferenceUtils().setCallOnLength((sbOnLength.getProgress() + 1) * 50);
                    main.getSharePreferenceUtils().setCallOffLength((sbOffLength.getProgress() + 1) * 50);
                    CallSettingDialog.this.dismiss();
                    break;
                case R.id.call_setting_bt_cancel:
                    CallSettingDialog.this.dismiss();
                    break;
                case R.id.call_setting_bt_test:
                    // The first press starts a test with the current seekbar timings on a new
                    // thread and relabels the view. The next press stops it if it is still running
                    // and clears the field, so the press after that starts a fresh run.
                    if (flashManager == null) {
                        tvTest.setText(main.getResources().getString(R.string.test_off));
                        flashManager = FlashManager.getInstance((sbOnLength.getProgress() + 1) * 50, (sbOffLength.getProgress() + 1) * 50,
                                0, false);
                        new Thread(flashManager).start();
                    }else{
                        tvTest.setText(main.getResources().getString(R.string.test_on));
                        if (flashManager.isRunning())
                            flashManager.stop();
                        flashManager = null;
                    }
                default:
                    break;
            }
        }
    };
}
