/*
 * Maps a screen id string to its activity class and starts it from the activity that
 * ApplicationFacade currently holds. Adapters and other callers pass one of the constants below,
 * so they can open screens without referring to activity classes.
 */
package com.evvatra.shoppinglist.view.component.factory;

import android.app.Activity;
import android.content.Intent;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.view.component.activity.MainActivity;
import com.evvatra.shoppinglist.view.component.activity.NewProductActivity;
import com.evvatra.shoppinglist.view.component.activity.NewShoppingListActivity;
import com.evvatra.shoppinglist.view.component.activity.ProductListActivity;
import com.evvatra.shoppinglist.view.component.activity.SplashActivity;

public class ActivityFactory {
    // -----------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------
    public static final String NAME = "ActivityFactory";
    /**
     * Each id is NAME plus a suffix, for example "ActivityFactory.MainActivity". The ids are
     * compared by equals, so a caller must pass these exact strings.
     */
    public static final String SPLASH = NAME + ".Splash";
    public static final String MAIN_ACTIVITY = NAME + ".MainActivity";
    public static final String NEW_SHOPPING_LIST_ACTIVITY = NAME + ".NewShoppingListActivity";
    public static final String PRODUCT_LIST_ACTIVITY = NAME + ".ProductListActivity";
    public static final String NEW_PRODUCT_LIST_ACTIVITY = NAME + ".NewProductListActivity";

    public static void NewActivity(String activityID ){
        try {
            // The facade supplies the foreground activity. If it is not an Activity, or activityID
            // is null, the exception is caught and logged.
            Activity activity = (Activity) ApplicationFacade.getInstance().getActivity();
            Intent intent = null;

            // The checks are independent ifs, and since the constants all differ, at most one
            // matches. An unrecognised id leaves intent null.
            if(activityID.equals(SPLASH)){
                // The application context serves only as the package context for the intent. The
                // activity itself is still what starts the new screen.
                intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
            }

            if(activityID.equals(MAIN_ACTIVITY)){
                intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            }
            if(activityID.equals(NEW_SHOPPING_LIST_ACTIVITY)){
                intent = new Intent(activity.getApplicationContext(), NewShoppingListActivity.class);
            }
            if(activityID.equals(PRODUCT_LIST_ACTIVITY)){
                intent = new Intent(activity.getApplicationContext(), ProductListActivity.class);
            }
            if(activityID.equals(NEW_PRODUCT_LIST_ACTIVITY)){
                intent = new Intent(activity.getApplicationContext(), NewProductActivity.class);
            }

            activity.startActivity(intent);

        }catch(Exception ex){
            // Any failure, from the cast to startActivity, is logged through LogCommand, and no
            // screen opens.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't create new activity",ex));
        }
    }
}
