/*
 * Filter for shopping-list queries, holding one list id that is fixed at construction and may be
 * null.
 */
package com.evvatra.shoppinglist.model.domain.criteria;

import com.evvatra.shoppinglist.model.domain.ICriteria;

public class ShoppingCriteria implements ICriteria {
    private Integer id;

    public ShoppingCriteria(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
