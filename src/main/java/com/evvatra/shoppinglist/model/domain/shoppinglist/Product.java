/*
 * Maps one row of the product table through ORMLite. shoppingId holds the id of the owning
 * Shopping as a plain integer column, not as a foreign-object reference.
 */
package com.evvatra.shoppinglist.model.domain.shoppinglist;

import com.evvatra.shoppinglist.model.domain.IData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A product of one shopping list. Quantity and price are kept as the text typed in.
 */
@DatabaseTable(tableName = "product")
public class Product implements IData {

    /**
     * The database generates this on insert, so a new Product has a null id until it is stored;
     * this class gives it no getter or setter.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "shoppingId")
    private Integer shoppingId;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Quantity and price are free text, so nothing here checks that they are numeric.
     */
    @DatabaseField(columnName = "quantity")
    private String quantity;

    @DatabaseField(columnName = "price")
    private String price;

    public Integer getShoppingId() {
        return shoppingId;
    }

    public void setShoppingId(Integer shoppingId) {
        this.shoppingId = shoppingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
