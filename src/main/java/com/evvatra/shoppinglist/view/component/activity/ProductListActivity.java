/*
 * Shows the products of one shopping list. The ListView gets an inflated header and footer, and
 * their text views are kept as public fields. ProductListMediator is registered with this activity
 * and asked to ShowData on every resume. The add button clears the product and shopping data in
 * NewProductListMediator and sends OpenNewProduct. It then advances the interstitial counter owned
 * by MainActivity, reached through MainMediator, so ads are paced across both screens. The up
 * arrow finishes the activity.
 */
package com.evvatra.shoppinglist.view.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.controller.constant.AppConstants;
import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.helper.Admob;
import com.evvatra.shoppinglist.view.component.adapter.ProductListAdapter;
import com.evvatra.shoppinglist.view.mediator.MainMediator;
import com.evvatra.shoppinglist.view.mediator.NewProductListMediator;
import com.evvatra.shoppinglist.view.mediator.ProductListMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class ProductListActivity extends AppCompatActivity {

    public static final String NAME = "ProductListActivity";

    //Components
    public Toolbar toolbar;
    public SmoothProgressBar progressBar;
    public ListView lstData;
    public TextView txtHeader;
    public TextView txtFooter;
    public FloatingActionButton fabNewProductList;

    //Admob
    public Admob admobBanner;

    //Data
    public ArrayList<IData> productList;
    /**
     * Neither Data field is assigned here; both are public, so code holding this activity sets
     * them.
     */
    public ProductListAdapter productListAdapter;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_list);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade facade = ApplicationFacade.getInstance();
            facade.setActivity(this);

            ProductListMediator productListMediator = ProductListMediator.getInstance();
            // Lets ProductListMediator, and the ShowData sent from onPostResume, reach the public
            // fields of this activity.
            productListMediator.setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Up navigation closes this screen, which returns to MainActivity and triggers its
            // onPostResume reload.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    finish();
                }
            });

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            lstData = (ListView) findViewById(R.id.lstData);

            // Inflated with no parent because the ListView adds them as rows. Adding them here in
            // onCreate puts them in place before the ShowData sent from onPostResume.
            View lstDataHeader = View.inflate(this, R.layout.activity_product_list_header, null);
            View lstDataFooter = View.inflate(this, R.layout.activity_product_list_footer, null);
            lstData.addHeaderView(lstDataHeader);
            lstData.addFooterView(lstDataFooter);

            // Looked up on the header and footer views themselves, not the activity layout;
            // txtFooter is the view with id txtGrandTotal.
            txtHeader = (TextView) lstDataHeader.findViewById(R.id.txtHeader);
            txtFooter = (TextView) lstDataFooter.findViewById(R.id.txtGrandTotal);

            fabNewProductList = (FloatingActionButton) findViewById(R.id.fabNewProductList);
            // Uses the shared onClickListener field, which checks the clicked view's id before
            // acting.
            fabNewProductList.setOnClickListener(onClickListener);

            //Admob
            admobBanner = new Admob();
            admobBanner.showAdmob(ProductListActivity.this);
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create activity", e));
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //New Product
            if(v.equals(v.findViewById(R.id.fabNewProductList))) {
                NewProductListMediator newProductListMediator = NewProductListMediator.getInstance();
                // Both product and shopping data are set to null before OpenNewProduct is sent, so
                // they are ready when the product form's onPostResume sends ShowData.
                newProductListMediator.sendNotification("NewProductListMediator.SetDataProduct", null);
                newProductListMediator.sendNotification("NewProductListMediator.SetDataShopping", null);

                ProductListMediator productListMediator = ProductListMediator.getInstance();
                productListMediator.sendNotification("ProductListMediator.OpenNewProduct");

                MainMediator mainMediator  = MainMediator.getInstance();
                // Requires MainMediator to still hold a MainActivity, which MainActivity sets in
                // its onCreate. The counter and interstitial used here belong to that activity, so
                // clicks here and on the main screen's button advance one shared cycle.
                MainActivity mainActivity = (MainActivity) mainMediator.getViewComponent();
                // Same pacing as the main screen: the ad shows when the shared count is 2, then
                // the count advances or wraps to 0 at ADMOB_INTERSTITIAL_MAX. If the main screen
                // left it at 1, a click here moves it to 2, and the next click on either screen
                // shows the ad.
                if(mainActivity.totalNextShowInterstitial == 2) {
                    mainActivity.admobInterstitial.showAdmobInterstitial();
                }

                if(mainActivity.totalNextShowInterstitial >= AppConstants.ADMOB_INTERSTITIAL_MAX) {
                    mainActivity.totalNextShowInterstitial = 0;
                } else {
                    mainActivity.totalNextShowInterstitial += 1;
                }
            }
        }};

    @Override
    protected void onPostResume() {
        try
        {
            super.onPostResume();
            ProductListMediator productListMediator = ProductListMediator.getInstance();
            // Sent on every resume, so the list, header and footer are refreshed after the user
            // returns from the product form.
            productListMediator.sendNotification("ProductListMediator.ShowData");
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post resume", e));
        }
    }
}
