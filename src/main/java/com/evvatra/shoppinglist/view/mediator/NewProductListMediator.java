/*
 * Backs the add/edit product screen: other code first passes the shopping list and, for an edit,
 * the product through the SET_DATA_ notifications, then SHOW_DATA fills the form and title and
 * SAVE_DATA validates and stores it. The two held objects decide the mode: a null product means
 * add, a non-null one means edit. Saving goes through ProductListProxy, closes the activity on
 * success and asks the product list to refresh its total; proxy failures show a toast, and
 * exceptions are logged through LogCommand.
 */
package com.evvatra.shoppinglist.view.mediator;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.view.component.activity.NewProductActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class NewProductListMediator extends Mediator {

    /**
     * Reassigned from the view component at the start of each branch.
     */
    private NewProductActivity newProductActivity;
    /**
     * Parent list for new products; it supplies the shopping id on insert and is never cleared
     * here, so it stays until the next SET_DATA_SHOPPING.
     */
    private Shopping shopping;
    /**
     * Product being edited, or null in add mode; it is cleared only after a successful update.
     */
    private Product product;

    private static NewProductListMediator newProductListMediator;
    public static final String NAME = "NewProductListMediator";
    public static final String SET_DATA_SHOPPING = "NewProductListMediator.SetDataShopping";
    public static final String SET_DATA_PRODUCT = "NewProductListMediator.SetDataProduct";
    public static final String SHOW_DATA = "NewProductListMediator.ShowData";
    public static final String SAVE_DATA = "NewProductListMediator.AddData";

    public NewProductListMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    public static NewProductListMediator getInstance() {
        // Registers the mediator with the facade on first use and returns the registered instance
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new NewProductListMediator(NAME, null));
            }

            newProductListMediator = (NewProductListMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,
                    "Can't get stock", ex));
        }
        return newProductListMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
            SET_DATA_PRODUCT,
            SET_DATA_SHOPPING,
            SAVE_DATA,
            SHOW_DATA};
    }

    @Override
    public void handleNotification(final INotification notification) {
        // The two SET_DATA_ branches only store the body and touch no widget, so they can arrive
        // before SHOW_DATA; sending a null body clears the held product and puts the screen back
        // in add mode.
        if (notification.getName().equals(SET_DATA_PRODUCT)) {
            try {
                newProductActivity = (NewProductActivity) this.getViewComponent();

                product = (Product) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't set data product", ex));
            }
        }

        if (notification.getName().equals(SET_DATA_SHOPPING)) {
            try {
                newProductActivity = (NewProductActivity) this.getViewComponent();

                shopping = (Shopping) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,
                        "Can't set data shopping", ex));
            }
        }

        if (notification.getName().equals(SHOW_DATA)) {
            try {
                newProductActivity = (NewProductActivity) this.getViewComponent();

                // With no product the fields are left as they are and only the title shows
                // new-product mode.
                if (product != null) {
                    newProductActivity.txtProductName.setText(product.getName());
                    newProductActivity.txtQuantity.setText(product.getQuantity());
                    newProductActivity.txtPrice.setText(product.getPrice());

                    newProductActivity.getSupportActionBar().setTitle(R.string.edit_product);
                } else {
                    newProductActivity.getSupportActionBar().setTitle(R.string.new_product);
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
                newProductActivity = (NewProductActivity) this.getViewComponent();

                // Only an exactly empty product name is rejected; a name of spaces passes, and
                // quantity and price are stored as typed, blank or not.
                if (newProductActivity.txtProductName.getText().toString().equals("")) {

                    this.sendNotification(
                            "ShowToastShortCommand",
                            R.string.message_required_product_name);
                } else {
                    if (product == null) {
                        // A local, so a failed insert leaves the screen in add mode for a retry.
                        Product newProduct = new Product();

                        // Requires a prior SET_DATA_SHOPPING; with shopping still null this line
                        // throws and the catch logs it, so nothing is inserted.
                        newProduct.setShoppingId(shopping.getId());
                        newProduct.setName(newProductActivity.txtProductName.getText().toString());
                        newProduct.setQuantity(newProductActivity.txtQuantity.getText().toString());
                        newProduct.setPrice(newProductActivity.txtPrice.getText().toString());

                        if (ProductListProxy.getInstance().insert(newProduct)) {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_success_add);

                            // The activity is finished only after a successful insert; on failure
                            // it stays open with the typed values.
                            newProductActivity.finish();

                            // Sent by its literal name, so it reaches ProductListMediator only
                            // while that string matches one of its interests.
                            this.sendNotification(
                                    "ProductListMediator.ShowTotal");
                        } else {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_cannot_add);
                        }
                    } else {
                        // The held product is changed in place before update; if update fails it
                        // keeps the new values and stays in edit mode for another try.
                        product.setName(newProductActivity.txtProductName.getText().toString());
                        product.setQuantity(newProductActivity.txtQuantity.getText().toString());
                        product.setPrice(newProductActivity.txtPrice.getText().toString());

                        if (ProductListProxy.getInstance().update(product)) {
                            this.sendNotification(
                                    "ShowToastShortCommand",
                                    R.string.message_success_save);

                            // Clearing the product means the next SHOW_DATA, with no new
                            // SET_DATA_PRODUCT, opens in add mode.
                            product = null;

                            newProductActivity.finish();

                            this.sendNotification(
                                    "ProductListMediator.ShowTotal");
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
                        "Can't add product", ex));
            }
        }
    }
}
