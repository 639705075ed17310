/*
 * Runs the home screen. It builds the toolbar, list, progress bar and add button, registers itself
 * with ApplicationFacade and MainMediator, and leaves filling the list to the mediator, which it
 * asks to ShowData on every onPostResume. Menu choices and the add button become named mediator
 * notifications instead of being handled here. It also owns a banner and an interstitial ad. The
 * interstitial is paced by totalNextShowInterstitial, a counter that ProductListActivity reaches
 * through MainMediator and advances as well, so the add buttons on both screens share one ad
 * cycle. Failures in the lifecycle methods are caught and sent as LogCommand notifications instead
 * of propagating.
 */
package com.evvatra.shoppinglist.view.component.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sbstrm.appirater.Appirater;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.controller.constant.AppConstants;
import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.helper.Admob;
import com.evvatra.shoppinglist.view.component.adapter.ShoppingListAdapter;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;
import com.evvatra.shoppinglist.view.mediator.MainMediator;
import com.evvatra.shoppinglist.view.mediator.NewShoppingListMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Tag passed to LogFactory so that logged errors name this screen.
     */
    public static final String NAME = "MainActivity";

    //Components
    public Toolbar toolbar;
    public SmoothProgressBar progressBar;
    public ListView lstData;
    public FloatingActionButton fabNewShoppingList;

    //Admob
    public Admob admobBanner;
    /**
     * Kept in a field because onAdClosed and ProductListActivity's click handler both come back to
     * it later to reload or show the interstitial.
     */
    public Admob admobInterstitial;
    /**
     * Add-button clicks since the last reset. It starts at 0, the interstitial shows on the click
     * that finds it at 2, and it wraps back to 0 once it is at or above
     * AppConstants.ADMOB_INTERSTITIAL_MAX.
     */
    public Integer totalNextShowInterstitial = 0;

    //Data
    public ArrayList<IData> shoppingList;
    /**
     * Neither Data field is assigned in this class; both are public, so code holding this activity
     * fills them.
     */
    public ShoppingListAdapter shoppingListAdapter;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade facade = ApplicationFacade.getInstance();
            facade.setActivity(this);

            MainMediator mainMediator = MainMediator.getInstance();
            // Registers this activity as MainMediator's view component, which lets the ShowData
            // sent from onPostResume and ProductListActivity's click handler reach these public
            // fields.
            mainMediator.setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            lstData = (ListView) findViewById(R.id.lstData);

            fabNewShoppingList = (FloatingActionButton) findViewById(R.id.fabNewShoppingList);
            // The button uses the shared onClickListener field, which checks which view was
            // clicked.
            fabNewShoppingList.setOnClickListener(onClickListener);

            //Admob
            admobBanner = new Admob();
            admobBanner.showAdmob(MainActivity.this);
            admobInterstitial = new Admob();
            admobInterstitial.loadAdmobInterstitial(MainActivity.this);
            // The close listener is attached only when loading produced an ad object; without one,
            // no reload follows a close.
            if (admobInterstitial.getInterstitialAd() != null) {
                admobInterstitial.getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            super.onAdClosed();
                            // Reloads through the activity MainMediator currently holds, not the
                            // captured instance, so every dismissed interstitial is followed by a
                            // request for the next one.
                            MainMediator mainMediator  = MainMediator.getInstance();
                            MainActivity mainActivity = (MainActivity) mainMediator.getViewComponent();
                            admobInterstitial.loadAdmobInterstitial(mainActivity);
                        } catch (Exception e) {
                            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create new interstitial", e));
                        }
                    }
                });
            }

            //Appirater
            Appirater.appLaunched(this, null);
        }
        catch (Exception e)
        {
            // Any failure above, such as a missing view, stops setup at that step and is logged
            // instead of crashing the activity.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create activity", e));
        }
    }

    @Override
    protected void onPostResume() {
        try
        {
            super.onPostResume();

            MainMediator mainMediator = MainMediator.getInstance();
            // Sent on every resume, not only the first, so the list is reloaded after the user
            // returns from the new-list screen or a product list.
            mainMediator.sendNotification("MainMediator.ShowData");
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post resume", e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try
        {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create options menu", e));
        }

        // Returns true even when inflation fails, so the menu is still shown, possibly empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try
        {
            // Each known menu id maps to one MainMediator notification; any other id falls through
            // with nothing sent.
            int id = item.getItemId();
            if (id == R.id.action_about) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowAbout");
            }
            if (id == R.id.action_rate) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowRate");
            }
            if (id == R.id.action_share) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowShare");
            }
            if (id == R.id.action_play_store) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowPlayStore");
            }
            if (id == R.id.action_facebook) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowFacebook");
            }
            if (id == R.id.action_twitter) {
                MainMediator mainMediator = MainMediator.getInstance();
                mainMediator.sendNotification("MainMediator.ShowTwitter");
            }
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't select options menu", e));
        }

        // Returns false for every item, handled or not, which leaves the event to the framework's
        // further handling.
        return false;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //New Shopping List
            if(v.equals(v.findViewById(R.id.fabNewShoppingList))) {
                NewShoppingListMediator newShoppingListMediator = NewShoppingListMediator.getInstance();
                // Null shopping data is set before the new-list activity starts, so it is already
                // in place when that activity's onPostResume sends ShowData.
                newShoppingListMediator.sendNotification("NewShoppingListMediator.SetDataShopping", null);

                ActivityFactory.NewActivity(ActivityFactory.NEW_SHOPPING_LIST_ACTIVITY);

                // Checked before the counter moves, so from 0 the ad shows on the third click. If
                // ADMOB_INTERSTITIAL_MAX were 4, the ad would show on clicks 3, 8, 13 and so on.
                // With a maximum below 2 the counter wraps before it reaches 2, so the ad never
                // shows.
                if(totalNextShowInterstitial == 2) {
                    admobInterstitial.showAdmobInterstitial();
                }

                if(totalNextShowInterstitial >= AppConstants.ADMOB_INTERSTITIAL_MAX) {
                    totalNextShowInterstitial = 0;
                } else {
                    totalNextShowInterstitial += 1;
                }
            }
        }};
}
