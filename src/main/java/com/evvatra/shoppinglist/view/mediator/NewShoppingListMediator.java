/*
 * Backs the add/edit shopping list screen with the same flow as the product form:
 * SET_DATA_SHOPPING stores a list to edit, SHOW_DATA fills the name field and title, and SAVE_DATA
 * checks the name and inserts or updates through ShoppingListProxy. A null held list means add
 * mode, a non-null one edit mode. Success closes the activity after a toast, a proxy failure
 * leaves it open with a toast, and exceptions are logged through LogCommand.
 */
package com.evvatra.shoppinglist.view.mediator;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.activity.NewShoppingListActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class NewShoppingListMediator extends Mediator {

    /**
     * Reassigned from the view component in every branch before use.
     */
    private NewShoppingListActivity newShoppingListActivity;
    /**
     * List being edited, or null for a new one; only a successful update clears it.
     */
    private Shopping shopping;

    /**
     * Last instance read back from the facade; it is returned unchanged if the lookup throws.
     */
    private static NewShoppingListMediator newShoppingListMediator;
    public static final String NAME = "NewShoppingListMediator";
    public static final String SET_DATA_SHOPPING = "NewShoppingListMediator.SetDataShopping";
    public static final String SHOW_DATA = "NewShoppingListMediator.ShowData";
    public static final String SAVE_DATA = "NewShoppingListMediator.AddData";

    public NewShoppingListMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    public static NewShoppingListMediator getInstance() {
        // Registers the mediator with the facade on first use and returns the registered instance
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new NewShoppingListMediator(NAME, null));
            }

            newShoppingListMediator = (NewShoppingListMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,
                    "Can't get stock", ex));
        }
        return newShoppingListMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
            SET_DATA_SHOPPING,
            SAVE_DATA,
            SHOW_DATA};
    }

    /**
     * Each name runs one branch with its own try/catch, so a failure is logged and not passed to
     * the sender.
     */
    @Override
    public void handleNotification(final INotification notification) {
        // Only stores the body; a null body clears the held list and so switches the screen to add
        // mode.
        if (notification.getName().equals(SET_DATA_SHOPPING)) {
            try {
                newShoppingListActivity = (NewShoppingListActivity) this.getViewComponent();

                shopping = (Shopping) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't set data", ex));
            }
        }

        if (notification.getName().equals(SHOW_DATA)) {
            try {
                newShoppingListActivity = (NewShoppingListActivity) this.getViewComponent();

                // In add mode the name field is not touched; only the title changes.
                if (shopping != null) {
                    newShoppingListActivity.txtShoppingListName.setText(shopping.getName());

                    newShoppingListActivity.getSupportActionBar().setTitle(R.string.edit_shopping_list);
                } else {
                    newShoppingListActivity.getSupportActionBar().setTitle(R.string.new_shopping_list);
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't show data", ex));
            }
        }

        if (notification.getName().equals(SAVE_DATA)) {
            try {
                newShoppingListActivity = (NewShoppingListActivity) this.getViewComponent();

                // Only an exactly empty name is rejected; one made of spaces passes to the proxy.
                if (newShoppingListActivity.txtShoppingListName.getText().toString().equals("")) {

                    this.sendNotification(
                            "ShowToastShortCommand",
                            R.string.message_required_shopping_list_name);
                } else {
                    if (shopping == null) {
                        // A local, so a failed insert leaves the screen in add mode for a retry.
                        Shopping newShopping = new Shopping();

                        newShopping.setName(newShoppingListActivity.txtShoppingListName.getText().toString());

                        if (ShoppingListProxy.getInstance().insert(newShopping)) {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_success_add);

                            // No notification is sent after saving, and MainMediator rebuilds its
                            // list only when it receives SHOW_DATA.
                            newShoppingListActivity.finish();
                        } else {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_cannot_add);
                        }
                    } else {
                        // The held list is renamed in place before the update, so after a failed
                        // update it keeps the typed name and the screen stays in edit mode.
                        shopping.setName(newShoppingListActivity.txtShoppingListName.getText().toString());

                        if (ShoppingListProxy.getInstance().update(shopping)) {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_success_save);

                            // Cleared before finish so a later SHOW_DATA without SET_DATA_SHOPPING
                            // opens as a new list.
                            shopping = null;

                            // As on insert, no notification follows an update, so the main list
                            // keeps its old rows until SHOW_DATA is sent again.
                            newShoppingListActivity.finish();
                        } else {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_cannot_save);
                        }
                    }
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't add shopping list", ex));
            }

        }
    }

}
