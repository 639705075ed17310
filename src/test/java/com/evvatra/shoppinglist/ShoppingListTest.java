/*
 * Robolectric tests of the main screen's shopping lists: listing, adding, renaming and deleting.
 * Lists and products are inserted straight through the proxies after the main screen is launched,
 * so each test brings the screen back through its controller before reading rows. Adding and
 * renaming go through the list form, and deletion goes through a row's popup menu and a confirm
 * dialog. Results are checked both on screen and in the stored data.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.NewShoppingListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ShoppingListTest extends AppTestCase {

    /**
     * Returns the inserted list so callers can use the id it holds after insert, as the delete
     * test does for its product.
     */
    private Shopping store(String name) {
        Shopping shopping = new Shopping();
        shopping.setName(name);
        ShoppingListProxy.getInstance().insert(shopping);
        return shopping;
    }

    private String rowName(MainActivity main, int position) {
        return ((TextView) row(main.lstData, position).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void mainScreenShowsStoredListsNewestFirstOnEachResume() {
        ActivityController<MainActivity> controller = launchMain();
        store("Groceries");
        store("Hardware");
        // Both lists were stored after launch, so they show only because the screen reloads when
        // brought back.
        MainActivity main = back(controller);

        assertEquals(2, main.lstData.getAdapter().getCount());
        // Hardware, stored last, is at position 0: newest first.
        assertEquals("Hardware", rowName(main, 0));
        assertEquals("Groceries", rowName(main, 1));
    }

    @Test
    public void addingAListStoresItAndShowsItOnReturn() {
        ActivityController<MainActivity> controller = launchMain();
        controller.get().fabNewShoppingList.performClick();
        NewShoppingListActivity form = this.<NewShoppingListActivity>follow().get();
        assertEquals(text(R.string.new_shopping_list), form.getSupportActionBar().getTitle().toString());

        clickSave(form);
        assertEquals(text(R.string.message_required_shopping_list_name), toast());
        assertFalse(form.isFinishing());
        // The refused save stored nothing.
        assertEquals(0, ShoppingListProxy.getInstance().getData(null).size());

        form.txtShoppingListName.setText("Groceries");
        // With the shopping table moved aside the insert fails and the cannot-add message shows.
        // After it is moved back, the same form saves.
        moveTable("shopping", "shopping_moved");
        clickSave(form);
        assertEquals(text(R.string.message_cannot_add), toast());
        moveTable("shopping_moved", "shopping");
        clickSave(form);
        assertEquals(text(R.string.message_success_add), toast());
        assertTrue(form.isFinishing());
        MainActivity main = back(controller);
        assertEquals(1, main.lstData.getAdapter().getCount());
        assertEquals("Groceries", rowName(main, 0));
    }

    @Test
    public void editingAListFillsTheFormAndRenamesIt() {
        ActivityController<MainActivity> controller = launchMain();
        store("Groceries");
        // The screen is brought back first so the list stored after launch has a row, and menu
        // item 0 then opens the form in edit mode.
        popup(row(back(controller).lstData, 0), 0);
        NewShoppingListActivity form = this.<NewShoppingListActivity>follow().get();
        assertEquals(text(R.string.edit_shopping_list), form.getSupportActionBar().getTitle().toString());
        assertEquals("Groceries", form.txtShoppingListName.getText().toString());

        form.txtShoppingListName.setText("Weekend");
        clickSave(form);
        assertEquals(text(R.string.message_success_save), toast());
        MainActivity main = back(controller);
        // Renaming updates the existing list rather than adding one, so there is still one row.
        assertEquals(1, main.lstData.getAdapter().getCount());
        assertEquals("Weekend", rowName(main, 0));
    }

    @Test
    public void deletingAListAsksAndOnYesRemovesItWithItsProducts() {
        ActivityController<MainActivity> controller = launchMain();
        Shopping shopping = store("Groceries");
        // A product under this list, so the delete can be checked to remove the list's products
        // too.
        Product product = new Product();
        product.setShoppingId(shopping.getId());
        product.setName("Rice");
        ProductListProxy.getInstance().insert(product);
        MainActivity main = back(controller);

        popup(row(main.lstData, 0), 1);
        // Declining leaves the list both on screen and in storage.
        answer(DialogAction.NEGATIVE);
        assertEquals(1, main.lstData.getAdapter().getCount());
        assertEquals(1, ShoppingListProxy.getInstance().getData(null).size());

        popup(row(main.lstData, 0), 1);
        answer(DialogAction.POSITIVE);
        assertEquals(text(R.string.message_success_delete), toast());
        assertEquals(0, main.lstData.getAdapter().getCount());
        assertEquals(0, ShoppingListProxy.getInstance().getData(null).size());
        // Querying products by the deleted list's id finds none, so products go with their list.
        assertEquals(0, ProductListProxy.getInstance().getData(new ProductCriteria(null, shopping.getId())).size());
    }
}
