/*
 * Stores and reads Product records through ORMLite, exposed as a PureMVC proxy registered in
 * ApplicationFacade. Each method gets the Product DAO from DatabaseManager's helper, then builds a
 * query or calls a DAO write. Exceptions inside the try blocks are turned into a "LogCommand"
 * notification, and the method returns an empty list, null or false instead. ShoppingListProxy
 * calls getData and delete here to remove a shopping list's products.
 */
package com.evvatra.shoppinglist.model.proxy;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.ICriteria;
import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;

import java.util.ArrayList;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class ProductListProxy extends Proxy implements IList, ICRUD {
    public static final String NAME = "ProductListProxy";
    /**
     * Last instance returned by getInstance. It is returned again if a later lookup fails.
     */
    private static ProductListProxy productListProxy;

    public ProductListProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Registers the proxy with the facade on the first call and fetches it back, so callers share
     * the facade-held instance.
     */
    public static ProductListProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new ProductListProxy(NAME));
            }
            productListProxy = (ProductListProxy) ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return productListProxy;
    }

    public ArrayList<IData> getData(ICriteria iCriteria) {
        ArrayList<IData> productList = new ArrayList<>();
        // The cast runs before the try, so a criteria of another type throws ClassCastException to
        // the caller instead of being logged.
        ProductCriteria productCriteria = (ProductCriteria) iCriteria;
        try {
            Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
            QueryBuilder<Product, Integer> qb = productDao.queryBuilder();
            // Null criteria means no filter, so every product is returned. Otherwise only products
            // whose shoppingId column matches are returned.
            if (productCriteria != null) {
                qb.where().eq("shoppingId", productCriteria.getShoppingId());
            }
            qb.orderBy("id", true);

            productList.addAll(productDao.query(qb.prepare()));
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data", ex));
        }
        return productList;
    }

    @Override
    public IData getDetail(ICriteria iCriteria) {
        IData products = null;
        ArrayList<IData> productList = new ArrayList<>();
        ProductCriteria productCriteria = (ProductCriteria) iCriteria;
        try {
            Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
            QueryBuilder<Product, Integer> qb = productDao.queryBuilder();
            if (productCriteria != null) {
                qb.where().eq("id", productCriteria.getId());
            }
            qb.orderBy("id", true);

            productList.addAll(productDao.query(qb.prepare()));

            // An empty result makes get(0) throw, which is caught and logged, so a missing id
            // yields null. With null criteria the result is the product with the lowest id.
            products = productList.get(0);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get detail data", ex));
        }
        return products;
    }

    /**
     * Returns true only when create returns without throwing. The cast to Product also happens
     * inside the try, so an argument of the wrong type is logged and gives false.
     */
    public Boolean insert(IData iData) {
        Boolean isInserted = false;
        try {
            Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
            productDao.create((Product) iData);
            isInserted = true;
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insert data", ex));
        }
        return isInserted;
    }

   /**
    * The row count from update is not checked, so true means only that no exception occurred, even
    * if no row matched the id.
    */
   public Boolean update(IData iData) {
       Boolean isUpdated = false;
       try {
           Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
           productDao.update((Product) iData);
           isUpdated = true;
       } catch (Exception ex) {
           ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data", ex));
       }
       return isUpdated;
    }

   /**
    * Same rule as update: true means no exception was thrown, not that a row was removed.
    */
   public Boolean delete(IData iData) {
       Boolean isDeleted = false;
       try {
           Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
           productDao.delete((Product)iData);
           isDeleted = true;
       } catch (Exception ex) {
           ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't delete data", ex));
       }
       return isDeleted;
    }

    /**
     * Looks for any product with exactly the same name, across all shopping lists. A null argument
     * skips the filter, so the method then answers whether any product exists at all.
     */
    public Boolean isExists(IData iData) {
        Boolean isExists = false;
        ArrayList<IData> productList = new ArrayList<>();
        Product param = (Product)iData;
        try {
            Dao<Product, Integer> productDao =  DatabaseManager.getHelper().getDao(Product.class);
            QueryBuilder<Product, Integer> qb = productDao.queryBuilder();
            if (param != null) {
                qb.where().eq("name", param.getName());
            }
            qb.orderBy("id", true);

            productList.addAll(productDao.query(qb.prepare()));
            if (productList.size() > 0) {
                isExists = true;
            }
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", ex));
        }
        return isExists;
    }
}
