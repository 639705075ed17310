/*
 * Binds a list of shopping lists to rows that show each list's name and a popup menu to edit or
 * delete it. getView inflates a row and stores its views in a ViewHolder on the view's tag the
 * first time, then reads the holder back from the tag for recycled rows. Edit hands the chosen
 * Shopping to NewShoppingListMediator and then opens the new-shopping-list screen. Delete asks for
 * confirmation, removes the list through ShoppingListProxy, and on success drops it from the
 * shared list and redraws.
 */
package com.evvatra.shoppinglist.view.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.IData;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Shopping;
import com.evvatra.shoppinglist.model.helper.FontManager;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;
import com.evvatra.shoppinglist.view.mediator.NewShoppingListMediator;

import java.util.ArrayList;

public class ShoppingListAdapter extends BaseAdapter{

    public static final String NAME = "ShoppingListAdapter";

    /**
     * This holds the caller's list itself, so deletes here also shrink the caller's list. Each
     * element must be a Shopping, or the cast in getView throws and is logged.
     */
    private ArrayList<IData> dataList;


    public ShoppingListAdapter(ArrayList<IData> p_arrData) {
        dataList = p_arrData;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after a row is removed.
        return i;
    }

    @Override
    public View getView(final int p_indexShoppingList, View p_view, ViewGroup viewGroup) {

        try {
            // A wrong element type throws here and lands in the catch, which returns the row
            // unfilled, or null if nothing was recycled.
            final Shopping shopping = (Shopping) dataList.get(p_indexShoppingList);
            ViewHolder holder;

            if(p_view == null){

                // attachToRoot is false because the list attaches the row itself. The parent is
                // only used to resolve layout params.
                p_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_main_detail, viewGroup,false);
                holder = new ViewHolder();

                holder.txtName = (TextView) p_view.findViewById(R.id.txtName);
                holder.imgPopUp = (Button) p_view.findViewById(R.id.imgPopUp);
                // The icon-font typeface together with the string resource draws a vertical-dots
                // glyph on the button.
                holder.imgPopUp.setTypeface(FontManager.getTypeface(p_view.getContext(), "fonts/materialdesignicons-webfont.ttf"));
                holder.imgPopUp.setText( R.string.md_dots_vertical );

                p_view.setTag(holder);
            }
            else {
                holder = (ViewHolder) p_view.getTag();
            }

            // The name is set on every bind, so a recycled row never shows the previous list's
            // name.
            holder.txtName.setText(shopping.getName());
            final Context context = p_view.getContext();

            // The listener is rebound on each call so that the captured shopping and position
            // match the row's current item.
            holder.imgPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.menu_shopping_list, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_edit:
                                    // The mediator gets the Shopping before the activity starts,
                                    // so the edit screen has the data when it opens.
                                    NewShoppingListMediator.getInstance().sendNotification("NewShoppingListMediator.SetDataShopping", shopping);
                                    ActivityFactory.NewActivity( ActivityFactory.NEW_SHOPPING_LIST_ACTIVITY );
                                    break;
                                case R.id.action_delete:
                                    new MaterialDialog.Builder(context)
                                            .title(R.string.delete_shopping_list)
                                            .content(R.string.question_delete)
                                            .positiveText(R.string.yes)
                                            .negativeText(R.string.no)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // The row is removed and the list redrawn only when
                                                    // the proxy reports success. Otherwise only the
                                                    // failure toast appears and the dialog still closes.
                                                    if( ShoppingListProxy.getInstance().delete(shopping)){
                                                        ApplicationFacade.getInstance().sendNotification("ShowToastShortCommand", R.string.message_success_delete);
                                                        dataList.remove(p_indexShoppingList);
                                                        notifyDataSetChanged();
                                                    }
                                                    else
                                                        ApplicationFacade.getInstance().sendNotification("ShowToastShortCommand", R.string.message_cannot_delete);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                            }
                            // Returning false leaves the click unconsumed. Menu ids other than
                            // edit and delete match no case.
                            return false;
                        }
                    });
                }
            });
        }catch (Exception ex){
            // A failure in binding is logged through LogCommand rather than thrown, and p_view is
            // returned as it stands.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME,"Can't get view",ex));
        }
        return p_view;
    }

    static class ViewHolder {
        TextView txtName;
        Button imgPopUp;
    }
}
