/*
 * Filter for product queries: a product id and the id of the shopping list that owns the product,
 * either of which may be null.
 */
package com.evvatra.shoppinglist.model.domain.criteria;

import com.evvatra.shoppinglist.model.domain.ICriteria;

public class ProductCriteria implements ICriteria {
    private Integer id;
    private Integer shoppingId;

    public ProductCriteria() {
    }

    public ProductCriteria(Integer id, Integer shoppingId) {
        this.id = id;
        this.shoppingId = shoppingId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getShoppingId() {
        return shoppingId;
    }

    /**
     * The id has no setter, so only the list id can change after construction.
     */
    public void setShoppingId(Integer shoppingId) {
        this.shoppingId = shoppingId;
    }
}
