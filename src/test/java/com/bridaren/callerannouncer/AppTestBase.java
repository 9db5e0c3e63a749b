/*
 * Base for the Robolectric tests. Before each test it resets the static state of
 * SharePreferenceUtils, CallEvent, FlashManager and NotificationService, some fields through
 * reflection and some by direct assignment. It then takes a SharePreferenceUtils for the
 * application and registers a fake contacts provider. Subclasses use app and prefs, which are set
 * only once resetApp has run.
 */
package com.bridaren.callerannouncer;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bridaren.callerannouncer.listener.CallEvent;
import com.bridaren.callerannouncer.services.FlashManager;
import com.bridaren.callerannouncer.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Gives each test a fresh app: the singletons that the app keeps across its life start anew, and
 * the device's contacts know one number, 555, as "Alice".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected SharePreferenceUtils prefs;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These fields are private, so reflection sets them to null, which keeps state written by
        // one test from reaching the next.
        Field field = SharePreferenceUtils.class.getDeclaredField("sharePreferenceUtils");
        field.setAccessible(true);
        field.set(null, null);
        field = CallEvent.class.getDeclaredField("phoneListener");
        field.setAccessible(true);
        field.set(null, null);
        FlashManager.instance = null;
        NotificationService.isActive = false;
        prefs = SharePreferenceUtils.getInstance(app);
        // Registering under ContactsContract.AUTHORITY sends the app's contact lookups to the
        // Contacts provider below.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The lookup URI ends in the number, so only 555 gets a row and any other number gives
            // an empty cursor. The row holds a single value, so the projection must have exactly
            // one column, such as the display name.
            if (uri.getLastPathSegment().equals("555")) {
                cursor.addRow(new Object[]{"Alice"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
