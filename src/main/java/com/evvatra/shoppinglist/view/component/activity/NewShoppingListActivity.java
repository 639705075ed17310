/*
 * Shows the form for naming a new shopping list. It registers itself with ApplicationFacade and
 * NewShoppingListMediator. On each resume it has the mediator ShowData into txtShoppingListName,
 * which MainActivity prepares by setting null shopping data before it opens this screen. The
 * toolbar's save button sends AddData, and the up arrow finishes the activity.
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
import com.evvatra.shoppinglist.view.mediator.NewShoppingListMediator;

public class NewShoppingListActivity extends AppCompatActivity {

    public static final String NAME = "NewShoppingListActivity";

    //Components
    public Toolbar toolbar;
    /**
     * Public so that NewShoppingListMediator, holding this activity as its view component, can
     * reach the name field.
     */
    public TextView txtShoppingListName;

    //Admob
    public Admob admobBanner;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_shopping_list);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade facade = ApplicationFacade.getInstance();
            facade.setActivity(this);

            NewShoppingListMediator mediator = NewShoppingListMediator.getInstance();
            // Must happen before onPostResume's ShowData and before any save click, since both are
            // routed through this mediator.
            mediator.setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The up arrow only finishes this activity, so MainActivity resumes and reloads its
            // list in onPostResume.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            txtShoppingListName = (TextView) findViewById(R.id.txtShoppingListName);

            //Admob
            admobBanner = new Admob();
            admobBanner.showAdmob(NewShoppingListActivity.this);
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
            NewShoppingListMediator mediator = NewShoppingListMediator.getInstance();
            // Sent on every resume, so the name field follows whatever shopping data the mediator
            // holds at that moment.
            mediator.sendNotification("NewShoppingListMediator.ShowData");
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
            getMenuInflater().inflate(R.menu.menu_new_shopping_list, menu);

            // Expects menu_new_shopping_list's first item to carry a Button action view. A
            // different view makes the cast fail, and the failure is logged below.
            MenuItem snapItem = menu.getItem(0);
            Button snapView = (Button) snapItem.getActionView();
            // Styled like the product form's save button: the md_content_save text in the icon
            // font at 24 sp, white on transparent.
            snapView.setTypeface(FontManager.getTypeface(NewShoppingListActivity.this, "fonts/materialdesignicons-webfont.ttf"));
            snapView.setTextSize(24);
            snapView.setTextColor(Color.WHITE);
            snapView.setBackgroundColor(Color.TRANSPARENT);
            snapView.setText(getString(R.string.md_content_save));
            // The framework does not route action-view clicks through onOptionsItemSelected, so
            // the save click sends AddData from here.
            snapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewShoppingListMediator mediator = NewShoppingListMediator.getInstance();
                    mediator.sendNotification("NewShoppingListMediator.AddData");
                }
            });
        }
        catch (Exception e)
        {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create options menu", e));
        }

        // Returns true whether or not styling succeeded, so the menu is still shown.
        return true;
    }
}
