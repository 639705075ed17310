/*
 * Drives the main screen through PureMVC notifications: it fills the activity's list with shopping
 * lists, opens the product list for a tapped entry, and launches dialogs, sharing, rating and
 * external links. The class registers itself lazily with ApplicationFacade under NAME. Other code
 * triggers each action by sending one of the SHOW_ constants, which the framework routes to
 * handleNotification because listNotificationInterests returns them. The view component must be a
 * MainActivity set before any notification arrives; every branch casts it anew and logs any
 * exception through LogCommand instead of rethrowing.
 */
package com.evvatra.shoppinglist.view.mediator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sbstrm.appirater.Appirater;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.adapter.ShoppingListAdapter;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MainMediator extends Mediator {

    /**
     * Last view component cast in handleNotification; each branch reassigns it before use, and the
     * click listener created in SHOW_DATA reads it later, when an item is tapped.
     */
    private MainActivity mainActivity;
    /**
     * Cache of the last instance fetched from the facade; if the lookup throws, getInstance
     * returns whatever this held before, which is null on a first failure.
     */
    private static MainMediator mainMediator;
    /**
     * Notification names this mediator handles; the framework delivers a notification only if its
     * name appears in listNotificationInterests, so a new name needs an entry there and a branch
     * in handleNotification.
     */
    public static final String SHOW_DIALOG = "MainMediator.ShowDialog";
    public static final String SHOW_ABOUT = "MainMediator.ShowAbout";
    public static final String SHOW_RATE = "MainMediator.ShowRate";
    public static final String SHOW_SHARE = "MainMediator.ShowShare";
    public static final String SHOW_DATA = "MainMediator.ShowData";
    public static final String SHOW_PLAY_STORE = "MainMediator.ShowPlayStore";
    public static final String SHOW_FACEBOOK = "MainMediator.ShowFacebook";
    public static final String SHOW_TWITTER = "MainMediator.ShowTwitter";

    /**
     * Key under which the facade stores this mediator, also used as the source tag in log entries.
     */
    public static final String NAME = "MainMediator";

    public MainMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    public static MainMediator getInstance() {
        // Registers the mediator with the facade on first use and returns the registered instance
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new MainMediator(NAME, null));
            }

            // Reads back from the facade instead of keeping the object created above, so a
            // mediator already registered under NAME, possibly with a view component, is the one
            // returned.
            mainMediator = (MainMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,
                    "Can't get stock", ex));
        }
        return mainMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
            SHOW_DIALOG,
            SHOW_ABOUT,
            SHOW_RATE,
            SHOW_SHARE,
            SHOW_DATA,
            SHOW_PLAY_STORE,
            SHOW_FACEBOOK,
            SHOW_TWITTER};
    }

    @Override
    public void handleNotification(final INotification notification) {
        // Branches are separate if statements, each with its own try/catch, so a failure in one is
        // logged under its own message and never reaches the sender; a name matches at most one
        // branch.
        if (notification.getName().equals(SHOW_DATA)) {
            try {
                mainActivity = (MainActivity) this.viewComponent;

                // Fetches the data with a null argument; the same list object backs the adapter
                // and the click handler, so a tapped position indexes the row the adapter drew.
                mainActivity.shoppingList = ShoppingListProxy.getInstance().getData(null);

                mainActivity.shoppingListAdapter = new ShoppingListAdapter(mainActivity.shoppingList);
                mainActivity.lstData.setAdapter(mainActivity.shoppingListAdapter);
                // Setting the listener replaces any previous one, so rerunning SHOW_DATA rebuilds
                // both the rows and the position mapping.
                mainActivity.lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Shopping shopping = (Shopping) mainActivity.shoppingList.get(position);

                        // getInstance registers ProductListMediator if needed before the
                        // notification is sent, so it is there to store the chosen list, and the
                        // selection is handed over before ActivityFactory opens the next screen.
                        ProductListMediator.getInstance().sendNotification("ProductListMediator.SetDataShopping", shopping);

                        ActivityFactory.NewActivity(ActivityFactory.PRODUCT_LIST_ACTIVITY);
                    }
                });

            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show menu", ex));
            }
        }

        if (notification.getName().equals(SHOW_DIALOG)) {
            try {
                mainActivity = (MainActivity) this.viewComponent;

                // Yes/no dialog whose buttons only send ShowToastShortCommand with the pressed
                // button's own label resource; neither button changes any data.
                new MaterialDialog.Builder(mainActivity)
                        .title(mainActivity.getString(R.string.app_name))
                        .content(mainActivity.getString(R.string.app_description))
                        .positiveText(mainActivity.getString(R.string.button_yes))
                        .negativeText(mainActivity.getString(R.string.button_no))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification(
                                        "ShowToastShortCommand",
                                        R.string.button_yes);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification(
                                        "ShowToastShortCommand",
                                        R.string.button_no);
                            }
                        })
                        .show();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show dialog", ex));
            }
        }

        if (notification.getName().equals(SHOW_SHARE)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Share text is the app description, the download phrase and a store link built by
                // appending the package name to website_play, the same link SHOW_PLAY_STORE opens.
                intent.putExtra(Intent.EXTRA_TEXT, mainActivity.getResources().getString(R.string.app_description) + ". " + mainActivity.getResources().getString(R.string.you_can_download) + " " + mainActivity.getResources().getString(R.string.website_play) + mainActivity.getPackageName());
                // Wrapping the intent in a chooser lets the user pick the target app each time
                // instead of a saved default.
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getResources().getString(R.string.share_via)));
            } catch (Exception ex) {

                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show share", ex));
            }
        }

        if (notification.getName().equals(SHOW_RATE)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                // Hands the activity to Appirater as the context for the rating flow.
                Appirater.rateApp(mainActivity);
            } catch (Exception ex) {

                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show rate", ex));
            }
        }

        if (notification.getName().equals(SHOW_PLAY_STORE)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                // If no installed app can handle the view intent, startActivity throws and the
                // catch logs it; the Facebook and Twitter branches behave the same.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_play) + mainActivity.getPackageName()));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {

                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show play store", ex));
            }
        }

        if (notification.getName().equals(SHOW_FACEBOOK)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_facebook)));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {

                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show facebook", ex));
            }
        }

        if (notification.getName().equals(SHOW_TWITTER)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_twitter)));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {

                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show twitter", ex));
            }
        }

        if (notification.getName().equals(SHOW_ABOUT)) {
            try {
                mainActivity = (MainActivity) this.getViewComponent();

                // Fills placeholders in content_about: every literal occurrence of "developer" and
                // then of "description" is swapped for the matching string resource, so a template
                // "developer - description" becomes the developer text, a dash and the app
                // description. Because the swaps run in order, the word "description" inside the
                // developer text would be replaced too.
                String details = mainActivity.getResources().getString(R.string.content_about)
                        .replace("developer", mainActivity.getResources().getString(R.string.developer))
                        .replace("description", mainActivity.getResources().getString(R.string.app_description));

                // Only a dismiss button is set, so closing the dialog has no further effect.
                new MaterialDialog.Builder(mainActivity)
                        .title(mainActivity.getString(R.string.app_name))
                        .content(details)
                        .contentLineSpacing(1.6f)
                        .positiveText(mainActivity.getString(R.string.button_dismiss))
                        .show();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show dialog", ex));
            }
        }
    }
}
