/*
 * Tests the two database proxies and TimeHelper against the Robolectric database, which startUp
 * reopens before each test. The helpers insert real rows, so ids are the ones the database
 * generates. Covered are list order, filtering by list, lookup, update, delete, existence by name,
 * and how each call reports failure once the tables are gone.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.criteria.ShoppingCriteria;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;
import com.evvatra.shoppinglist.model.helper.TimeHelper;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;

public class ModelTest extends AppTestCase {

    private final ShoppingListProxy shoppings = ShoppingListProxy.getInstance();
    private final ProductListProxy products = ProductListProxy.getInstance();

    @Before
    public void startUp() {
        // startUp closes any helper left by an earlier test and opens a new one.
        ApplicationFacade.getInstance().startUp(app());
    }

    private Shopping named(String name) {
        Shopping shopping = new Shopping();
        shopping.setName(name);
        return shopping;
    }

    private Shopping shopping(String name) {
        Shopping shopping = named(name);
        // The insert must succeed, and it is expected to fill in the generated id that product()
        // reads.
        assertTrue(shoppings.insert(shopping));
        return shopping;
    }

    private Product product(Shopping shopping, String name) {
        Product product = new Product();
        product.setShoppingId(shopping.getId());
        product.setName(name);
        assertTrue(products.insert(product));
        return product;
    }

    private String name(IData data) {
        // The two types both have getName but share no interface for it, so the name is read per
        // type.
        return data instanceof Shopping ? ((Shopping) data).getName() : ((Product) data).getName();
    }

    @Test
    public void shoppingProxyReadsUpdatesAndMatchesByName() {
        Shopping groceries = shopping("Groceries");
        shopping("Hardware");

        // Both lists come back although the criteria names one of them, and the later insert comes
        // first.
        ArrayList<IData> all = shoppings.getData(new ShoppingCriteria(groceries.getId()));
        assertEquals("Hardware", name(all.get(0)));
        assertEquals("Groceries", name(all.get(1)));
        assertEquals("Groceries", name(shoppings.getDetail(new ShoppingCriteria(groceries.getId()))));
        // An id that matches no row gives null, not an exception.
        assertNull(shoppings.getDetail(new ShoppingCriteria(-1)));

        groceries.setName("Weekend");
        assertTrue(shoppings.update(groceries));
        // isExists is expected to match by name: a new, unsaved object with the new name is found,
        // and one with the old name is not.
        assertTrue(shoppings.isExists(named("Weekend")));
        assertFalse(shoppings.isExists(named("Groceries")));
    }

    @Test
    public void productProxyFiltersByListInIdOrder() {
        Shopping groceries = shopping("Groceries");
        Shopping hardware = shopping("Hardware");
        Product rice = product(groceries, "Rice");
        product(hardware, "Nails");
        product(groceries, "Milk");

        // Only shoppingId filters here, and the null product id is ignored; rows come in id order,
        // so Rice comes before Milk, and Nails, from the other list, is left out.
        ArrayList<IData> list = products.getData(new ProductCriteria(null, groceries.getId()));
        assertEquals(2, list.size());
        assertEquals("Rice", name(list.get(0)));
        assertEquals("Milk", name(list.get(1)));
        // A null criteria returns every product: 3 across both lists.
        assertEquals(3, products.getData(null).size());

        rice.setName("Brown rice");
        assertTrue(products.update(rice));
        // With a null criteria, getDetail is expected to return the first product by id, Rice, now
        // under its new name.
        assertEquals("Brown rice", name(products.getDetail(null)));
        assertTrue(products.isExists(rice));
        assertTrue(products.delete(rice));
        assertFalse(products.isExists(rice));
        assertNull(products.getDetail(new ProductCriteria(-1, null)));
    }

    @Test
    public void failingCallsAreLoggedAndReportedAsFalseNullOrEmpty() {
        Shopping groceries = shopping("Groceries");
        Product rice = product(groceries, "Rice");
        // With both tables dropped, every later proxy call fails inside the proxy.
        DatabaseManager.getHelper().getWritableDatabase().execSQL("DROP TABLE product");
        DatabaseManager.getHelper().getWritableDatabase().execSQL("DROP TABLE shopping");

        assertFalse(shoppings.insert(named("Hardware")));
        assertFalse(shoppings.update(groceries));
        assertFalse(shoppings.delete(groceries));
        // A null argument counts as a failure and is logged like the others.
        assertFalse(shoppings.delete(null));
        assertFalse(shoppings.isExists(groceries));
        assertNull(shoppings.getDetail(new ShoppingCriteria(groceries.getId())));
        assertTrue(shoppings.getData(null).isEmpty());
        assertFalse(products.insert(new Product()));
        assertFalse(products.update(rice));
        assertFalse(products.delete(rice));
        assertFalse(products.isExists(rice));
        assertNull(products.getDetail(null));
        assertTrue(products.getData(null).isEmpty());
        // The seven shopping calls above each log one entry under ShoppingListProxy.NAME.
        assertEquals(7, ShadowLog.getLogsForTag(ShoppingListProxy.NAME).size());
        assertEquals(7, ShadowLog.getLogsForTag(ProductListProxy.NAME).size());
    }

    @Test
    public void timeSinceNamesTheLargestUnitAndTheNextOne() {
        long now = System.currentTimeMillis();
        // 30 000 ms is 30 s, less than a minute, so only seconds are named, and the unit stays
        // singular.
        assertEquals("30 second ago", TimeHelper.timeSince(new Date(now - 30000), app()));
        // 90 000 000 ms is 25 h: one day, then the remaining one hour as the next unit down.
        assertEquals("1 day, 1 hour ago", TimeHelper.timeSince(new Date(now - 90000000L), app()));
    }
}
