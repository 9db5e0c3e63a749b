/*
 * Runs the app's screens without a device. main sets system properties that name the activity and
 * turn off preinstrumented jars, then runs the start test through JUnit and exits with 0 on
 * success and 1 otherwise. The test reads the activity name back from the property and builds the
 * activity with a launcher intent through its lifecycle setup. It then prints the activity's title
 * and walks the window's views depth first.
 */
package com.bridaren.callerannouncer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: launches an activity as the launcher does
 * (MainActivity, or the activity named as the first argument, such as VoiceSettings) and prints
 * what its screen shows: each visible text, and each switch with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The name travels in a property because JUnit creates the test instance itself and passes
        // it no arguments.
        System.setProperty("start.activity", args.length > 0 ? args[0] : "MainActivity");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        // asSubclass makes a class that is not an Activity fail here with ClassCastException.
        Class<? extends Activity> type = Class.forName("com.bridaren.callerannouncer.activities." + name)
                .asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown cuts off its whole subtree, since none of its children are
        // shown either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // A switch with no text is labelled by the entry name of its id, such as ivFlashOnOff.
            CharSequence label = button.getText().length() > 0 ? button.getText()
                    : view.getResources().getResourceEntryName(view.getId());
            System.out.println("[" + (button.isChecked() ? "ON " : "OFF") + "] " + label
                    + (button.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
