package com.evvatra.shoppinglist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.SplashActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user does: from SplashActivity, following each activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected String text(int resId) {
        return app().getString(resId);
    }

    /** Launches SplashActivity and, after its 3 s, the MainActivity that it starts. */
    protected ActivityController<MainActivity> launchMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return follow();
    }

    protected Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates and resumes the activity that the app started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> follow() {
        Intent intent = nextStarted();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Returns to a screen, as when the one above it closes. */
    protected <T extends Activity> T back(ActivityController<T> controller) {
        return controller.pause().resume().get();
    }

    protected void clickSave(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbarMain);
        toolbar.getMenu().getItem(0).getActionView().performClick();
    }

    /** Opens a row's popup menu and picks the item at that position (0 Edit, 1 Delete). */
    protected void popup(View row, int position) {
        row.findViewById(R.id.imgPopUp).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        ListView items = (ListView) window.getContentView();
        items.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    protected void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Renames a table, so that the app's writes to it fail until it is moved back. */
    protected void moveTable(String from, String to) {
        DatabaseManager.getHelper().getWritableDatabase().execSQL("ALTER TABLE " + from + " RENAME TO " + to);
    }

    protected View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
