/*
 * Stores and reads Shopping records through ORMLite as a PureMVC proxy registered in
 * ApplicationFacade. Each method fetches the Shopping DAO from DatabaseManager's helper.
 * Exceptions inside the try blocks become a "LogCommand" notification, and the method returns an
 * empty list, null or false instead. Deleting a shopping record first removes its products through
 * ProductListProxy, so both proxies must be reachable from the facade.
 */
package com.evvatra.shoppinglist.model.proxy;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.ICriteria;
import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.criteria.ProductCriteria;
import com.evvatra.shoppinglist.model.domain.criteria.ShoppingCriteria;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;

import java.util.ArrayList;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class ShoppingListProxy extends Proxy implements IList, ICRUD {
    public static final String NAME = "ShoppingListProxy";
    /**
     * Last instance returned by getInstance. It is returned again if a later lookup fails.
     */
    private static ShoppingListProxy shoppingListProxy;

    public ShoppingListProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Registers on the first call; later calls fetch the same facade-held instance under NAME.
     */
    public static ShoppingListProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new ShoppingListProxy(NAME));
            }
            shoppingListProxy = (ShoppingListProxy) ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return shoppingListProxy;
    }

    /**
     * The criteria argument is ignored, so every shopping record is returned.
     */
    public ArrayList<IData> getData(ICriteria iCriteria) {
        ArrayList<IData> shoppingList = new ArrayList<>();
        try {
            Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
            QueryBuilder<Shopping, Integer> qb = shoppingDao.queryBuilder();
            // Descending order lists the highest id first, the reverse of the ascending order used
            // for product lists.
            qb.orderBy("id", false);

            shoppingList.addAll(shoppingDao.query(qb.prepare()));
            // This return and the one after the catch hand back the same list; after a failure the
            // list is empty.
            return shoppingList;
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data", ex));
        }
        return shoppingList;
    }

    @Override
    public IData getDetail(ICriteria iCriteria) {
        IData shopping = null;
        ArrayList<IData> shoppingList = new ArrayList<>();
        // The cast runs outside the try, so a criteria that is not a ShoppingCriteria throws to
        // the caller instead of being logged.
        ShoppingCriteria shoppingCriteria = (ShoppingCriteria) iCriteria;
        try {
            Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
            QueryBuilder<Shopping, Integer> qb = shoppingDao.queryBuilder();
            if (shoppingCriteria != null) {
                qb.where().eq("id", shoppingCriteria.getId());
            }
            qb.orderBy("id", true);

            shoppingList.addAll(shoppingDao.query(qb.prepare()));

            // No match makes get(0) throw; the exception is logged and null is returned. Null
            // criteria selects the record with the lowest id.
            shopping = shoppingList.get(0);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get detail data", ex));
        }
        return shopping;
    }

    /**
     * Returns true only if create returns without throwing; the row count is not checked.
     */
    public Boolean insert(IData iData) {
        Boolean isInserted = false;
        try {
            Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
            shoppingDao.create((Shopping) iData);
            isInserted = true;
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insert data", ex));
        }
        return isInserted;
    }

   /**
    * True means only that update did not throw, even when no row had this id.
    */
   public Boolean update(IData iData) {
       Boolean isUpdated = false;
       try {
           Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
           shoppingDao.update((Shopping) iData);
           isUpdated = true;
       } catch (Exception ex) {
           ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data", ex));
       }
       return isUpdated;
    }

   /**
    * Products are removed before their shopping record. Each product delete reports failure by
    * returning false, and that result is not checked, so the loop continues and the shopping
    * record is still deleted.
    */
   public Boolean delete(IData iData) {
       Boolean isDeleted = false;
       try {
           Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
           Shopping shopping = (Shopping)iData;

           ProductCriteria productCriteria = new ProductCriteria();
           // A null iData fails here with an exception that is caught, so nothing is deleted and
           // false is returned.
           productCriteria.setShoppingId(shopping.getId());

           // Products are selected by shoppingId. If that lookup fails it returns an empty list,
           // and only the shopping record is deleted.
           ArrayList<IData> products = ProductListProxy.getInstance().getData(productCriteria);
           Integer nProduct;
           for(nProduct=0; nProduct < products.size(); nProduct++) {
               Product product = (Product) products.get(nProduct);
               ProductListProxy.getInstance().delete(product);
           }
           shoppingDao.delete(shopping);
           isDeleted = true;
       } catch (Exception ex) {
           ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't delete data", ex));
       }
       return isDeleted;
    }

    /**
     * Returns true if any shopping record has exactly this name. A null argument drops the filter,
     * so the method then answers whether any record exists. The cast runs before the try, so an
     * argument of another type throws to the caller.
     */
    public Boolean isExists(IData iData) {
        Boolean isExists = false;
        ArrayList<IData> shoppingList = new ArrayList<>();
        Shopping param = (Shopping)iData;
        try {
            Dao<Shopping, Integer> shoppingDao =  DatabaseManager.getHelper().getDao(Shopping.class);
            QueryBuilder<Shopping, Integer> qb = shoppingDao.queryBuilder();
            if (param != null) {
                qb.where().eq("name", param.getName());
            }
            qb.orderBy("id", true);

            shoppingList.addAll(shoppingDao.query(qb.prepare()));
            if (shoppingList.size() > 0) {
                isExists = true;
            }
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", ex));
        }
        return isExists;
    }
}
