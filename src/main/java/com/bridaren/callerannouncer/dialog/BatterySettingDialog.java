/*
 * Shows a title-less dialog with one text field, filled from the main activity's preference helper
 * through getTextBefore. The edited text is written back through setTextBefore only when the OK
 * view is tapped. Cancel closes the dialog and leaves the stored text as it was.
 */
package com.bridaren.callerannouncer.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.activities.MainActivity;

public class BatterySettingDialog extends Dialog {
    private MainActivity mainActivity;
    private TextView tvOk, tvCancel;
    private EditText txtBefore;
    public BatterySettingDialog(MainActivity activity, int theme) {
        super(activity, theme);
        this.mainActivity = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_battery_setting);

        tvOk = (TextView) findViewById(R.id.battery_setting_bt_ok);
        tvCancel = (TextView) findViewById(R.id.battery_setting_bt_cancel);
        txtBefore = (EditText) findViewById(R.id.text_befote_call);
        // Filling the field from storage means reopening the dialog shows the last saved text.
        txtBefore.setText(mainActivity.getSharePreferenceUtils().getTextBefore());
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.battery_setting_bt_ok:
                    // The text is read when OK is tapped, so whatever the field holds replaces the
                    // stored value, an emptied field included.
                    mainActivity.getSharePreferenceUtils().setTextBefore(txtBefore.getText().toString());
                    BatterySettingDialog.this.dismiss();
                case R.id.battery_setting_bt_cancel:
                    BatterySettingDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
