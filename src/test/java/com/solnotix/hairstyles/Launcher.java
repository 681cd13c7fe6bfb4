/*
 * Runs the app's launcher activity under Robolectric and prints a text outline of its first
 * screen. The test finds the activity that the manifest declares for MAIN/LAUNCHER and builds it
 * with the matching intent. print then walks the decor view tree depth first, listing each visible
 * non-empty text.
 */
package com.solnotix.hairstyles;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a home screen does: resolves the MAIN/LAUNCHER activity from
 * the manifest, creates it and prints the texts and buttons that its screen shows. Kept out of the
 * normal test run; README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match; with no launcher activity in the manifest, get(0) throws and the
        // run fails.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // Loads the class by its manifest name; asSubclass throws at once if it is not an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("Started " + info.name + ", its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden and gone
        // parts of the screen print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels print here as well, prefixed by their class
        // name, such as [Button].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
