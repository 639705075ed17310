/*
 * Binds a list of products to list rows, showing each product's name, quantity, unit price and
 * line total, and gives each row a popup menu to edit or delete that product. getView inflates a
 * row and caches its views in a ViewHolder the first time, then reuses the holder when the list
 * hands back a recycled row. Edit looks up the product's shopping list through ShoppingListProxy,
 * passes both the list and the product to NewProductListMediator, then opens the new-product
 * screen. Delete asks for confirmation, removes the product through ProductListProxy, drops it
 * from the shared list and asks ProductListMediator to show the total again.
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
import com.evvatra.shoppinglist.model.domain.criteria.ShoppingCriteria;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;
import com.evvatra.shoppinglist.model.domain.shoppinglist.Product;
import com.evvatra.shoppinglist.model.helper.FontManager;
import com.evvatra.shoppinglist.model.proxy.ProductListProxy;
import com.evvatra.shoppinglist.model.proxy.ShoppingListProxy;
import com.evvatra.shoppinglist.view.component.factory.ActivityFactory;
import com.evvatra.shoppinglist.view.mediator.NewProductListMediator;
import com.evvatra.shoppinglist.view.mediator.ProductListMediator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ProductListAdapter extends BaseAdapter {

    public static final String NAME = "ProductListAdapter";

    /**
     * This holds the caller's list itself, so a delete here also removes the item from the
     * caller's list. Each element must be a Product, or the cast in getView throws and is logged.
     */
    private ArrayList<IData> dataList;


    public ProductListAdapter(ArrayList<IData> p_arrData) {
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
        // The id is the position, so ids of later rows shift down by one after a delete.
        return i;
    }

    @Override
    public View getView(final int p_indexProduct, View p_view, ViewGroup viewGroup) {

        try {
            // A non-Product element throws ClassCastException here, which the catch logs. The row
            // then comes back unfilled, or null if no row was passed in to recycle.
            final Product product = (Product) dataList.get(p_indexProduct);
            final ViewHolder holder;

            if (p_view == null) {
                // The parent is passed so the row's layout params resolve against it. attachToRoot
                // is false because the list adds the row itself.
                p_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_product_list_detail, viewGroup, false);
                holder = new ViewHolder();
                holder.txtName = (TextView) p_view.findViewById(R.id.txtName);
                holder.txtQuantity = (TextView) p_view.findViewById(R.id.txtQuantity);
                holder.txtPrice = (TextView) p_view.findViewById(R.id.txtPrice);
                holder.txtTotal = (TextView) p_view.findViewById(R.id.txtTotal);

                holder.imgPopUp = (Button) p_view.findViewById(R.id.imgPopUp);
                // The button shows a glyph from an icon font rather than an image. The font asset
                // and the string resource together draw the vertical-dots icon.
                holder.imgPopUp.setTypeface(FontManager.getTypeface(p_view.getContext(), "fonts/materialdesignicons-webfont.ttf"));
                holder.imgPopUp.setText(R.string.md_dots_vertical);
                p_view.setTag(holder);
            } else {
                holder = (ViewHolder) p_view.getTag();
            }

            final Context context = p_view.getContext();
            // The listener is replaced on every bind, not only when the row is inflated. Without
            // this, a recycled row's button would still act on the product and position it was
            // first bound to.
            holder.imgPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.menu_product_list, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.show();
                    // Setting the listener after show() still works, because it is only consulted
                    // when a menu item is later clicked.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_edit:
                                    // The parent shopping list is fetched by the product's
                                    // shopping id. Both notifications are sent before the activity
                                    // starts, so the edit screen finds the list and the product
                                    // already set.
                                    ShoppingCriteria criteria = new ShoppingCriteria(product.getShoppingId());
                                    IData oData = ShoppingListProxy.getInstance().getDetail(criteria);
                                    NewProductListMediator.getInstance().sendNotification("NewProductListMediator.SetDataShopping", oData);
                                    NewProductListMediator.getInstance().sendNotification("NewProductListMediator.SetDataProduct", product);
                                    ActivityFactory.NewActivity(ActivityFactory.NEW_PRODUCT_LIST_ACTIVITY);
                                    break;
                                case R.id.action_delete:
                                    new MaterialDialog.Builder(context)
                                            .title(R.string.delete_product)
                                            .content(R.string.question_delete)
                                            .positiveText(R.string.yes)
                                            .negativeText(R.string.no)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Only a successful delete changes the list. The row
                                                    // at the bound position is removed, the view is
                                                    // redrawn and the total is asked to refresh; a
                                                    // failure only shows a toast.
                                                    if (ProductListProxy.getInstance().delete(product)) {
                                                        ApplicationFacade.getInstance().sendNotification("ShowToastShortCommand", R.string.message_success_delete);
                                                        dataList.remove(p_indexProduct);
                                                        notifyDataSetChanged();
                                                        ProductListMediator.getInstance().sendNotification("ProductListMediator.ShowTotal");
                                                    } else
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
                            // Returning false reports the click as not consumed. Menu ids other
                            // than edit and delete match no case and do nothing.
                            return false;
                        }
                    });
                }
            });


            // Numbers are formatted with the device locale, so grouping follows it: 12000 shows as
            // "12,000" in an English locale.
            NumberFormat nf_out = NumberFormat.getInstance(Locale.getDefault());
            // Load product to view
            holder.txtName.setText(product.getName());
            // Quantity and price are strings holding whole numbers, or empty, which shows blank.
            // Long.parseLong throws on decimal or non-digit text, which lands in the catch.
            if (!product.getQuantity().equals("")) {
                holder.txtQuantity.setText(nf_out.format(Long.parseLong(product.getQuantity())));
            } else {
                holder.txtQuantity.setText("");
            }

            if (!product.getPrice().equals("")) {
                holder.txtPrice.setText("@" + nf_out.format(Long.parseLong(product.getPrice())));
            } else {
                holder.txtPrice.setText("");
            }

            // The total is shown only when both fields are filled. For example, quantity "3" and
            // price "2500" give 7500, shown as "7,500".
            if (!product.getQuantity().equals("") && !product.getPrice().equals("")) {
                Long total = Long.parseLong(product.getQuantity()) * Long.parseLong(product.getPrice());
                holder.txtTotal.setText(nf_out.format(total));
            } else {
                holder.txtTotal.setText("");
            }

        } catch (Exception ex) {
            // Any failure while binding is logged through LogCommand, and the view is still
            // returned, possibly only partly filled.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get view", ex));
        }
        return p_view;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtQuantity;
        TextView txtPrice;
        TextView txtTotal;


        Button imgPopUp;
    }
}
