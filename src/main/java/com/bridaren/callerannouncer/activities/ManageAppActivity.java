/*
 * Lets the user tick launcher apps into a saved selection and opens the system
 * notification-listener screen. The selection is stored in shared preferences as a Gson JSON list
 * under KEY_APPS_LIST, and an empty selection is stored as null. onCreate binds the adapter to
 * arrAppListToShow and starts LoadApplications. That task reloads the saved list, drops
 * uninstalled packages, writes it back, then publishes one row per launcher activity, and
 * onProgressUpdate places each row. Each row click toggles a row, rebuilds arrAppList and saves it
 * again, while countApp keeps the count label in step with arrAppList.
 */
package com.bridaren.callerannouncer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridaren.callerannouncer.NotificationService;
import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.adapter.ApplicationAdapter;
import com.bridaren.callerannouncer.datamodel.ApplicationInfo;
import com.bridaren.callerannouncer.datamodel.ApplicationInfoToShow;
import com.bridaren.callerannouncer.utils.AdmobUtils;
import com.bridaren.callerannouncer.utils.SharePreferenceConstant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ManageAppActivity extends AppCompatActivity {

    private ListView lvApp;

    /**
     * Rows shown by the list; the adapter holds this same list, so it is changed in place and
     * notifyDataSetChanged is called after each change.
     */
    private ArrayList<ApplicationInfoToShow> arrAppListToShow = new ArrayList<>();
    /**
     * Saved selection as it is written to preferences, and the source of the count label.
     */
    private ArrayList<ApplicationInfo> arrAppList = new ArrayList<>();
    private ApplicationAdapter applicationAdapter;
    private TextView tvStatus, tvTitle, tvCount;
    private SharedPreferences.Editor editor;
    /**
     * Static, so LoadApplications reads the instance set by the latest onCreate.
     */
    private static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);

        AdmobUtils.loadAdsBanner(this);

        sharedPreferences = getSharedPreferences(SharePreferenceConstant.KEY_DATA, MODE_PRIVATE);
        editor  = sharedPreferences.edit();

        findViewById(R.id.manage_app_title_container_up).setOnClickListener(onClickListener);
        findViewById(R.id.manage_app_active_container).setOnClickListener(onClickListener);

        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTitle = (TextView) findViewById(R.id.manage_app_active_text_title);
        tvStatus = (TextView) findViewById(R.id.manage_app_active_text_status);
        lvApp = (ListView) findViewById(R.id.manage_app_listview);
        applicationAdapter = new ApplicationAdapter(ManageAppActivity.this, 0, arrAppListToShow);
        lvApp.setAdapter(applicationAdapter);
        // The task fills arrAppListToShow row by row after this returns, so the list starts empty
        // and grows.
        new LoadApplications().execute();
        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the selection of the clicked row.
                if (arrAppListToShow.get(position).isSelected()) {
                    arrAppListToShow.get(position).setSelected(false);
                } else {
                    arrAppListToShow.get(position).setSelected(true);
                }
                applicationAdapter.notifyDataSetChanged();
                // Rebuilt from the selected rows in display order, after the saved apps whose rows
                // have not loaded yet, so those stay saved.
                for (ApplicationInfoToShow info : arrAppListToShow)
                    arrAppList.remove(info.toApplicationInfo());
                for (ApplicationInfoToShow info : arrAppListToShow)
                    if (info.isSelected()) {
                        arrAppList.add(info.toApplicationInfo());
                    }
                countApp();
                // A null value makes the next load skip parsing, because doInBackground only
                // parses a non-null string.
                if (arrAppList.isEmpty()) {
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, null);
                    editor.commit();
                } else {
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, new Gson().toJson(arrAppList));
                    editor.commit();
                }
            }
        });
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.manage_app_title_container_up:
                    finish();
                    break;
                case R.id.manage_app_active_container:
                    openNotificationListenerSettings();
                    break;
            }
        }
    };


    @Override
    protected void onResume() {


        // Read on every resume, so the label is refreshed when the user returns from the settings
        // screen opened by the active container.
        if (NotificationService.isActive ) {
            tvTitle.setText(getString(R.string.tab_to_turn_off));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("ON");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_on));
        } else {
            tvTitle.setText(getString(R.string.tab_to_turn_on));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("OFF");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_off));
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private class LoadApplications extends AsyncTask<Object, ApplicationInfoToShow, Void> {

        @Override
        protected Void doInBackground(Object... objects) {

            // Null when nothing has been saved, or after the selection was last emptied.
            String listJson = sharedPreferences.getString(SharePreferenceConstant.KEY_APPS_LIST, null);

            if ( listJson != null) {
                Type listType = new TypeToken<ArrayList<ApplicationInfo>>() {}.getType();
                // Replaces the whole list object, so later contains and remove calls work on the
                // parsed copy.
                arrAppList = new Gson().fromJson(listJson, listType);

                // Drop saved apps that are no longer installed
                ArrayList<ApplicationInfo> arrTempList = new ArrayList<>();
                // Iterates over a copy because removing from arrAppList while iterating it would
                // throw ConcurrentModificationException.
                arrTempList.addAll(arrAppList);
                for(ApplicationInfo info : arrTempList){
                    if(!havePackageName(info.getPackageName())){
                        arrAppList.remove(info);
                    }
                }
                // Writes back the pruned list, so removed packages are also gone from preferences.
                if(arrAppList.isEmpty()){
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, null);
                    editor.commit();
                }else{
                    editor.putString(SharePreferenceConstant.KEY_APPS_LIST, new Gson().toJson(arrAppList));
                    editor.commit();
                }
            }
            final PackageManager pm = getApplicationContext().getPackageManager();
            List<ApplicationInfo> packages = new ArrayList<ApplicationInfo>();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            // Returns one entry per launcher activity, so a package with two launcher activities
            // gives two rows.
            List<ResolveInfo> availableActivities = pm.queryIntentActivities(i,
                    0);
            arrAppListToShow.clear();
            for (ResolveInfo ri : availableActivities) {

                    ApplicationInfoToShow info = new ApplicationInfoToShow();

                    info.setName(ri.loadLabel(pm).toString());
                    info.setIcon(ri.loadIcon(pm));
                info.setPackageName(ri.activityInfo.packageName);
                // Hands the row to onProgressUpdate on the UI thread, which decides its position.
                publishProgress(info);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ApplicationInfoToShow... values) {
            super.onProgressUpdate(values);
            ApplicationInfoToShow info = values[0];
            // Shows the saved count while rows are still arriving.
            countApp();
            // Whether a row is selected depends only on equality with a saved entry, checked
            // through List.contains.
            if (arrAppList.contains(info.toApplicationInfo())) {
                info.setSelected(true);
                // Selected apps go before the first unselected one
                if (!arrAppListToShow.isEmpty()) {
                    // Scans a snapshot for the first unselected row. For example, with rows [A
                    // selected, B, C] a selected D goes in at index 1, giving [A, D, B, C]; if
                    // every row is selected the loop ends with i equal to size and D is appended.
                    ArrayList<ApplicationInfoToShow> arrayList = new ArrayList<>();
                    arrayList.addAll(arrAppListToShow);
                    int i = 0;
                    for (; i < arrayList.size(); i++) {
                        if (!arrayList.get(i).isSelected()) {
                            arrAppListToShow.add(i, info);
                            break;
                        }
                    }
                    if (i == arrayList.size()) {
                        arrAppListToShow.add(info);
                    }
                } else {
                    // The first row to arrive goes at index 0.
                    arrAppListToShow.add(0, info);
                }

            } else {
                // Unselected rows keep their arrival order at the end.
                arrAppListToShow.add(info);
            }

            applicationAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Returns true when the package manager finds the package, and false when it throws
     * NameNotFoundException.
     */
    private boolean havePackageName(String appName) {
        try {
            getPackageManager().getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openNotificationListenerSettings() {
        Intent intent;
        try {
            // If starting this screen throws any exception, the catch opens the accessibility
            // settings instead.
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(intent, 0);
        }
    }

    private void countApp() {
        // Shows the number of saved apps, or a blank label when there are none.
        if (tvCount != null && arrAppList != null)
            tvCount.setText(arrAppList.size() > 0 ? arrAppList.size() + "" : "");
    }

}
