package com.evvatra.shoppinglist.model.domain;

/**
 * What a proxy query filters on.
 */
public interface ICriteria {
}
