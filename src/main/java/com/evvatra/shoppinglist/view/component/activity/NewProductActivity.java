/*
 * Shows the add-product form. It registers itself with ApplicationFacade and
 * NewProductListMediator, exposes its three text fields publicly to that mediator, and asks the
 * mediator to ShowData on every resume. Saving is a toolbar button that only sends AddData, so the
 * mediator does the work. The toolbar's up arrow just finishes the activity.
 */
package com.evvatra.shoppinglist.view.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.helper.Admob;
import com.evvatra.shoppinglist.model.helper.FontManager;
import com.evvatra.shoppinglist.view.mediator.NewProductListMediator;

public class NewProductActivity extends AppCompatActivity {

    public static final String NAME = "NewProductActivity";

    //Components
    public Toolbar toolbar;
    /**
     * The form fields are public so that NewProductListMediator, which holds this activity as its
     * view component, can reach them.
     */
    public TextView txtProductName;
    public TextView txtQuantity;
    public TextView txtPrice;

    //Admob
    public Admob admobBanner;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_product);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade facade = ApplicationFacade.getInstance();
            facade.setActivity(this);

            NewProductListMediator mediator = NewProductListMediator.getInstance();
            // Must be set before onPostResume sends ShowData and before the save button can send
            // AddData, because both go through this mediator.
            mediator.setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Up navigation only closes this screen and returns to whichever activity started it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            txtProductName = (TextView) findViewById(R.id.txtProductName);
            txtQuantity = (TextView) findViewById(R.id.txtQuantity);
            txtPrice = (TextView) findViewById(R.id.txtPrice);

            //Admob
            admobBanner = new Admob();
            admobBanner.showAdmob(NewProductActivity.this);
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create activity", e));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try
        {
            NewProductListMediator mediator = NewProductListMediator.getInstance();
            // Runs on each resume, so the form is refreshed from the mediator after any return to
            // this screen.
            mediator.sendNotification("NewProductListMediator.ShowData");
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't on post resume", e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try
        {
            getMenuInflater().inflate(R.menu.menu_new_product, menu);

            // Expects the first item of menu_new_product to carry a Button as its action view. Any
            // other view makes the cast throw, which is caught and logged, and the button is left
            // unstyled.
            MenuItem snapItem = menu.getItem(0);
            Button snapView = (Button) snapItem.getActionView();
            // The md_content_save text is drawn in the material design icons font at 24 sp, white
            // on a transparent background.
            snapView.setTypeface(FontManager.getTypeface(NewProductActivity.this, "fonts/materialdesignicons-webfont.ttf"));
            snapView.setTextSize(24);
            snapView.setTextColor(Color.WHITE);
            snapView.setBackgroundColor(Color.TRANSPARENT);
            snapView.setText(getString(R.string.md_content_save));
            // Clicks on an action view do not reach onOptionsItemSelected, so the save click is
            // handled here.
            snapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewProductListMediator mediator = NewProductListMediator.getInstance();
                    mediator.sendNotification("NewProductListMediator.AddData");
                }
            });
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create options menu", e));
        }

        // Returns true even after a failure, so the menu is still displayed.
        return true;
    }
}
