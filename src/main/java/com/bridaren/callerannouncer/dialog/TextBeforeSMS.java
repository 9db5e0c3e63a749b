/*
 * Shows a title-less dialog with one text field, filled from getTextBeforeSMS. On OK it shows a
 * short toast, stores the edited text with setTextBeforeSMS and closes. Cancel closes without
 * saving.
 */
package com.bridaren.callerannouncer.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.activities.MainActivity;

public class TextBeforeSMS extends Dialog {
    private MainActivity mainActivity;
    private TextView tvOk, tvCancel;
    private EditText txtSmsBefore;
    public TextBeforeSMS(MainActivity activity, int theme) {
        super(activity, theme);
        this.mainActivity = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.before_sms);

        // These ids are looked up in this dialog's own layout. They share their names with the ids
        // in SmsSettingDialog, but each dialog finds only the views in its own content view.
        tvOk = (TextView) findViewById(R.id.sms_setting_bt_ok);
        tvCancel = (TextView) findViewById(R.id.sms_setting_bt_cancel);
        txtSmsBefore = (EditText) findViewById(R.id.text_befote_sms);
        txtSmsBefore.setText(mainActivity.getSharePreferenceUtils().getTextBeforeSMS());
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sms_setting_bt_ok:
                    Toast.makeText(getContext(), "smsOK", Toast.LENGTH_SHORT).show();
                    // The field is read when OK is tapped, so an emptied field replaces the stored
                    // text with an empty string.
                    mainActivity.getSharePreferenceUtils().setTextBeforeSMS(txtSmsBefore.getText().toString());
                    TextBeforeSMS.this.dismiss();
                case R.id.sms_setting_bt_cancel:
                    TextBeforeSMS.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
