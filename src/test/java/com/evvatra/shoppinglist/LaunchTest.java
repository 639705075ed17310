/*
 * Tests how the app starts. The splash screen opens the database, shows the name, description and
 * version, and opens MainActivity at the three-second mark unless it is left first. MainActivity
 * counts launches for the Appirater rating prompt. The log and toast commands reach the Android
 * log and the toast, and ActivityFactory starts the matching activity for each id. Delays elapse
 * as the main looper's clock is moved on with idleMainLooper.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.TextView;

import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.NewProductActivity;
import com.evvatra.shoppinglist.view.component.activity.NewShoppingListActivity;
import com.evvatra.shoppinglist.view.component.activity.ProductListActivity;
import com.evvatra.shoppinglist.view.component.activity.SplashActivity;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;
import com.sbstrm.appirater.Appirater;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashShowsTheAppThenOpensMainAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The database is expected to be open as soon as the splash screen is created.
        assertTrue(DatabaseManager.getHelper().isOpen());
        assertEquals(text(R.string.app_name), ((TextView) splash.findViewById(R.id.title)).getText().toString());
        assertEquals(text(R.string.app_description), ((TextView) splash.findViewById(R.id.description)).getText().toString());
        String versionName = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        // The version label is "v." followed by the package's versionName.
        assertEquals("v." + versionName, ((TextView) splash.findViewById(R.id.version)).getText().toString());

        // Focus is given by hand before the clock moves.
        splash.onWindowFocusChanged(true);
        // At 2.9 s the version row is fully visible and nothing has started yet; the next 100 ms
        // crosses the 3 s mark.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(1f, splash.findViewById(R.id.lnrVersion).getAlpha(), 0f);
        assertNull(nextStarted());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainActivity main = this.<MainActivity>follow().get();
        // The database starts with no lists here, so the main list is empty.
        assertEquals(0, main.lstData.getAdapter().getCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() {
        // Pressing back before 3 s is expected to cancel the pending start, so nothing opens even
        // after the full delay.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void mainScreenLaunchesAreCountedUntilTheRatingPrompt() {
        // Launches 1 to LAUNCHES_UNTIL_PROMPT − 1 show no dialog, and the next launch shows the
        // prompt; with 10, for example, nine launches stay silent and the tenth prompts.
        for (int launch = 1; launch < Appirater.LAUNCHES_UNTIL_PROMPT; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logAndToastCommandsWriteTheLogAndShowTheText() {
        launchMain();
        ApplicationFacade facade = ApplicationFacade.getInstance();
        Exception cause = new IllegalStateException("closed");
        facade.sendNotification("LogCommand", LogFactory.newLogError("Source", "Can't read", cause));
        facade.sendNotification("LogCommand", LogFactory.newLogDebug("Source", "Started"));
        // Entries for a tag come back in the order they were logged: first the error with its
        // exception, then the debug line with none.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Source");
        assertEquals(new ShadowLog.LogItem(Log.ERROR, "Source", "Can't read", cause), logs.get(0));
        assertEquals(new ShadowLog.LogItem(Log.DEBUG, "Source", "Started", null), logs.get(1));

        // The body is only the resource id; the command resolves it to the text.
        facade.sendNotification("ShowToastShortCommand", R.string.message_success_add);
        assertEquals(text(R.string.message_success_add), toast());
    }

    @Test
    public void activityFactoryStartsTheActivityOfEachId() {
        launchMain();
        String[][] screens = {
            {ActivityFactory.SPLASH, SplashActivity.class.getName()},
            {ActivityFactory.MAIN_ACTIVITY, MainActivity.class.getName()},
            {ActivityFactory.NEW_SHOPPING_LIST_ACTIVITY, NewShoppingListActivity.class.getName()},
            {ActivityFactory.PRODUCT_LIST_ACTIVITY, ProductListActivity.class.getName()},
            {ActivityFactory.NEW_PRODUCT_LIST_ACTIVITY, NewProductActivity.class.getName()}};
        // Each id must start its own activity class; the started intent is read right after that
        // id's call.
        for (String[] screen : screens) {
            ActivityFactory.NewActivity(screen[0]);
            assertEquals(screen[1], nextStarted().getComponent().getClassName());
        }
    }
}
