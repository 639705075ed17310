/*
 * Mediator for the screen that lists one shopping record's products, driven by four notifications.
 * SET_DATA_SHOPPING stores the shopping record. SHOW_DATA then fills the activity's header,
 * product list and adapter from that record and sends SHOW_TOTAL. SHOW_TOTAL sums price times
 * quantity into the footer. OPEN_NEW_PRODUCT hands the stored shopping record to the new-product
 * mediator and opens that screen. Every branch catches its own exceptions and sends them to
 * "LogCommand" rather than throwing.
 */
package com.evvatra.shoppinglist.view.mediator;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.view.component.activity.ProductListActivity;
import com.evvatra.shoppinglist.view.component.adapter.ProductListAdapter;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;

import java.text.NumberFormat;
import java.util.Locale;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class ProductListMediator extends Mediator {

  public static final String SET_DATA_SHOPPING = "ProductListMediator.SetDataShopping";
  public static final String SHOW_DATA = "ProductListMediator.ShowData";
  public static final String NAME = "ProductListMediator";
  public static final String SHOW_TOTAL = "ProductListMediator.ShowTotal";
  public static final String OPEN_NEW_PRODUCT = "ProductListMediator.OpenNewProduct";

  /**
   * Holds the last mediator taken from the facade; if the lookup throws, the earlier value is
   * returned, which is null on a first failing call.
   */
  private static ProductListMediator productListMediator;

  private ProductListActivity productListActivity;
  private Shopping shopping;

  /**
   * Registers the mediator with the facade only the first time, then always returns the registered
   * instance, so every caller shares one shopping record and one view component.
   */
  public static ProductListMediator getInstance() {
    try {
      if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
        // The view component starts as null, so the SHOW_DATA and SHOW_TOTAL branches work only
        // once an activity has been set on this instance.
        ApplicationFacade.getInstance().registerMediator(new ProductListMediator(NAME, null));
      }

      productListMediator = (ProductListMediator)ApplicationFacade.getInstance().retrieveMediator(NAME);
    } catch (Exception e) {
      ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get stock", e));
    }
    return productListMediator;
  }

  public ProductListMediator(String mediatorName, Object viewComponent) {
    super(mediatorName, viewComponent);
  }

  @Override
  public String[] listNotificationInterests() {
    // The facade routes only these names to handleNotification.
    return new String[] { SET_DATA_SHOPPING, SHOW_DATA, SHOW_TOTAL, OPEN_NEW_PRODUCT };
  }

  @Override
  public void handleNotification(INotification notification) {
    // The branches are separate ifs, but their names differ, so each notification runs at most one
    // of them.
    if (notification.getName().equals(SET_DATA_SHOPPING)) {
      try {
        shopping = (Shopping)notification.getBody();
      } catch (Exception e) {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set data shopping", e));
      }
    }

    if (notification.getName().equals(SHOW_DATA)) {
      try {
        productListActivity = (ProductListActivity)getViewComponent();
        // If SET_DATA_SHOPPING has not yet delivered a record, shopping is null here and the
        // branch stops at this line, leaving the screen unchanged.
        productListActivity.txtHeader.setText(shopping.getName());

        ProductCriteria criteria = new ProductCriteria(null, shopping.getId());
        productListActivity.productList = ProductListProxy.getInstance().getData(criteria);
        productListActivity.productListAdapter = new ProductListAdapter(productListActivity.productList);
        // The activity's list and adapter are replaced together, so the total below sums exactly
        // what the list shows.
        productListActivity.lstData.setAdapter(productListActivity.productListAdapter);

        // The footer is recomputed after every reload so it matches the new list.
        sendNotification(SHOW_TOTAL);
      } catch (Exception e) {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show data", e));
      }
    }

    if (notification.getName().equals(SHOW_TOTAL)) {
      try {
        productListActivity = (ProductListActivity)getViewComponent();
        Long total = 0L;

        // The list read here comes from SHOW_DATA; without that earlier load it is not set, and
        // the branch fails and logs.
        for (Integer i = 0; i < productListActivity.productList.size(); i++) {
          Product product = (Product)productListActivity.productList.get(i);
          // A product with an empty price or quantity adds nothing, as its line total is blank.
          if (product.getPrice().equals("") || product.getQuantity().equals("")) {
            continue;
          }
          // Price and quantity must be whole-number strings; one value such as "1.50" throws and
          // leaves the footer as it was. Price 250 and quantity 3 add 750.
          Long price = Long.parseLong(product.getPrice());
          Long quantity = Long.parseLong(product.getQuantity());
          total = total + (price * quantity);
        }

        // The default locale sets digit grouping, so 1234567 shows as "1,234,567" in US English.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        productListActivity.txtFooter.setText(format.format(total));
      } catch (Exception e) {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show total", e));
      }
    }

    if (notification.getName().equals(OPEN_NEW_PRODUCT)) {
      try {
        // The shopping record is handed over before the activity is created, so the other mediator
        // already holds it when the new screen opens.
        NewProductListMediator.getInstance().sendNotification("NewProductListMediator.SetDataShopping", shopping);
        ActivityFactory.NewActivity(ActivityFactory.NEW_PRODUCT_LIST_ACTIVITY);
      } catch (Exception e) {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't open new product", e));
      }
    }
  }

}
