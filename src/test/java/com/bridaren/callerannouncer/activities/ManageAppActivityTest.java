/*
 * Tests ManageAppActivity, which lists launcher apps with the saved ones first and saves the
 * selection under apps_list in the data1 preferences. It also tests NotificationService's active
 * flag and its saved app list. The AsyncTask executor is replaced so the list loads at once, or in
 * one test step by step. install registers a fake package whose one activity answers a single
 * intent filter.
 */
package com.bridaren.callerannouncer.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridaren.callerannouncer.AppTestBase;
import com.bridaren.callerannouncer.NotificationService;
import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.datamodel.ApplicationInfo;
import com.bridaren.callerannouncer.datamodel.ApplicationInfoToShow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManageAppActivityTest extends AppTestBase {
    private static final String NOTES = "org.example.notes";

    private ManageAppActivity start() {
        // AsyncTask work runs on the calling thread, and idling the main looper then delivers the
        // loaded list before the test reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ManageAppActivity activity = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences data() {
        return app.getSharedPreferences("data1", 0);
    }

    private String text(ManageAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Installs an app whose activity handles the action in the category. */
    private void install(String packageName, String label, String action, String category) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The label set here is the name the list row shows.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void listsLauncherAppsSavedFirstAndSavesEachTap() throws Exception {
        install(NOTES, "Notes", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // gone.app is in the saved list but is not installed.
        data().edit().putString("apps_list", "[{\"packageName\":\"gone.app\"},{\"packageName\":\"" + NOTES + "\"}]").commit();

        ManageAppActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.manage_app_listview);
        ListAdapter adapter = list.getAdapter();
        // Notes is saved, so it sorts first. Row 1 is this app's own package, as the tap below
        // shows.
        assertEquals(3, adapter.getCount());
        ApplicationInfoToShow first = (ApplicationInfoToShow) adapter.getItem(0);
        assertEquals("Notes", first.getName());
        assertTrue(first.isSelected());
        assertEquals("Notes", ((TextView) adapter.getView(0, null, list).findViewById(R.id.item_app_name)).getText().toString());
        assertTrue(((CheckBox) adapter.getView(0, null, list).findViewById(R.id.item_app_selected)).isChecked());
        assertFalse(((CheckBox) adapter.getView(1, null, list).findViewById(R.id.item_app_selected)).isChecked());
        // The app that is no longer installed is dropped from the saved list.
        assertEquals("[{\"packageName\":\"" + NOTES + "\"}]", data().getString("apps_list", null));
        // tvCount shows how many apps are selected.
        assertEquals("1", text(activity, R.id.tvCount));

        shadowOf(list).performItemClick(1);
        assertEquals(2, prefs.getAppList().size());
        assertTrue(prefs.getAppList().contains(new ApplicationInfo(app.getPackageName())));
        assertEquals("2", text(activity, R.id.tvCount));
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        // Deselecting both apps leaves no apps_list entry at all, and the count shows empty text
        // rather than 0.
        assertEquals(null, data().getString("apps_list", null));
        assertEquals("", text(activity, R.id.tvCount));
    }

    @Test
    public void statusFollowsTheListenerAndOpensItsSettings() throws Exception {
        ManageAppActivity activity = start();
        assertEquals("OFF", text(activity, R.id.manage_app_active_text_status));

        // Creating the service sets NotificationService.isActive, which the screen reads when it
        // is built again.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        activity = start();
        assertEquals("ON", text(activity, R.id.manage_app_active_text_status));
        activity.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Where no screen handles the notification-listener settings, the accessibility ones open.
        shadowOf(app).checkActivities(true);
        install("org.example.settings", "Settings", Settings.ACTION_ACCESSIBILITY_SETTINGS, Intent.CATEGORY_DEFAULT);
        activity.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The up arrow finishes the screen.
        activity.findViewById(R.id.manage_app_title_container_up).performClick();
        assertTrue(activity.isFinishing());
        service.destroy();
        // Destroying the service clears the flag.
        assertFalse(NotificationService.isActive);
    }

    @Test
    public void aTapBeforeEveryRowHasLoadedKeepsTheSavedAppsNotYetShown() throws Exception {
        install(NOTES, "Notes", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        data().edit().putString("apps_list", "[{\"packageName\":\"" + NOTES + "\"}]").commit();
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued instead of run, so the test runs the load by hand and then only one
        // main-looper task, and taps while the list is only partly shown.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ManageAppActivity activity = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ListView list = (ListView) activity.findViewById(R.id.manage_app_listview);
        shadowOf(list).performItemClick(0);
        assertTrue(prefs.getAppList().contains(new ApplicationInfo(NOTES)));
        // The tapped app joins Notes, which was saved but not yet shown, so the list holds two
        // entries.
        assertEquals(2, prefs.getAppList().size());
    }

    @Test
    public void notificationServiceLoadsTheSavedAppsWhenBound() {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo(NOTES))));
        NotificationService.isActive = false;
        // The test expects binding to set isActive and to load the saved list into appList.
        NotificationService service = Robolectric.buildService(NotificationService.class).bind().get();
        assertTrue(NotificationService.isActive);
        assertEquals(Collections.singletonList(new ApplicationInfo(NOTES)), service.appList);
    }
}
