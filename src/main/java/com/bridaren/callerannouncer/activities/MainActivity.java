/*
 * Runs a settings screen for call and SMS announcements: it starts the call and SMS services,
 * loads banner, native, interstitial and rewarded-video ads, and binds switches and rows to values
 * kept in SharePreferenceUtils. onCreate sets up the ads and then calls initView, which finds
 * every view, attaches listeners, restores saved switch states and finally calls flash() with the
 * saved master value. flash() enables or greys out every other control according to the
 * ivFlashOnOff switch, while onCheckedChangeListener saves each switch change and applies the same
 * colours. Rows open setting dialogs or a time picker through onClickListener, and all four dialog
 * types share one Dialog field. DND start and stop times are kept as HHMM integers and shown as
 * HH:MM.
 */
package com.bridaren.callerannouncer.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.dialog.BatterySettingDialog;
import com.bridaren.callerannouncer.dialog.CallSettingDialog;
import com.bridaren.callerannouncer.dialog.SmsSettingDialog;
import com.bridaren.callerannouncer.dialog.TextBeforeSMS;
import com.bridaren.callerannouncer.services.ServiceCall;
import com.bridaren.callerannouncer.services.ServiceSms;
import com.bridaren.callerannouncer.utils.AdmobUtils;
import com.bridaren.callerannouncer.utils.SharePreferenceUtils;

/**
 * The activity registers itself with mAd as its RewardedVideoAdListener, so the callbacks at the
 * bottom of the class run on this instance; all view fields stay null until initView runs.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Set first in onCreate and read by both listeners, flash() and showDNDTimePicker, so none of
     * those may run before onCreate has assigned it.
     */
    private SharePreferenceUtils sharePreferenceUtils;

    /**
     * ivFlashOnOff acts as a master switch through flash(); ivAppSetting gets only a click
     * listener, so its checked state is never written to preferences.
     */
    private SwitchCompat ivFlashOnOff, ivCallOnOff, ivSMSOnOff, ivNormalMode, ivVibrateMode,
            ivSilentMode, ivAppSetting, ivDNDTitle;

    private TextView tvCallOnOff, tvCallOnOff_2nd, tvSmsOnOff, tvSmsOnOff_2nd, tvBattery, tvBatteryPercent;
    private TextView tvNormalMode, tvVibrateMode, tvSilentMode, tvAppSetting, tvDNDStartTime, tvDNDEndTime;
    private TextView tvDNDStart, tvDNDEnd;
    private EditText txtBefore;
    private LinearLayout linearDNDSetting;
    private RelativeLayout relativeCallOnOff, relativeSmsOnOff, relativeNormal,
            relativeVibrate, relativeSilent, relativeAppSetting, relativeBattery, relativeSMS;

    private RelativeLayout relativeDNDStart, relativeDNDEnd;

    /**
     * Null until a dialog row is first tapped; afterwards it holds the last dialog created,
     * whether or not that dialog is still open.
     */
    private Dialog dialog;

    /**
     * Created by MobileAds in onCreate and released in onDestroy; showVideo reads it on the second
     * row click.
     */
    private RewardedVideoAd mAd;
    /**
     * Replaced with a new object on every loadAd call, so showInterstitial always acts on the most
     * recent request.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initView, which reads saved values through this helper.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // The layout has to be set before any findViewById call, both here and in initView.
        setContentView(R.layout.activity_setting);
        // Both services are started on every onCreate; for a service that is already running,
        // Android delivers another start to the same instance rather than creating a second one.
        startService(new Intent(this, ServiceCall.class));
        startService(new Intent(this, ServiceSms.class));
        AdmobUtils.loadAdsBanner(this);
        NativeExpressAdView adView1 = (NativeExpressAdView) findViewById(R.id.adViewn1);
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adViewn2);

        // The network is checked only once. Both native ads load from the same request, and
        // without a connection both are set to GONE so they take no layout space.
        if(isNetworkAvailable()){
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
            adView1.loadAd(adRequest1);
        }else{
            adView.setVisibility(View.GONE);
            adView1.setVisibility(View.GONE);
        }

        // loadAd shows the interstitial as soon as it loads, so it can cover the screen right
        // after start.
        loadAd();
        // The listener is registered before loadRewardedVideoAd so that load results are reported
        // to this activity.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // Runs last because it needs both the layout and sharePreferenceUtils to be ready.
        initView();



    }
    /**
     * The ad unit id comes from a string resource; the result arrives later through the listener
     * callbacks, not as a return value.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd(getString(R.string.ad_video),
                new AdRequest.Builder().build());
    }
    /**
     * If the video has not finished loading, nothing happens and no retry is scheduled.
     */
    private void   showVideo(){
        if (mAd.isLoaded()) {
            mAd.show();
        }
    }
    /**
     * Reached from onAdLoaded, and the isLoaded check still guards against showing an ad that is
     * not ready.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


    int clickCount = 0;
    /**
     * Each call builds a new InterstitialAd and request, and its listener shows the ad once it
     * loads. Calling this again at clickCount 5 therefore leads to a second interstitial appearing
     * as soon as that load completes.
     */
    public void loadAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }
    public void pp(View view){

    }


    /**
     * Writes the string exactly as given and does not add the " %" suffix that initView adds; it
     * needs initView to have run first, otherwise tvBatteryPercent is null.
     */
    public void updateBattery(String battery) {
        tvBatteryPercent.setText(battery);
    }

    /**
     * Replaces the text-before field as given; like updateBattery, it depends on initView having
     * found the view.
     */
    public void updateTextBefore(String txt) {
        txtBefore.setText(txt);
    }

    /**
     * Falls back to the singleton when called before onCreate has set the field, so callers never
     * receive null from the field itself.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return sharePreferenceUtils != null ? sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }

    /**
     * Shared by the ten rows attached in initView and by ivAppSetting; view.getId() chooses the
     * action after the click counter has been advanced.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Every click on a row handled here advances clickCount. The first click only
            // increments it, the second (clickCount == 1) shows the rewarded video if it has
            // loaded, and the sixth (clickCount == 5) reloads the interstitial. clickCount is never
            // reset, so each happens only once per activity instance.
            if (clickCount ==1){
                showVideo();
            }
            if (clickCount == 5){
                loadAd();
            }
            clickCount++;



            switch (view.getId()) {
                case R.id.rlCallOnOff:
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new CallSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlSMSOnOff:
                    // A new dialog is created only when none is showing. The one dialog field is
                    // shared by the call, SMS, battery and text-before dialogs, so only one of them
                    // is open at a time.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new SmsSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                // Toggling the switch fires onCheckedChangeListener, which saves the new mode, so
                // tapping the row has the same effect as tapping the switch. The row only responds
                // while flash() leaves it clickable.
                case R.id.rlNormalMode:
                    if (ivNormalMode.isChecked()) {
                        ivNormalMode.setChecked(false);
                    } else {
                        ivNormalMode.setChecked(true);
                    }
                    break;
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);
                    } else {
                        ivVibrateMode.setChecked(true);
                    }
                    break;
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);
                    } else {
                        ivSilentMode.setChecked(true);
                    }
                    break;
                // The row and the ivAppSetting switch both open ManageAppActivity, and neither one
                // changes a saved preference.
                case R.id.rlAppSetting:
                case R.id.ivAppSetting:
                    Intent intent = new Intent(MainActivity.this, ManageAppActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rlBattery:

                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new BatterySettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.txt_before_sms:


                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new TextBeforeSMS(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                // Both DND rows share one picker; the boolean is true only for the start row, and
                // any other id selects the stop time.
                case R.id.rlDNDStart:
                case R.id.rlDNDEnd:
                    showDNDTimePicker(view.getId() == R.id.rlDNDStart);
                    break;

            }

        }
    };
    /**
     * Saves each switch's new state. For call, SMS and DND it also sets the matching rows'
     * clickability and text colours, using the same colours as flash(), so the two must be changed
     * together.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            switch (compoundButton.getId()) {
                // The master switch saves its value and then reapplies flash(), which enables or
                // disables every other switch and row.
                case R.id.ivFlashOnOff:

                    if (isCheck) {
                        sharePreferenceUtils.setFlashOnOff(true);
                        flash(true);
                    } else {
                        sharePreferenceUtils.setFlashOnOff(false);
                        flash(false);
                    }
                    break;
                case R.id.ivCallOnOff:

                    // flash(false) disables this switch, so the user can toggle it only while the
                    // master is on; making the row clickable here therefore matches flash()'s
                    // rule.
                    if (isCheck) {
                        sharePreferenceUtils.setCall(true);
                        relativeCallOnOff.setClickable(true);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setCall(false);
                        relativeCallOnOff.setClickable(false);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivSMSOnOff:

                    if (isCheck) {
                        sharePreferenceUtils.setSMS(true);
                        relativeSmsOnOff.setClickable(true);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setSMS(false);
                        relativeSmsOnOff.setClickable(false);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivNormalMode:

                    if (isCheck) {
                        sharePreferenceUtils.setNormalMode(true);
                    } else {
                        sharePreferenceUtils.setNormalMode(false);
                    }
                    break;
                case R.id.ivVibrateMode:

                    if (isCheck) {

                        sharePreferenceUtils.setVibrateMode(true);
                    } else {
                        sharePreferenceUtils.setVibrateMode(false);
                    }
                    break;
                case R.id.ivSilentMode:
                    if (isCheck) {
                        sharePreferenceUtils.setSilentMode(true);
                    } else {
                        sharePreferenceUtils.setSilentMode(false);
                    }
                    break;
                // The DND switch gates both time rows; turning it off leaves the saved times
                // untouched and only blocks the picker from opening.
                case R.id.ivDNDTitle:
                    if (isCheck) {
                        sharePreferenceUtils.setDNDOnOff(true);
                        relativeDNDStart.setClickable(true);
                        relativeDNDEnd.setClickable(true);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    } else {
                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }


                    break;
            }
        }
    };

    public void initView() {

        // findViewById returns null for an id missing from activity_setting, and the listener
        // calls below would then throw.
        relativeCallOnOff = (RelativeLayout) findViewById(R.id.rlCallOnOff);
        relativeSmsOnOff = (RelativeLayout) findViewById(R.id.rlSMSOnOff);
        relativeNormal = (RelativeLayout) findViewById(R.id.rlNormalMode);
        relativeVibrate = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        relativeSilent = (RelativeLayout) findViewById(R.id.rlSilentMode);
        relativeAppSetting = (RelativeLayout) findViewById(R.id.rlAppSetting);
        relativeBattery = (RelativeLayout) findViewById(R.id.rlBattery);
        relativeDNDStart = (RelativeLayout) findViewById(R.id.rlDNDStart);
        relativeDNDEnd = (RelativeLayout) findViewById(R.id.rlDNDEnd);
        linearDNDSetting = (LinearLayout) findViewById(R.id.llDNDSetting);
        relativeSMS = (RelativeLayout) findViewById(R.id.txt_before_sms);
        tvCallOnOff = (TextView) findViewById(R.id.tvCallOnOff);
        tvCallOnOff_2nd = (TextView) findViewById(R.id.tvCallOnOff_2nd);
        tvSmsOnOff = (TextView) findViewById(R.id.tvSMSOnOff);
        tvSmsOnOff_2nd = (TextView) findViewById(R.id.tvSMSOnOff_2nd);
        tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
        tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);
        tvAppSetting = (TextView) findViewById(R.id.tvAppSetting);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        tvBatteryPercent = (TextView) findViewById(R.id.tvBatteryPercent);
        tvDNDStart = (TextView) findViewById(R.id.tvDNDStart);
        tvDNDEnd = (TextView) findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = (TextView) findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = (TextView) findViewById(R.id.tvDNDEndTime);
        txtBefore = (EditText) findViewById(R.id.text_befote_call);
        ivFlashOnOff = (SwitchCompat) findViewById(R.id.ivFlashOnOff);
        ivCallOnOff = (SwitchCompat) findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = (SwitchCompat) findViewById(R.id.ivSMSOnOff);
        ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
        ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);
        ivAppSetting = (SwitchCompat) findViewById(R.id.ivAppSetting);
        ivDNDTitle = (SwitchCompat) findViewById(R.id.ivDNDTitle);


        // These listeners must be attached before flash() runs at the end of initView:
        // setOnClickListener makes a view clickable, so attaching them afterwards would undo
        // flash()'s setClickable(false).
        relativeCallOnOff.setOnClickListener(onClickListener);
        relativeSmsOnOff.setOnClickListener(onClickListener);
        relativeNormal.setOnClickListener(onClickListener);
        relativeVibrate.setOnClickListener(onClickListener);
        relativeSilent.setOnClickListener(onClickListener);
        relativeAppSetting.setOnClickListener(onClickListener);
        relativeBattery.setOnClickListener(onClickListener);
        relativeSMS.setOnClickListener(onClickListener);
        relativeDNDStart.setOnClickListener(onClickListener);
        relativeDNDEnd.setOnClickListener(onClickListener);

        ivAppSetting.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();

        // A saved battery value of 85, for example, is shown as "85 %".
        tvBatteryPercent.setText(String.valueOf(sharePreferenceUtils.getBattery()) + " %");
        // times are stored as HHMM
        int time = sharePreferenceUtils.getDNDStartTime();
        // For example, 2230 gives hour 22 and minute 30 and is shown as "22:30", while 905 gives 9
        // and 5 and is shown as "09:05".
        int hour = time / 100;
        int minute = time % 100;

        tvDNDStartTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));


        time = sharePreferenceUtils.getDNDStopTime();
        hour = time / 100;
        minute = time % 100;

        tvDNDEndTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));


        // The listeners are attached before the saved states are restored, so each setChecked that
        // changes a switch runs the listener. The listener then writes the same value back and
        // sets that row's clickability and colours.
        ivFlashOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);

        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);

        ivFlashOnOff.setChecked(sharePreferenceUtils.isFlashOnOff());
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());
        ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // flash() runs after the restore so that its gating overrides the clickable states the
        // listeners set. For example, with call saved on and the master off, the call row still
        // ends up unclickable and greyed.
        boolean flashOn = sharePreferenceUtils.isFlashOnOff();

        flash(flashOn);

        // MULTIPLY tints the four icons with one colour resource regardless of the master switch
        // state.
        ImageView iv = (ImageView) findViewById(R.id.imageSms);
        iv.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        iv = (ImageView) findViewById(R.id.imageAppSetting);
        iv.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        iv = (ImageView) findViewById(R.id.imageDNDStart);
        iv.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        iv = (ImageView) findViewById(R.id.imageDNDEnd);
        iv.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Enables or disables seven switches and nine rows together, leaving ivFlashOnOff itself
     * active so it can be switched back on. relativeSMS is not in this list and keeps its
     * clickable state.
     */
    private void flash(boolean isFlashOn) {
        ivCallOnOff.setEnabled(isFlashOn);
        ivSMSOnOff.setEnabled(isFlashOn);
        ivNormalMode.setEnabled(isFlashOn);
        ivVibrateMode.setEnabled(isFlashOn);
        ivSilentMode.setEnabled(isFlashOn);
        ivAppSetting.setEnabled(isFlashOn);

        ivDNDTitle.setEnabled(isFlashOn);

        relativeCallOnOff.setClickable(isFlashOn);
        relativeSmsOnOff.setClickable(isFlashOn);
        relativeNormal.setClickable(isFlashOn);
        relativeVibrate.setClickable(isFlashOn);
        relativeSilent.setClickable(isFlashOn);
        relativeAppSetting.setClickable(isFlashOn);
        relativeBattery.setClickable(isFlashOn);
        relativeDNDStart.setClickable(isFlashOn);
        relativeDNDEnd.setClickable(isFlashOn);
        // flash(true) first enables every row, then narrows the call, SMS and DND rows back to their
        // own saved switches, so a sub-feature that is off stays unclickable while the master switch
        // is on. Reversing these two steps would leave those rows clickable.
        if (isFlashOn) {
            relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
            relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        // The colours are resolved once here and reused by every branch below.
        int color_normal = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int color_disable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        if (isFlashOn) {
            tvNormalMode.setTextColor(color_normal);
            tvVibrateMode.setTextColor(color_normal);
            tvSilentMode.setTextColor(color_normal);
            tvAppSetting.setTextColor(color_normal);
            tvBattery.setTextColor(color_normal);
            tvDNDStart.setTextColor(color_normal);
            tvDNDEnd.setTextColor(color_normal);
        } else {
            tvNormalMode.setTextColor(color_disable);
            tvVibrateMode.setTextColor(color_disable);
            tvSilentMode.setTextColor(color_disable);
            tvAppSetting.setTextColor(color_disable);
            tvBattery.setTextColor(color_disable);
            tvDNDStart.setTextColor(color_disable);
            tvDNDEnd.setTextColor(color_disable);
        }

        // The call text colour follows the clickable state set just above. For example, with the
        // master on and call saved off, the row is unclickable and both call labels get the
        // disabled colour.
        if (relativeCallOnOff.isClickable()) {
            tvCallOnOff.setTextColor(color_normal);
            tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvCallOnOff.setTextColor(color_disable);
            tvCallOnOff_2nd.setTextColor(color_disable);
        }

        // The SMS labels follow the same rule as the call labels, based on relativeSmsOnOff's
        // final clickable state.
        if (relativeSmsOnOff.isClickable()) {
            tvSmsOnOff.setTextColor(color_normal);
            tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvSmsOnOff.setTextColor(color_disable);
            tvSmsOnOff_2nd.setTextColor(color_disable);
        }

        // These checks overwrite the DND colours set by the block above, so the DND text follows
        // the row's final clickable state, which combines the master switch and the DND switch.
        if (relativeDNDStart.isClickable()) {
            tvDNDStart.setTextColor(color_normal);
        } else {
            tvDNDStart.setTextColor(color_disable);
        }
        if (relativeDNDEnd.isClickable()) {
            tvDNDEnd.setTextColor(color_normal);
        } else {
            tvDNDEnd.setTextColor(color_disable);
        }

    }

    /**
     * Opens a 24-hour time picker set to the saved DND start or end time. The chosen time is saved
     * as HHMM and shown as HH:MM, as initView() shows it.
     */
    private void showDNDTimePicker(final boolean isStart) {
        // The picker opens on the saved value split from HHMM, and the final true argument selects
        // 24-hour mode.
        int time = isStart ? sharePreferenceUtils.getDNDStartTime() : sharePreferenceUtils.getDNDStopTime();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Hour 7 and minute 45 are saved as 745, which the next opening splits back into 7
                // and 45.
                if (isStart) {
                    sharePreferenceUtils.setDNDStartTime(hour * 100 + minute);
                } else {
                    sharePreferenceUtils.setDNDStopTime(hour * 100 + minute);
                }
                // Only the matching label is updated, so the other DND time keeps its text.
                TextView tvTime = isStart ? tvDNDStartTime : tvDNDEndTime;
                tvTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
            }
        }, time / 100, time % 100, true).show();
    }

    @Override
    protected void onResume() {
        // Views are filled only in initView during onCreate and nothing is re-read here, so shown
        // values change only through the listeners, the picker, updateBattery and
        // updateTextBefore.
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The rewarded video keeps this activity as its context and listener until destroyed.
        mAd.destroy(this);
        super.onDestroy();
    }
    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as unavailable in
     * the same way as a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The rewarded-video callbacks leave the activity unchanged; showVideo decides whether to play
     * by polling isLoaded rather than by reacting to these events.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not retried here, so after a failure the second click's showVideo finds
     * nothing loaded and shows nothing.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
}
