/*
 * Shared base for the Robolectric screen tests. A @Before step wipes static state that a real
 * process restart would clear. Static helpers launch activities, turn pager pages, lay out grids
 * so their items exist, drain the main looper, and read started intents, Fresco image requests and
 * the Ads log. Most helpers idle the looper after acting, so posted work has run before a test
 * asserts.
 */
package com.solnotix.hairstyles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnotix.hairstyles.utils.InterstitialManager;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: each starts as a new process would, and reads what the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetProcessState() throws Exception {
        // Robolectric keeps static fields from test to test; a new process starts without them.
        setStatic(InterstitialManager.class, "instance", null);
        // Reset to false, the value a static boolean has when a process starts.
        setStatic(MainActivity.class, "subscribe", false);
        // AppRate keeps a static singleton of its own, which would otherwise carry launch state
        // from one test into the next.
        setStatic(AppRate.class, "singleton", null);
        // AsyncTasks (billing's purchase history, the share image) run in line, so that their
        // results have arrived once the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Overwrites a private static field by reflection; a renamed field throws NoSuchFieldException
     * and fails every test in setup.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Creates, starts and shows the activity for the intent, and runs what it posted. */
    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views are attached
        // before the test looks at them.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static CategoryActivity startCategories() {
        return launch(CategoryActivity.class, null);
    }

    /** The view of a pager's page, once the pager has turned to it. */
    static View page(ViewPager pager, int position) {
        // Turning the pager and idling first lets it create the page before the page's fragment is
        // fetched.
        pager.setCurrentItem(position);
        idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static View item(View page, int position) {
        RecyclerView grid = page.findViewById(R.id.rvSelection);
        // A detached RecyclerView has no size and binds no holders. Measuring and laying it out at
        // a fixed 480 by 800 makes it bind the items that fit, so findViewHolderForAdapterPosition
        // finds them. A position outside that area gives null and then a NullPointerException.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        // Runs every task already posted to the paused main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that a chooser started by the activity offers. */
    static Intent chosen(Activity activity) {
        Intent chooser = nextStarted(activity);
        // Fails the test when the started activity is not a chooser, and throws when nothing was
        // started. Otherwise it returns the intent the chooser wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static boolean showsImage(View draweeView, String uri) {
        PipelineDraweeController controller = (PipelineDraweeController) ((SimpleDraweeView) draweeView).getController();
        // Builds a throwaway controller for the URI and compares its image request with the
        // view's, so the check needs no loaded pixels.
        return controller.isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    static List<String> adLog() {
        List<String> messages = new ArrayList<>();
        // Collects, in order, the messages logged under tag Ads, which tests search for
        // initialisation, load and show lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) messages.add(item.msg);
        return messages;
    }
}
