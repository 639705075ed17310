/*
 * Tests the main screen's options menu and its app dialog on a MainActivity reached through the
 * splash screen. Menu items are clicked through Robolectric and checked by the intent they start
 * or the dialog they show. store() builds the expected store link from the website_play string and
 * the package name.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.mediator.MainMediator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuTest extends AppTestCase {

    private MainActivity main;

    @Before
    public void openMain() {
        main = launchMain().get();
    }

    /**
     * Clicks a menu item and returns the intent that it started, or null if it started none.
     */
    private Intent pick(int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        return nextStarted();
    }

    private String store() {
        return text(R.string.website_play) + app().getPackageName();
    }

    @Test
    public void aboutShowsTheDeveloperAndDescription() {
        shadowOf(main).clickMenuItem(R.id.action_about);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.app_name), dialog.getTitleView().getText().toString());
        // The expected about text is content_about with the words "developer" and "description"
        // replaced by the values of those strings.
        String expected = text(R.string.content_about).replace("developer", text(R.string.developer))
                .replace("description", text(R.string.app_description));
        assertEquals(expected, dialog.getContentView().getText().toString());
    }

    @Test
    public void shareOffersAChooserForTheStoreText() {
        Intent chooser = pick(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The share text is the description, ". ", the download phrase, a space, then the store
        // link.
        assertEquals(text(R.string.app_description) + ". " + text(R.string.you_can_download) + " " + store(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent intent = pick(R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the tail is checked, so any scheme or host passes as long as the address ends in
        // details?id= and the package name.
        assertTrue(intent.getDataString().endsWith("details?id=" + app().getPackageName()));
    }

    @Test
    public void playStoreFacebookAndTwitterOpenTheirAddresses() {
        assertEquals(store(), pick(R.id.action_play_store).getDataString());
        assertEquals(text(R.string.website_facebook), pick(R.id.action_facebook).getDataString());
        Intent twitter = pick(R.id.action_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(text(R.string.website_twitter), twitter.getDataString());
    }

    @Test
    public void appDialogToastsTheAnswer() {
        // SHOW_DIALOG opens a two-button dialog, and each answer is expected to toast the matching
        // button_yes or button_no text.
        MainMediator.getInstance().sendNotification(MainMediator.SHOW_DIALOG);
        answer(DialogAction.POSITIVE);
        assertEquals(text(R.string.button_yes), toast());

        MainMediator.getInstance().sendNotification(MainMediator.SHOW_DIALOG);
        answer(DialogAction.NEGATIVE);
        assertEquals(text(R.string.button_no), toast());
    }
}
