package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evvatra.shoppinglist.model.helper.DatabaseManager;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashShowsTheAppThenOpensMainAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(DatabaseManager.getHelper().isOpen());
        assertEquals(text(R.string.app_name), ((TextView) splash.findViewById(R.id.title)).getText().toString());
        assertEquals(text(R.string.app_description), ((TextView) splash.findViewById(R.id.description)).getText().toString());
        String versionName = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("v." + versionName, ((TextView) splash.findViewById(R.id.version)).getText().toString());

        splash.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(1f, splash.findViewById(R.id.lnrVersion).getAlpha(), 0f);
        assertNull(nextStarted());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainActivity main = this.<MainActivity>follow().get();
        assertEquals(0, main.lstData.getAdapter().getCount());
    }
}
