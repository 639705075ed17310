/*
 * Robolectric tests of the product-list screen, reached from the main screen by tapping the one
 * shopping list each test stores first. Products are inserted straight through ProductListProxy,
 * and then the screen's adapter rows and footer total are read back. Add and edit go through the
 * product form and are checked after returning to the product screen through the same controller.
 * The last test checks the ad banner on each screen it visits, and that add clicks on both screens
 * feed one interstitial counter.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.NewProductActivity;
import com.evvatra.shoppinglist.view.component.activity.ProductListActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ProductListTest extends AppTestCase {

    /**
     * Launched before each test and reused by open(), so every product screen is started from this
     * main screen.
     */
    private ActivityController<MainActivity> mainController;
    private Shopping shopping;

    /**
     * Runs before each test, because every test needs a stored list and storeProduct ties products
     * to its id.
     */
    @Before
    public void storeAList() {
        mainController = launchMain();
        shopping = new Shopping();
        shopping.setName("Groceries");
        // Inserted after the main screen launched, so it appears on the main list only once open()
        // brings that screen back.
        ShoppingListProxy.getInstance().insert(shopping);
    }

    /**
     * Stores a product under the list from storeAList. Quantity and price are strings, and an
     * empty one shows as a blank field in the row.
     */
    private void storeProduct(String name, String quantity, String price) {
        Product product = new Product();
        product.setShoppingId(shopping.getId());
        product.setName(name);
        product.setQuantity(quantity);
        product.setPrice(price);
        ProductListProxy.getInstance().insert(product);
    }

    /** Taps the list's row on the main screen. */
    private ActivityController<ProductListActivity> open() {
        // The main screen is brought back first so its list includes the shopping list stored
        // after launch. Position 0 is then that list, and follow() returns the product screen the
        // tap started.
        MainActivity main = back(mainController);
        main.lstData.performItemClick(null, 0, 0);
        return follow();
    }

    private String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row fresh, with no view to recycle. Positions follow insertion order here, as
     * Rice before Milk shows.
     */
    private View productRow(ProductListActivity screen, int position) {
        return screen.productListAdapter.getView(position, null, screen.lstData);
    }

    @Test
    public void openingAListShowsItsProductsAndTheirTotal() {
        storeProduct("Rice", "3", "250");
        storeProduct("Milk", "2", "1000");
        storeProduct("Salt", "1", "");
        ProductListActivity screen = this.<ProductListActivity>open().get();

        assertEquals("Groceries", screen.txtHeader.getText().toString());
        assertEquals(3, screen.productListAdapter.getCount());
        assertEquals("Rice", field(productRow(screen, 0), R.id.txtName));
        assertEquals("Milk", field(productRow(screen, 1), R.id.txtName));
        // The footer sums quantity times price with a grouping comma: 3 × 250 = 750 plus 2 × 1000
        // = 2000 gives 2,750, and Salt, with no price, adds nothing.
        assertEquals("2,750", screen.txtFooter.getText().toString());
    }

    @Test
    public void productRowShowsQuantityPriceAndLineTotalOrBlanks() {
        storeProduct("Rice", "3", "2500");
        storeProduct("Salt", "1", "");
        storeProduct("Eggs", "", "300");
        ProductListActivity screen = this.<ProductListActivity>open().get();

        View rice = productRow(screen, 0);
        assertEquals("3", field(rice, R.id.txtQuantity));
        // Price shows with an @ prefix, and the line total is 3 × 2500 = 7,500.
        assertEquals("@2,500", field(rice, R.id.txtPrice));
        assertEquals("7,500", field(rice, R.id.txtTotal));
        // The popup menu handle is a text view showing the vertical-dots glyph string.
        assertEquals(text(R.string.md_dots_vertical), field(rice, R.id.imgPopUp));
        View salt = productRow(screen, 1);
        assertEquals("Salt", field(salt, R.id.txtName));
        assertEquals("", field(salt, R.id.txtPrice));
        assertEquals("", field(salt, R.id.txtTotal));

        // The Rice row is passed as the view to recycle, so these checks also prove the adapter
        // clears quantity and total rather than leaving Rice's values. With no quantity, the total
        // stays blank even though the price shows.
        View eggs = screen.productListAdapter.getView(2, rice, screen.lstData);
        assertEquals("", field(eggs, R.id.txtQuantity));
        assertEquals("@300", field(eggs, R.id.txtPrice));
        assertEquals("", field(eggs, R.id.txtTotal));
    }

    @Test
    public void addingAProductStoresItUnderTheListAndRefreshesTheTotal() {
        ActivityController<ProductListActivity> controller = open();
        controller.get().fabNewProductList.performClick();
        NewProductActivity form = this.<NewProductActivity>follow().get();
        assertEquals(text(R.string.new_product), form.getSupportActionBar().getTitle().toString());

        // Saving with every field empty is refused with the name-required message, and the form
        // stays open.
        clickSave(form);
        assertEquals(text(R.string.message_required_product_name), toast());
        assertFalse(form.isFinishing());

        form.txtProductName.setText("Rice");
        form.txtQuantity.setText("3");
        form.txtPrice.setText("250");
        // With the product table moved aside the insert fails and the cannot-add message shows.
        // After it is moved back, the same filled form saves.
        moveTable("product", "product_moved");
        clickSave(form);
        assertEquals(text(R.string.message_cannot_add), toast());
        moveTable("product_moved", "product");
        clickSave(form);
        assertEquals(text(R.string.message_success_add), toast());
        assertTrue(form.isFinishing());
        // Returning through the same controller reloads the screen: one product at 3 × 250 gives a
        // footer of 750.
        ProductListActivity screen = back(controller);
        assertEquals(1, screen.productListAdapter.getCount());
        assertEquals("750", screen.txtFooter.getText().toString());
        // Querying by this list's id shows the product was stored under Groceries.
        Product stored = (Product) ProductListProxy.getInstance().getData(new ProductCriteria(null, shopping.getId())).get(0);
        assertEquals("Rice", stored.getName());
    }

    @Test
    public void editingAProductFillsTheFormAndUpdatesIt() {
        storeProduct("Rice", "3", "250");
        ActivityController<ProductListActivity> controller = open();
        // Menu item 0 opens the form in edit mode, filled from the stored product.
        popup(productRow(controller.get(), 0), 0);
        NewProductActivity form = this.<NewProductActivity>follow().get();
        assertEquals(text(R.string.edit_product), form.getSupportActionBar().getTitle().toString());
        assertEquals("Rice", form.txtProductName.getText().toString());
        assertEquals("3", form.txtQuantity.getText().toString());
        assertEquals("250", form.txtPrice.getText().toString());

        form.txtPrice.setText("300");
        clickSave(form);
        assertEquals(text(R.string.message_success_save), toast());
        ProductListActivity screen = back(controller);
        assertEquals("@300", field(productRow(screen, 0), R.id.txtPrice));
        // The row and total follow the saved price: 3 × 300 = 900.
        assertEquals("900", screen.txtFooter.getText().toString());
    }

    @Test
    public void deletingAProductOnYesRemovesTheRowAndRefreshesTheTotal() {
        storeProduct("Rice", "3", "250");
        storeProduct("Milk", "2", "1000");
        ProductListActivity screen = this.<ProductListActivity>open().get();

        // Menu item 1 asks for confirmation, and the negative answer leaves both rows.
        popup(productRow(screen, 0), 1);
        answer(DialogAction.NEGATIVE);
        assertEquals(2, screen.productListAdapter.getCount());

        popup(productRow(screen, 0), 1);
        answer(DialogAction.POSITIVE);
        assertEquals(text(R.string.message_success_delete), toast());
        assertEquals(1, screen.productListAdapter.getCount());
        assertEquals("Milk", field(productRow(screen, 0), R.id.txtName));
        // Rice is gone and Milk moves to position 0, so the total is 2 × 1000 = 2,000.
        assertEquals("2,000", screen.txtFooter.getText().toString());
        // getData(null) here counts every stored product, so exactly one remains.
        assertEquals(1, ProductListProxy.getInstance().getData(null).size());
    }

    /**
     * Holds when the last child of the activity's content frame is an AdView.
     */
    private boolean hasBanner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1) instanceof AdView;
    }

    @Test
    public void everyScreenHasABannerAndAddClicksOnBothScreensShareTheInterstitialCount() {
        MainActivity main = mainController.get();
        InterstitialAd ad = main.admobInterstitial.getInterstitialAd();
        // Showing uses up the loaded ad and closes it at once. That it is loaded again afterwards
        // shows the app reloads it on close.
        ad.show();
        assertTrue(ad.isLoaded());
        int[] shown = {0};
        // Replaces the app's listener with one that counts closes and reloads as the app's did, so
        // every later show is counted.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
                ad.loadAd(new AdRequest.Builder().build());
            }
        });

        main.fabNewShoppingList.performClick();
        assertTrue(hasBanner(main));
        assertTrue(hasBanner(follow().get()));
        main.fabNewShoppingList.performClick();
        // Drops the form intent queued by the second click, so the next intent followed is the
        // product screen's.
        shadowOf(app()).clearNextStartedActivities();
        ProductListActivity screen = this.<ProductListActivity>open().get();
        assertTrue(hasBanner(screen));
        assertEquals(0, shown[0]);
        screen.fabNewProductList.performClick();
        // The product screen's add button is the third add click counted across both screens, and
        // it shows the interstitial once.
        assertEquals(1, shown[0]);
        assertTrue(hasBanner(follow().get()));
        // Clicks four to eight on the main screen produce exactly one more show.
        for (int click = 4; click <= 8; click++) {
            main.fabNewShoppingList.performClick();
        }
        assertEquals(2, shown[0]);
    }
}
